/*
 * Shows one advice entry built only from the launching intent's extras. onCreate fills the text
 * views and picks a status badge; status "2" also reveals the reply panes. "imgs_off" decides how
 * many thumbnails appear and which listeners are attached, and it fills imgages with full-size
 * paths that those listeners later pass on. When messagetype_pic is non-empty, MyAncyncTaskList
 * shows a progress dialog and then loads the avatar and thumbnails through ImageCache on the main
 * thread.
 */
package com.velnetro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.ImageCache;

public class AdviceInfoActivity extends CommonActivity {
	
	private TextView biaoti = null;
	private TextView xingmin = null;
	private TextView shijian = null;

	private TextView neirong = null;

	private TextView huifu = null;
	private TextView danwei = null;
	private TextView replydate = null;

	private ImageView touxiang = null;
	private ImageView status = null;
	
	private Bundle intentExtras = null;
	
	private ImageView imageView01 = null;
	private ImageView imageView02 = null;
	private ImageView imageView03 = null;
	/**
	 * Full-size image paths, length imgs_off+1; onCreate fills them before any listener can fire,
	 * and the array stays null when imgs_off is "off".
	 */
	private String[] imgages = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice_info);
		// Every later read calls toString on an extra, so each key used below must be present;
		// AdviceMyListActivity puts all of them as strings.
		intentExtras = this.getIntent().getExtras();	//获取其它activity传递过来的值

		biaoti = (TextView) findViewById(R.id.biaoti);
		neirong = (TextView) findViewById(R.id.neirong);
		xingmin = (TextView) findViewById(R.id.xingmin);
		shijian = (TextView) findViewById(R.id.shijian);
		huifu = (TextView) findViewById(R.id.huifu);
		danwei =(TextView) findViewById(R.id.danwei);
		replydate = (TextView) findViewById(R.id.replydate);
		status = (ImageView) findViewById(R.id.status);
		touxiang = (ImageView) findViewById(R.id.touxiang);
		imageView01 = (ImageView) findViewById(R.id.ImageView01);
		imageView02 = (ImageView) findViewById(R.id.ImageView02);
		imageView03 = (ImageView) findViewById(R.id.ImageView03);
		
		biaoti.setText(intentExtras.get("title").toString());
		neirong.setText(intentExtras.get("question").toString());
		
		// When the reply equals the placeholder string checked here, the reply view keeps whatever
		// text the layout gives it.
		if(!"未有内容".equals(intentExtras.get("reply").toString()))
			huifu.setText(intentExtras.get("reply").toString());

		xingmin.setText(intentExtras.get("name").toString());		
		shijian.setText(intentExtras.get("dateline").toString());
	
		RelativeLayout huifu1 = (RelativeLayout) findViewById(R.id.huifu1);
		RelativeLayout huifu2 = (RelativeLayout) findViewById(R.id.huifu2);
		LinearLayout showImageLayout = (LinearLayout) findViewById(R.id.showImageLayout);
		
		// Both reply panes, the image row and all three thumbnails start hidden, and the branches
		// below reveal only what the extras call for.
		huifu1.setVisibility(View.INVISIBLE);
		huifu2.setVisibility(View.INVISIBLE);
		showImageLayout.setVisibility(View.INVISIBLE);
		imageView01.setVisibility(View.INVISIBLE);
		imageView02.setVisibility(View.INVISIBLE);
		imageView03.setVisibility(View.INVISIBLE);
				
		ViewGroup.LayoutParams lp = showImageLayout.getLayoutParams();
		// getLayoutParams returns the view's own params object, so the row height stays 0
		// (collapsed) unless images exist, in which case it becomes 200.
		lp.height = 0; 
		
		// imgs_off is either "off" or the highest image index, so any other value must parse as an
		// int.
		if(!"off".equals(intentExtras.get("imgs_off").toString())){
			showImageLayout.setVisibility(View.VISIBLE);
			lp.height = 200; 
			// Example: imgs_off "2" gives an array of 3, takes case 2, and fills and reveals three
			// thumbnails. Values outside 0–2 size the array but match no case, so no thumbnail is
			// shown.
			imgages = new String[Integer.valueOf(intentExtras.get("imgs_off").toString())+1];	//长度
			
			switch (Integer.valueOf(intentExtras.get("imgs_off").toString())){
			case 0 : 
				// Removing "thumb_0." turns a thumbnail path into the full-size path, e.g.
				// "p/thumb_0.a.jpg" becomes "p/a.jpg". The thumbnails themselves load from the
				// unmodified extras in onPostExecute.
				imgages[0] = intentExtras.get("imgs_0").toString().replace("thumb_0.", "");

				imageView01.setVisibility(View.VISIBLE);
				imageView01.setOnClickListener(new ImageView01_OnClickListener());
				break;
			case 1:
				imgages[0] = intentExtras.get("imgs_0").toString().replace("thumb_0.", "");
	
				imgages[1] = intentExtras.get("imgs_1").toString().replace("thumb_0.", "");
				
				imageView01.setVisibility(View.VISIBLE);
				imageView02.setVisibility(View.VISIBLE);
				imageView01.setOnClickListener(new ImageView01_OnClickListener());
				imageView02.setOnClickListener(new ImageView02_OnClickListener());
				break;
	
			case 2:
				imgages[0] = intentExtras.get("imgs_0").toString().replace("thumb_0.", "");
				
				imgages[1] = intentExtras.get("imgs_1").toString().replace("thumb_0.", "");

				imgages[2] = intentExtras.get("imgs_2").toString().replace("thumb_0.", "");

				imageView01.setVisibility(View.VISIBLE);
				imageView02.setVisibility(View.VISIBLE);
				imageView03.setVisibility(View.VISIBLE);
				
				imageView01.setOnClickListener(new ImageView01_OnClickListener());
				imageView02.setOnClickListener(new ImageView02_OnClickListener());
				imageView03.setOnClickListener(new ImageView03_OnClickListener());

				break;
			}
		}

		
		// "1", "0" and "2" each get their own badge and any other status gets the last one. Only
		// "2" fills and reveals the reply panes.
		if("1".equals(intentExtras.get("status").toString())){
			status.setImageResource(R.drawable.blz_84_30);
		}
		else if("0".equals(intentExtras.get("status").toString())){
			status.setImageResource(R.drawable.wsh_84_30);
		}
		else if("2".equals(intentExtras.get("status").toString())){
			// Department and reply date are written only when they are neither the placeholder nor
			// empty, so a label never appears without a value.
			if(!("未有内容".equals(intentExtras.get("danwei").toString())) && !("".equals(intentExtras.get("danwei").toString())) )//== 回复部门			
				danwei.setText("回复部门:"+intentExtras.get("danwei").toString());
			if(!("未有内容".equals(intentExtras.get("replydate").toString())) && !("".equals(intentExtras.get("replydate").toString())) )//== 回复时间
				replydate.setText("回复时间:"+intentExtras.get("replydate").toString());
			status.setImageResource(R.drawable.yhf_84_30);
			huifu1.setVisibility(View.VISIBLE);
			huifu2.setVisibility(View.VISIBLE);
		}		
		else{
			status.setImageResource(R.drawable.bybl_103_30);
		}
		
		// The image task runs only when messagetype_pic is present and non-empty; otherwise no
		// bitmap is ever loaded into the avatar or thumbnails.
		if(intentExtras.get("messagetype_pic")!= null && !"".equals(intentExtras.get("messagetype_pic").toString())){
			MyAncyncTaskList mtl = new MyAncyncTaskList();
			mtl.execute(new String[]{"", "", ""});
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the key-down of Back is consumed, by finishing; every other key goes to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
	
	//图片lister
	class ImageView01_OnClickListener implements View.OnClickListener {
		/**
		 * With exactly one image ("0"), the single path opens ImageInfoActivity. With more, the
		 * whole array opens ImagesInfoActivity with noMun "0" as the starting index.
		 */
		public void onClick(View v) {
			if(!"off".equals(intentExtras.get("imgs_off").toString())){
				if("0".equals(intentExtras.get("imgs_off").toString())){
					Intent intent = new Intent(AdviceInfoActivity.this, ImageInfoActivity.class);
					Bundle bb = new Bundle();
					bb.putString("image", imgages[0]);
					intent.putExtras(bb);
					startActivity(intent);	
				}
				else{
					Intent intent = new Intent(AdviceInfoActivity.this, ImagesInfoActivity.class);
					Bundle bb = new Bundle();
					bb.putStringArray("images", imgages);//图片json 数组
					bb.putString("noMun", "0");
					intent.putExtras(bb);
					startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * Thumbnails two and three always open the gallery with noMun "1" or "2"; they receive a
	 * listener only when that many images exist.
	 */
	class ImageView02_OnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			if(!"off".equals(intentExtras.get("imgs_off").toString())){
				Intent intent = new Intent(AdviceInfoActivity.this, ImagesInfoActivity.class);
				Bundle bb = new Bundle();
				bb.putStringArray("images", imgages);//图片json 数组
				bb.putString("noMun", "1");
				intent.putExtras(bb);
				startActivity(intent);
			}
		}
	}
	
	class ImageView03_OnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			if(!"off".equals(intentExtras.get("imgs_off").toString())){
				Intent intent = new Intent(AdviceInfoActivity.this, ImagesInfoActivity.class);
				Bundle bb = new Bundle();
				bb.putString("noMun", "2");
				bb.putStringArray("images", imgages);//图片json 数组
				intent.putExtras(bb);
				startActivity(intent);
			}
		}
	}

	/**
	 * Started at most once, from onCreate. The dialog covers the gap until onPostExecute has
	 * issued every bitmap load.
	 */
	class MyAncyncTaskList extends  AsyncTask<String, String, String>
	{
		private ProgressDialog progressDialog;	
		protected void onPreExecute() {
			//在主线程中
			progressDialog = ProgressDialog.show(AdviceInfoActivity.this, null, "图片数据加载中,请稍候...",true);
		}
		
		@Override
		protected String doInBackground(String... params) {
			 // Nothing runs off the main thread here, and onPostExecute ignores the returned
			 // value.
			 return "ok";
		}
		
		/**
		 *第三个泛型类型：
		 2、返回结果，同doInBackground的返回结果被传递过来 
		 */
		@Override
		protected void onPostExecute(String msg) {
			try{
				ImageCache imageCache =  new ImageCache();
				// The bitmap returned by loadBitmap is set at once, and the callback sets the same
				// view again when it runs, so either path fills the avatar.
				Bitmap bitmap = imageCache.loadBitmap(touxiang, intentExtras.get("messagetype_pic").toString(), new ImageCache.ImageCallBack(){
					public void imageLoad(ImageView touxiang, Bitmap bitmap) {
						touxiang.setImageBitmap(bitmap);
					}
				});
				touxiang.setImageBitmap(bitmap);
				touxiang.setScaleType(ImageView.ScaleType.FIT_XY);

				// Each thumbnail reads its imgs_n extra even when imgs_off is "off", so all three
				// keys must exist; an empty value skips that view.
				if(!"".equals(intentExtras.get("imgs_0").toString())) {//重新定义大小
					bitmap = imageCache.loadBitmap(imageView01, intentExtras.get("imgs_0").toString(), new ImageCache.ImageCallBack(){
						public void imageLoad(ImageView imageView01, Bitmap bitmap) {
							imageView01.setImageBitmap(bitmap);
						}					
					});
					imageView01.setImageBitmap(bitmap);
					imageView01.setScaleType(ImageView.ScaleType.FIT_XY);
				}
				if(!"".equals(intentExtras.get("imgs_1").toString()) ) {//重新定义大小
					bitmap = imageCache.loadBitmap(imageView02, intentExtras.get("imgs_1").toString(), new ImageCache.ImageCallBack(){
						public void imageLoad(ImageView imageView02, Bitmap bitmap) {
							imageView02.setImageBitmap(bitmap);
						}					
					});
					imageView02.setImageBitmap(bitmap);
					imageView02.setScaleType(ImageView.ScaleType.FIT_XY);
				}
				if(!"".equals(intentExtras.get("imgs_2").toString()) ) {//重新定义大小
					bitmap = imageCache.loadBitmap(imageView03, intentExtras.get("imgs_2").toString(), new ImageCache.ImageCallBack(){
						public void imageLoad(ImageView imageView03, Bitmap bitmap) {
							imageView03.setImageBitmap(bitmap);
						}					
					});
					imageView03.setImageBitmap(bitmap);
					imageView03.setScaleType(ImageView.ScaleType.FIT_XY);
				}			
			}catch(Exception e){
				// One failure aborts the remaining loads, logs, and shows a toast; views already
				// filled keep their bitmaps.
				Log.i("erroer_a", e.toString());
				e.printStackTrace();
				Toast.makeText(AdviceInfoActivity.this, "获得图片失败",Toast.LENGTH_LONG).show();
			}
			// The dismissal sits outside the try, so the dialog closes on success and failure
			// alike.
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
