/*
 * Shows a list of departments fetched off the UI thread and sends the chosen one back to the
 * screen that opened it. onCreate reads the screen size and the launching Intent's extras, then
 * starts a background task that fills listData and afterwards binds an adapter to the ListView. A
 * row click, the Back key and backUp all route on the "activity" extra: "AdviceTypeListActivity"
 * leads to AdviceSearchType2Activity, anything else to MainActivity. The same extras Bundle is
 * forwarded each time, and this activity then finishes.
 */
package com.velnetro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.model.DeptList;
import com.model.DeptListAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

public class DeptListActivity extends CommonActivity {

	private int widthPixels;
	private int heightPixels;
	
	private ArrayList<HashMap<String, Object>> listData;
	private DeptListAdapter deptListAdapter;
	private ListView listView;
	private Bundle extras = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dept_list);
		
		//获得分辨率尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		
		listView = (ListView)findViewById(R.id.dept_list);
		extras = this.getIntent().getExtras();
		
		// With no extras, an empty Bundle keeps the later "activity" lookups from failing; the
		// missing key gives null, String.valueOf turns it into "null", and the MainActivity route
		// is taken.
		if(extras == null){
			extras = new Bundle();
		}
		
		// Rows only become clickable once onPostExecute sets the adapter, so listData is filled
		// before the listener can read it.
		loadData();
		listView.setOnItemClickListener(new ListView_OnItemClickListener());
	}
	
	@Override
	public void backUp(View view) throws ParseException {
		if("AdviceTypeListActivity".equals(String.valueOf(extras.get("activity")))){
			Intent intent = new Intent(this, AdviceSearchType2Activity.class);
			intent.putExtras(extras);
			startActivity(intent);
		}else{
			Intent intent = new Intent(this, MainActivity.class);
			// On this route "activity" is overwritten, so MainActivity always receives
			// "AdviceSave1Activity" whatever value arrived here.
			extras.putString("activity", "AdviceSave1Activity");
			intent.putExtras(extras);
			startActivity(intent);
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			
			// The hardware Back key routes exactly as backUp does and consumes the event.
			if("AdviceTypeListActivity".equals(String.valueOf(extras.get("activity")))){
				Intent intent = new Intent(this, AdviceSearchType2Activity.class);
				intent.putExtras(extras);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, MainActivity.class);
				extras.putString("activity", "AdviceSave1Activity");
				intent.putExtras(extras);
				startActivity(intent);
			}
			finish();
			return true;
		} else 
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * 加载列表信息
	 */
	private void loadData(){
		MyAncyncTask mat = new MyAncyncTask();
		mat.execute();
	}
	
	
	/**
	 * AsyncTask Class
	 *
	 */
	class MyAncyncTask extends AsyncTask<String, String, String>{

		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the background step starts, and dismissed in
			// onPostExecute.
			progressDialog = ProgressDialog.show(DeptListActivity.this, "正在获取数据...", "正在获取数据...");
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread; the field it assigns is read later on the UI thread in
			// onPostExecute.
			listData = DeptList.getServerListData();
			return "ok";
		}
		
		@Override
		protected void onPostExecute(String result) {
			// doInBackground always returns "ok", so this branch always runs.
			if("ok".equals(result)){
				progressDialog.dismiss();
				// The screen width and height from onCreate are passed to the adapter along with
				// the rows.
				deptListAdapter = new DeptListAdapter(DeptListActivity.this, listData, widthPixels, heightPixels);
				listView.setAdapter(deptListAdapter);
			}
		}
		protected void onProgressUpdate() {
			
		}
	}
	
	
	/**
	 * List Item点击事件
	 */
	class ListView_OnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// arg2 is the clicked position in listData. A row whose "id" is "0" does nothing, and
			// the activity stays open.
			if(!"0".equals(listData.get(arg2).get("id").toString())){
				if("AdviceTypeListActivity".equals(String.valueOf(extras.get("activity")))){
					Intent intent = new Intent(DeptListActivity.this, AdviceSearchType2Activity.class);
					// Both routes add the clicked row's id and name to the shared extras before
					// forwarding them.
					extras.putString("dept_id", listData.get(arg2).get("id").toString());
					extras.putString("dept_name", listData.get(arg2).get("name").toString());
					intent.putExtras(extras);
					startActivity(intent);
				}else{
					Intent intent = new Intent(DeptListActivity.this, MainActivity.class);
					extras.putString("dept_id", listData.get(arg2).get("id").toString());
					extras.putString("dept_name", listData.get(arg2).get("name").toString());
					intent.putExtras(extras);
					startActivity(intent);
				}
				DeptListActivity.this.finish();
			}
		}
	}
}
