/*
 * Shows a form for the user's name, telephone, mobile, email and four spinner choices, prefilled
 * from small text files and saved back to them. onCreate binds the views, gives each spinner an
 * adapter over its fixed label array and restores any non-empty saved value. Text fields are saved
 * as typed, while spinner files hold a position that is parsed back into a selection. UserSubmit
 * checks the mobile number and email, then writes all eight files and closes the screen.
 */
package com.velnetro;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.telveza.CheckMobileAndEmail;
import com.telveza.ToolsUitls;

import java.text.ParseException;

public class UserInfoActivity extends CommonActivity {
	private EditText usermyname = null;
	private EditText usermytel = null;
	private EditText usermyphone = null;
	private EditText usermyemail = null;

	private Spinner userXueLi = null;
	private ArrayAdapter<String> xueLiAdapter;
	/**
	 * The order of each label array matters: only positions are saved, so reordering or inserting
	 * labels changes what an existing saved file selects.
	 */
	private String xueLi[] = { "初中以下", "初中", "高中", "大专", "大学", "大学以上" };
	private String myXueLi = null;

	private Spinner userXingBie = null;
	private ArrayAdapter<String> xingBieAdapter;
	private String xingBie[] = { "男", "女" };
	private String myXingBie = null;

	private Spinner userAge = null;
	private ArrayAdapter<String> ageAdapter;
	private String age[] = { "18岁以下", "18岁-30岁", "30岁-45岁", "45岁-60岁", "60岁以上" };
	private String myAge = null;

	private Spinner userProfession = null;
	private ArrayAdapter<String> professionAdapter;
	private String profession[] = { "机关", "事业单位", "企业", "农业", "个体", "无业", "退休" };
	private String myProfession = null;

	private String myname = null;
	private String mytel = null;
	private String myphone = null;
	private String myemail = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);

		usermyname = (EditText) findViewById(R.id.usermyname);
		usermytel = (EditText) findViewById(R.id.usermytel);
		usermyphone = (EditText) findViewById(R.id.usermyphone);
		usermyemail = (EditText) findViewById(R.id.usermyemail);

		userXueLi = (Spinner) findViewById(R.id.userXueLi);
		userXingBie = (Spinner) findViewById(R.id.userXingBie);
		userAge = (Spinner) findViewById(R.id.userAge);
		userProfession = (Spinner) findViewById(R.id.userProfession);

		xueLiAdapter = new ArrayAdapter<String>(UserInfoActivity.this,
				android.R.layout.simple_spinner_item, xueLi);
		xueLiAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		userXueLi.setAdapter(xueLiAdapter);

		xingBieAdapter = new ArrayAdapter<String>(UserInfoActivity.this,
				android.R.layout.simple_spinner_item, xingBie);
		xingBieAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		userXingBie.setAdapter(xingBieAdapter);

		ageAdapter = new ArrayAdapter<String>(UserInfoActivity.this,
				android.R.layout.simple_spinner_item, age);
		ageAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		userAge.setAdapter(ageAdapter);

		professionAdapter = new ArrayAdapter<String>(UserInfoActivity.this,
				android.R.layout.simple_spinner_item, profession);
		professionAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		userProfession.setAdapter(professionAdapter);
		// 获取本地我的姓名的数据
		myname = readFileData("myname.txt");
		// An empty result means nothing was saved, so the field keeps its layout default.
		if (!"".equals(myname)) {
			usermyname.setText(myname);
		}
		// 获取本地我的电话的数据
		mytel = readFileData("mytel.txt");
		if (!"".equals(mytel)) {
			usermytel.setText(mytel);
		}
		// 获取本地我的手机的数据
		myphone = readFileData("myphone.txt");
		if (!"".equals(myphone)) {
			usermyphone.setText(myphone);
		}
		// 获取本地我的email的数据
		myemail = readFileData("myemail.txt");
		if (!"".equals(myemail)) {
			usermyemail.setText(myemail);
		}
		// 学历
		myXueLi = readFileData("myXueLi.txt");
		if (!"".equals(myXueLi)) {
			// The file holds decimal text such as 3, which selects the fourth label, 大专; text that
			// is not a number makes parseInt throw here.
			userXueLi.setSelection(Integer.parseInt(myXueLi));
		}
		// 性别
		myXingBie = readFileData("myXingBie.txt");
		if (!"".equals(myXingBie)) {
			userXingBie.setSelection(Integer.parseInt(myXingBie));
		}
		// 年龄
		myAge = readFileData("myAge.txt");
		if (!"".equals(myAge)) {
			userAge.setSelection(Integer.parseInt(myAge));
		}
		// 职业
		myProfession = readFileData("myProfession.txt");
		if (!"".equals(myProfession)) {
			userProfession.setSelection(Integer.parseInt(myProfession));
		}
	}

	/**
	 * Back closes the screen without saving the form; returning true marks the key as handled, and
	 * other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击修改按钮
	 * 
	 * @param v
	 * @throws ParseException
	 */
	public void UserSubmit(View v) throws ParseException {
		// The mobile number is checked before the email, and only the first failure is reported.
		// An empty field skips its check, so a blank mobile number or email is accepted, and the
		// telephone field is never checked.
		if (usermyphone.getText() != null
				&& !"".equals(usermyphone.getText().toString())
				&& !CheckMobileAndEmail.isMobileNO(usermyphone.getText()
						.toString())) {
			Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
		} else if (usermyemail.getText() != null
				&& !"".equals(usermyemail.getText().toString())
				&& !CheckMobileAndEmail.checkEmail(usermyemail.getText()
						.toString())) {
			Toast.makeText(this, "email格式不正确", Toast.LENGTH_SHORT).show();
		} else {
			// Nothing is written until both checks pass, so a rejected submit leaves every saved
			// file as it was.
			writeFileData("mytel.txt", usermytel.getText().toString());
			writeFileData("myname.txt", usermyname.getText().toString());
			writeFileData("myphone.txt", usermyphone.getText().toString());
			writeFileData("myemail.txt", usermyemail.getText().toString());
			// Each spinner's shown label is turned back into a number with
			// ToolsUitls.arrayPosition over the same array its adapter uses, and that number is
			// stored as text for onCreate to parse.
			writeFileData("myXueLi.txt",
					Integer.toString(ToolsUitls.arrayPosition(xueLi,
							userXueLi.getSelectedItem().toString())));
			writeFileData("myXingBie.txt",
					Integer.toString(ToolsUitls.arrayPosition(xingBie,
							userXingBie.getSelectedItem().toString())));
			writeFileData("myAge.txt",
					Integer.toString(ToolsUitls.arrayPosition(age, userAge
							.getSelectedItem().toString())));
			writeFileData("myProfession.txt",
					Integer.toString(ToolsUitls.arrayPosition(profession,
							userProfession.getSelectedItem().toString())));
			Toast.makeText(this, "数据更新成功", Toast.LENGTH_SHORT).show();
			// The screen closes only after the save has gone through and the success toast is
			// shown.
			finish();
		}

	}
}
