/*
 * Home screen: a pull-down news list under a header that holds weather, a top-story picture and
 * title, a search box and six category buttons. onCreate wires the views and calls loadData.
 * loadData, onRefresh and onMore each work on a background thread and post numbered messages to
 * mUIHandler, which on the UI thread resets or advances page and either starts MyAncyncTask or
 * appends rows. MyAncyncTask fetches weather, then either fetches the first news page and saves
 * every row to the cmsShare preferences or rebuilds the rows from them. Its onPostExecute builds
 * the adapter and the click and scroll listeners. The scroll listener calls onMore when the footer
 * comes into view, and moreflag and loadcount keep load-mores and full loads apart.
 */
package com.velnetro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.ImageCache;
import com.common.ImageDown;
import com.common.PullDownView;
import com.model.CmsInfoAdapater;
import com.model.CmsJson;
import com.model.WeatherJson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/*
 *首页方法
 * */

public class IndexActivity extends CommonActivity implements
		PullDownView.OnPullDownListener {

	private PullDownView mPullDownView;
	private ListView cmslistview;
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;
	private TextView tqtxt, guntitle;
	private ImageView tqimg, gunimg;
	private ImageButton indexjy, indexqt, indexqz, indexts, indexyj, indexzx;
	private EditText index_search;
	private String url;
	/**
	 * Weather reply of the last full load, written in doInBackground and read in onPostExecute,
	 * which skips the weather when it is null.
	 */
	private JSONObject tqobj;
	private int widthPixels;
	private int heightPixels;
	/**
	 * Last news page asked for: full loads set it to 1, and a load-more raises it by one and gives
	 * it back when the request fails or returns no rows.
	 */
	private int page = 1;
	/**
	 * Set by a pull refresh so the next full load goes to the server even when cached rows exist;
	 * it is cleared only after a successful fetch.
	 */
	private boolean shuaflag = false;
	/**
	 * Guards the list footer so it is added at most once.
	 */
	private boolean footflag = true;
	/**
	 * Number of rows in cmslist, not counting header, footer or top story; the scroll check
	 * compares lastItem with it.
	 */
	private int listcount = 0;
	/**
	 * Last visible adapter position minus one, set by onScroll; it equals listcount when the
	 * footer is the last visible item.
	 */
	private int lastItem = 0;
	/**
	 * True while a load-more runs; the end-of-list check starts no other until it ends.
	 */
	private boolean moreflag = false;
	/**
	 * Counts full loads, so rows of a load-more that a newer full load overtook are dropped.
	 */
	private int loadcount = 0;
	private FrameLayout index_top_news;
	private ArrayList<HashMap<String, Object>> jsonList = null;
	private HashMap<String, Object> jsonMap = null;
	/**
	 * Rows behind the adapter; a full load replaces it with a new list that leaves out the top
	 * story, and message 2 appends to it.
	 */
	private ArrayList<HashMap<String, Object>> cmslist = null;
	private CmsJson cmsJson = null;
	/**
	 * Top story shown in the header: row 0 of page 1, kept out of cmslist.
	 */
	private HashMap<String, Object> topNews = null;
	private CmsInfoAdapater cmsInfoAdapter = null;
	String[] phoneInfo = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);

		// The screen size is later handed to CmsInfoAdapater when the list is built.
		DisplayMetrics dm = new DisplayMetrics();

		// 取得窗口属性

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 窗口的宽度

		widthPixels = dm.widthPixels;

		// 窗口高度

		heightPixels = dm.heightPixels;

		tqtxt = (TextView) this.findViewById(R.id.tqtxt);
		tqimg = (ImageView) this.findViewById(R.id.tqimg);
		// 表头信息

		View head = LayoutInflater.from(this).inflate(R.layout.index_top, null);

		// 列表
		mPullDownView = (PullDownView) findViewById(R.id.cmslist);
		cmslistview = mPullDownView.getListView();
		mPullDownView.setOnPullDownListener(this);
		cmslistview.setDividerHeight(1);
		cmslistview.setCacheColorHint(Color.parseColor("#00000000"));
		cmslistview.setScrollingCacheEnabled(true);
		cmslistview.setBackgroundColor(Color.parseColor("#eeeeee"));
		// The header is added before any adapter is set, so it takes list position 0 and news rows
		// start at 1; the scroll check relies on this.
		cmslistview.addHeaderView(head);

		index_top_news = (FrameLayout) head.findViewById(R.id.index_top_news);

		indexzx = (ImageButton) head.findViewById(R.id.indexzx);
		indexts = (ImageButton) head.findViewById(R.id.indexts);
		indexqz = (ImageButton) head.findViewById(R.id.indexqz);
		indexjy = (ImageButton) head.findViewById(R.id.indexjy);
		indexyj = (ImageButton) head.findViewById(R.id.indexyj);
		indexqt = (ImageButton) head.findViewById(R.id.indexqt);
		gunimg = (ImageView) head.findViewById(R.id.gunimg);
		guntitle = (TextView) head.findViewById(R.id.guntitle);

		index_search = (EditText) head.findViewById(R.id.index_search);
		index_top_news.setVisibility(View.GONE);

		// Enter opens the search screen with the typed text as keystr; other keys return false and
		// get default handling.
		index_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_ENTER == keyCode
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					Intent intent = new Intent();
					intent.setClass(IndexActivity.this,
							AdviceSearchContentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("keystr", index_search.getText()
							.toString());
					intent.putExtras(bundle);
					IndexActivity.this.startActivity(intent);
					return true;
				}
				return false;
			}
		});

		// 设置事件点击事件
		indexzx.setOnClickListener(new IndexAdviceType("1"));
		// Each button opens MainActivity with its own typeId, 1 to 6, and closes this screen.
		indexts.setOnClickListener(new IndexAdviceType("2"));
		indexqz.setOnClickListener(new IndexAdviceType("3"));
		indexjy.setOnClickListener(new IndexAdviceType("4"));
		indexyj.setOnClickListener(new IndexAdviceType("5"));
		indexqt.setOnClickListener(new IndexAdviceType("6"));

		// 创建保存记录 SharedPreferences 初始化
		settings = getSharedPreferences("cmsShare",
				Context.MODE_PRIVATE);
		// This one editor serves every save in doInBackground.
		editor = settings.edit();
		// Content first appears only after loadData's delayed message 0 reaches the handler.
		loadData();
	}

	/*
	 * 模拟刷新数据──>传入handler标记为0,让下拉刷新控件停止刷
	 */
	private void loadData() {
		// The pause runs off the UI thread; message 0 then starts the AsyncTask on the UI thread,
		// where it has to be started.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
				Message msg = mUIHandler.obtainMessage(0);
				msg.sendToTarget();
			}
		}).start();
	}

	/*
	 * 刷新操作，传入handler标记为1，在这里可以做一些更新UI等操作，设置好后会设定改变下拉刷新状态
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
				// Case 1 of the handler never reads msg.obj.
				msg.obj = "更新时间:" + System.currentTimeMillis();
				msg.sendToTarget();
			}
		}).start();
	}

	/*
	 * 执行更多加载操作，并且通知下拉刷新结束更多加载操作
	 */
	public void onMore() {
		// moreflag is raised before the thread starts, so another idle scroll event cannot start a
		// second load-more meanwhile. count snapshots loadcount so the handler can tell whether a
		// full load began since.
		moreflag = true;
		final int count = loadcount;
		new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			public void run() {
				try {
					cmsJson = new CmsJson();
					// The page number advances before the request; a failed or empty response
					// gives it back on the UI thread.
					page = page + 1;
					jsonMap = cmsJson.getServerListData(page);
					if (jsonMap != null && jsonMap.size() > 0) {
						// The rows are appended on the UI thread, when message 2 reaches it.
						Message msg = mUIHandler.obtainMessage(2, count, 0,
								jsonMap.get("resault_array"));
						msg.sendToTarget();
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached on a null or empty reply or on an exception; together with message 2
				// this means either path lowers moreflag.
				mUIHandler.obtainMessage(3, count, 0).sendToTarget();
			}
		}).start();
	}

	/*
	 * 更新方法──→在更新ListView，在更新完成数据后通知下拉刷新头恢复到原始状态
	 */
	private Handler mUIHandler = new Handler() {
		// Message 0 comes from the initial load, 1 from a pull refresh, 2 from a finished load of
		// more items and 3 from a failed one. All four are handled on the UI thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// page is reset before the task starts so doInBackground treats row 0 as the top
				// story.
				page = 1;
				MyAncyncTask loadTask = new MyAncyncTask();
				loadTask.execute("", "news", "");
				// The pull-down view is told the load is done as soon as the task is started; the
				// loading dialog covers the time until onPostExecute.
				mPullDownView.notifyDidLoad();
				break;

			case 1:
				// Makes the task go to the server instead of the cached rows.
				shuaflag = true;
				page = 1;
				MyAncyncTask refreshTask = new MyAncyncTask();
				refreshTask.execute("", "news", "");
				mPullDownView.notifyDidRefresh();
				break;
			case 2:
				moreflag = false;
				// Example: a load-more starts while loadcount is 1 and captures 1; a pull refresh
				// then runs onPreExecute and loadcount becomes 2; rows arriving with arg1 1 are
				// dropped, since cmslist now holds the fresh page 1.
				if (msg.arg1 != loadcount) {
					break;
				}
				cmslist.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
				// After the last page the same page is asked for again next time.
				if (((ArrayList<?>) msg.obj).isEmpty()) {
					page--;
				}
				listcount = cmslist.size();
				cmsInfoAdapter.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), "更多新闻加载成功",
						Toast.LENGTH_SHORT).show();
				cmslistview.setItemsCanFocus(true);
				footflag = false;
				break;
			case 3:
				// A failed load-more gives its page back.
				moreflag = false;
				// A failure from before a newer full load is ignored, because that load reset page
				// to 1 after this request began.
				if (msg.arg1 == loadcount) {
					page--;
				}
				break;

			}
		}

	};

	/**
	 * Opens MainActivity with the extra activity set to AdviceTypeListActivity plus its typeId,
	 * then finishes this screen; with no argument typeId stays 0.
	 */
	class IndexAdviceType implements View.OnClickListener {
		String typeId = "0";

		IndexAdviceType() {
		}

		IndexAdviceType(String typeId) {
			this.typeId = typeId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(IndexActivity.this, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("activity", "AdviceTypeListActivity");
			bundle.putString("typeId", typeId);
			intent.putExtras(bundle);
			IndexActivity.this.startActivity(intent);
			IndexActivity.this.finish();

		}
	}

	/*
	 * 异步加载数据
	 */
	class MyAncyncTask extends AsyncTask<String, String, String> {
		private Dialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			progressDialog = createLoadingDialog(IndexActivity.this);
			progressDialog.show();
			// Raised on the UI thread before the background work, so a load-more already running
			// now carries an older count and its result is dropped.
			loadcount++;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected String doInBackground(String... params) {
			// Only the second parameter is read; with any value but news nothing is loaded and the
			// result is still ok.
			if ("news".equals(params[1])) {
				// 获取天气数据
				url = "http://203.0.113.10/jiaotongchaxun_iphone/weather.php";
				WeatherJson tq = new WeatherJson();
				// Weather is fetched on every full load, whether or not the news rows come from
				// the cache.
				tqobj = tq.gettqData(url);

				// 获取cms新闻数据
				String share = settings.getString("cmsListSize", null);
				// A new list each time, so rows of an earlier load are not carried over.
				cmslist = new ArrayList<HashMap<String, Object>>();
				// The server is asked only when no row count has been saved yet or shuaflag is
				// set; otherwise the rows come from preferences and no news request is made.
				if (share == null || shuaflag) {
					cmsJson = new CmsJson();
					jsonMap = cmsJson.getServerListData(page);
					// No reply, or an alert_info of error, ends the load with ng and writes
					// nothing to the preferences.
					if (jsonMap != null
							&& !"error".equals(jsonMap.get("alert_info"))) {
						jsonList = (ArrayList<HashMap<String, Object>>) jsonMap
								.get("resault_array");
						// Each row is saved under its field name with the row index appended, as
						// in TITLE0 and TITLE1; cmsListSize tells the cached branch how many
						// indexes to read.
						editor.putString("cmsListSize",
								String.valueOf(jsonList.size())).commit();
						for (int ii = 0; ii < jsonList.size(); ii++) {
							// Example: 10 rows on page 1 give topNews = row 0 and cmslist = rows 1
							// to 9, so listcount becomes 9 while cmsListSize is 10.
							if (ii == 0 && page == 1) {
								topNews = jsonList.get(ii);
								editor.putString("ARTICLEID" + ii,
										(String) topNews.get("ARTICLEID"));
								editor.putString("TITLE" + ii,
										(String) topNews.get("TITLE"));
								editor.putString("SOURCENAME" + ii,
										(String) topNews.get("SOURCENAME"));
								editor.putString("LIABILITY" + ii,
										(String) topNews.get("LIABILITY"));
								editor.putString("SUBTITLE" + ii,
										(String) topNews.get("SUBTITLE"));
								editor.putString("CONTENT" + ii,
										(String) topNews.get("CONTENT"));
								if (topNews.get("PICLINKS") != null) {
									editor.putString("PICLINKS" + ii,
											(String) topNews.get("PICLINKS"));
								}
								editor.putString("PUBTIME" + ii,
										(String) topNews.get("PUBTIME"));

							} else {
								cmslist.add(jsonList.get(ii));
								editor.putString(
										"ARTICLEID" + ii,
										(String) jsonList.get(ii).get("ARTICLEID"));
								editor.putString("TITLE" + ii,
										(String) jsonList.get(ii).get("TITLE"));
								editor.putString(
										"SOURCENAME" + ii,
										(String) jsonList.get(ii).get("SOURCENAME"));
								editor.putString(
										"LIABILITY" + ii,
										(String) jsonList.get(ii).get("LIABILITY"));
								editor.putString("SUBTITLE" + ii,
										(String) jsonList.get(ii).get("SUBTITLE"));
								if (jsonList.get(ii).get("PICLINKS") != null) {
									editor.putString(
											"PICLINKS" + ii,
											(String) jsonList.get(ii).get("PICLINKS"));
								}
								editor.putString("CONTENT" + ii,
										(String) jsonList.get(ii).get("CONTENT"));
								editor.putString("PUBTIME" + ii,
										(String) jsonList.get(ii).get("PUBTIME"));
							}
						}

						// Commits the row fields; the count was committed on its own above.
						editor.commit();
						shuaflag = false;
						return "ok";

					} else {
						return "ng";
					}
				} else {
					// The count was always written with String.valueOf, so it parses.
					int listsize = Integer.parseInt(settings.getString(
							"cmsListSize", ""));
					for (int ii = 0; ii < listsize; ii++) {
						// Mirrors the server branch: index 0 becomes the top story and the rest
						// fill cmslist; a missing key reads back as an empty string.
						if (ii == 0 && page == 1) {
							topNews = new HashMap<String, Object>();
							topNews.put("ARTICLEID",
									settings.getString("ARTICLEID" + ii, ""));
							topNews.put("TITLE",
									settings.getString("TITLE" + ii, ""));
							topNews.put("SOURCENAME", settings.getString(
									"SOURCENAME" + ii, ""));
							topNews.put("LIABILITY",
									settings.getString("LIABILITY" + ii, ""));
							topNews.put("SUBTITLE",
									settings.getString("SUBTITLE" + ii, ""));
							topNews.put("CONTENT",
									settings.getString("CONTENT" + ii, ""));
							if (settings.getString("PICLINKS" + ii, "") != null) {
								topNews.put("PICLINKS",
										settings.getString("PICLINKS" + ii, ""));
							}
							topNews.put("PUBTIME",
									settings.getString("PUBTIME" + ii, ""));
						} else {
							HashMap<String, Object> tem = new HashMap<String, Object>();
							tem.put("ARTICLEID",
									settings.getString("ARTICLEID" + ii, ""));
							tem.put("TITLE",
									settings.getString("TITLE" + ii, ""));
							tem.put("SOURCENAME",
									settings.getString("SOURCENAME" + ii, ""));
							tem.put("LIABILITY",
									settings.getString("LIABILITY" + ii, ""));
							tem.put("SUBTITLE",
									settings.getString("SUBTITLE" + ii, ""));
							tem.put("CONTENT",
									settings.getString("CONTENT" + ii, ""));
							if (settings.getString("PICLINKS" + ii, "") != null) {
								tem.put("PICLINKS",
										settings.getString("PICLINKS" + ii, ""));
							}
							tem.put("PUBTIME",
									settings.getString("PUBTIME" + ii, ""));
							cmslist.add(tem);
						}
					}
					return "ok";
				}
			}

			return "ok";
		}

		protected void onProgressUpdate() {

		}

		protected void onPostExecute(String msg) {
			if ("ok".equals(msg)) {
				// 同气象中心天气数据
				if (tqobj != null) {
					try {
						// Expects weatherinfo with img, a picture address downloaded into tqimg,
						// and temp1, shown as text; a missing key throws and the block ends with a
						// toast.
						JSONObject temp = tqobj.getJSONObject("weatherinfo");
						ImageDown tqimg_down = new ImageDown(tqimg);
						// 图片地址下载
						tqimg_down.execute(temp.get("img").toString());
						// 所在城市及温度
						tqtxt.setText(temp.get("temp1").toString());

					} catch (Exception e) {
						Log.i("erroer_a", e.toString());
						Toast.makeText(IndexActivity.this, "同气象中心接受数据错误!",
								Toast.LENGTH_LONG).show();
					}

				}
				// An empty PICLINKS, which is how a cached row without a picture reads back, skips
				// both the picture and the title.
				if (topNews != null && !topNews.isEmpty()
						&& !"".equals(topNews.get("PICLINKS"))) {
					try {
						// 头条图片
						ImageCache imageCache = new ImageCache();

						// Whatever loadBitmap returns is set at once; the callback sets any bitmap
						// delivered through it.
						Bitmap bitmap = imageCache.loadBitmap(gunimg,
								topNews.get("PICLINKS").toString(),
								new ImageCache.ImageCallBack() {

									@Override
									public void imageLoad(ImageView imageView,
											Bitmap bitmap) {
										imageView.setImageBitmap(bitmap);
									}
								});
						gunimg.setImageBitmap(bitmap);
						gunimg.setScaleType(ImageView.ScaleType.FIT_XY);
					} catch (Exception e) {
						Log.i("erroer_a", e.toString());
						Toast.makeText(IndexActivity.this, "获得图片失败",
								Toast.LENGTH_LONG).show();
					}
					// 头条标题
					guntitle.setText(topNews.get("TITLE").toString());
				}

				// 头条新闻点击事件
				guntitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The details come from the index-0 preferences, which hold the same row
						// as topNews on page 1; the listener is set even when no top story was
						// shown.
						if (!isNetworkAvailable(IndexActivity.this)) {
							Toast.makeText(IndexActivity.this, "网络连接失败,不能查看详细",
									Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent();
							intent.setClass(IndexActivity.this,
									NewsInfoActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("title",
									settings.getString("TITLE0", ""));
							bundle.putString("sourcename",
									settings.getString("SOURCENAME0", ""));
							bundle.putString("time",
									settings.getString("PUBTIME0", ""));
							bundle.putString("liability",
									settings.getString("LIABILITY0", ""));
							bundle.putString("content",
									settings.getString("CONTENT0", ""));
							intent.putExtras(bundle);
							IndexActivity.this.startActivity(intent);
						}
					}
				});
				// 内容列表适配器
				cmsInfoAdapter = new CmsInfoAdapater(IndexActivity.this,
						cmslist, widthPixels, heightPixels);

				// A new adapter is made on every successful full load; later, message 2 appends to
				// cmslist and notifies this adapter.
				cmslistview.setAdapter(cmsInfoAdapter);
				listcount = cmslist.size();
				/*
				 * 添加列表底部视图
				 */
				final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View foot = inflater.inflate(R.layout.footview, null, false);
				// The footer stays through later loads, and the scroll check counts it as the last
				// position.
				if (footflag) {
					cmslistview.addFooterView(foot);
					footflag = false;
				}
				cmslistview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								if (!isNetworkAvailable(IndexActivity.this)) {
									Toast.makeText(IndexActivity.this,
											"网络连接失败,不能查看详细",
											Toast.LENGTH_SHORT).show();
								} else {
									// The tag is read as title, source name, time, liability and
									// content at indexes 0 to 4; a view without a tag does
									// nothing.
									Object[] obj = (Object[]) view.getTag();
									if (obj != null) {
										Intent intent = new Intent();
										intent.setClass(IndexActivity.this,
												NewsInfoActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("title",
												obj[0].toString());
										bundle.putString("sourcename",
												obj[1].toString());
										bundle.putString("time",
												obj[2].toString());
										bundle.putString("liability",
												obj[3].toString());
										bundle.putString("content",
												obj[4].toString());
										intent.putExtras(bundle);
										IndexActivity.this
												.startActivity(intent);
									}
								}
							}

						});
				/**
				 * 添加滚动监听 判断是否加载
				 */
				cmslistview.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView listView,
							int scrollState) {
						// The only label is default, so every state change reaches the check,
						// which itself requires the idle state.
						switch (scrollState) {
						default:
							// 到数据的最后一行
							if (lastItem == listcount && !moreflag
									&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
								if (!isNetworkAvailable(IndexActivity.this)) {
									Toast.makeText(getApplicationContext(),
											"网络不通,无法加载", Toast.LENGTH_SHORT)
											.show();
								} else {
									onMore();
								}
							}
						} // end switch

					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// 数据的最后一项
						lastItem = firstVisibleItem + visibleItemCount - 2;
					}
				});
			} else {
				Toast.makeText(getApplicationContext(), "暂无内容,请返回",
						Toast.LENGTH_SHORT).show();
			}
			// Closes the dialog from onPreExecute on both outcomes.
			progressDialog.dismiss();
		}
	}

	/*
	 * create loading dialog
	 */

	public static Dialog createLoadingDialog(Context context) {
		// 加载布局
		LayoutInflater inflater = LayoutInflater.from(context);
		// Builds a spinning loading dialog; the caller shows and dismisses it.
		View v = inflater.inflate(R.layout.loading_dialog, null);
		// 主布局
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		// 动画
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.dialogimg);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 旋转
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// 不可关闭
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return loadingDialog;
	}

}
