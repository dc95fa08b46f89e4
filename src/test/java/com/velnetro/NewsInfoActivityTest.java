/*
 * Checks that the article screen shows the title, source, time and liability extras exactly as
 * given, and renders the HTML content as plain text.
 */
package com.velnetro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsInfoActivityTest {

	@Test
	public void showsTheArticleWithContentAsText() {
		Intent intent = new Intent().putExtra("title", "标题").putExtra("sourcename", "江城日报")
				.putExtra("time", "2026-04-20 08:30").putExtra("liability", "陈编辑")
				.putExtra("content", "<p>正文<b>加粗</b></p>");
		NewsInfoActivity news = Host.launch(NewsInfoActivity.class, intent);
		// ids and texts pair by index.
		int[] ids = { R.id.widget28, R.id.widget40, R.id.widget31, R.id.widget404 };
		String[] texts = { "标题", "江城日报", "2026-04-20 08:30", "陈编辑" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(texts[i], ((TextView) news.findViewById(ids[i])).getText().toString());
		}
		// With the tags rendered away, the content reads 正文加粗; trim removes any surrounding
		// whitespace.
		assertEquals("正文加粗", ((TextView) news.findViewById(R.id.cms_info_content)).getText().toString().trim());
	}
}
