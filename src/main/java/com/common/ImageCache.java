package com.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片，已取得的图片由所有实例共用
 */
public class ImageCache {
	private static final int TIME_OUT = 10 * 1000; // 超时时间
	private static final Map<String, SoftReference<Bitmap>> imageCache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	/**
	 * 有缓存时直接返回图片；否则返回 null，在后台下载后在 UI 线程回调
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String imageUrl,
			final ImageCallBack callBack) {
		SoftReference<Bitmap> reference = imageCache.get(imageUrl);
		if (reference != null && reference.get() != null) {
			return reference.get();
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final Bitmap bitmap = download(imageUrl);
				if (bitmap != null) {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					handler.post(new Runnable() {
						public void run() {
							callBack.imageLoad(imageView, bitmap);
						}
					});
				}
			}
		}.start();
		return null;
	}

	/**
	 * 下载图片，失败时返回 null
	 */
	public static Bitmap download(String imageUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}
}
