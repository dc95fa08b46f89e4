/*
 * Tests the message list filtered by type: which rows each type shows, which button images mark
 * the chosen type, the extras a row passes to the info screen, and paging. Each test launches the
 * screen with a typeId extra and waits on the main looper for the list adapter. It reads rows
 * through the wrapped adapter so the header is left out. A row's title comes from its view tag, a
 * String array.
 */
package com.velnetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.common.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdviceTypeListActivityTest {

	@Test
	public void typeListShowsOnlyThatTypeAndHighlightsItsButton() {
		AdviceTypeListActivity a = Host.launch(AdviceTypeListActivity.class, new Intent().putExtra("typeId", "2"));
		ListView list = list(a);
		Host.waitFor(() -> list.getAdapter() != null);
		ListAdapter rows = rows(list);
		assertEquals(2, rows.getCount());
		// Each row view carries a String[] tag whose element 0 is the message title.
		assertEquals("出租车拒载投诉", ((String[]) rows.getView(0, null, list).getTag())[0]);
		assertEquals("小区门口占道经营严重", ((String[]) rows.getView(1, null, list).getTag())[0]);
		// With typeId 2, tsbtn shows its red image and qzbtn its black one.
		assertButtons(a, R.id.tsbtn, R.drawable.red_ts_126_105, R.id.qzbtn, R.drawable.blk_qz_126_105);

		a.findViewById(R.id.qzbtn).performClick();
		// Waits until the wrapped adapter is a different object, meaning the reload for the tapped
		// type has replaced the list contents.
		Host.waitFor(() -> rows(list) != rows);
		assertEquals(1, rows(list).getCount());
		assertEquals("求助寻找走失老人", ((String[]) rows(list).getView(0, null, list).getTag())[0]);
		assertButtons(a, R.id.qzbtn, R.drawable.red_qz_126_105, R.id.tsbtn, R.drawable.blk_ts_126_105);
	}

	@Test
	public void rowOpensMessageWithItsFields() {
		AdviceTypeListActivity a = Host.launch(AdviceTypeListActivity.class, new Intent().putExtra("typeId", "3"));
		ListView list = list(a);
		Host.waitFor(() -> list.getAdapter() != null);
		// Position 1 is the first data row; position 0 is the list header.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent i = Host.nextStarted();
		assertEquals(AdviceInfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("求助寻找走失老人", i.getStringExtra("title"));
		assertEquals("2", i.getStringExtra("status"));
		assertEquals("公安局", i.getStringExtra("danwei"));
		assertEquals("2", i.getStringExtra("imgs_off"));
		// Picture URLs arrive as imgs_ extras numbered from 0, each with thumb_0. before the file
		// name.
		assertEquals("http://advice.example/img/thumb_0.pic1.png", i.getStringExtra("imgs_0"));
		assertEquals("http://advice.example/img/thumb_0.pic3.png", i.getStringExtra("imgs_2"));
	}

	/** Two stops at the end load the next page once; a type tap after it starts at page 1. */
	@Test
	public void loadMoreRunsOnceAndTypeTapStartsAtFirstPage() throws InterruptedException {
		// Posts ten type-6 messages from one device, so the first page shows 10 rows and more
		// remain for a second page.
		for (int i = 0; i < 10; i++) {
			Host.post("863000000000001", "6", "其他类留言" + i);
		}
		AdviceTypeListActivity a = Host.launch(AdviceTypeListActivity.class, new Intent().putExtra("typeId", "6"));
		ListView list = list(a);
		Host.waitFor(() -> list.getAdapter() != null);
		assertEquals(10, rows(list).getCount());
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// Reports the last item as visible, then sends two idle stops in a row; only one load and
		// one toast may follow.
		scroll.onScroll(list, 0, list.getCount(), list.getCount());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Host.waitFor(() -> rows(list).getCount() > 10);
		// Waits and idles the looper again, so a late second load, if one ran, would add a second
		// toast before the count is checked.
		Thread.sleep(1000);
		Host.waitFor(() -> true);
		assertEquals(1, ShadowToast.shownToastCount());
		// After paging, tapping qzbtn must reload from page 1, so the list holds exactly the one
		// help message.
		a.findViewById(R.id.qzbtn).performClick();
		Host.waitFor(() -> rows(list).getCount() == 1);
		assertEquals("求助寻找走失老人", ((String[]) rows(list).getView(0, null, list).getTag())[0]);
	}

	private static ListView list(AdviceTypeListActivity a) {
		return ((PullDownView) a.findViewById(R.id.advicelist)).getListView();
	}

	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Compares the resource id that Robolectric records for each button's drawable: the on button
	 * must show onImage and the off button offImage.
	 */
	private static void assertButtons(AdviceTypeListActivity a, int on, int onImage, int off, int offImage) {
		assertEquals(onImage, shadowOf(((ImageButton) a.findViewById(on)).getDrawable()).getCreatedFromResId());
		assertEquals(offImage, shadowOf(((ImageButton) a.findViewById(off)).getDrawable()).getCreatedFromResId());
	}
}
