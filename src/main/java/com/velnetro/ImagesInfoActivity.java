package com.velnetro;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.ImageCache;

/**
 * 多张图片浏览：extras "images" 为图片地址，"noMun" 为先显示的序号
 */
public class ImagesInfoActivity extends CommonActivity {
	private ViewPager imgpager = null;
	private String[] images = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.images_info);
		Bundle extras = this.getIntent().getExtras();
		images = extras.getStringArray("images");
		imgpager = (ViewPager) findViewById(R.id.imgpager);
		imgpager.setAdapter(new ImagesAdapter());
		imgpager.setCurrentItem(Integer.parseInt(extras.getString("noMun")));
	}

	class ImagesAdapter extends PagerAdapter {
		private ImageCache imageCache = new ImageCache();

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImagesInfoActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageBitmap(imageCache.loadBitmap(imageView, images[position],
					new ImageCache.ImageCallBack() {
						public void imageLoad(ImageView imageView, Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					}));
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
