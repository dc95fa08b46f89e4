package com.velnetro;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.ParseException;

/**
 * 所有页面的基类：网络检查、本地文件读写、返回
 */
public class CommonActivity extends Activity {

	/**
	 * 判断网络是否连接
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 读取私有文件，没有文件时返回 ""
	 */
	public String readFileData(String fileName) {
		String res = "";
		try {
			FileInputStream fin = openFileInput(fileName);
			res = new String(AdviceSave2Activity.readStream(fin), "UTF-8");
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * 写入私有文件
	 */
	public void writeFileData(String fileName, String message) {
		try {
			FileOutputStream fout = openFileOutput(fileName, MODE_PRIVATE);
			fout.write(message.getBytes("UTF-8"));
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回上一页
	 */
	public void backUp(View v) throws ParseException {
		this.finish();
	}
}
