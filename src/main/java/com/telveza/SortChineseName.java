/*
 * Orders Department objects by their code strings using a China-locale Collator, so codes sort by
 * collation rules.
 */
package com.telveza;

import com.model.Department;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

//中文拼音的比较排序
public class SortChineseName implements Comparator<Department> {
    Collator cmp = Collator.getInstance(java.util.Locale.CHINA);

    @Override
    public int compare(Department obj1, Department obj2) {
        // Only the sign of the collator result is kept, normalized to -1, 0 or 1.
        if (cmp.compare(obj1.getCode(), obj2.getCode()) > 0) {
            return 1;
        } else if (cmp.compare(obj1.getCode(), obj2.getCode()) < 0) {
            return -1;
        } else {
            return 0;
        }
    }
}
