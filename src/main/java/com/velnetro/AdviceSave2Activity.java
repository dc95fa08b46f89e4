/*
 * Lets the user write a message with a title, a body and up to three pictures, then uploads it.
 * Each of the three image views opens a chooser dialog that stores its index in slot before
 * starting the album or camera activity. onActivityResult then uses slot to fill picPath and that
 * view, and swaps the view's listener to the variant that also offers removal. The save button
 * checks the fields, writes title, text and action into the launching Intent's extras, and runs
 * MyAncyncTaskList, which hands bundle, picPath and phone info to AdviceJson.saveServerData. A
 * reply of "ok" shows a dialog that closes the activity.
 */
package com.velnetro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.AdviceJson;
import com.telveza.PhoneInfo;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class AdviceSave2Activity extends CommonActivity {
	// 根据不同图标把路径放到数组的不同位置
	private Bitmap myBitmap;
	/**
	 * JPEG bytes of the latest camera picture, replaced on every camera result and written to that
	 * slot's file.
	 */
	private byte[] mContent;

	private EditText advice_title = null;// 标题
	private EditText advice_content = null;// 内容

	/**
	 * Indexed 0 to 2, in step with picPath and slot.
	 */
	private ImageView[] advice_img = new ImageView[3];

	private ImageButton advice_save = null;// 保存

	/**
	 * Written by doInBackground on the worker thread and read afterwards in onPostExecute.
	 */
	private HashMap<String, Object> jsonMap = null;

	/**
	 * One builder serves both chooser dialogs; each call sets the title and items again before
	 * showing it.
	 */
	private AlertDialog.Builder ad = null;

	private AlertDialog.Builder ad2 = null;

	private Bundle bundle = null;

	/**
	 * Filled once in onCreate; doInBackground reads elements 0, 9, 15 and 17.
	 */
	String[] phoneInfo = null;
	/**
	 * An entry is null until a picture is chosen and "" after it is removed; all three entries go
	 * to the upload as they are.
	 */
	String[] picPath = new String[3]; // 读取取相册的图片路径，或者拍照后的路径
	/**
	 * Index of the picture a pending album or camera result belongs to. It must be set before
	 * startActivityForResult, because the result carries only the request code (0 album, 1
	 * camera), not the index.
	 */
	int slot = 0;

	// ---------------------图片用-------------------------
	private GridView imgGridView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice_save2);

		PhoneInfo siminfo = new PhoneInfo(this);
		phoneInfo = siminfo.getPhoneInfo(); // 获取sim相关的信息

		// 取控件
		advice_title = (EditText) findViewById(R.id.advice_title);
		advice_content = (EditText) findViewById(R.id.advice_content);

		advice_save = (ImageButton) findViewById(R.id.advice_save);

		// 让textView1获取焦点
		TextView textView = (TextView) findViewById(R.id.textView1);
		// Putting focus on textView1 means neither EditText has focus when the screen opens.
		textView.setFocusable(true);
		textView.setFocusableInTouchMode(true);
		textView.requestFocus();

		ad = new AlertDialog.Builder(this);
		ad2 = new AlertDialog.Builder(this);

		// getExtras can be null when the Intent has no extras; the save button then shows an error
		// instead of uploading.
		bundle = this.getIntent().getExtras();

		// ---------------------保存-------------------------
		advice_save.setOnClickListener(new advice_save_OnClickListener());

		// -----------
		advice_img[0] = (ImageView) findViewById(R.id.advice_img);
		// Each view starts with an add-only listener. After a picture is set it gets the matching
		// 2x listener, and removing the picture restores the add-only one.
		advice_img[0].setOnClickListener(new ImageView_OnClickListener00());

		advice_img[1] = (ImageView) findViewById(R.id.advice_img1);
		advice_img[1].setOnClickListener(new ImageView_OnClickListener01());

		advice_img[2] = (ImageView) findViewById(R.id.advice_img2);
		advice_img[2].setOnClickListener(new ImageView_OnClickListener02());
		// ---------------

	}

	// 图片 1
	class ImageView_OnClickListener00 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			AdviceSave2Activity.this.ImagePublic(0);
		}
	}

	// 图片 2
	class ImageView_OnClickListener01 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			AdviceSave2Activity.this.ImagePublic(1);
		}
	}

	// 图片 3
	class ImageView_OnClickListener02 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			AdviceSave2Activity.this.ImagePublic(2);
		}
	}

	// 图片删除选择功能
	class ImageView_OnClickListener20 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The 2x listeners open the dialog with the extra remove option and are used only
			// while that slot holds a picture.
			AdviceSave2Activity.this.ImagePublic2(0);
		}
	}

	class ImageView_OnClickListener21 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			AdviceSave2Activity.this.ImagePublic2(1);
		}
	}

	class ImageView_OnClickListener22 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			AdviceSave2Activity.this.ImagePublic2(2);
		}
	}

	// 添加图片时候的方法
	public void ImagePublic(final int num) {

		// Item 0 opens the album and 1 the camera. Item 2 matches no branch, so choosing it just
		// closes the dialog.
		final CharSequence[] items = { "相册", "拍照", "取消" };

		ad.setTitle("选择图片").setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {

				if (item == 1) {
					// -----------拍照实现开始-------------
					slot = num;
					// 清空图片----
					destoryBimap();

					Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

					// Request code 1 makes onActivityResult read the thumbnail from the "data"
					// extra; code 0 makes it resolve a content URI.
					startActivityForResult(getImageByCamera, 1);

					// -----------拍照实现结束-------------

				} else if (item == 0) {

					// -----------相册实现开始-------------
					slot = num;

					Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
					getImage.addCategory(Intent.CATEGORY_OPENABLE);
					// Limits the picker to JPEG content.
					getImage.setType("image/jpeg");

					startActivityForResult(getImage, 0);

					// -----------相册实现结束-------------

				}
			}
		}).create();

		ad.show();
	}

	// 点击图片时，删除的方法
	public void ImagePublic2(final int num) {
		// Item 0 opens the album, 1 the camera and 2 removes the picture; item 3 matches no branch
		// and only closes the dialog.
		final CharSequence[] items = { "相册", "拍照", "取消图片", "取消" };
		ad.setTitle("选择图片").setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {

				if (item == 1) {
					// -----------拍照实现开始-------------
					slot = num;

					destoryBimap();

					Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(getImageByCamera, 1);

					// -----------拍照实现结束-------------

				} else if (item == 0) {

					// -----------相册实现开始-------------
					slot = num;

					Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
					getImage.addCategory(Intent.CATEGORY_OPENABLE);
					getImage.setType("image/jpeg");

					startActivityForResult(getImage, 0);

					// -----------相册实现结束-------------

				} else if (item == 2) {
					// 取消图片

					slot = num;

					// An empty path marks the slot as empty. The placeholder image and the
					// add-only listener for that index put the view back to its starting state.
					picPath[num] = ""; // 先去掉路径引用

					advice_img[slot].setImageResource(R.drawable.camera_261_148);
					// ----------

					if (num == 0) {

						advice_img[0].setOnClickListener(new ImageView_OnClickListener00());

					} else if (num == 1) {

						advice_img[1].setOnClickListener(new ImageView_OnClickListener01());

					} else {
						advice_img[2].setOnClickListener(new ImageView_OnClickListener02());

					}

				}
			}
		}).create();
		ad.show();
	}

	// 相机、相册回调函数，调用这个方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or album returns no picture, and the slot stays as it was.
		if (resultCode != RESULT_OK) {
			return;
		}
		// ---------- 图片逻辑开始 获取返回BITMAP值 ----------------

		if (requestCode == 0) {

			// 相册
			try {

				// Any exception in the album branch is caught with no action. If it happens before
				// the view is updated, the view and its listener stay as they were.
				Uri originalUri = data.getData();

				String[] proj = { MediaStore.Images.Media.DATA };

				// Turns the content URI into a file path through the DATA column. If the cursor is
				// null, no path is stored and the view is still given whatever myBitmap already
				// holds.
				Cursor cursor = this.managedQuery(originalUri, proj, null, null, null);

				if (cursor != null) {

					int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					cursor.moveToFirst();

					String path = cursor.getString(colunm_index);
					// Only paths ending in jpg, jpeg or png are decoded. Any other path leaves
					// this slot as it was.
					if (path.endsWith("jpg") || path.endsWith("jpeg") || path.endsWith("png")) {

						picPath[slot] = path; // 取出图片路径

						// outWidth and outHeight are filled in by the decoder; the size reduction
						// comes from inSampleSize. For a 4000x3000 photo, a sample size of 4
						// decodes 1000x750, and RGB_565 at 2 bytes per pixel needs about 1.5 MB.
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.outWidth = 400;
						options.outHeight = 400;
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inPurgeable = true;
						options.inInputShareable = true;

						options.inSampleSize = 4; // 获取真实尺寸的1/4
						options.inJustDecodeBounds = false; // 读取图片到内存

						myBitmap = BitmapFactory.decodeFile(picPath[slot], options); // 根据目录地址取值
					} else {
						return;
					}
				}

				advice_img[slot].setImageBitmap(myBitmap);
				// 修改监听器函数
				if (slot == 0) {
					advice_img[0].setOnClickListener(new ImageView_OnClickListener20());
				} else if (slot == 1) {

					advice_img[1].setOnClickListener(new ImageView_OnClickListener21());
				} else {

					advice_img[2].setOnClickListener(new ImageView_OnClickListener22());
				}

			} catch (Exception e) {
			}

		} else if (requestCode == 1) {

			// 拍照
			ByteArrayOutputStream baos = null;
			BufferedOutputStream bos = null;
			FileOutputStream fos = null;

			try {

				super.onActivityResult(requestCode, resultCode, data);

				Bundle extras = data.getExtras();
				// A capture intent without an output location returns a small thumbnail Bitmap
				// under the "data" extra. Quality 100 keeps JPEG loss to a minimum when it is
				// re-encoded.
				myBitmap = (Bitmap) extras.get("data");

				baos = new ByteArrayOutputStream();

				myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				mContent = baos.toByteArray();

				String destDirPath = Environment.getExternalStorageDirectory() + "/temple"; // 定义sd卡目录

				File dir = new File(destDirPath);
				if (!dir.exists()) {
					// mkdir creates only this one directory level under external storage.
					dir.mkdir();
				}

				// Each slot's photo has its own file, temp0.jpg to temp2.jpg, so a later photo
				// never overwrites the file that another slot's picPath points to.
				File saveFile = new File(destDirPath, "temp" + slot + ".jpg");

				// 如果文件存在就先删掉

				saveFile.delete();

				if (!saveFile.exists()) {
					saveFile.createNewFile();
				}

				fos = new FileOutputStream(saveFile);
				bos = new BufferedOutputStream(fos);

				bos.write(mContent);

				// The path is recorded only if every step before it succeeded. After the finally
				// block the view is updated even when an exception was caught.
				picPath[slot] = saveFile.getPath(); // 获得路径

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Each stream is closed in its own try, so a failure on one does not skip the
				// rest. Closing bos flushes its buffered bytes into the file and also closes fos,
				// so the later fos.close finds it already closed.
				try {
					if (baos != null) {
						baos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (bos != null) {
						bos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 处理完毕之后显示出来

			advice_img[slot].setImageBitmap(myBitmap);
			// 修改监听器函数
			if (slot == 0) {
				advice_img[0].setOnClickListener(new ImageView_OnClickListener20());
			} else if (slot == 1) {

				advice_img[1].setOnClickListener(new ImageView_OnClickListener21());
			} else {

				advice_img[2].setOnClickListener(new ImageView_OnClickListener22());
			}

		}

		// ---------- 图片逻辑结束 获取返回BITMAP值 ----------------
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen at once, with no prompt, and consumes the key. Typed text and
		// picture choices are discarded.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			AdviceSave2Activity.this.finish();
			return true;
		} else {

			return super.onKeyDown(keyCode, event);
		}
	}

	// --------------------选择拍照图片结束

	// 保存按钮的点击监听
	class advice_save_OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// 先检查网络是否连接
			boolean network = isNetworkAvailable(AdviceSave2Activity.this);

			if (!network) {

				Toast.makeText(AdviceSave2Activity.this, "网络连接失败,不能提交", Toast.LENGTH_SHORT).show();
			} else {

				// Checks run in order and only the first failure is shown: empty title, empty
				// content, then length under 3. A title "ab" passes the empty check and fails the
				// length check. Length counts characters, so a two-character Chinese title also
				// fails.
				if (advice_title.getText() == null || "".equals(advice_title.getText().toString())) {
					Toast.makeText(AdviceSave2Activity.this, "留言标题不能为空", Toast.LENGTH_SHORT).show();

				} else if (advice_content.getText() == null || "".equals(advice_content.getText().toString())) {
					Toast.makeText(AdviceSave2Activity.this, "留言内容不能为空", Toast.LENGTH_SHORT).show();

				} else if (advice_title.getText().length() < 3) {

					Toast.makeText(AdviceSave2Activity.this, "留言标题不得小于3个字", Toast.LENGTH_SHORT).show();

				} else if (advice_content.getText().length() < 3) {

					Toast.makeText(AdviceSave2Activity.this, "留言内容不得小于3个字", Toast.LENGTH_SHORT).show();

				} else {

					// The extras Bundle from the launching Intent is changed in place, and the
					// upload sends it with title, text and action "2" added.
					if (bundle == null) {

						Toast.makeText(AdviceSave2Activity.this, "系统出错，请返回上一级重新添加", Toast.LENGTH_SHORT).show();

					} else {

						bundle.putString("title", advice_title.getText().toString());
						bundle.putString("text", advice_content.getText().toString());
						bundle.putString("action", "2");

						MyAncyncTaskList task = new MyAncyncTaskList();

						// doInBackground ignores these parameters; the data comes from the fields
						// bundle, picPath and phoneInfo.
						task.execute("", "save", "");

					}
				}
			}

		}
	}

	// 网络加载数据save 异步执行
	class MyAncyncTaskList extends AsyncTask<String, String, String> {
		// 进度条
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			// An indeterminate, modal progress dialog that stays up until onPostExecute dismisses
			// it.
			progressDialog = ProgressDialog.show(AdviceSave2Activity.this, null, "上传数据中,请稍候...", true);

		}

		@Override
		protected String doInBackground(String... params) {
			AdviceJson aj = new AdviceJson();

			String jsonUrl = "http://service.example/j8DJ6.php";

			// The second phone argument joins "2" and elements 15, 17 and 9, in that order, with
			// "|". The result map is kept in jsonMap, and "ok" is returned whatever saveServerData
			// does.
			jsonMap = aj.saveServerData(jsonUrl, bundle, picPath, phoneInfo[0], "2|" + phoneInfo[15] + "|" + phoneInfo[17] + "|"
					+ phoneInfo[9]);

			return "ok";
		}

		protected void onProgressUpdate() {

		}

		@Override
		protected void onPostExecute(String result) {

			// When jsonMap is null or its alert_info is a value other than "ok", no message
			// appears; the progress dialog is dismissed and the form stays open.
			if ("ok".equals(result) && jsonMap != null && "ok".equals(jsonMap.get("alert_info").toString())) {

				// 保存留言成功
				ad2.setTitle("保存留言成功").setMessage("留言保存成功，您可以在更多标签中查看留言的处理状态").setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// 我知道了，关闭当前的页面
						AdviceSave2Activity.this.finish();
					}
				}).show();
			}

			progressDialog.dismiss();

			// 上传完毕，关闭进度

		}

	}

	/**
	 * Returns null for null bytes. Without options it decodes at full size with default settings.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; 2500 bytes take reads of 1024, 1024 and
	 * 452. Both streams are closed on normal return, and exceptions reach the caller.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	/**
	 * Drops the reference to the last picture. The bitmap is not recycled, because a slot may still
	 * show it; it is freed once no slot shows it.
	 */
	private void destoryBimap() {
		myBitmap = null;
	}

}
