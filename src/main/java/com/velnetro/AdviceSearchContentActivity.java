/*
 * Shows a pull-down list of advice records, fetched page by page using the search extras the
 * activity was started with. Each full load (the first after onCreate, and each onRefresh) runs a
 * worker thread that waits one second and posts to mUIHandler. The handler resets page to 1 and
 * runs MyAncyncTaskList, which fetches page 1 off the UI thread, builds a new adapter and installs
 * the click and scroll listeners. When a scroll comes to rest at the end, onMore fetches the next
 * page on a worker thread and reports back with message 2 or 3, tagged with loadcount so that
 * replies from an overtaken load are dropped.
 */
package com.velnetro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.common.PullDownView;
import com.model.AdviceInfoAdapater;
import com.model.AdviceJson;

import java.util.ArrayList;
import java.util.HashMap;

public class AdviceSearchContentActivity extends CommonActivity implements
		PullDownView.OnPullDownListener {
	/**
	 * 1-based page number sent to getServerListData; messages 0 and 1 set it to 1, onMore raises
	 * it, and messages 2 and 3 can lower it again.
	 */
	private int page = 1;
	// 判断底部列表是否存在
	private boolean footflag = true;
	private ListView adviceListView;
	private PullDownView mPullDownView;
	// 自定义控件适配器
	private AdviceInfoAdapater adapter = null;
	// 列表总数
	private Integer listcount = 0;
	/**
	 * Index of the last visible list position, as set by onScroll, with the header row at position
	 * 0. Example: with 10 rows and positions 4 to 10 on screen, 4 + 7 - 1 = 10, which reaches
	 * listcount 10.
	 */
	private Integer lastItem = 0;
	/**
	 * True while a load-more runs; the end-of-list check starts no other until it ends.
	 */
	private boolean moreflag = false;
	/**
	 * Counts full loads, so rows of a load-more that a newer full load overtook are dropped.
	 */
	private int loadcount = 0;
	// 当前内容
	private AdviceJson adviceJson = null;
	// 列表内容
	private ArrayList<HashMap<String, Object>> cmslist = null;
	/**
	 * Last response map; both the task's background thread and onMore's thread write it.
	 */
	private HashMap<String, Object> jsonMap = null;
	/**
	 * The "resault_array" rows of the most recent successful full load.
	 */
	private ArrayList<HashMap<String, Object>> jsonList = null;
	/**
	 * Extras of the launching intent, passed unchanged with every request.
	 */
	private Bundle bundle=null;
	// 控制屏幕变量
	private int widthPixels;
	private int heightPixels;
	
	/**
	 * Reads the screen size for the adapter, keeps the extras, adds one header row above the data
	 * rows and starts the first load.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice_search_list);
		footflag = true;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		//接收其他页面传值
		bundle = this.getIntent().getExtras();
		//初始化整个列表
		mPullDownView = (PullDownView) findViewById(R.id.advicelist);
		// Registers this activity so the pull view calls onRefresh and onMore.
		mPullDownView.setOnPullDownListener(this);
		adviceListView = mPullDownView.getListView();
		adviceListView.setDividerHeight(1);
		adviceListView.setCacheColorHint(Color.parseColor("#00000000"));
		adviceListView.setScrollingCacheEnabled(true);
		adviceListView.setBackgroundColor(Color.parseColor("#eeeeee"));
		View viewsp = LayoutInflater.from(this).inflate(R.layout.advice_model_top, null);
		adviceListView.addHeaderView(viewsp);
		// The first load takes the same delayed path as a refresh, through message 0.
		loadData();
	}
	/**
	 * 手机实体返回按钮
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFlag = false;
		// Only the down event of back is consumed; other keys and events go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			isFlag = true;
		} else
			isFlag = super.onKeyDown(keyCode, event);
		return isFlag;
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// The worker thread only waits and posts, so the task is created and executed on the UI
		// thread by the handler.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// An interrupted sleep still posts the message.
				Message msg = mUIHandler.obtainMessage(0);
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * 刷新监听函数，此方法运行于非ui线程，处理完毕后发送消息给ui线程
	 */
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

	/**
	 * 加载更多监听函数，此方法运行于非ui线程，处理完毕后发送消息给ui线程
	 */
	public void onMore() {
		moreflag = true;
		// Captures loadcount now. If a full load starts before the reply, for example raising
		// loadcount from 2 to 3, the reply carries 2 and cases 2 and 3 leave the list and page
		// alone.
		final int count = loadcount;
		new Thread(new Runnable() {
			public void run() {
				try {
					adviceJson=new AdviceJson();
					// The page is bumped before the request; a failed or empty response gives it
					// back on the UI thread.
					page++;
					// Example: page 1 becomes 2, and page 2 is requested.
					jsonMap = adviceJson.getServerListData(page,bundle);
					// On a null or empty map message 3 ends the load-more, with no toast.
					if (jsonMap != null && jsonMap.size() > 0) {
						// The rows are appended on the UI thread, when message 2 reaches it.
						Message msg = mUIHandler.obtainMessage(2, count, 0, jsonMap.get("resault_array"));
						msg.sendToTarget();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached on an exception or on a null or empty map.
				mUIHandler.obtainMessage(3, count, 0).sendToTarget();
			}
		}).start();
	}

	/**
	 * 用于在UI线中执行更新动作
	 */
	private Handler mUIHandler = new Handler() {
		// Cases 0 and 1 both restart from page 1 with a new task; case 2 appends the rows of a
		// load-more and tells the existing adapter, and case 3 ends a failed one.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				page = 1;
				// 再次加载数据
				MyAncyncTaskList loadTask = new MyAncyncTaskList();
				loadTask.execute("", "", "");
				// The pull view is told the load is done as soon as the task starts, not when its
				// rows arrive.
				mPullDownView.notifyDidLoad();
				break;
			case 1:
				page = 1;
				// 再次加载数据
				MyAncyncTaskList refreshTask = new MyAncyncTaskList();
				refreshTask.execute("", "", "");
				mPullDownView.notifyDidRefresh();
				break;
			// 加载更多
			case 2:
				// Cleared before the stale check, so a dropped reply still lets the next load-more
				// start.
				moreflag = false;
				if (msg.arg1 != loadcount) {
					break;
				}
				cmslist.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
				// After the last page the same page is asked for again next time.
				if (((ArrayList<?>) msg.obj).isEmpty()) {
					// Example: page 3 comes back empty, page returns to 2, and the next scroll to
					// the end asks for page 3 again.
					page--;
				}
				// Keeps the end-of-list check in step with the new length.
				listcount = cmslist.size();
				adapter.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), "更多内容加载成功", Toast.LENGTH_SHORT).show();
				adviceListView.setItemsCanFocus(true);
				break;
			case 3:
				// A failed load-more gives its page back.
				moreflag = false;
				if (msg.arg1 == loadcount) {
					page--;
				}
				break;
			}
		}
	};

	/**
	 * One full load: onPreExecute shows a modal progress dialog and bumps loadcount,
	 * doInBackground rebuilds cmslist from the current page, and onPostExecute installs a new
	 * adapter and listeners, then dismisses the dialog. The returned params[1] is not used by
	 * onPostExecute.
	 */
	class MyAncyncTaskList extends AsyncTask<String, String, String> {
		private ProgressDialog progressDialog;

		// 加载中
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(AdviceSearchContentActivity.this, null,"加载数据中,请稍候...", true);
			// Raised on the UI thread before the fetch, so any load-more still running is marked
			// stale.
			loadcount++;
		}

		protected void onProgressUpdate() {
		}

		protected String doInBackground(String... params) {
			// A fresh list each time; if the response fails it stays empty and the new adapter
			// shows no rows.
			cmslist = new ArrayList<HashMap<String, Object>>();
			adviceJson = new AdviceJson();
			jsonMap = adviceJson.getServerListData(page,bundle);
			// A null map or "error" alert_info skips the rows, and jsonList keeps its previous
			// value.
			if(jsonMap!=null&&!"error".equals(jsonMap.get("alert_info"))){
				jsonList = (ArrayList<HashMap<String, Object>>) jsonMap.get("resault_array");
			}else{
				return params[1];
			}
			if (!jsonList.isEmpty()) {
				cmslist.addAll(jsonList);
			}

			return params[1];
		}

		protected void onPostExecute(String str) {
			// A new adapter over the new cmslist; load-more later appends to this same list and
			// calls notifyDataSetChanged.
			adapter = new AdviceInfoAdapater(
					AdviceSearchContentActivity.this,
					cmslist, widthPixels, heightPixels,
					0);
			adviceListView.setAdapter(adapter);
			listcount = cmslist.size();
			LayoutInflater layoutInflater = (LayoutInflater) AdviceSearchContentActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View viewsp = layoutInflater.inflate(R.layout.footview, null,
					false);
			// The footer is added at most once, with the first non-empty result; later loads
			// inflate a footer view but do not add it.
			if (footflag && !cmslist.isEmpty()) {
				adviceListView.addFooterView(viewsp);
				footflag = false;
			}
			// 添加监听
			adviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View view, int arg2,
						long arg3) {
					if (!isNetworkAvailable(AdviceSearchContentActivity.this)) {
						Toast.makeText(AdviceSearchContentActivity.this,
								"网络连接失败,不能查看详细", Toast.LENGTH_SHORT).show();
					} else {
						// The row's tag holds 14 values in the order copied below; a view with no
						// tag does nothing.
						Object[] obj = (Object[]) view.getTag();
						if (obj != null) {
							Intent intent = new Intent(
									AdviceSearchContentActivity.this,
									AdviceInfoActivity.class);
							// This local bundle hides the field, so the search extras are not
							// passed to the detail screen.
							Bundle bundle = new Bundle();
							bundle.putString("title", obj[0].toString());
							bundle.putString("question", obj[1].toString());
							bundle.putString("reply", obj[2].toString());
							bundle.putString("name", obj[3].toString());
							bundle.putString("dateline", obj[4].toString());
							bundle.putString("reply_status", obj[5].toString());
							bundle.putString("status", obj[6].toString());
							bundle.putString("messagetype_pic", obj[7].toString());
							bundle.putString("replydate", obj[8].toString());
							bundle.putString("danwei", obj[9].toString());
							bundle.putString("imgs_off", obj[10].toString());
							bundle.putString("imgs_0", obj[11].toString());
							bundle.putString("imgs_1", obj[12].toString());
							bundle.putString("imgs_2", obj[13].toString());
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				}
			});
			// 添加滚动监听
			adviceListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					switch (scrollState) {
					// Every state falls to default; the condition itself tests for
					// SCROLL_STATE_IDLE.
					default:
						// Loads more only when the scroll comes to rest with the last
						// visible index at or past the item count.
						if (lastItem >= listcount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !moreflag) {
							if (!isNetworkAvailable(AdviceSearchContentActivity.this)) {
								Toast.makeText(getApplicationContext(), "网络不通,无法加载",
										Toast.LENGTH_SHORT).show();
							} else{
								onMore();
							}
						}
						break;
					}
				}
				public void onScroll(AbsListView view,
						int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					lastItem = firstVisibleItem + visibleItemCount - 1;
				}
			});
			// 关闭进度条
			progressDialog.dismiss();
		}

	}
}
