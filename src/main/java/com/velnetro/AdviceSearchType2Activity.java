/*
 * Collects search filters (start and end date, type, handling status, department and keyword) into
 * one Bundle that serves as both this screen's state and the extras it passes on. Spinner
 * listeners and the date pickers write into the bundle as the user picks. Choosing a department
 * hands the bundle to DeptListActivity and finishes this screen. On creation, values found in the
 * incoming extras are put back into the views, and allSearchSubmti adds the text fields and starts
 * AdviceSearchContentActivity with the bundle.
 */
package com.velnetro;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Calendar;

public class AdviceSearchType2Activity extends CommonActivity {

	private TextView search_start = null;
	private TextView search_end = null;
	private Spinner search_class = null;
	private TextView search_dept = null;
	private Spinner search_flag = null;
	private TextView search_key = null;
	private ArrayAdapter<String> adapter;
	/**
	 * Position 0 is a prompt; the chosen position, prompt included, is stored as "tmod", so 投诉 is
	 * saved as "2".
	 */
	private String tzlx[] = { "点击选择信访类型", "咨询", "投诉", "求助", "建议", "意见", "其他" };
	private ArrayAdapter<String> chuliAdapter;
	/**
	 * Stored by position as "tpros" in the same way, so 已回复 is saved as "2".
	 */
	private String chuli[] = { "点击选择处理情况", "办理中", "已回复" };
	/**
	 * Created in onCreate when the intent has no extras; every listener writes to this one object.
	 */
	private Bundle bundle=null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice_search2);
		// Both pickers share mYear, mMonth and mDay, so they open on today until a date is picked
		// and on the last picked date afterwards.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		//接收其他页面传值
		bundle = this.getIntent().getExtras();
		if(bundle==null){
			bundle=new Bundle();
		}
		// Overwrites any "activity" value that came in with the extras.
		bundle.putString("activity", "AdviceTypeListActivity");
		//初始化界面
		// 开始日期
		search_start = (TextView) findViewById(R.id.search_start);
		// 结束日期
		search_end = (TextView) findViewById(R.id.search_end);
		// 信访类型
		search_class = (Spinner) findViewById(R.id.search_class);
		// 管理部门
		search_dept = (TextView) findViewById(R.id.search_dept);
		// 当前状态
		search_flag = (Spinner) findViewById(R.id.search_flag);
		// 关键字
		search_key = (TextView) findViewById(R.id.search_key);
		search_key.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The keyword is saved whenever focus moves in or out of the field.
					bundle.putString("keystr", search_key.getText().toString());
				} else {
					bundle.putString("keystr", search_key.getText().toString());
				}
			}
		});
		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, tzlx);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		search_class.setAdapter(adapter);
		search_class.setOnItemSelectedListener(new search_classListener());

		chuliAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, chuli);
		chuliAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		search_flag.setAdapter(chuliAdapter);

		search_flag.setOnItemSelectedListener(new search_flagListener());
		search_start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DatePickerDialog(AdviceSearchType2Activity.this, mDateSetListener,mYear, mMonth, mDay).show();
			}
		});
		search_end.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DatePickerDialog(AdviceSearchType2Activity.this,mDateSetListener2, mYear, mMonth, mDay).show();
			}
		});
		search_dept.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AdviceSearchType2Activity.this,DeptListActivity.class);
				// The whole filter bundle travels on, so the current choices go with it.
				intent.putExtras(bundle);
				startActivity(intent);
				// This screen is finished, so only the bundle carries its state onward.
				AdviceSearchType2Activity.this.finish();
			}
		});
		if(bundle!=null){
			if(bundle.get("dept_name")!=null){
				search_dept.setText(bundle.get("dept_name").toString());
			}
			if(bundle.get("tpros")!=null){
				// "tpros" and "tmod" hold positions as decimal strings and are parsed back to
				// reselect the same item; a value that is not an integer throws
				// NumberFormatException.
				search_flag.setSelection(Integer.parseInt(bundle.get("tpros").toString()));
			}
			if(bundle.get("tmod")!=null){
				search_class.setSelection(Integer.parseInt(bundle.get("tmod").toString()));
			}
			if(bundle.get("keystr")!=null){
				search_key.setText(bundle.get("keystr").toString());
			}
			if(bundle.get("stime")!=null){
				search_start.setText(bundle.get("stime").toString());
			}
			if(bundle.get("etime")!=null){
				search_end.setText(bundle.get("etime").toString());
			}
		}
	}
	/**
	 * Saves the type spinner's position as a string under "tmod".
	 */
	class search_classListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			bundle.putString("tmod", arg2 + "");
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	/**
	 * Saves the status spinner's position as a string under "tpros".
	 */
	class search_flagListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			bundle.putString("tpros", arg2 + "");
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	/**
	 * Last picked date; the month is 0-based as in Calendar.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * 手机实体返回按钮
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFlag=false;
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {        
			this.finish() ;
			isFlag=true;
		}else
			isFlag=super.onKeyDown(keyCode, event);
		return isFlag;
	};
	
	/**
	 * 返回上一页
	 */
	public void backUp(View v) throws ParseException {
		this.finish() ;
	}

	/**
	 * 多类型查询 通过不同方式获取对象
	 * 
	 * @param v
	 * @throws ParseException
	 */
	public void allSearchSubmti(View v) throws ParseException {
		// The keyword is added only when not empty, and a date only when its text differs from its
		// placeholder. Values stored earlier in the bundle stay even if not re-added here.
		Intent intent=new Intent(this,AdviceSearchContentActivity.class);
		if (search_key.getText() != null
				&& !"".equals(search_key.getText().toString())) {
			bundle.putString("keystr", search_key.getText().toString());
		}
		if (search_key.getText() != null&& !"点击开始时间".equals(search_start.getText().toString())) {
			bundle.putString("stime", search_start.getText().toString());
		}
		if (search_key.getText() != null&& !"点击结束时间".equals(search_end.getText().toString())) {
			bundle.putString("etime", search_end.getText().toString());
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};
	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay2();
		}
	};

	private void updateDateDisplay() {
		// Month and day are zero-padded to two digits: month index 0 and day 5 become "01" and
		// "05", giving year-MM-DD.
		search_start.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay));
		// Keeps the bundle in step with the shown start date.
		bundle.putString("stime",search_start.getText().toString());
	}

	private void updateDateDisplay2() {
		search_end.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay));
		// Keeps the bundle in step with the shown end date.
		bundle.putString("etime",search_end.getText().toString());
	}

}
