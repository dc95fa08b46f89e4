/*
 * Tests the department list: its rows grouped under letter headers, and where a tap or the back
 * button returns. Rows are maps with "id" and "name", and a header row has id "0". The form helper
 * builds the caller's extras. The tests check that the list hands "activity" and "advice_class"
 * back together with the chosen dept_id and dept_name. The reply goes through MainActivity for
 * AdviceSave1Activity and straight to AdviceSearchType2Activity for AdviceTypeListActivity.
 */
package com.velnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeptListActivityTest {

	private static ListView open(Intent intent) {
		ListView list = (ListView) Host.launch(DeptListActivity.class, intent).findViewById(R.id.dept_list);
		Host.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Clicks the first row whose name matches, passing its index as both position and id, and
	 * returns that row's map. If no row matches, it fails with the name.
	 */
	private static Map<?, ?> tap(ListView list, String name) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) adapter.getItem(i);
			if (name.equals(row.get("name"))) {
				list.performItemClick(adapter.getView(i, null, list), i, i);
				return row;
			}
		}
		throw new AssertionError(name);
	}

	private static Intent form(String activity) {
		// advice_class "2" must come back unchanged in the reply intent.
		return new Intent().putExtra("activity", activity).putExtra("advice_class", "2");
	}

	/** Every letter group, the first included, has its header (id 0) in front; a header tap does nothing. */
	@Test
	public void listIsGroupedUnderLetterHeaders() {
		ListView list = open(new Intent());
		List<String> names = new ArrayList<>();
		List<String> headers = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
			names.add(row.get("name").toString());
			// Ids are compared through toString, so a header is any row whose id reads "0".
			if ("0".equals(row.get("id").toString())) {
				headers.add(row.get("name").toString());
			}
		}
		assertEquals(Arrays.asList("C", "财政局", "城市管理局", "G", "国土资源局", "公安局", "H", "环境保护局",
				"J", "教育局", "交通运输局", "W", "卫生局"), names);
		assertEquals(Arrays.asList("C", "G", "H", "J", "W"), headers);
		tap(list, "G");
		// A header tap starts nothing and leaves the list open.
		assertNull(Host.nextStarted());
		assertFalse(((DeptListActivity) list.getContext()).isFinishing());
	}

	@Test
	public void deptTapReturnsToCaller() {
		ListView list = open(form("AdviceSave1Activity"));
		tap(list, "卫生局");
		Intent back = Host.nextStarted();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("AdviceSave1Activity", back.getStringExtra("activity"));
		// In the loaded data, 卫生局 has dept_id "5" and 公安局 has "1".
		assertEquals("5", back.getStringExtra("dept_id"));
		assertEquals("卫生局", back.getStringExtra("dept_name"));
		assertEquals("2", back.getStringExtra("advice_class"));
		assertTrue(((DeptListActivity) list.getContext()).isFinishing());
		// When "activity" is AdviceTypeListActivity, the reply goes straight to
		// AdviceSearchType2Activity instead of MainActivity.
		tap(open(form("AdviceTypeListActivity")), "公安局");
		back = Host.nextStarted();
		assertEquals(AdviceSearchType2Activity.class.getName(), back.getComponent().getClassName());
		assertEquals("1", back.getStringExtra("dept_id"));
	}

	@Test
	public void backUpReturnsToForm() {
		DeptListActivity a = Host.launch(DeptListActivity.class, form("AdviceSave1Activity"));
		// backUp returns through MainActivity with the same activity and advice_class extras, and
		// finishes the list.
		a.findViewById(R.id.backUp).performClick();
		Intent back = Host.nextStarted();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("AdviceSave1Activity", back.getStringExtra("activity"));
		assertEquals("2", back.getStringExtra("advice_class"));
		assertTrue(a.isFinishing());
	}
}
