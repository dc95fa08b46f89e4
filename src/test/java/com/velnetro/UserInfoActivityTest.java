/*
 * Tests the profile form. submit opens a fresh UserInfoActivity, fills the four text fields and
 * sets the four spinners, then clicks submit. Whether the activity finishes and which toast
 * appears show if the input was accepted. Opening another fresh activity afterwards shows what was
 * stored, because each test reads back through a new instance rather than the one it edited.
 */
package com.velnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	/**
	 * FIELDS, SPINNERS and CHOICES are index-aligned, and CHOICES[i] is the position chosen for
	 * SPINNERS[i].
	 */
	private static final int[] FIELDS = { R.id.usermyname, R.id.usermytel, R.id.usermyphone, R.id.usermyemail };
	private static final int[] SPINNERS = { R.id.userXueLi, R.id.userXingBie, R.id.userAge, R.id.userProfession };
	private static final int[] CHOICES = { 3, 1, 2, 4 };

	private static UserInfoActivity open() {
		return Host.launch(UserInfoActivity.class, new Intent());
	}

	/**
	 * values needs at least four entries, given in FIELDS order.
	 */
	private static UserInfoActivity submit(String... values) {
		UserInfoActivity a = open();
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) a.findViewById(FIELDS[i])).setText(values[i]);
		}
		for (int i = 0; i < SPINNERS.length; i++) {
			((Spinner) a.findViewById(SPINNERS[i])).setSelection(CHOICES[i]);
		}
		a.findViewById(R.id.user_submit).performClick();
		return a;
	}

	private static String text(UserInfoActivity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void profileIsSavedAndShownAgain() {
		String[] values = { "李四", "0571-88886666", "13900139000", "li.si@example.com" };
		// A valid form finishes the activity, so isFinishing becomes true.
		assertTrue(submit(values).isFinishing());
		assertEquals("数据更新成功", Host.toast());
		// A new instance shows the submitted values, so the data outlived the activity that saved
		// it.
		UserInfoActivity again = open();
		for (int i = 0; i < FIELDS.length; i++) {
			assertEquals(values[i], text(again, FIELDS[i]));
		}
		for (int i = 0; i < SPINNERS.length; i++) {
			assertEquals(CHOICES[i], ((Spinner) again.findViewById(SPINNERS[i])).getSelectedItemPosition());
		}
	}

	@Test
	public void wrongPhoneOrEmailSavesNothing() {
		// A ten-digit mobile number is rejected, and the activity stays open.
		assertFalse(submit("李四", "", "1390013900", "").isFinishing());
		assertEquals("手机号不正确", Host.toast());
		assertFalse(submit("李四", "", "13900139000", "li.si@example").isFinishing());
		assertEquals("email格式不正确", Host.toast());
		// After both rejections nothing was stored: the name is blank and the spinner is back at
		// position 0.
		UserInfoActivity again = open();
		assertEquals("", text(again, R.id.usermyname));
		assertEquals(0, ((Spinner) again.findViewById(R.id.userXueLi)).getSelectedItemPosition());
	}
}
