package com.model;

import com.velnetro.AdviceSave2Activity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 取得天气数据
 */
public class WeatherJson {
	private static final int TIME_OUT = 10 * 1000; // 超时时间

	/**
	 * 返回天气 JSON，取不到时返回 null
	 */
	public JSONObject gettqData(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return new JSONObject(new String(AdviceSave2Activity.readStream(conn.getInputStream()), "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
