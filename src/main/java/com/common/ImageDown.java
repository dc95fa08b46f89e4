package com.common;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * 下载一张图片并显示在给定的 ImageView 上
 */
public class ImageDown extends AsyncTask<String, String, Bitmap> {
	private ImageView imageView;

	public ImageDown(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return ImageCache.download(params[0]);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
