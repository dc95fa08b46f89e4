/*
 * Tests the advice search flow under Robolectric: the search type chooser, the code search form,
 * the field search form with its spinners and date dialogs, and the results list. Each test
 * launches a screen through Host and clicks its views. It then takes the intent that screen
 * started from Host.nextStarted, and where needed feeds that intent into the results screen to
 * check the rows listed. The results helpers run the main looper until the list has an adapter,
 * because the rows load after launch.
 */
package com.velnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.common.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdviceSearchTest {

	/**
	 * Launches the results screen with the given intent and waits, up to Host's ten seconds, until
	 * the pull-down list has an adapter. Callers therefore only receive a list whose load has
	 * finished.
	 */
	private ListView results(Intent intent) {
		Activity found = Host.launch(AdviceSearchContentActivity.class, intent);
		ListView list = ((PullDownView) found.findViewById(R.id.advicelist)).getListView();
		Host.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private int rows(ListView list) {
		// Counts only data rows: the list's adapter is a HeaderViewListAdapter, so the wrapped
		// adapter leaves header views out. With one data row the count is 1, yet that row sits at
		// list position 1, because position 0 holds a header.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * Builds a fresh row view through the list's own adapter, so the position counts header views
	 * too, and reads its advice_title text.
	 */
	private String title(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.advice_title))
				.getText().toString();
	}

	@Test
	public void searchTypeChoicesOpenBothSearches() {
		AdviceSearchTypeActivity type = Host.launch(AdviceSearchTypeActivity.class, new Intent());
		type.findViewById(R.id.advice_search_type1).performClick();
		// Host.started consumes the next started intent, so each assertion sees only the activity
		// that the preceding click opened.
		assertEquals(".AdviceSearchType1Activity", Host.started());
		type.findViewById(R.id.advice_search_type2).performClick();
		assertEquals(".AdviceSearchType2Activity", Host.started());
	}

	@Test
	public void codeSearchRefusesEmptyCodeAndOpensResults() {
		AdviceSearchType1Activity code = Host.launch(AdviceSearchType1Activity.class, new Intent());
		code.findViewById(R.id.submitsearch1).performClick();
		// An empty code shows this toast and starts nothing, which the null from nextStarted
		// confirms.
		assertEquals("查询密码不可为空", Host.toast());
		assertNull(Host.nextStarted());
		((TextView) code.findViewById(R.id.verify)).setText("G7H8J9");
		code.findViewById(R.id.submitsearch1).performClick();
		Intent intent = Host.nextStarted();
		assertEquals(AdviceSearchContentActivity.class.getName(), intent.getComponent().getClassName());
		// The typed code travels as the "tcode" extra; the next test passes this same extra to
		// results().
		assertEquals("G7H8J9", intent.getStringExtra("tcode"));
	}

	@Test
	public void codeListsItsMessageWhichOpensWithItsDetails() {
		ListView list = results(new Intent().putExtra("tcode", "G7H8J9"));
		assertEquals(1, rows(list));
		assertEquals("求助寻找走失老人", title(list, 1));
		// Position 1 is the first data row after the header; clicking it starts the info screen
		// with that row's fields as extras.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent info = Host.nextStarted();
		assertEquals(AdviceInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("求助寻找走失老人", info.getStringExtra("title"));
		assertEquals("2026-02-20 16:45", info.getStringExtra("dateline"));
		assertEquals("2", info.getStringExtra("imgs_off"));
	}

	@Test
	public void fieldSearchCarriesChoicesAndListsOnlyMatches() {
		AdviceSearchType2Activity form = Host.launch(AdviceSearchType2Activity.class, new Intent());
		((Spinner) form.findViewById(R.id.search_class)).setSelection(2);
		((Spinner) form.findViewById(R.id.search_flag)).setSelection(2);
		((TextView) form.findViewById(R.id.search_key)).setText("处理");
		// Picks January 1 and January 31 of 2026 (month 0 in DatePickerDialog); the form must send
		// these as 2026-01-01 in stime and 2026-01-31 in etime.
		pickDate(form, R.id.search_start, 1);
		pickDate(form, R.id.search_end, 31);
		form.findViewById(R.id.imageButton1).performClick();
		Intent intent = Host.nextStarted();
		assertEquals(AdviceSearchContentActivity.class.getName(), intent.getComponent().getClassName());
		String[] keys = { "tmod", "tpros", "keystr", "stime", "etime" };
		String[] values = { "2", "2", "处理", "2026-01-01", "2026-01-31" };
		// Each key is checked against the value at the same index in values.
		for (int i = 0; i < keys.length; i++) {
			assertEquals(values[i], intent.getStringExtra(keys[i]));
		}
		// Feeding the started intent back into the results screen lists the matches, and exactly
		// one row passes all five filters.
		ListView list = results(intent);
		assertEquals(1, rows(list));
		assertEquals("小区门口占道经营严重", title(list, 1));
	}

	/**
	 * Clicks the field to open its date dialog, sets the date, confirms with the positive button,
	 * then idles the main looper so the date-set callback updates the field before the next step.
	 */
	private void pickDate(Activity form, int id, int day) {
		form.findViewById(id).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2026, 0, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void departmentChoiceGoesToDeptListAndComesBack() {
		AdviceSearchType2Activity form = Host.launch(AdviceSearchType2Activity.class, new Intent());
		form.findViewById(R.id.search_dept).performClick();
		Intent dept = Host.nextStarted();
		assertEquals(DeptListActivity.class.getName(), dept.getComponent().getClassName());
		assertEquals("AdviceTypeListActivity", dept.getStringExtra("activity"));
		// Choosing a department finishes the form and opens the department list, with "activity"
		// naming AdviceTypeListActivity; DeptListActivityTest shows that value routes the reply
		// back to AdviceSearchType2Activity.
		assertTrue(form.isFinishing());
		// Adds the extras the department list replies with and relaunches the form on them. The
		// form must then show the name and carry dept_id and tmod into its search.
		dept.putExtra("dept_id", "1").putExtra("dept_name", "公安局").putExtra("tmod", "3");
		form = Host.launch(AdviceSearchType2Activity.class, dept);
		assertEquals("公安局", ((TextView) form.findViewById(R.id.search_dept)).getText().toString());
		form.findViewById(R.id.imageButton1).performClick();
		Intent intent = Host.nextStarted();
		assertEquals("1", intent.getStringExtra("dept_id"));
		assertEquals("3", intent.getStringExtra("tmod"));
		assertEquals(1, rows(results(intent)));
	}
}
