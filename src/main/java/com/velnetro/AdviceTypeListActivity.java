/*
 * Shows a pull-down list of advice entries for one of six type ids, with six image buttons that
 * switch the type and draw the chosen one in red. Every full load runs through MyAncyncTaskList.
 * Its onPreExecute resets page to 1 and raises loadcount on the UI thread. Its doInBackground
 * fetches page 1 into a fresh cmslist, using the typeId held in the shared bundle, and
 * onPostExecute repaints the buttons, rebuilds the adapter and installs the click and scroll
 * listeners. The first load and each pull-down refresh reach that task through mUIHandler messages
 * 0 and 1. Scrolling to the end calls onMore, which reports back through messages 2 or 3; page,
 * moreflag and loadcount keep these loads in step.
 */
package com.velnetro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.common.PullDownView;
import com.model.AdviceInfoAdapater;
import com.model.AdviceJson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered on mPullDownView in onCreate as its pull-down listener; onRefresh and onMore are the
 * callbacks implemented here.
 */
public class AdviceTypeListActivity extends CommonActivity implements PullDownView.OnPullDownListener {
	
	//智能适应
    private int widthPixels;
    /**
     * Screen size in pixels, read once in onCreate. onPostExecute matches the exact pairs 480x800,
     * 720x1280 and 1080x1920 to pick a button image set, and the adapter receives both values.
     */
    private int heightPixels;    
   
    /**
     * The buttons map in order to type ids 1 to 6: zxbtn 1, tsbtn 2, qzbtn 3, jybtn 4, yjbtn 5 and
     * qtbtn 6. Their images only change in onPostExecute.
     */
    private ImageButton zxbtn,tsbtn,qzbtn,jybtn,yjbtn,qtbtn;    
    
