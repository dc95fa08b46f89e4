package com.velnetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdviceInfoActivityTest {

	private static final String IMG = "http://advice.example/img/";

	@Test
	public void replyShownOnlyWhenRepliedAndBadgePerStatus() {
		AdviceInfoActivity a = Host.launch(AdviceInfoActivity.class, message("2", "off", ""));
		assertEquals("小区门口占道经营严重", text(a, R.id.biaoti));
		assertEquals("张先生", text(a, R.id.xingmin));
		assertEquals("您好，我局已处理。", text(a, R.id.huifu));
		assertEquals("回复部门:城市管理局", text(a, R.id.danwei));
		assertEquals("回复时间:2026-01-15 14:20", text(a, R.id.replydate));
		assertEquals(View.VISIBLE, a.findViewById(R.id.huifu1).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.huifu2).getVisibility());
		assertEquals(R.drawable.yhf_84_30, badge(a));
		String[] status = { "0", "1", "3" };
		int[] badges = { R.drawable.wsh_84_30, R.drawable.blz_84_30, R.drawable.bybl_103_30 };
		for (int i = 0; i < status.length; i++) {
			a = Host.launch(AdviceInfoActivity.class, message(status[i], "off", ""));
			assertEquals(badges[i], badge(a));
			assertEquals(View.INVISIBLE, a.findViewById(R.id.huifu1).getVisibility());
			assertEquals(View.INVISIBLE, a.findViewById(R.id.huifu2).getVisibility());
		}
	}

	@Test
	public void picturesLoadIntoTheirViews() {
		AdviceInfoActivity a = Host.launch(AdviceInfoActivity.class, message("2", "1", IMG + "type2.png"));
		Host.waitFor(() -> hasBitmap(a, R.id.ImageView01) && hasBitmap(a, R.id.ImageView02) && hasBitmap(a, R.id.touxiang));
	}

	@Test
	public void tappingPictureOpensViewer() {
		AdviceInfoActivity a = Host.launch(AdviceInfoActivity.class, message("2", "0", ""));
		a.findViewById(R.id.ImageView01).performClick();
		Intent i = Host.nextStarted();
		assertEquals(ImageInfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(IMG + "pic1.png", i.getStringExtra("image"));

		a = Host.launch(AdviceInfoActivity.class, message("2", "1", ""));
		a.findViewById(R.id.ImageView02).performClick();
		i = Host.nextStarted();
		assertEquals(ImagesInfoActivity.class.getName(), i.getComponent().getClassName());
		assertArrayEquals(new String[] { IMG + "pic1.png", IMG + "pic2.png" }, i.getStringArrayExtra("images"));
		assertEquals("1", i.getStringExtra("noMun"));
	}

	/** Message 1's extras as the list passes them, with the given status, imgs_off and type picture. */
	private static Intent message(String status, String imgsOff, String typePic) {
		boolean pics = !"off".equals(imgsOff);
		return new Intent().putExtra("title", "小区门口占道经营严重").putExtra("question", "门口占道")
				.putExtra("reply", "您好，我局已处理。").putExtra("name", "张先生").putExtra("dateline", "2026-01-12 09:30")
				.putExtra("reply_status", "1").putExtra("status", status).putExtra("messagetype_pic", typePic)
				.putExtra("replydate", "2026-01-15 14:20").putExtra("danwei", "城市管理局").putExtra("imgs_off", imgsOff)
				.putExtra("imgs_0", pics ? IMG + "thumb_0.pic1.png" : "")
				.putExtra("imgs_1", "1".equals(imgsOff) ? IMG + "thumb_0.pic2.png" : "").putExtra("imgs_2", "");
	}

	private static String text(AdviceInfoActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int badge(AdviceInfoActivity a) {
		return shadowOf(((ImageView) a.findViewById(R.id.status)).getDrawable()).getCreatedFromResId();
	}

	private static boolean hasBitmap(AdviceInfoActivity a, int id) {
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null;
	}
}
