/*
 * Checks that the two choices on the more screen open UserInfoActivity and AdviceMyListActivity,
 * reading each by its short class name.
 */
package com.velnetro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Test
	public void choicesOpenProfileAndMyMessages() {
		MoreActivity more = Host.launch(MoreActivity.class, new Intent());
		more.findViewById(R.id.user_info).performClick();
		assertEquals(".UserInfoActivity", Host.started());
		more.findViewById(R.id.my_list).performClick();
		assertEquals(".AdviceMyListActivity", Host.started());
	}
}
