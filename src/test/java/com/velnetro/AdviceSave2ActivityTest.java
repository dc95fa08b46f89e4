package com.velnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.ImageCache;
import com.model.AdviceJson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdviceSave2ActivityTest {

	private AdviceSave2Activity activity;

	@Before
	public void open() {
		Host.phone("869990000000001");
		Intent intent = new Intent();
		String[][] form = { { "advice_class", "6" }, { "dept_id", "5" }, { "public", "1" }, { "age", "0" },
				{ "xingBie", "0" }, { "xueLi", "0" }, { "profession", "0" }, { "msgtypeId", "1" } };
		for (String[] field : form) {
			intent.putExtra(field[0], field[1]);
		}
		activity = Host.launch(AdviceSave2Activity.class, intent);
	}

	private void send(String title, String text) {
		((EditText) activity.findViewById(R.id.advice_title)).setText(title);
		((EditText) activity.findViewById(R.id.advice_content)).setText(text);
		activity.findViewById(R.id.advice_save).performClick();
	}

	@Test
	public void sendRefusesEmptyOrShortTitleAndText() {
		String[][] cases = { { "", "内容足够长", "留言标题不能为空" }, { "标题足够", "", "留言内容不能为空" },
				{ "标题", "内容足够长", "留言标题不得小于3个字" }, { "标题足够", "内容", "留言内容不得小于3个字" } };
		for (String[] c : cases) {
			send(c[0], c[1]);
			assertEquals(c[2], Host.toast());
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private Bitmap takePhoto(int slot, int color) {
		activity.findViewById(slot).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		photo.eraseColor(color);
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		return photo;
	}

	/** An album picture named .jpeg shows in its own slot, not the photo of another slot. */
	@Test
	public void albumJpegShowsInItsSlot() throws Exception {
		takePhoto(R.id.advice_img, Color.RED);
		File file = new File(activity.getFilesDir(), "blue.jpeg");
		Bitmap blue = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			blue.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		Uri uri = Uri.parse("content://com.velnetro.album/images/7");
		shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			public boolean moveToFirst() {
				return true;
			}

			public String getString(int column) {
				return file.getPath();
			}
		});
		activity.findViewById(R.id.advice_img1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(uri));
		ImageView slot = (ImageView) activity.findViewById(R.id.advice_img1);
		int pixel = ((BitmapDrawable) slot.getDrawable()).getBitmap().getPixel(1, 1);
		assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 60);
	}

	/**
	 * Two camera photos stay shown in their slots, the screen still draws, and sending stores the
	 * message with each photo in its own colour at the server.
	 */
	@Test
	public void sendStoresMessageWithCameraPhotos() {
		Bitmap red = takePhoto(R.id.advice_img, Color.RED);
		takePhoto(R.id.advice_img1, Color.GREEN);
		ImageView image = (ImageView) activity.findViewById(R.id.advice_img);
		assertSame(red, ((BitmapDrawable) image.getDrawable()).getBitmap());
		View screen = activity.getWindow().getDecorView();
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		String title = "拍照留言" + System.nanoTime();
		send(title, "路灯坏了，请尽快修理。");
		Host.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && "保存留言成功".equals(String.valueOf(shadowOf(d).getTitle()));
		});
		Bundle query = new Bundle();
		query.putString("keystr", title);
		List<?> rows = (List<?>) new AdviceJson().getServerListData(1, query).get("resault_array");
		assertEquals(1, rows.size());
		Map<?, ?> row = (Map<?, ?>) rows.get(0);
		assertEquals("1", row.get("imgs_off"));
		int[] colors = { Color.RED, Color.GREEN };
		for (int i = 0; i < colors.length; i++) {
			int pixel = ImageCache.download(row.get("imgs_" + i).toString()).getPixel(4, 4);
			assertTrue(Math.abs(Color.red(pixel) - Color.red(colors[i])) < 40
					&& Math.abs(Color.green(pixel) - Color.green(colors[i])) < 40);
		}
		query = new Bundle();
		query.putString("tcode", row.get("verify").toString().replace("查询码：", ""));
		rows = (List<?>) new AdviceJson().getServerListData(1, query).get("resault_array");
		assertEquals(1, rows.size());
		assertEquals(title, ((Map<?, ?>) rows.get(0)).get("title"));
	}
}
