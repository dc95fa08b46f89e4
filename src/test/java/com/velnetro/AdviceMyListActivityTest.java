package com.velnetro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.common.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdviceMyListActivityTest {

	@Test
	public void listsOnlyThisDevicesMessages() {
		Host.phone("860000000000001");
		AdviceMyListActivity my = Host.launch(AdviceMyListActivity.class, new Intent());
		ListView list = ((PullDownView) my.findViewById(R.id.advicelist)).getListView();
		Host.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("求助寻找走失老人", title(list, 0));
		assertEquals("小区门口占道经营严重", title(list, 1));
	}

	/** A device whose first load had no rows shows the rows of a later load-more. */
	@Test
	public void loadMoreAfterEmptyFirstLoadShowsRows() {
		Host.phone("862000000000001");
		AdviceMyListActivity my = Host.launch(AdviceMyListActivity.class, new Intent());
		ListView list = ((PullDownView) my.findViewById(R.id.advicelist)).getListView();
		Host.waitFor(() -> list.getOnItemClickListener() != null);
		Host.post("862000000000001", "6", "刚发的留言");
		my.onMore();
		Host.waitFor(() -> list.getAdapter() != null);
		assertEquals("刚发的留言", title(list, 0));
	}

	private String title(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.advice_title))
				.getText().toString();
	}
}
