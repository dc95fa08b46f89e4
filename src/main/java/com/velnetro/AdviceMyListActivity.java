/*
 * Lists the user's own advice entries in a pull-down list. loadData and onRefresh each wait one
 * second on a worker thread and then post to mUIHandler, which resets page to 1 and runs
 * MyAncyncTaskList to fetch page 1, rebuild cmslist and set the adapter. onMore fetches the next
 * page on its own thread and posts the rows as message 2, or a failure as message 3, tagged with
 * the loadcount it started under. Tapping a row unpacks the row's tag array into extras for
 * AdviceInfoActivity.
 */
package com.velnetro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.common.PullDownView;
import com.model.AdviceInfoAdapater;
import com.model.AdviceJson;
import com.telveza.PhoneInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class AdviceMyListActivity extends CommonActivity implements
	PullDownView.OnPullDownListener {
	private PullDownView mPullDownView;
	private ListView adviceListView;
	private int widthPixels; 
	private int heightPixels;

	/**
	 * Full loads reset page to 1, and onMore raises it before fetching; message 3 gives a failed
	 * page back.
	 */
	private int page = 1;
	private boolean footflag = true;

	private AdviceInfoAdapater adapter = null;
	/**
	 * Set to cmslist.size() after every full load and every appended page.
	 */
	private Integer listcount = 0;										//listview 的数目
	/**
	 * Index of the last visible row, kept up to date by onScroll.
	 */
	private Integer lastItem = 0;
	/**
	 * Counts full loads, so rows of a load-more that a newer full load overtook are dropped.
	 */
	private int loadcount = 0;

	private AdviceJson adviceJson = null;
	/**
	 * Replaced by each full load and appended to by message 2, so it is the list behind the
	 * current adapter.
	 */
	private ArrayList<HashMap<String, Object>> cmslist = null;			//数据列表
	private HashMap<String, Object> jsonMap = null;						//原始数据
	private ArrayList<HashMap<String, Object>> jsonList = null;
	private Bundle bundle = null;										//传送到服务器的数组
	/**
	 * handler 类
	 */
	private Handler mUIHandler = new Handler() {
		// Runs on the main thread. Messages 0 and 1 both restart from page 1 and differ only in
		// which PullDownView notify they send.
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0: {
				page = 1;
				MyAncyncTaskList mtl = new MyAncyncTaskList();
				mtl.execute(new String[]{"", "", ""});
				mPullDownView.notifyDidLoad();
				break;
			}
			case 1: {
				page = 1;
				MyAncyncTaskList mtl = new MyAncyncTaskList();
				mtl.execute(new String[]{"", "", ""});
				mPullDownView.notifyDidRefresh();
				break;
			}
			// Message 2 brings the rows of onMore, which are appended here on the main thread.
			// The adapter is made here when the first load had no rows.
			case 2:
				// Example: onMore captures loadcount 1, then a refresh's onPreExecute makes it 2.
				// The late message carries arg1 1 and is dropped, so old page-2 rows never join
				// the new page-1 list.
				if (message.arg1 != loadcount) {
					break;
				}
				cmslist.addAll((ArrayList<HashMap<String, Object>>) message.obj);
				if (adapter == null) {
					adapter = new AdviceInfoAdapater(AdviceMyListActivity.this, cmslist, widthPixels,heightPixels,1);
					adviceListView.setAdapter(adapter);
				}
				listcount = cmslist.size();
				adapter.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), "更多内容加载成功", Toast.LENGTH_SHORT).show();
				adviceListView.setItemsCanFocus(true);
				break;
			// Message 3 ends a failed onMore and gives its page back.
			case 3:
				// A stale failure leaves page alone, because the newer full load has already reset
				// it to 1.
				if (message.arg1 == loadcount) {
					page--;
				}
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice_my_list);

		footflag = true;

		// 得到屏幕的尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		
		PhoneInfo siminfo = new PhoneInfo(this);
		String[] phoneInfo = siminfo.getPhoneInfo(); 
		bundle = new Bundle();	//初始化bundle
		// The udid, the first element of PhoneInfo's result, is sent with every list request.
		bundle.putString("udid",phoneInfo[0]);

		/**
		 * 下拉列表控件
		 */
		mPullDownView = (PullDownView) findViewById(R.id.advicelist);
		// 监听
		mPullDownView.setOnPullDownListener(this);

		adviceListView = mPullDownView.getListView();
		adviceListView.setDividerHeight(1);
		adviceListView.setCacheColorHint(Color.parseColor("#00000000"));
		adviceListView.setScrollingCacheEnabled(true);
		adviceListView.setBackgroundColor(Color.parseColor("#eeeeee"));
		// The first load uses the same delayed message path as a pull-to-refresh.
		loadData();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
	private void loadData() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// The sleep runs on the worker thread, so the UI is not blocked; an
					// interruption only cuts the wait short.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				Message message = mUIHandler.obtainMessage(0);
				message.sendToTarget();
			}
		}).start();
	}

	public void onRefresh() {
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = mUIHandler.obtainMessage(1);
				msg.obj = "更新时间:" + System.currentTimeMillis();
				msg.sendToTarget();
			}
		}).start();
	}

	public void onMore() {
		// Captured before the thread starts, so the result is tagged with the load generation
		// current when the request began.
		final int count = loadcount;
		new Thread(new Runnable() {
			public void run() {
				try {
					adviceJson = new AdviceJson();
					page++;
					jsonMap = adviceJson.getServerListData(page, bundle);
					// Rows go to message 2 only for a non-empty response; a failed one posts
					// message 3.
					if(jsonMap!=null && jsonMap.size()>0){
						Message msg = mUIHandler.obtainMessage(2, count, 0, jsonMap.get("resault_array"));
						msg.sendToTarget();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mUIHandler.obtainMessage(3, count, 0).sendToTarget();
			}
		}).start();
	}

	class MyAncyncTaskList extends  AsyncTask<String, String, String>
	{
		private ProgressDialog progressDialog;	
		protected void onPreExecute() {
			//在主线程中
			progressDialog = ProgressDialog.show(AdviceMyListActivity.this, null, "加载数据中,请稍候...",true);
			// Incremented on the main thread before the fetch starts, which marks any onMore still
			// in flight as stale.
			loadcount++;
		}
		
		@Override
		protected String doInBackground(String... params) {
			// A fresh list is built each time. Rows are added only when the map is non-null and
			// alert_info is not "error"; otherwise the list stays empty.
			cmslist = new ArrayList<HashMap<String, Object>>();
			
			adviceJson = new AdviceJson();
			jsonMap = adviceJson.getServerListData(page, bundle);
			//二维数组 
			if (jsonMap != null && !"error".equals(jsonMap.get("alert_info"))) {
				jsonList = (ArrayList<HashMap<String, Object>>) jsonMap.get("resault_array");
				cmslist.addAll(jsonList);
			}

			// Returns the second argument, "" for the calls in the handler; onPostExecute does not
			// use it.
			return params[1];
		}
		
		/**
		 *第三个泛型类型：
		 2、返回结果，同doInBackground的返回结果被传递过来
		 */
		@Override
		protected void onPostExecute(String msg) {
			
			// With no rows the adapter field is left as it was, so after an empty first load it
			// stays null until message 2 creates it.
			if (!cmslist.isEmpty()){
				adapter = new AdviceInfoAdapater(AdviceMyListActivity.this, cmslist, widthPixels,heightPixels,1);				
			}
			
			adviceListView.setAdapter(adapter);			
			listcount = cmslist.size();
			
			adviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id){	

					if(isNetworkAvailable(AdviceMyListActivity.this)){
						// The tag is an Object[] of at least 14 values stored when the row was
						// shown. Indices 0–13 map in order to the extras AdviceInfoActivity reads,
						// and all are passed as strings.
						Object[] obj = (Object[]) view.getTag();	//列表展示的时候保存的变量										
						if (obj != null) {	// 取得obj
							Intent intent = new Intent(AdviceMyListActivity.this, AdviceInfoActivity.class);
							Bundle b = new Bundle();
							b.putString("title", obj[0].toString());  			//传递标题
							b.putString("question", obj[1].toString());			//传递内容
							b.putString("reply", obj[2].toString());			//回复信息
							b.putString("name", obj[3].toString());				//写信人信息
							b.putString("dateline", obj[4].toString());			//时间
							b.putString("reply_status", obj[5].toString());		//回复状态 --> 回复状态
							b.putString("status", obj[6].toString());			//回复状态
							b.putString("messagetype_pic", obj[7].toString());
							b.putString("replydate", obj[8].toString());		//回复时间
							b.putString("danwei", obj[9].toString());			//回复单位
	
							b.putString("imgs_off", obj[10].toString());		//图片数量
							b.putString("imgs_0", obj[11].toString());			//第一张图片
							b.putString("imgs_1", obj[12].toString());			//第二张图片
							b.putString("imgs_2", obj[13].toString());			//第三张图片
							
							intent.putExtras(b);
							startActivity(intent);		
						}
					}
					else{
						Toast.makeText(AdviceMyListActivity.this, "网络连接失败,不能查看详细", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			adviceListView.setOnScrollListener(new AbsListView.OnScrollListener(){
				/**
				 * state的取值有三种，分别是<br>
				 * AbsListView.OnScrollListener.SCROLL_STATE_FLING,<br>
				 * AbsListView.OnScrollListener.SCROLL_STATE_IDLE,<br>
				 * AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL<br>
				 */
				public void onScrollStateChanged(AbsListView listView, int state) {
					switch (state) {
					}
				}
				
				/**
				 * firstVisibleItem：表示在当前屏幕显示的第一个listItem在整个listView里面的位置（下标从0开始）
				 * visibleItemCount：表示在当前屏幕可以见到的listItem的个数 <br>
				 * totalItemCount：表示listView的itemItem总数
				 */
				public void onScroll(AbsListView listView, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Example: firstVisibleItem 3 with 5 rows visible gives lastItem 7.
					lastItem = firstVisibleItem + visibleItemCount - 1;
				}
			});
			// The dialog closes only after the adapter and both listeners are attached.
			progressDialog.dismiss();
		}
		
		/**
		 *第二个泛型类型：
		 1、后台执行比较耗时的操作时，都可能会有相应的进度。
		 使用这个类型在后台计算进行的过程中来更新ui
		 */
		protected void onProgressUpdate() {
		}
	}
	
}
