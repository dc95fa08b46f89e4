/*
 * Tests the home screen: weather text, headline row, news list, paging, the saved copy, row
 * pictures, navigation from rows and the search box, offline taps and pull-to-refresh. open()
 * launches the screen and waits for the list adapter. The helpers then read views and item maps by
 * list position, where position 0 is the headline row and news rows start at 1. The row-picture
 * test builds CmsInfoAdapater directly instead of going through the screen.
 */
package com.velnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.PullDownView;
import com.model.CmsInfoAdapater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

	/**
	 * Set by open() and read by the helpers; a test must call open() first.
	 */
	private IndexActivity home;
	private PullDownView pull;
	private ListView list;

	private void open() {
		home = Host.launch(IndexActivity.class, new Intent());
		pull = home.findViewById(R.id.cmslist);
		list = pull.getListView();
		Host.waitFor(() -> list.getAdapter() != null);
	}

	private String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private int rows() {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * Items are maps, with ARTICLEID holding the article id as a string.
	 */
	private String article(int position) {
		return (String) ((Map<?, ?>) list.getItemAtPosition(position)).get("ARTICLEID");
	}

	@Test
	public void loadShowsWeatherHeadlineAndRestOfFirstPage() {
		open();
		assertEquals("12℃~22℃", text(home.getWindow().getDecorView(), R.id.tqtxt));
		assertEquals("市民留言平台全新上线", text(row(0), R.id.guntitle));
		assertEquals(9, rows());
		// Rows 1 to 9 hold ids 1002 to 1010: for i = 1, the expected id is 1001 + 1 = 1002.
		for (int i = 1; i <= 9; i++) {
			assertEquals(String.valueOf(1001 + i), article(i));
		}
		assertEquals("春季植树活动圆满结束", text(row(1), R.id.cmsbiao));
	}

	@Test
	public void reopeningReadsTheSavedCopy() {
		open();
		// Overwrites the saved copy in the cmsShare preferences. The second open must show these
		// values, TITLE0 in the headline and TITLE1 in the first row.
		home.getSharedPreferences("cmsShare", 0).edit().putString("TITLE0", "存的头条")
				.putString("TITLE1", "存的新闻").commit();
		open();
		assertEquals("存的头条", text(row(0), R.id.guntitle));
		assertEquals("存的新闻", text(row(1), R.id.cmsbiao));
		assertEquals(9, rows());
	}

	@Test
	public void scrollingToTheEndLoadsNextPage() {
		open();
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// Reports the end of the list as visible and then an idle stop, which loads the next page;
		// the success toast marks that the load has finished.
		scroll.onScroll(list, 0, list.getCount(), list.getCount());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Host.waitFor(() -> "更多新闻加载成功".equals(Host.toast()));
		// The second page adds five rows, 9 to 14, with positions 10 to 14 holding ids 1011 to
		// 1015.
		assertEquals(14, rows());
		assertEquals("1011", article(10));
		assertEquals("1015", article(14));
	}

	/**
	 * A downloaded picture shows at once in a new row on any screen, and a reused row of an item
	 * without one shows the image again.
	 */
	@Test
	public void newsRowPictureOnAnyScreenAndInReusedRow() {
		ArrayList<HashMap<String, Object>> items = new ArrayList<>();
		// The empty link is an item without a picture; the other two have pictures.
		for (String link : new String[] { "", "http://news-portal.example/img/news2.png",
				"http://news-portal.example/img/news3.png" }) {
			HashMap<String, Object> item = new HashMap<>();
			item.put("PICLINKS", link);
			items.add(item);
		}
		// The adapter is built twice with different size arguments, and the picture must work
		// under each.
		CmsInfoAdapater other = new CmsInfoAdapater(Host.application(), items, 320, 470);
		ImageView first = other.getView(1, null, null).findViewById(R.id.cmsicon);
		// Waits until the downloaded picture replaces the runskyimg placeholder. A second getView
		// for the same item must then show it at once, without the placeholder.
		Host.waitFor(() -> !placeholder(first));
		assertFalse(placeholder(other.getView(1, null, null).findViewById(R.id.cmsicon)));
		CmsInfoAdapater listed = new CmsInfoAdapater(Host.application(), items, 480, 800);
		View reused = listed.getView(0, null, null);
		// Item 0 has no link, so its icon is hidden. Reusing that view for item 2 must make the
		// icon visible again.
		assertEquals(View.GONE, reused.findViewById(R.id.cmsicon).getVisibility());
		assertEquals(View.VISIBLE, listed.getView(2, reused, null).findViewById(R.id.cmsicon).getVisibility());
	}

	private static boolean placeholder(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.runskyimg_200150;
	}

	@Test
	public void rowHeadlineSearchAndTypeOpenTheirScreens() {
		open();
		// Row 2 is the second news item; clicking it passes its title and HTML content to
		// NewsInfoActivity.
		list.performItemClick(row(2), 2, 2);
		Intent news = Host.nextStarted();
		assertEquals(NewsInfoActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("地铁二号线开始试运行", news.getStringExtra("title"));
		assertEquals("<p>地铁二号线今日起开始空载试运行。</p>", news.getStringExtra("content"));
		row(0).findViewById(R.id.guntitle).performClick();
		news = Host.nextStarted();
		assertEquals(NewsInfoActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("市民留言平台全新上线", news.getStringExtra("title"));
		TextView search = row(0).findViewById(R.id.index_search);
		search.setText("占道");
		// Only the ACTION_DOWN of the enter key starts the search; ACTION_UP starts nothing.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertNull(Host.nextStarted());
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Intent found = Host.nextStarted();
		assertEquals(AdviceSearchContentActivity.class.getName(), found.getComponent().getClassName());
		assertEquals("占道", found.getStringExtra("keystr"));
		// indexts goes through MainActivity with activity AdviceTypeListActivity and typeId 2, and
		// finishes the home screen.
		row(0).findViewById(R.id.indexts).performClick();
		Intent type = Host.nextStarted();
		assertEquals(MainActivity.class.getName(), type.getComponent().getClassName());
		assertEquals("AdviceTypeListActivity", type.getStringExtra("activity"));
		assertEquals("2", type.getStringExtra("typeId"));
		assertTrue(home.isFinishing());
	}

	@Test
	public void offlineRowAndHeadlineOpenNothing() {
		open();
		// Clears the active network after loading, so rows are shown but a row tap only toasts and
		// the headline opens nothing.
		shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		list.performItemClick(row(1), 1, 1);
		assertEquals("网络连接失败,不能查看详细", Host.toast());
		row(0).findViewById(R.id.guntitle).performClick();
		assertNull(Host.nextStarted());
	}

	@Test
	public void longPullReloadsShortPullDoesNot() {
		open();
		ListAdapter first = list.getAdapter();
		// A drag from y 10 to 300 reloads the list, which replaces its adapter.
		drag(300);
		Host.waitFor(() -> list.getAdapter() != first);
		int[] refreshes = { 0 };
		// Swaps in a counting listener, so refreshes are counted without another load.
		pull.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			public void onRefresh() {
				refreshes[0]++;
			}

			public void onMore() {
			}
		});
		// A drag from y 10 to 20 stays short, so onRefresh is not called.
		drag(20);
		assertEquals(0, refreshes[0]);
		drag(300);
		assertEquals(1, refreshes[0]);
	}

	private void drag(float y) {
		// Sends down at y 10, then move and up at the given y, all at x 0.
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
	}
}
