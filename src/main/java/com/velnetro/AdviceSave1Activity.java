/*
 * Collects the sender's contact details and profile choices for a message, then hands them on
 * either to a department list or to a second step. A single Bundle is the shared state: it starts
 * from the intent extras, every spinner and focus-loss listener writes into it, and it travels as
 * extras to the next screen. Fields are filled first from local files, then from any values
 * carried back in the Bundle, so the Bundle wins. A background task loads the message types, and
 * the save handler refuses to continue until that load has filled the id array.
 */
package com.velnetro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.common.WiperSwitch;
import com.model.AdviceJson;
import com.telveza.CheckMobileAndEmail;

public class AdviceSave1Activity extends CommonActivity implements
		WiperSwitch.OnChangedListener {
	/**
	 * Starts as the intent extras, or empty when there are none; every value sent to the next
	 * screen is put here.
	 */
	private Bundle bundle = null;
	private Spinner advice_class = null;
	private TextView advice_dept;
	private WiperSwitch wiperSwitch = null;
	private ArrayAdapter<String> adapter;
	private EditText myname = null;
	private EditText mytel = null;
	private EditText myphone = null;
	private EditText myemail = null;
	private ImageButton mysave1;
	private AlertDialog.Builder ad = null;
	/**
	 * Position 0 is a prompt, not a type, so the save handler treats a stored "0" under
	 * "advice_class" as no choice made.
	 */
	private String[] tzlx = { "点击选择留言类型(必选)", "咨询", "投诉", "求助", "建议", "意见",
			"其他" };
	// 动态查询留言类别
	private Spinner userMsgtype = null; // 动态
	private ArrayAdapter<String> msgtype;
	/**
	 * Filled in parallel with userMsgtypeId by the background task, and null until that task gets
	 * a list back.
	 */
	private String[] userMsgtypeName = null; // 动态
	private String[] userMsgtypeId = null; // 动态
	private String myMsgtypeId = null;

	// 学历
	private Spinner userXueLi = null;
	private ArrayAdapter<String> xueLiAdapter;
	/**
	 * These spinners store their selected position, not the text, so the order of these arrays
	 * must stay fixed for saved positions to mean the same choice.
	 */
	private String[] xueLi = { "初中以下", "初中", "高中", "大专", "大学", "大学以上" };
	private String myXueLi = null;

	// 性别
	private Spinner userXingBie = null;
	private ArrayAdapter<String> xingBieAdapter;
	private String[] xingBie = { "男", "女" };
	private String myXingBie = null;

	// 年龄
	private Spinner userAge = null;
	private ArrayAdapter<String> ageAdapter;
	private String[] age = { "18岁以下", "18岁-30岁", "30岁-45岁", "45岁-60岁", "60岁以上" };
	private String myAge = null;

	// 职业
	private Spinner userProfession = null;
	private ArrayAdapter<String> professionAdapter;
	private String[] profession = { "机关", "事业单位", "企业", "农业", "个体", "无业", "退休" };
	private String myProfession = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.advice_save1);
		// Null extras are replaced with an empty Bundle so the many put and get calls below never
		// meet a null.
		bundle = this.getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}

		WiperSwitch wiperSwitch = (WiperSwitch) this
				.findViewById(R.id.advice_on);
		advice_class = (Spinner) this.findViewById(R.id.advice_class);
		advice_dept = (TextView) this.findViewById(R.id.advice_dept);
		myname = (EditText) this.findViewById(R.id.myname);
		mytel = (EditText) this.findViewById(R.id.mytel);
		myphone = (EditText) this.findViewById(R.id.myphone);
		myemail = (EditText) this.findViewById(R.id.myemail);
		mysave1 = (ImageButton) this.findViewById(R.id.mysave1);
		userXueLi = (Spinner) this.findViewById(R.id.userXueLi);
		userXingBie = (Spinner) this.findViewById(R.id.userXingBie);
		userAge = (Spinner) this.findViewById(R.id.userAge);
		userProfession = (Spinner) this.findViewById(R.id.userProfession);
		userMsgtype = (Spinner) this.findViewById(R.id.msgtypeaa);
		// Moving focus to this label at start keeps the first EditText from taking focus when the
		// screen opens.
		TextView textView = (TextView)findViewById(R.id.textly);
		textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.requestFocus();

		xueLiAdapter = new ArrayAdapter<String>(this, R.layout.spinnerlayout,
				xueLi);
		xueLiAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		userXueLi.setAdapter(xueLiAdapter);

		xingBieAdapter = new ArrayAdapter<String>(this, R.layout.spinnerlayout,
				xingBie);
		xingBieAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		userXingBie.setAdapter(xingBieAdapter);

		ageAdapter = new ArrayAdapter<String>(this, R.layout.spinnerlayout, age);
		ageAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		userAge.setAdapter(ageAdapter);

		professionAdapter = new ArrayAdapter<String>(this,
				R.layout.spinnerlayout, profession);
		professionAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		userProfession.setAdapter(professionAdapter);

		userXueLi.setOnItemSelectedListener(new SpinnerSelectedListenerXueLi());
		userXingBie
				.setOnItemSelectedListener(new SpinnerSelectedListenerXingBie());
		userAge.setOnItemSelectedListener(new SpinnerSelectedListenerAge());
		userProfession
				.setOnItemSelectedListener(new SpinnerSelectedListenerProfession());
		userMsgtype.setOnItemSelectedListener(new SpinnerSelectedListenerType());

		ad = new AlertDialog.Builder(this);

		// 读文件
		String usermyname = readFileData("myname.txt");
		if (!"".equals(usermyname)) {
			myname.setText(usermyname);
		}
		String usermytel = readFileData("mytel.txt");
		if (!"".equals(usermytel)) {
			mytel.setText(usermytel);
		}
		String usermyphone = readFileData("myphone.txt");
		if (!"".equals(usermyphone)) {
			myphone.setText(usermyphone);
		}
		String usermyemail = readFileData("myemail.txt");
		if (!"".equals(usermyemail)) {
			myemail.setText(usermyemail);
		}
		// The spinner files are read as a position and parsed with Integer.parseInt, so content
		// that is not a number throws NumberFormatException here.
		myXueLi = readFileData("myXueLi.txt");
		if (!"".equals(myXueLi)) {
			userXueLi.setSelection(Integer.parseInt(myXueLi));
		}
		myXingBie = readFileData("myXingBie.txt");
		if (!"".equals(myXingBie)) {
			userXingBie.setSelection(Integer.parseInt(myXingBie));
		}
		myAge = readFileData("myAge.txt");
		if (!"".equals(myAge)) {
			userAge.setSelection(Integer.parseInt(myAge));
		}
		myProfession = readFileData("myProfession.txt");
		if (!"".equals(myProfession)) {
			userProfession.setSelection(Integer.parseInt(myProfession));
		}

		// Copying the text into the Bundle when focus leaves the field keeps typed text if the
		// user then opens the department list.
		myname.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean f) {
				if (!f) {
					bundle.putString("myname",
							AdviceSave1Activity.this.myname.getText().toString());
				}

			}
		});
		mytel.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean f) {
				if (!f) {
					bundle.putString("mytel",
							AdviceSave1Activity.this.mytel.getText().toString());
				}

			}
		});
		myphone.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean f) {
				if (!f) {
					bundle.putString("myphone",
							AdviceSave1Activity.this.myphone.getText().toString());
				}

			}
		});
		myemail.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean f) {
				if (!f) {
					bundle.putString("myemail",
							AdviceSave1Activity.this.myemail.getText().toString());
				}

			}
		});
		// The Bundle goes along as extras and this screen is finished, so values entered so far
		// survive only inside that Bundle.
		advice_dept.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AdviceSave1Activity.this,
						DeptListActivity.class);

				intent.putExtras(bundle);
				AdviceSave1Activity.this.startActivity(intent);
				AdviceSave1Activity.this.finish();
			}
		});
		// 选择分类加载
		adapter = new ArrayAdapter<String>(this, R.layout.spinnerlayout, tzlx);

		// 为适配器设置下拉列表下拉时的菜单样式
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将适配器添加到下拉列表上
		advice_class.setAdapter(adapter);

		// 为下拉列表设置响应，这个事响应菜单被选中
		advice_class.setOnItemSelectedListener(new SpinnerSelectedListener());
		// The switch starts checked, and "public" is set to "1" only when no earlier value was
		// carried back.
		wiperSwitch.setChecked(true);
		if (bundle.get("public") == null) {
			bundle.putString("public", "1");
		}
		wiperSwitch.setOnChangedListener(this);
		mysave1.setOnClickListener(new Mysave1_OnClickListener());
		// 数据查询
		MyAncyncTaskList task = new MyAncyncTaskList();
		// Runs asynchronously; the message-type spinner has no adapter until onPostExecute runs on
		// the main thread.
		task.execute("", "", "");
		if (bundle != null) {
			if (bundle.get("dept_name") != null) {
				advice_dept.setText(bundle.get("dept_name").toString());
				// Re-putting the value as a String makes later getString calls return it even if
				// it arrived as another type.
				bundle.putString("dept_name", bundle.get("dept_name")
						.toString());
			}
			if (bundle.get("dept_id") != null) {
				bundle.putString("dept_id", bundle.get("dept_id").toString());
			}
			// "public" is always present here, carried back in the Bundle or put just above, so
			// toString() does not meet a null. A value of "1" restores the switch as checked, and
			// anything else leaves it unchecked.
			if ("1".equals(bundle.get("public").toString())) {
				wiperSwitch.setChecked(true);
			} else {
				wiperSwitch.setChecked(false);
			}
			// Values from the Bundle are applied after the file values above, so they override
			// them; setting a selection also fires the matching listener, which writes the same
			// position back.
			if (bundle.get("advice_class") != null) {
				advice_class.setSelection(Integer.parseInt(bundle.get(
						"advice_class").toString()));

			}
			if (bundle.get("xueLi") != null) {
				userXueLi.setSelection(Integer.parseInt(bundle.get("xueLi")
						.toString()));

			}
			if (bundle.get("xingBie") != null) {
				userXingBie.setSelection(Integer.parseInt(bundle.get("xingBie")
						.toString()));
			}
			if (bundle.get("age") != null) {
				userAge.setSelection(Integer.parseInt(bundle.get("age")
						.toString()));
			}
			if (bundle.get("profession") != null) {
				userProfession.setSelection(Integer.parseInt(bundle.get(
						"profession").toString()));
			}
			// This selection is applied before the message-type adapter is loaded by the
			// background task, and again in onPostExecute once it is.
			if (bundle.get("myMsgtypeId") != null) {
				userMsgtype.setSelection(Integer.parseInt(bundle.get(
						"myMsgtypeId").toString()));
			}
			if (bundle.get("myname") != null) {
				myname.setText(bundle.get("myname").toString());
			}
			if (bundle.get("mytel") != null) {
				mytel.setText(bundle.get("mytel").toString());
			}
			if (bundle.get("myphone") != null) {
				myphone.setText(bundle.get("myphone").toString());
			}
			if (bundle.get("myemail") != null) {
				myemail.setText(bundle.get("myemail").toString());
			}

		} else {
			wiperSwitch.setChecked(true);
			bundle.putString("public", "1");
		}
		// Tags the Bundle with this screen's name before it is passed on.
		bundle.putString("activity", "AdviceSave1Activity");
	}

	/**
	 * Stores the chosen position as a string; Android also calls onItemSelected when the spinner
	 * is first laid out, so position 0 is recorded even without a tap.
	 */
	class SpinnerSelectedListener implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			bundle.putString("advice_class", arg2 + "");
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * Stores a position in the loaded type list; the save handler later turns it into an id
	 * through userMsgtypeId.
	 */
	class SpinnerSelectedListenerType implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			bundle.putString("myMsgtypeId", arg2 + "");
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	class SpinnerSelectedListenerXueLi implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			bundle.putString("xueLi", arg2 + "");
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	class SpinnerSelectedListenerXingBie implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			bundle.putString("xingBie", arg2 + "");
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	class SpinnerSelectedListenerAge implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			bundle.putString("age", arg2 + "");
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	class SpinnerSelectedListenerProfession implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			bundle.putString("profession", arg2 + "");
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: phone, email, message class,
	 * department, loaded types; only then are values saved and the second step opened.
	 */
	class Mysave1_OnClickListener implements OnClickListener {

		public void onClick(View arg0) {
			// An empty phone or email passes; only a non-empty value is checked for format.
			if (myphone.getText() != null
					&& !"".equals(myphone.getText().toString())) {
				if (!CheckMobileAndEmail.isMobileNO(myphone.getText()
						.toString())) {
					Toast.makeText(AdviceSave1Activity.this, "手机号不正确",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if (myemail.getText() != null
					&& !"".equals(myemail.getText().toString())) {
				if (!CheckMobileAndEmail.checkEmail(myemail.getText()
						.toString())) {
					Toast.makeText(AdviceSave1Activity.this, "email格式不正确",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// Example: the prompt row left selected stores "0", so this toast shows and nothing is
			// saved.
			if (bundle.get("advice_class") == null
					|| "0".equals(bundle.get("advice_class").toString())) {
				Toast.makeText(AdviceSave1Activity.this, "请选择留言类型",
						Toast.LENGTH_SHORT).show();
			} else if (bundle.get("dept_id") == null) {
				Toast.makeText(AdviceSave1Activity.this, "请选择受理部门",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (userMsgtypeId == null
					|| bundle.get("myMsgtypeId") == null) {
				// The message types did not load, so no type id can be sent.
				Toast.makeText(AdviceSave1Activity.this, "请选择事项分类",
						Toast.LENGTH_SHORT).show();
			} else {
				// Empty text is not put into the Bundle, but each file is still written with
				// whatever the field holds, overwriting any earlier value.
				if (mytel.getText() != null
						&& !"".equals(mytel.getText().toString())) {
					bundle.putString("mytel", mytel.getText().toString());
				}
				writeFileData("mytel.txt", mytel.getText().toString());
				if (myname.getText() != null
						&& !"".equals(myname.getText().toString())) {
					bundle.putString("myname", myname.getText().toString());
				}
				writeFileData("myname.txt", myname.getText().toString());
				if (myphone.getText() != null
						&& !"".equals(myphone.getText().toString())) {
					bundle.putString("myphone", myphone.getText().toString());
				}
				writeFileData("myphone.txt", myphone.getText().toString());
				if (myemail.getText() != null
						&& !"".equals(myemail.getText().toString())) {
					bundle.putString("myemail", myemail.getText().toString());
				}
				writeFileData("myemail.txt", myemail.getText().toString());
				// The Spinner position stored under "myMsgtypeId" is used as an index into
				// userMsgtypeId, which MyAncyncTaskList has filled, as checked above. The names and
				// ids are parallel arrays, so position 2 maps to the id on row 2 of the list.
				bundle.putString(
						"msgtypeId",
						userMsgtypeId[Integer.parseInt(bundle
								.getString("myMsgtypeId"))]);
				// Unlike the department path, this screen is not finished, so going back returns
				// to it with its fields intact.
				Intent intent = new Intent(AdviceSave1Activity.this,
						AdviceSave2Activity.class);
				intent.putExtras(bundle);
				AdviceSave1Activity.this.startActivity(intent);
			}
		}

	}

	/**
	 * 开关按钮：选中时 public 为 "1"，未选中时为 "0"
	 */
	public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
		// Keeps "public" in step with the switch so the next screen gets "1" for checked and "0"
		// for unchecked.
		if (checkState == true) {
			bundle.putString("public", "1");
		} else {
			bundle.putString("public", "0");
		}
	}

	/**
	 * Loads the message types off the main thread and fills the type spinner once they arrive.
	 */
	@SuppressWarnings("deprecation")
	class MyAncyncTaskList extends AsyncTask<String, String, String> {
		private ProgressDialog progressDialog;

		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread; it only fills the two arrays, leaving all view work to
			// onPostExecute.
			AdviceJson aj = new AdviceJson();
			String[][] list = aj.getList();
			// A null list returns "error" and leaves both arrays null, which later blocks the save
			// handler.
			if (list != null) {
				userMsgtypeName = new String[list.length];
				userMsgtypeId = new String[list.length];
				// Column 0 of each row is the id and column 1 the name, so a row at index 3 gives
				// the name and id for spinner position 3.
				for (int ii = 0; ii < list.length; ii++) {
					userMsgtypeName[ii] = list[ii][1];
					userMsgtypeId[ii] = list[ii][0];
				}
				return "ok";
			} else {
				return "error";
			}

		}

		@Override
		protected void onPostExecute(String msg) {
			// Only a successful load sets the adapter; on "error" the type spinner stays empty.
			if ("ok".equals(msg)) {
				msgtype = new ArrayAdapter<String>(AdviceSave1Activity.this,
						R.layout.spinnerlayout, userMsgtypeName);
				msgtype.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				userMsgtype.setAdapter(msgtype);
				// The selection applied in onCreate had no adapter yet, so the carried-back
				// position is set again now that the items exist.
				if (bundle.get("myMsgtypeId") != null) {
					userMsgtype.setSelection(Integer.parseInt(bundle.get("myMsgtypeId").toString()));
				}
			}
			// Dismissed on both outcomes so the dialog never stays up after the task ends.
			progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			// Shown on the main thread before the background work starts; the final true makes the
			// progress indeterminate.
			progressDialog = ProgressDialog.show(AdviceSave1Activity.this,
					null, "加载数据中,请稍候...", true);

		}

		protected void onProgressUpdate() {

		}
	}
}
