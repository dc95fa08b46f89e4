/*
 * Shows one image whose source is the "image" extra of the launching Intent. onCreate starts a
 * task whose background step does no work, so the task only shows a progress dialog and then, on
 * the UI thread, asks ImageCache for the bitmap. The returned bitmap is set at once, and the
 * callback sets the image again when it is called. Back simply finishes the activity.
 */
package com.velnetro;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.ImageCache;

/**
 * 用于图片详细信息Activity
 */
public class ImageInfoActivity extends CommonActivity {
	private ImageView imageView = null;
	private Bundle extras = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_info);
		// If the Intent has no extras this stays null; the lookup in onPostExecute then throws
		// inside its try, which ends in the failure toast.
		this.extras = this.getIntent().getExtras();
		
		this.imageView = (ImageView) this.findViewById(R.id.imageInfo);

		MyAncyncTaskList mtl = new MyAncyncTaskList();
		mtl.execute("", "", "");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * AsyncTask Class
	 * 
	 */
	class MyAncyncTaskList extends AsyncTask<String, String, String> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			this.progressDialog = ProgressDialog.show(ImageInfoActivity.this,
					null, "图片数据加载中,请稍候...", true);
		}

		@Override
		protected String doInBackground(String... params) {
			// No work is done here, so onPostExecute follows right away.
			return "ok";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				ImageCache imageCache = new ImageCache();
				// The bitmap returned by this call and the one passed to the callback are both
				// applied to the same ImageView.
				Bitmap bitmap = imageCache.loadBitmap(imageView,
						extras.get("image").toString(), new ImageCache.ImageCallBack() {
							@Override
							public void imageLoad(ImageView imageView,
									Bitmap bitmap) {
								imageView.setImageBitmap(bitmap);
							}
						});
				imageView.setImageBitmap(bitmap);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			} catch (Exception e) {
				Log.i("erroer_a", e.toString());
				e.printStackTrace();
				Toast.makeText(ImageInfoActivity.this, "获得图片失败",
						Toast.LENGTH_LONG).show();	
			}
			// Placed after the try/catch, so the dialog is dismissed on both success and failure.
			progressDialog.dismiss();
		}

		protected void onProgressUpdate() {
		}
	}
}