	/**
	 * Type whose button is drawn red; it comes from the type id the task returns. A value outside
	 * 1 to 6 matches no switch case, so every button keeps its last image.
	 */
	private int selectedType=1; //默认 1--选中第一个，
	/**
	 * Last page requested. Full loads set it to 1 and onMore raises it before fetching. Message 2
	 * on an empty page and message 3 on a failure step it back, so the next load-more asks for
	 * that page again.
	 */
	private int page=1;
	/**
	 * Set to true when message 1 starts a refresh and back to false once a full fetch succeeds.
	 */
	private boolean shuaflag = false;
	/**
	 * Starts true and is only ever set to false, so the footer view is added at most once for the
	 * life of the activity.
	 */
	private boolean footflag = true;
	private ListView adviceListView;
	private PullDownView mPullDownView;
	private AdviceInfoAdapater adapter=null;
	/**
	 * Row count of cmslist after the last load or append; the scroll listener compares lastItem
	 * with it to decide whether the end of the list is in view.
	 */
	private Integer listcount=0;
	/**
	 * Index of the last visible item in the whole list, header included, refreshed on every scroll
	 * callback.
	 */
	private Integer lastItem=0;
	/**
	 * True while a load-more runs; the end-of-list check starts no other until it ends.
	 */
	private boolean moreflag = false;
	/**
	 * Counts full loads, so rows of a load-more that a newer full load overtook are dropped.
	 */
	private int loadcount = 0;
		//正文列表信息json
	private AdviceJson adviceJson = null;
	/**
	 * Rows behind the adapter. Each full load replaces it with a new list on the background
	 * thread, and message 2 appends load-more pages to it on the UI thread.
	 */
	private ArrayList<HashMap<String, Object>> cmslist = null;
	/**
	 * Response of the last getServerListData call, written by both the task and onMore threads.
	 * The rows are under "resault_array", and a full load also checks "alert_info" for "error".
	 */
	private HashMap<String, Object> jsonMap = null;
	private ArrayList<HashMap<String, Object>> jsonList = null;
	/**
	 * Holds the request parameters; its "typeId" string decides which type each fetch asks for,
	 * and every button click rewrites it.
	 */
	private Bundle bundle = null;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice_type_list);
		
		Intent intent = getIntent();
		bundle=intent.getExtras();
		if(bundle==null){ //防止直接进，会崩溃
			bundle=new Bundle();
			// Without this default the bundle would stay null and the bundle.get("typeId") calls
			// in the handler would throw.
			bundle.putString("typeId", "1");
			
		}		
		
		//智能适应---获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;	

    	 zxbtn=(ImageButton)findViewById(R.id.zxbtn);
    	 tsbtn=(ImageButton)findViewById(R.id.tsbtn);
    	 qzbtn=(ImageButton)findViewById(R.id.qzbtn);
    	 jybtn=(ImageButton)findViewById(R.id.jybtn);
    	 yjbtn=(ImageButton)findViewById(R.id.yjbtn);
    	 qtbtn=(ImageButton)findViewById(R.id.qtbtn);
    	 
    	 zxbtn.setOnClickListener(new View.OnClickListener() {
 			
 			public void onClick(View arg0) {			
 				// Each button stores its type id in the bundle before loading. getServerListData
 				// reads the type from the bundle, so this must come first. The task starts again at
 				// page 1.
 				bundle.putString("typeId", "1");
 				 MyAncyncTaskList task =new MyAncyncTaskList();
 				   // params[1] is the value doInBackground returns, so it decides which button
 				   // onPostExecute highlights.
 				   task.execute("",bundle.get("typeId").toString(),"");
 			}
 		});
    	 
    	 // Same as zxbtn, with type id 2; the next four buttons repeat the pattern for ids 3 to 6.
    	 tsbtn.setOnClickListener(new View.OnClickListener() {
  			
  			public void onClick(View arg0) {			
  				bundle.putString("typeId", "2");
  				 MyAncyncTaskList task =new MyAncyncTaskList();
  				   task.execute("",bundle.get("typeId").toString(),"");
  			}
  		});
    	 qzbtn.setOnClickListener(new View.OnClickListener() {
   			
   			public void onClick(View arg0) {			
   				bundle.putString("typeId", "3");
   				 MyAncyncTaskList task =new MyAncyncTaskList();
   				   task.execute("",bundle.get("typeId").toString(),"");
   			}
   		});
    	 jybtn.setOnClickListener(new View.OnClickListener() {
    			
    			public void onClick(View arg0) {			
    				bundle.putString("typeId", "4");
    				 MyAncyncTaskList task =new MyAncyncTaskList();
    				   task.execute("",bundle.get("typeId").toString(),"");
    			}
    		});
    	 yjbtn.setOnClickListener(new View.OnClickListener() {
     			
     			public void onClick(View arg0) {			
     				bundle.putString("typeId", "5");
     				 MyAncyncTaskList task =new MyAncyncTaskList();
     				   task.execute("",bundle.get("typeId").toString(),"");
     			}
     		});
    	 qtbtn.setOnClickListener(new View.OnClickListener() {
      			
      			public void onClick(View arg0) {			
      				bundle.putString("typeId", "6");
      				 MyAncyncTaskList task =new MyAncyncTaskList();
      				   task.execute("",bundle.get("typeId").toString(),"");
      			}
      		});
		
    	// The ListView lives inside PullDownView. Registering this activity lets a pull call
    	// onRefresh and the end of the list call onMore.
    	mPullDownView = (PullDownView)findViewById(R.id.advicelist);    
    	adviceListView = mPullDownView.getListView();
    	mPullDownView.setOnPullDownListener(this);
    	adviceListView.setDividerHeight(1);
    	// A fully transparent cache colour hint keeps the grey list background visible while the
    	// list scrolls.
    	adviceListView.setCacheColorHint(android.graphics.Color.parseColor("#00000000"));
    	adviceListView.setScrollingCacheEnabled(true);
    	adviceListView.setBackgroundColor(android.graphics.Color.parseColor("#eeeeee"));

    	LayoutInflater inflater = LayoutInflater.from(this);     		
		View header =inflater.inflate(R.layout.advice_model_top, null);									
		// The header is added before any adapter is set, which older ListView versions require. It
		// takes position 0, so data rows start at position 1 and lastItem counts the header too.
		adviceListView.addHeaderView(header);
		
    	// Starts the first load: after a one-second pause, message 0 runs MyAncyncTaskList for the
    	// current typeId.
    	loadData();   
		
	}

	
	/**
	 * Message 0 is the first load, 1 is a pull-down refresh, 2 brings more rows to append and 3
	 * ends a failed load-more.
	 * Cases 0 and 1 reset page to 1 so the reload starts from the first page.
	 */
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0: {
				
				page=1;
					MyAncyncTaskList task = new MyAncyncTaskList();
					task.execute("",bundle.get("typeId").toString(),"");		 
				
				// execute returns at once, so the pull view's loading state ends before the fetch
				// has finished.
				mPullDownView.notifyDidLoad();
				break;
				
			}					
			case 1: {
				
				shuaflag=true;
				page=1;
					MyAncyncTaskList task = new MyAncyncTaskList();
					task.execute("",bundle.get("typeId").toString(),"");		 
				
				// As in case 0, the refresh is reported as done while the task is still fetching.
				mPullDownView.notifyDidRefresh();
				break;
			}
				
			
			case 2: {										

				// Cleared before the stale check, so a dropped result still lets the next
				// load-more start.
				moreflag=false;
				if (msg.arg1!=loadcount) {
					break;
				}
				cmslist.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
				// After the last page the same page is asked for again next time.
				if (((ArrayList<?>) msg.obj).isEmpty()) {
					page--;
				}
				// listcount must follow the appended rows; otherwise lastItem would stay at or
				// past the old count and the scroll listener would fire again at once.
				listcount=cmslist.size();	
				adapter.notifyDataSetChanged();				

				Toast.makeText(getApplicationContext(), "更多内容加载成功", Toast.LENGTH_SHORT).show();	
				adviceListView.setItemsCanFocus(true);
				// The first non-empty load has already added the footer by now; keeping this false
				// stops a later full load from adding a second one.
				footflag=false;
				
				break;				
				
			}
			case 3: {
				// A failed load-more gives its page back.
				moreflag=false;
				// Only the current load gets its page back. After a newer full load, page has
				// already restarted at 1.
				if (msg.arg1==loadcount) {
					page--;
				}
				break;
			}

			default:
				break;
			}
		}
	};
	
	/**
	 * AsyncTask has to be started from the UI thread, so this thread only waits and posts message
	 * 0; the handler starts the task.
	 */
	private void loadData() {
		new Thread(new Runnable() {			
			public void run() {
				try {					
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupted sleep is only printed, and the message is still sent.
					e.printStackTrace();
				}
				Message msg = mUIHandler.obtainMessage(0);
				msg.sendToTarget();
			}
		}).start();
	}
	
	/**
	 * Works like loadData but posts message 1, whose handler marks a refresh, reloads page 1 and
	 * tells the pull view the refresh is done.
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
	 * Fetches the next page on a worker thread and hands it to message 2, which appends it to
	 * cmslist on the UI thread. The page is incremented before the fetch, so after the first page it
	 * asks for page 2. A failure is printed and posts message 3.
	 */
	public void onMore() {
		// Set on the calling thread before the worker starts, so another idle scroll at the end
		// cannot start a second fetch meanwhile.
		moreflag=true;
		// Example: count 3 is captured here, a button click then raises loadcount to 4, and a
		// message 2 carrying arg1 3 is dropped.
		final int count=loadcount;	
		new Thread(new Runnable() {			
			public void run() {
				
				try {		
											
					adviceJson = new AdviceJson();	
					page++; 
					// Reads the same bundle as full loads, so a load-more stays on the type
					// currently selected.
					jsonMap = adviceJson.getServerListData(page,bundle);	
					// A null or empty map falls through to message 3. Only the map's size is
					// tested here, not its alert_info.
					if (jsonMap != null&&jsonMap.size() > 0) {										
										
					// arg1 carries the captured count, which the handler compares with loadcount;
					// obj is the row list it appends.
					Message msg = mUIHandler.obtainMessage(2, count, 0, jsonMap.get("resault_array"));
				    msg.sendToTarget();	
				    return;
					}	
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached when the response is null or empty and after any exception, so moreflag
				// is always cleared.
				mUIHandler.obtainMessage(3, count, 0).sendToTarget();
			}
		}).start();
	}
	/**
	 * Full load for the current type. It resets paging on the UI thread, fetches page 1 in the
	 * background, and rebuilds the list and buttons when done. A new instance is needed for every
	 * load, because an AsyncTask runs only once.
	 */
	class MyAncyncTaskList extends AsyncTask<String, String, String> {
        
        /**
         * Shown in onPreExecute and dismissed as the last step of onPostExecute.
         */
        private ProgressDialog progressDialog;

         protected void onPreExecute()
         {
        	 progressDialog=ProgressDialog.show(AdviceTypeListActivity.this, null,"加载数据中,请稍候...", true);
        	 // Both fields change on the UI thread before doInBackground runs, so the fetch sees
        	 // page 1 and any load-more still running is marked stale.
        	 page=1;
        	 loadcount++;
         }

         protected String doInBackground(String... params)
         {    
        	 
        	 // A fresh list per load means rows of the previous type are never kept; onPostExecute
        	 // builds a new adapter from it.
        	 cmslist = new ArrayList<HashMap<String, Object>>();  
        	 adviceJson = new AdviceJson();	
				   
        	 	// Uses the shared page field, which onPreExecute resets to 1. The type comes from
        	 	// the activity's bundle, not from the params.
        	 	jsonMap = adviceJson.getServerListData(page,bundle);
				// A null map or an alert_info of "error" leaves cmslist empty, and onPostExecute
				// answers that with a toast.
				if (jsonMap != null&&!"error".equals(jsonMap.get("alert_info"))) {							
						
					cmslist.addAll((ArrayList<HashMap<String, Object>>) jsonMap.get("resault_array"));
					shuaflag = false;
					// Both branches return the type id, so the buttons are repainted even when the
					// fetch fails.
					return params[1];	 //类型编号，用于选中对应按钮
				 }else{
					 return params[1];
				 }				 		

         }

         protected void onProgressUpdate(){}
         
         @Override
         protected void onPostExecute(String list_result)
         {
        	 
    		
        	 if ((list_result!=null)&&!("".equals(list_result))) {		//非空才进行下列操作    						
    						
    			 // Only a non-empty result changes selectedType, so an empty one leaves the last highlighted
    			 // type as it was. A non-numeric value would throw here.
    			 selectedType=Integer.parseInt(list_result);
    		 }    		
			
			//恢复按钮状态
        	 if (heightPixels==800 && widthPixels==480) {
     			// In every resolution branch the selected type's button gets its red image and the
     			// other five get the black one.
     			switch (selectedType) {
        		case 1:

        			zxbtn.setImageResource(R.drawable.zxred_80_76);
        			tsbtn.setImageResource(R.drawable.tsblk_80_76);
        			qzbtn.setImageResource(R.drawable.qzblk_80_76);
        			jybtn.setImageResource(R.drawable.jyblk_80_76);  
        			yjbtn.setImageResource(R.drawable.yjblk_80_76);
        			qtbtn.setImageResource(R.drawable.qtblk_80_76);      										
        			break;
        		
        		case 2:
        			
        			zxbtn.setImageResource(R.drawable.zxblk_80_76);
        			tsbtn.setImageResource(R.drawable.tsred_80_76);
        			qzbtn.setImageResource(R.drawable.qzblk_80_76);
        			jybtn.setImageResource(R.drawable.jyblk_80_76);   
        			yjbtn.setImageResource(R.drawable.yjblk_80_76);  
        			qtbtn.setImageResource(R.drawable.qtblk_80_76);      										
        			break;
        			
        		case 3:
        			
        			zxbtn.setImageResource(R.drawable.zxblk_80_76);
        			tsbtn.setImageResource(R.drawable.tsblk_80_76);
        			qzbtn.setImageResource(R.drawable.qzred_80_76);
        			jybtn.setImageResource(R.drawable.jyblk_80_76); 
        			yjbtn.setImageResource(R.drawable.yjblk_80_76);
        			qtbtn.setImageResource(R.drawable.qtblk_80_76);      										
        			break;
        			
        			
        		case 4:
        			
        			zxbtn.setImageResource(R.drawable.zxblk_80_76);
        			tsbtn.setImageResource(R.drawable.tsblk_80_76);
        			qzbtn.setImageResource(R.drawable.qzblk_80_76);
        			jybtn.setImageResource(R.drawable.jyred_80_76);                   										
        			yjbtn.setImageResource(R.drawable.yjblk_80_76);
        			qtbtn.setImageResource(R.drawable.qtblk_80_76);  
        			break;
					
        		case 5:
        			
        			zxbtn.setImageResource(R.drawable.zxblk_80_76);
        			tsbtn.setImageResource(R.drawable.tsblk_80_76);
        			qzbtn.setImageResource(R.drawable.qzblk_80_76);
        			jybtn.setImageResource(R.drawable.jyblk_80_76);                   											
        			yjbtn.setImageResource(R.drawable.yjred_80_76);	
        			qtbtn.setImageResource(R.drawable.qtblk_80_76);
        			break;
        			
        		case 6:
        			
        			zxbtn.setImageResource(R.drawable.zxblk_80_76);
        			tsbtn.setImageResource(R.drawable.tsblk_80_76);
        			qzbtn.setImageResource(R.drawable.qzblk_80_76);
        			jybtn.setImageResource(R.drawable.jyblk_80_76);                   											
        			yjbtn.setImageResource(R.drawable.yjblk_80_76); 
        			qtbtn.setImageResource(R.drawable.qtred_80_76);	
        			break;																						
        	}	
			 }else if (heightPixels==1280&&widthPixels==720) {
     			// 720x1280 uses the 126_105 images, the same set the final fallback branch uses.
     			switch (selectedType) {
        		
        		case 1:										
        		
 		
        			zxbtn.setImageResource(R.drawable.red_zx_126_105);
        			tsbtn.setImageResource(R.drawable.blk_ts_126_105);
        			qzbtn.setImageResource(R.drawable.blk_qz_126_105);
        			jybtn.setImageResource(R.drawable.blk_jy_126_105);   
        			yjbtn.setImageResource(R.drawable.blk_yj_126_105); 
        			qtbtn.setImageResource(R.drawable.blk_qt_126_105);    										
        			break;
        		
        		case 2:
        			
        			zxbtn.setImageResource(R.drawable.blk_zx_126_105);
        			tsbtn.setImageResource(R.drawable.red_ts_126_105);
        			qzbtn.setImageResource(R.drawable.blk_qz_126_105);
        			jybtn.setImageResource(R.drawable.blk_jy_126_105);  
        			yjbtn.setImageResource(R.drawable.blk_yj_126_105); 
        			qtbtn.setImageResource(R.drawable.blk_qt_126_105);    										
        			break;
        			
        		case 3:
        			
        			zxbtn.setImageResource(R.drawable.blk_zx_126_105);
        			tsbtn.setImageResource(R.drawable.blk_ts_126_105);
        			qzbtn.setImageResource(R.drawable.red_qz_126_105);
        			jybtn.setImageResource(R.drawable.blk_jy_126_105); 
        			yjbtn.setImageResource(R.drawable.blk_yj_126_105); 
        			qtbtn.setImageResource(R.drawable.blk_qt_126_105);    										
        			break;
        			
        			
        		case 4:
        			
        			zxbtn.setImageResource(R.drawable.blk_zx_126_105);
        			tsbtn.setImageResource(R.drawable.blk_ts_126_105);
        			qzbtn.setImageResource(R.drawable.blk_qz_126_105);
        			jybtn.setImageResource(R.drawable.red_jy_126_105); 
        			yjbtn.setImageResource(R.drawable.blk_yj_126_105); 
        			qtbtn.setImageResource(R.drawable.blk_qt_126_105); 
        			break;
					
        		case 5:
        			
        			zxbtn.setImageResource(R.drawable.blk_zx_126_105);
        			tsbtn.setImageResource(R.drawable.blk_ts_126_105);
        			qzbtn.setImageResource(R.drawable.blk_qz_126_105);
        			jybtn.setImageResource(R.drawable.blk_jy_126_105); 
        			yjbtn.setImageResource(R.drawable.red_yj_126_105);
        			qtbtn.setImageResource(R.drawable.blk_qt_126_105); 
        			break;
        			
        		case 6:
        			
        			zxbtn.setImageResource(R.drawable.blk_zx_126_105);
        			tsbtn.setImageResource(R.drawable.blk_ts_126_105);
        			qzbtn.setImageResource(R.drawable.blk_qz_126_105);
        			jybtn.setImageResource(R.drawable.blk_jy_126_105); 
        			yjbtn.setImageResource(R.drawable.blk_yj_126_105); 
        			qtbtn.setImageResource(R.drawable.red_qt_126_105);  
        			break;																						
        	}
			 }else if (heightPixels==1920&&widthPixels==1080) {
     			// 1080x1920 uses the 180_139 images; the black qt image in cases 1 to 5 is the
     			// 183_139 resource.
     			switch (selectedType) {
        		
        		case 1:
        			
        			zxbtn.setImageResource(R.drawable.red_zx_180_139);
        			tsbtn.setImageResource(R.drawable.blk_ts_180_139);
        			qzbtn.setImageResource(R.drawable.blk_qz_180_139);
        			jybtn.setImageResource(R.drawable.blk_jy_180_139);      
        			yjbtn.setImageResource(R.drawable.blk_yj_180_139);  
        			qtbtn.setImageResource(R.drawable.blk_qt_183_139);  										
        			break;
        		
        		case 2:
        			
        			zxbtn.setImageResource(R.drawable.blk_zx_180_139);
        			tsbtn.setImageResource(R.drawable.red_ts_180_139);
        			qzbtn.setImageResource(R.drawable.blk_qz_180_139);
        			jybtn.setImageResource(R.drawable.blk_jy_180_139);     
        			yjbtn.setImageResource(R.drawable.blk_yj_180_139);       
        			qtbtn.setImageResource(R.drawable.blk_qt_183_139);  										
        			break;
        			
        		case 3:
        			
        			zxbtn.setImageResource(R.drawable.blk_zx_180_139);
        			tsbtn.setImageResource(R.drawable.blk_ts_180_139);
        			qzbtn.setImageResource(R.drawable.red_qz_180_139);
        			jybtn.setImageResource(R.drawable.blk_jy_180_139); 
        			yjbtn.setImageResource(R.drawable.blk_yj_180_139);
        			qtbtn.setImageResource(R.drawable.blk_qt_183_139);										
        			break;
        			
        			
        		case 4:
        			
        			zxbtn.setImageResource(R.drawable.blk_zx_180_139);
        			tsbtn.setImageResource(R.drawable.blk_ts_180_139);
        			qzbtn.setImageResource(R.drawable.blk_qz_180_139);
        			jybtn.setImageResource(R.drawable.red_jy_180_139); 
        			yjbtn.setImageResource(R.drawable.blk_yj_180_139);
        			qtbtn.setImageResource(R.drawable.blk_qt_183_139); 
        			break;
					
        		case 5:
        			
        			zxbtn.setImageResource(R.drawable.blk_zx_180_139);
        			tsbtn.setImageResource(R.drawable.blk_ts_180_139);
        			qzbtn.setImageResource(R.drawable.blk_qz_180_139);
        			jybtn.setImageResource(R.drawable.blk_jy_180_139); 
        			yjbtn.setImageResource(R.drawable.red_yj_180_139);
        			qtbtn.setImageResource(R.drawable.blk_qt_183_139); 
        			break;
        			
        		case 6:
        			
        			zxbtn.setImageResource(R.drawable.blk_zx_180_139);
        			tsbtn.setImageResource(R.drawable.blk_ts_180_139);
        			qzbtn.setImageResource(R.drawable.blk_qz_180_139);
        			jybtn.setImageResource(R.drawable.blk_jy_180_139);
        			yjbtn.setImageResource(R.drawable.blk_yj_180_139);
        			qtbtn.setImageResource(R.drawable.red_qt_180_139); 
        			break;																							
        	} 			 }
        	 else {
    			// Any other size, including a rotated screen where width and height are swapped,
    			// takes the 126_105 set.
    			switch (selectedType) {
        		
        		case 1:										
        		
        			zxbtn.setImageResource(R.drawable.red_zx_126_105);
        			tsbtn.setImageResource(R.drawable.blk_ts_126_105);
        			qzbtn.setImageResource(R.drawable.blk_qz_126_105);
        			jybtn.setImageResource(R.drawable.blk_jy_126_105);  
        			yjbtn.setImageResource(R.drawable.blk_yj_126_105);   
        			qtbtn.setImageResource(R.drawable.blk_qt_126_105);  										
        			break;
        		
        		case 2:
        			
        			zxbtn.setImageResource(R.drawable.blk_zx_126_105);
        			tsbtn.setImageResource(R.drawable.red_ts_126_105);
        			qzbtn.setImageResource(R.drawable.blk_qz_126_105);
        			jybtn.setImageResource(R.drawable.blk_jy_126_105);     
        			yjbtn.setImageResource(R.drawable.blk_yj_126_105); 
        			qtbtn.setImageResource(R.drawable.blk_qt_126_105); 										
        			break;
        			
        		case 3:
        			
        			zxbtn.setImageResource(R.drawable.blk_zx_126_105);
        			tsbtn.setImageResource(R.drawable.blk_ts_126_105);
        			qzbtn.setImageResource(R.drawable.red_qz_126_105);
        			jybtn.setImageResource(R.drawable.blk_jy_126_105);  
        			yjbtn.setImageResource(R.drawable.blk_yj_126_105); 
        			qtbtn.setImageResource(R.drawable.blk_qt_126_105); 										
        			break;
        			
        			
        		case 4:
        			
        			zxbtn.setImageResource(R.drawable.blk_zx_126_105);
        			tsbtn.setImageResource(R.drawable.blk_ts_126_105);
        			qzbtn.setImageResource(R.drawable.blk_qz_126_105);
        			jybtn.setImageResource(R.drawable.red_jy_126_105);  
        			yjbtn.setImageResource(R.drawable.blk_yj_126_105);
        			qtbtn.setImageResource(R.drawable.blk_qt_126_105); 
        			break;
					
        		case 5:
        			
        			zxbtn.setImageResource(R.drawable.blk_zx_126_105);
        			tsbtn.setImageResource(R.drawable.blk_ts_126_105);
        			qzbtn.setImageResource(R.drawable.blk_qz_126_105);
        			jybtn.setImageResource(R.drawable.blk_jy_126_105);  
        			yjbtn.setImageResource(R.drawable.red_yj_126_105);         											
        			qtbtn.setImageResource(R.drawable.blk_qt_126_105); 
        			break;
        			
        		case 6:
        			
        			zxbtn.setImageResource(R.drawable.blk_zx_126_105);
        			tsbtn.setImageResource(R.drawable.blk_ts_126_105);
        			qzbtn.setImageResource(R.drawable.blk_qz_126_105);
        			jybtn.setImageResource(R.drawable.blk_jy_126_105);  
        			yjbtn.setImageResource(R.drawable.blk_yj_126_105);
        			qtbtn.setImageResource(R.drawable.red_qt_126_105); 
        			break;																																		
        	}
			 }
    		// An empty result only shows the toast; the previous adapter and listeners, if any,
    		// stay in place.
    		if (cmslist.isEmpty()) {
    			
    			Toast.makeText(getApplicationContext(), "暂无内容,请返回", Toast.LENGTH_SHORT).show();
			}else {	    	    		
    		
    		   // A new adapter for each non-empty load; message 2 later calls notifyDataSetChanged
    		   // on this field after appending rows.
    		   adapter = new AdviceInfoAdapater(AdviceTypeListActivity.this,cmslist,widthPixels,heightPixels,0);    		   
    		   adviceListView.setAdapter(adapter);
    		   listcount=cmslist.size();						
    		   
    		   LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);     		
			   View myFooterLayout =inflater.inflate(R.layout.footview, null, false);									
			
			   if(footflag==true){				
				  // The footer inflated above is only attached on the first non-empty load; on
				  // later loads it is dropped.
				  adviceListView.addFooterView(myFooterLayout);	
				  footflag=false;
			   }

    		   // setOnItemClickListener replaces the previous listener, so calling it on every
    		   // load leaves only one in place.
    		   adviceListView.setOnItemClickListener(
        	          new AdapterView.OnItemClickListener() {
        	                  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        	                	  //帖子详情	

     						if (!isNetworkAvailable(AdviceTypeListActivity.this)) {
    							
    							Toast.makeText(AdviceTypeListActivity.this, "网络连接失败,不能查看详细", Toast.LENGTH_SHORT).show();
    							
    						} else {				
    						
	        	                	 // A view without a tag is ignored. Rows must carry an
	        	                	 // Object[] with non-null values at indices 0 to 13, which map
	        	                	 // in order to the detail extras below.
	        	                	 Object[] obj=(Object[])view.getTag();	
	        	                	 if (obj!=null) {
	        	                	
	        	                		 Intent intent=new Intent(AdviceTypeListActivity.this,AdviceInfoActivity.class);
		        	      			   // This local bundle hides the activity's bundle field, so
		        	      			   // the detail extras never touch the typeId used for
		        	      			   // fetching.
		        	      			   Bundle bundle=new Bundle();
		        	      			   bundle.putString("title",obj[0].toString());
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
    		   
    		   
    		   
    		   adviceListView.setOnScrollListener(new AbsListView.OnScrollListener() {
        			
        			public void onScrollStateChanged(AbsListView view, int scrollState) {
        				
        		       // Example with header, 10 rows and footer: listcount is 10, and once the
        		       // row at position 10 is visible lastItem is 10 or more, so an idle stop
        		       // loads more unless moreflag is set.
        		       if(lastItem >= listcount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !moreflag){     
        		    	
        				   // The network is checked before onMore, so no fetch starts while
        				   // offline and page is not raised.
        				   if (!isNetworkAvailable(AdviceTypeListActivity.this)) {			
       							
       							Toast.makeText(getApplicationContext(), "网络不通,无法加载", Toast.LENGTH_SHORT).show();
       							
       						} else {	
        			            		
        				   onMore();
        			        
       						}     	        				   
        		       }  
        			}

        			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        					int totalItemCount) {
        				// Counts over the whole list, header and footer included: with
        				// firstVisibleItem 4 and 8 items visible, lastItem is 11.
        				lastItem = firstVisibleItem + visibleItemCount - 1;
        			}		
        		});
    		   
        		
    	   }	   
			
			// Dismissed on both the empty and the non-empty path, after the list has been updated.
			progressDialog.dismiss();							         	  
         }
      }

}
