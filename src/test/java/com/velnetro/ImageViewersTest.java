/*
 * Tests the single and paged picture viewers: each launches with image URLs and waits on the main
 * looper until the shown ImageView holds a decoded bitmap.
 */
package com.velnetro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageViewersTest {

	private static final String IMG = "http://advice.example/img/";

	@Test
	public void imageInfoShowsThePicture() {
		ImageInfoActivity a = Host.launch(ImageInfoActivity.class, new Intent().putExtra("image", IMG + "pic2.png"));
		Host.waitFor(() -> hasBitmap(a.findViewById(R.id.imageInfo)));
	}

	@Test
	public void imagesInfoStartsAtGivenPageAndShowsIt() {
		String[] images = { IMG + "pic1.png", IMG + "pic2.png", IMG + "pic3.png" };
		ImagesInfoActivity a = Host.launch(ImagesInfoActivity.class,
				new Intent().putExtra("images", images).putExtra("noMun", "2"));
		ViewPager pager = (ViewPager) a.findViewById(R.id.imgpager);
		assertEquals(2, pager.getCurrentItem());
		Host.waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i);
				// The page on screen is the child whose left edge equals the pager's scroll
				// offset; only that page needs its bitmap.
				if (page.getLeft() == pager.getScrollX() && hasBitmap(page)) {
					return true;
				}
			}
			return false;
		});
	}

	private static boolean hasBitmap(View view) {
		Drawable d = ((ImageView) view).getDrawable();
		// Only a BitmapDrawable holding a bitmap counts as loaded; any other drawable fails.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null;
	}
}
