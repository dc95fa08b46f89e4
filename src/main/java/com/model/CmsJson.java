/*
 * Fetches news from a PHP endpoint over a blocking HTTP GET and turns the JSON reply into
 * HashMaps. getServerListData returns a map holding alert_info and a list of article maps under
 * resault_array, for a page of ten items. getServerNewsInfoData returns one flat map for a single
 * article id. The request, response, result and jsonMap fields are reused and overwritten by every
 * call.
 */
package com.model;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CmsJson {
	private ArrayList<HashMap<String, Object>> jsonList = null;
	private HashMap<String, Object> jsonMap = null;
	
	private HttpGet request;
	private HttpResponse response;
	private String result;
	
	public HashMap<String, Object> getServerListData(int page) {
		jsonMap = null;
		try {
	    	// Page n asks for items (n-1)*10+1 to n*10; for example, page 1 gives 1..10 and page 3
	    	// gives 21..30.
	    	String httpurl="http://news-portal.example/j8DJ6.php?action=5&startv="+((page-1)*10+1)+"&endv="+page*10;
			
	    	request = new HttpGet(httpurl);		
			response = new DefaultHttpClient().execute(request);		
			// On a non-200 status, a missing entity or any exception, null is returned.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {			
				HttpEntity entity = response.getEntity();	
				
				if (entity != null) {
					jsonMap = new HashMap<String, Object>();
					result = EntityUtils.toString(response.getEntity());					
					JSONObject jsonObject = new JSONObject(result);
					// JSONObject.get throws when alert_info is missing, and the catch below then
					// turns that into a null return.
					jsonMap.put("alert_info", jsonObject.get("alert_info"));
					jsonList = new ArrayList<HashMap<String, Object>>();
					// Only "ok" fills the list; any other alert_info still returns a map holding
					// an empty resault_array.
					if("ok".equals(jsonObject.get("alert_info"))){
						JSONArray jsonArray = new JSONArray(jsonObject.get("resault_array").toString());	
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonOne = (JSONObject) jsonArray.get(i);
							HashMap<String, Object> jsonMapCount = new HashMap<String, Object>();
							jsonMapCount.put("ARTICLEID", jsonOne.get("ARTICLEID"));
							jsonMapCount.put("PUBTIME", jsonOne.get("PUBTIME"));
							jsonMapCount.put("TITLE", jsonOne.get("TITLE"));
							jsonMapCount.put("SUBTITLE", jsonOne.get("SUBTITLE"));
							// A JSON null prints as "null", so that case, like an empty name, gets
							// the "未知" placeholder.
							if (jsonOne.get("SOURCENAME")==null || "".equals(jsonOne.get("SOURCENAME").toString()) || "null".equals(jsonOne.get("SOURCENAME").toString())) {
								jsonMapCount.put("SOURCENAME", "未知");
							}else{
								jsonMapCount.put("SOURCENAME", jsonOne.get("SOURCENAME"));
							}
							jsonMapCount.put("CONTENT", jsonOne.get("CONTENT"));
							// Stored as returned by JSONObject.get, so the adapter's null or ""
							// check on PICLINKS sees it in that form.
							jsonMapCount.put("PICLINKS", jsonOne.get("PICLINKS"));
							jsonMapCount.put("LIABILITY", jsonOne.get("LIABILITY"));			
							jsonList.add(jsonMapCount);				
						}			
					}
					
					jsonMap.put("resault_array", jsonList);
		    	}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing key in one item, drops the whole page rather than
			// returning the items read so far.
			jsonMap = null;
		}
		return jsonMap;
	}
	/**
	 * Each element of resault_array writes the same keys, so when several are returned the last
	 * one wins.
	 */
	public HashMap<String, Object> getServerNewsInfoData(String id) {
		jsonMap = null;
		try {
	    	String httpurl="http://news-portal.example/j8DJ6.php?action=5&udid="+id;
			
	    	request = new HttpGet(httpurl);		
			response = new DefaultHttpClient().execute(request);		
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {			
				HttpEntity entity = response.getEntity();	
				
				if (entity != null) {
					jsonMap = new HashMap<String, Object>();
					result = EntityUtils.toString(response.getEntity());					
					JSONObject jsonObject = new JSONObject(result);
					jsonMap.put("alert_info", jsonObject.get("alert_info"));
					if ("ok".equals(jsonObject.get("alert_info"))) {
						JSONArray jsonArray = new JSONArray(jsonObject.get("resault_array").toString());	
						for (int i = 0; i < jsonArray.length(); i++) {
							
							JSONObject jsonOne = (JSONObject) jsonArray.get(i);					
							jsonMap.put("SOURCENAME", jsonOne.get("SOURCENAME"));
							jsonMap.put("PUBTIME", jsonOne.get("PUBTIME"));
							jsonMap.put("TITLE", jsonOne.get("TITLE"));
							jsonMap.put("CONTENT", jsonOne.get("CONTENT"));
							jsonMap.put("PICLINKS", jsonOne.get("PICLINKS"));
							jsonMap.put("LIABILITY", jsonOne.get("LIABILITY"));		
						}			
					}
		    	}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonMap;
	}

}
