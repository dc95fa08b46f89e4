/*
 * Tests the tab host: on start it opens the home screen, each tab opens its own screen, and an
 * "activity" extra routes to the named screen with the other extras passed on.
 */
package com.velnetro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startOpensHomeAndEachTabItsScreen() {
		MainActivity main = Host.launch(MainActivity.class, new Intent());
		assertEquals(".IndexActivity", Host.started());
		// tabs and screens pair by index; Host.started reads the short class name that each click
		// started.
		int[] tabs = { R.id.index, R.id.advice, R.id.advicesvae, R.id.advicesearch, R.id.more };
		String[] screens = { ".IndexActivity", ".AdviceTypeListActivity", ".AdviceSave1Activity",
				".AdviceSearchTypeActivity", ".MoreActivity" };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(screens[i], Host.started());
		}
	}

	@Test
	public void activityExtraOpensNamedScreenWithExtras() {
		Intent intent = new Intent().putExtra("activity", "AdviceTypeListActivity").putExtra("typeId", "3");
		Host.launch(MainActivity.class, intent);
		Intent started = Host.nextStarted();
		// The named screen also receives the remaining extras, here typeId 3.
		assertEquals(AdviceTypeListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("3", started.getStringExtra("typeId"));
	}
}
