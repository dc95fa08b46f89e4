package com.velnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AdviceSave1ActivityTest {

	private AdviceSave1Activity open(Intent intent) {
		AdviceSave1Activity a = Host.launch(AdviceSave1Activity.class, intent);
		Host.waitFor(() -> ((Spinner) a.findViewById(R.id.msgtypeaa)).getAdapter() != null);
		return a;
	}

	private static void select(AdviceSave1Activity a, int id, int position) {
		((Spinner) a.findViewById(id)).setSelection(position);
		Host.waitFor(() -> true);
	}

	private static void type(AdviceSave1Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static Intent withDept() {
		return new Intent().putExtra("dept_id", "5").putExtra("dept_name", "卫生局");
	}

	@Test
	public void messageTypesComeFromServer() {
		Spinner types = (Spinner) open(new Intent()).findViewById(R.id.msgtypeaa);
		assertEquals(3, types.getCount());
		assertEquals("个人留言", types.getItemAtPosition(0));
		assertEquals("单位留言", types.getItemAtPosition(1));
		assertEquals("匿名留言", types.getItemAtPosition(2));
	}

	/** Each refusal names its fault and opens nothing. */
	@Test
	public void nextRefusesWrongPhoneEmailAndMissingTypeOrDept() {
		AdviceSave1Activity a = open(new Intent());
		type(a, R.id.myphone, "12345");
		a.findViewById(R.id.mysave1).performClick();
		assertEquals("手机号不正确", Host.toast());
		type(a, R.id.myphone, "13800138000");
		type(a, R.id.myemail, "a@b");
		a.findViewById(R.id.mysave1).performClick();
		assertEquals("email格式不正确", Host.toast());
		type(a, R.id.myemail, "a.b@c.com");
		a.findViewById(R.id.mysave1).performClick();
		assertEquals("请选择留言类型", Host.toast());
		select(a, R.id.advice_class, 2);
		a.findViewById(R.id.mysave1).performClick();
		assertEquals("请选择受理部门", Host.toast());
		assertNull(Host.nextStarted());
	}

	/** With the message types not loaded, next names the missing choice and opens nothing. */
	@Test
	public void nextWithoutLoadedTypesAsksForThem() {
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		AdviceSave1Activity a = Host.launch(AdviceSave1Activity.class, withDept());
		select(a, R.id.advice_class, 2);
		a.findViewById(R.id.mysave1).performClick();
		assertEquals("请选择事项分类", Host.toast());
		assertNull(Host.nextStarted());
	}

	@Test
	public void deptChoiceCarriesFormAndComesBack() {
		AdviceSave1Activity a = open(new Intent());
		select(a, R.id.advice_class, 3);
		select(a, R.id.msgtypeaa, 2);
		a.findViewById(R.id.advice_on).performClick();
		a.findViewById(R.id.myname).requestFocus();
		type(a, R.id.myname, "王五");
		a.findViewById(R.id.myphone).requestFocus();
		type(a, R.id.myphone, "13700137000");
		a.findViewById(R.id.myemail).requestFocus();
		a.findViewById(R.id.advice_dept).performClick();
		Intent toList = Host.nextStarted();
		assertEquals(DeptListActivity.class.getName(), toList.getComponent().getClassName());
		assertEquals("3", toList.getStringExtra("advice_class"));
		assertTrue(a.isFinishing());
		Bundle back = toList.getExtras();
		back.putString("dept_id", "5");
		back.putString("dept_name", "卫生局");
		AdviceSave1Activity b = open(new Intent().putExtras(back));
		assertEquals("卫生局", ((TextView) b.findViewById(R.id.advice_dept)).getText().toString());
		assertEquals(3, ((Spinner) b.findViewById(R.id.advice_class)).getSelectedItemPosition());
		assertEquals("王五", ((EditText) b.findViewById(R.id.myname)).getText().toString());
		assertEquals("13700137000", ((EditText) b.findViewById(R.id.myphone)).getText().toString());
		Host.waitFor(() -> true);
		b.findViewById(R.id.mysave1).performClick();
		Intent next = Host.nextStarted();
		assertEquals("0", next.getStringExtra("public"));
		assertEquals("3", next.getStringExtra("msgtypeId"));
	}

	@Test
	public void nextOpensStepTwoWithFormAndKeepsContact() {
		AdviceSave1Activity a = open(withDept());
		select(a, R.id.advice_class, 4);
		select(a, R.id.msgtypeaa, 2);
		type(a, R.id.myname, "张三");
		type(a, R.id.myphone, "13800138000");
		type(a, R.id.myemail, "a.b@c.com");
		a.findViewById(R.id.mysave1).performClick();
		Intent next = Host.nextStarted();
		assertEquals(AdviceSave2Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("4", next.getStringExtra("advice_class"));
		assertEquals("5", next.getStringExtra("dept_id"));
		assertEquals("3", next.getStringExtra("msgtypeId"));
		assertEquals("张三", next.getStringExtra("myname"));
		AdviceSave1Activity b = open(new Intent());
		assertEquals("张三", ((EditText) b.findViewById(R.id.myname)).getText().toString());
		assertEquals("13800138000", ((EditText) b.findViewById(R.id.myphone)).getText().toString());
		assertEquals("a.b@c.com", ((EditText) b.findViewById(R.id.myemail)).getText().toString());
	}

	/** The "public" value sent follows the switch after any number of taps. */
	@Test
	public void publicFollowsSwitchAfterEachTap() {
		AdviceSave1Activity a = open(withDept());
		select(a, R.id.advice_class, 1);
		for (String expected : new String[] { "1", "0", "1" }) {
			a.findViewById(R.id.mysave1).performClick();
			assertEquals(expected, Host.nextStarted().getStringExtra("public"));
			a.findViewById(R.id.advice_on).performClick();
		}
	}
}
