/*
 * Talks to a remote PHP endpoint over HTTP: getServerListData fetches a paged list of messages,
 * saveServerData posts a new message and then uploads its images, and getList fetches id/title
 * pairs. Each request's JSON reply carries an "alert_info" status and a "resault_array" payload,
 * and only an "ok" status leads to the payload being read. The fields request, response, result,
 * jsonList and jsonMap are instance state that every call overwrites. A call's returned map is the
 * same object held in jsonMap, so a later call on the same instance replaces that field rather
 * than changing the earlier map.
 */
package com.model;

import android.os.Bundle;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdviceJson {
	// 从服务器取得数据
	private HttpGet request;
	/**
	 * Holds the most recent GET response; getServerListData and getList both overwrite it.
	 */
	private HttpResponse response;
	/**
	 * POST built by saveServerData for the form submission; the image uploads use separate
	 * HttpURLConnection objects.
	 */
	private HttpPost httpPost;
	/**
	 * Rebuilt on every parse, so its rows belong only to the latest call.
	 */
	private ArrayList<HashMap<String, Object>> jsonList = null;
	/**
	 * The map returned by getServerListData and saveServerData; both reset it to null first, so a
	 * reply that is not 200 or has no body returns null.
	 */
	private HashMap<String, Object> jsonMap = null;
	private JSONObject msg;
	/**
	 * Raw body text of the latest successful response, kept until the next call replaces it.
	 */
	private String result;
	private final static String TAG = "erroer_a";
	/**
	 * Ten seconds, used for both the connect and the read timeout of the image uploads only; the
	 * HttpClient requests keep that client's defaults.
	 */
	private static final int TIME_OUT = 10 * 1000; // 超时时间  
	private static final String CHARSET = "utf-8"; // 设置编码
	
	/**
	 * 方法名:getServerListData 内容摘要：服务器列表数据的获取 返回值说明：HashMap<String,Object>
	 */
	public HashMap<String, Object> getServerListData(int pageNumber, Bundle args) {
		// Cleared so that a failed or empty reply cannot return the map from an earlier call.
		jsonMap = null;
		try {
			String httpurl = "http://advice.example/j8DJ6.php?action=1";
			// The "typeId" entry is sent under the server name tmod.
			if (args.get("typeId")!=null) {
				httpurl += "&tmod="+args.get("typeId").toString();
			}
			// With a udid the server is asked for that device's messages and no page range is
			// sent.
			if (args.get("udid")!=null) {
				httpurl += "&udid="+args.get("udid").toString();
			}else{
				// Ten rows per page: page 1 asks for rows 1 to 10, and page 3 gives
				// startv=(3-1)*10+1=21 and endv=30.
				httpurl += "&startv="+((pageNumber-1)*10+1)+"&endv="+(pageNumber*10);
			}
			if (args.get("tcode")!=null) {
				httpurl += "&tcode="+args.get("tcode").toString();
			}
			// The "dept_id" entry is sent under the name tdpmt.
			if (args.get("dept_id")!=null) {
				httpurl += "&tdpmt="+args.get("dept_id").toString();
			}
			if (args.get("tmod")!=null) {
				httpurl += "&tmod="+args.get("tmod").toString();
			}
			if (args.get("tpros")!=null) {
				httpurl += "&tpros="+args.get("tpros").toString();
			}
			if (args.get("keystr")!=null) {
				// Only keystr is URL-encoded as UTF-8; every other value is appended to the query
				// as it is.
				httpurl += "&keystr="+URLEncoder.encode(args.get("keystr").toString(), "UTF-8");
			}
			if (args.get("etime")!=null) {
				httpurl += "&etime="+args.get("etime").toString();
			}
			if (args.get("stime")!=null) {
				httpurl += "&stime="+args.get("stime").toString();
			}
			// 建立请求对象
			request = new HttpGet(httpurl);
			// 获取HttpResponse对象
			response = new DefaultHttpClient().execute(request);
			// 判断请求是否成功
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取返回的数据
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					// The map exists only after a 200 status and a non-null entity, so callers see
					// null otherwise.
					jsonMap = new HashMap<String, Object>();
					result = EntityUtils.toString(response.getEntity());
					JSONObject jsonObj = new JSONObject(result);
					// alert_info is copied whatever its value, so callers can show the server's
					// message when it is not "ok".
					jsonMap.put("alert_info", jsonObj.get("alert_info"));
					jsonList = new ArrayList<HashMap<String, Object>>();
					// When the status is not "ok", resault_array is still stored, as an empty
					// list.
					if ("ok".equals(jsonObj.get("alert_info"))) {
						JSONArray jsonArray = new JSONArray(jsonObj.get("resault_array").toString());
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonOne = (JSONObject) jsonArray.get(i);
							HashMap<String, Object> jsonMapCount = new HashMap<String, Object>();
							// JSONObject.get throws when a key is absent, and outside the inner
							// try blocks that aborts the whole parse and returns null. A present
							// value that is empty or is the text "null" (how a JSON null prints)
							// is replaced by the placeholder "未有内容".
							if (jsonOne.get("replydate") != null&& !"".equals(jsonOne.get("replydate").toString())&& !"null".equals(jsonOne.get("replydate").toString())) {
								jsonMapCount.put("replydate",jsonOne.get("replydate"));
							} else {
								jsonMapCount.put("replydate", "未有内容");
							}
							// 查询码
							if (jsonOne.get("verify") != null&& !"".equals(jsonOne.get("verify").toString())&& !"null".equals(jsonOne.get("verify").toString())) {
								// The query-code label is always prefixed, so an absent code still
								// yields the bare label.
								jsonMapCount.put("verify", "查询码："+ jsonOne.get("verify"));
							} else {
								jsonMapCount.put("verify", "查询码："); 
							}
							// 回复单位
							if (jsonOne.get("danwei") != null&& !"".equals(jsonOne.get("danwei").toString())&& !"null".equals(jsonOne.get("danwei").toString())) {
								jsonMapCount.put("danwei", jsonOne.get("danwei"));
							} else {
								jsonMapCount.put("danwei", "未有内容");

							}
							// 标题
							if (jsonOne.get("title") != null&& !"".equals(jsonOne.get("title").toString())&& !"null".equals(jsonOne.get("title").toString())) {
								jsonMapCount.put("title", jsonOne.get("title"));
							} else {
								jsonMapCount.put("title", "未有内容");
							}
							// 主题
							if (jsonOne.get("question") != null&& !"".equals(jsonOne.get("question").toString())&& !"null".equals(jsonOne.get("question").toString())) {
								jsonMapCount.put("question", jsonOne.get("question"));
							} else {
								jsonMapCount.put("question", "未有内容");
							}
							// 回复
							if (jsonOne.get("reply") != null&& !"".equals(jsonOne.get("reply").toString())&& !"null".equals(jsonOne.get("reply").toString())) {
								jsonMapCount.put("reply", jsonOne.get("reply"));
							} else {
								jsonMapCount.put("reply", "未有内容");
							}
							// 回复人
							try {
								if (jsonOne.get("name") != null && ""!=jsonOne.get("name").toString() && !"".equals(jsonOne.get("name").toString())&& !"null".equals(jsonOne.get("name").toString())) {
									jsonMapCount.put("name", jsonOne.get("name"));
								} else {
									jsonMapCount.put("name", "未有内容");
								}
							} catch (Exception e) {
								jsonMapCount.put("name", "未有内容");
							}
							// 执行时间
							try {
								if (jsonOne.get("dateline") != null && ""!=jsonOne.get("dateline").toString() && !"".equals(jsonOne.get("dateline").toString())&& !"null".equals(jsonOne.get("dateline").toString())) {
									jsonMapCount.put("dateline", jsonOne.get("dateline"));
								} else {
									jsonMapCount.put("dateline", "未有内容");
								}
							} catch (Exception e) {
								jsonMapCount.put("dateline", "未有内容");
							}
							// 回复状态
							try {
								if (jsonOne.get("reply_status") != null && ""!=jsonOne.get("reply_status").toString() && !"".equals(jsonOne.get("reply_status").toString())&& !"null".equals(jsonOne.get("reply_status").toString())) {
									jsonMapCount.put("reply_status", jsonOne.get("reply_status"));
								} else {
									jsonMapCount.put("reply_status", "未有内容");
								}
							} catch (Exception e) {
								jsonMapCount.put("reply_status", "未有内容");
							}
							// 当前状态
							try {
								if (jsonOne.get("status") != null && ""!=jsonOne.get("status").toString() && !"".equals(jsonOne.get("status").toString())&& !"null".equals(jsonOne.get("status").toString())) {
									jsonMapCount.put("status", jsonOne.get("status"));
								} else {
									jsonMapCount.put("status", "未有内容");
								}
							} catch (Exception e) {
								jsonMapCount.put("status", "未有内容");
							}
							// 留言类型
							if (jsonOne.get("reply_pic") != null && !"".equals(jsonOne.get("reply_pic").toString())&& !"null".equals(jsonOne.get("reply_pic").toString())) {
								// A non-empty reply_pic takes priority and is stored under
								// messagetype_pic; otherwise the raw messagetype_pic value is
								// copied with no placeholder.
								jsonMapCount.put("messagetype_pic", jsonOne.get("reply_pic"));
							} else {
								jsonMapCount.put("messagetype_pic",jsonOne.get("messagetype_pic"));
							}
							
							// "off" means the row has no images; otherwise it ends as the index of
							// the last image, e.g. three images give imgs_0..imgs_2 and imgs_off
							// "2".
							jsonMapCount.put("imgs_off", "off");
							if (jsonOne.get("imgs").toString()!=null&& !"null".equals(jsonOne.get("imgs").toString())&&!"".equals(jsonOne.get("imgs").toString())) {
								// imgs is expected to be a JSON array of objects, each with an
								// img_url.
								JSONArray jsonArrayImg = new JSONArray(jsonOne.get("imgs").toString());
								for (int ii = 0; ii < jsonArrayImg.length(); ii++) {
									JSONObject jsonOneImg = (JSONObject) jsonArrayImg.get(ii);
									jsonMapCount.put("imgs_"+ii, jsonOneImg.get("img_url"));
									jsonMapCount.put("imgs_off", ii+"");
								}
							} 
							jsonList.add(jsonMapCount);
						}
					}
					jsonMap.put("resault_array", jsonList);
				}

			}
		} catch (Exception e) {
			// Any exception, such as malformed JSON or a missing required key, makes the method
			// return null.
			e.printStackTrace();
			jsonMap = null;
		}
		return jsonMap;
	}
	/**
	 * 
	 * 提交信息至服务器
	 * @param httpUrl
	 * @param args
	 * @param imgsPath
	 * @param UDID
	 * @param uidmPhone
	 * @return
	 */
	public HashMap<String, Object> saveServerData(String httpUrl, Bundle args,String[] imgsPath,String UDID,String uidmPhone) {
		// Stays null unless a 200 reply with a body arrives, so a failed submission returns null.
		jsonMap = null;
		try {
			DefaultHttpClient df = new DefaultHttpClient();
			httpPost = new HttpPost(httpUrl);
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			// The keys action, title, text, advice_class, dept_id, public, age, xingBie, xueLi,
			// profession and msgtypeId must be present; a missing one throws before anything is
			// sent.
			NameValuePair action = new BasicNameValuePair("action", args.get("action").toString());
			 paramList.add(action);
			NameValuePair udid=new BasicNameValuePair("udid", UDID);
			 paramList.add(udid);
			NameValuePair title = new BasicNameValuePair("title", args.get("title").toString());
			 paramList.add(title);
			NameValuePair text = new BasicNameValuePair("text", args.get("text").toString());
			 paramList.add(text);
			NameValuePair tmod = new BasicNameValuePair("tmod", args.get("advice_class").toString());
			 paramList.add(tmod);
			NameValuePair tdpmt = new BasicNameValuePair("tdpmt", args.get("dept_id").toString());
			 paramList.add(tdpmt);
			NameValuePair tshear = new BasicNameValuePair("tshear", args.get("public").toString());
			 paramList.add(tshear);
			NameValuePair tphone = new BasicNameValuePair("phone", uidmPhone);
			 paramList.add(tphone);
			 // These four values are numeric indexes shifted up by one, so index 0 is sent as "1";
			 // a non-numeric value throws and nothing is posted.
			 NameValuePair age = new BasicNameValuePair("age", Integer.valueOf(args.get("age").toString())+1+"");//年龄
			 paramList.add(age);
			 NameValuePair sex = new BasicNameValuePair("sex", Integer.valueOf(args.get("xingBie").toString())+1+"");//性别
			 paramList.add(sex);
			 NameValuePair whcd = new BasicNameValuePair("whcd", Integer.valueOf(args.get("xueLi").toString())+1+"");//学历
			 paramList.add(whcd);
			 NameValuePair profession = new BasicNameValuePair("profession", Integer.valueOf(args.get("profession").toString())+1+"");//职业
			 paramList.add(profession);
			 
			 NameValuePair msgtype = new BasicNameValuePair("msgtype", args.get("msgtypeId").toString());
			 paramList.add(msgtype);
			 // The optional contact fields are sent only when present and non-empty.
			 if (args.get("myname")!=null&&!"".equals(args.get("myname").toString())) {
				 NameValuePair name = new BasicNameValuePair("name", args.get("myname").toString());
				 paramList.add(name);
			}
			 if (args.get("mytel")!=null&&!"".equals(args.get("mytel").toString())) {
				 NameValuePair tel = new BasicNameValuePair("tel", args.get("mytel").toString());
				 paramList.add(tel);
			}
			 if (args.get("myphone")!=null&&!"".equals(args.get("myphone").toString())) {
				 NameValuePair moble = new BasicNameValuePair("moble", args.get("myphone").toString());
				 paramList.add(moble);
			}
			 if (args.get("myemail")!=null&&!"".equals(args.get("myemail").toString())) {
				 NameValuePair email = new BasicNameValuePair("email", args.get("myemail").toString());
				 paramList.add(email);
			}
			// The form body is URL-encoded as UTF-8 to carry non-ASCII text.
			httpPost.setEntity(new UrlEncodedFormEntity(paramList, HTTP.UTF_8));
			HttpResponse response = df.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				if (response.getEntity() != null) {// 如果发送成功,则会返回一个实体内容
					Log.e(TAG, "response httpUrl:" + httpUrl);
					result = EntityUtils.toString(response.getEntity());
					msg = new JSONObject(result);
					jsonMap = new HashMap<String, Object>();
					jsonMap.put("alert_info", msg.get("alert_info"));
					// The payload is parsed as a JSON object whose id and verify are stored as
					// strings; the id later links every uploaded image to this message.
					if (msg.get("resault_array")!=null&&!"".equals(msg.get("resault_array").toString())) {
						JSONObject msg2=new JSONObject(msg.get("resault_array").toString());
						jsonMap.put("id", msg2.get("id").toString());
						jsonMap.put("verify", msg2.get("verify").toString());
					}
					// Images are uploaded only after the message itself was accepted with "ok".
					if ("ok".equals(msg.get("alert_info").toString())) {
						// imgsPath must not be null; null or empty entries are skipped, and each
						// remaining path gets its own connection and random boundary.
						for (int i = 0; i < imgsPath.length; i++) {
							if (imgsPath[i]!=null&&!"".equals(imgsPath[i])) {
								final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
								final String PREFIX = "--"; 
								final String LINE_END = "\r\n";
								final String CONTENT_TYPE = "multipart/form-data"; // 内容类型
								try {
									URL url = new URL(
											"http://advice.example/j8DJ6.php");
									HttpURLConnection conn = (HttpURLConnection) url.openConnection();
									conn.setReadTimeout(TIME_OUT);
									conn.setConnectTimeout(TIME_OUT);
									conn.setDoInput(true); // 允许输入流
									conn.setDoOutput(true); // 允许输出流
									conn.setUseCaches(false); // 不允许使用缓存
									conn.setRequestMethod("POST"); // 请求方式
									conn.setRequestProperty("Charset", CHARSET); // 设置编码
									conn.setRequestProperty("connection","keep-alive");
									// The boundary in this header must be the same string that
									// separates the parts written below, or the server cannot
									// split the body.
									conn.setRequestProperty("Content-Type",CONTENT_TYPE + ";boundary=" + BOUNDARY);
									File file = new File(imgsPath[i]);
									if (file != null) {
										DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
										StringBuffer sb = new StringBuffer();
										sb.append(PREFIX);
										sb.append(BOUNDARY);
										sb.append(LINE_END);
										// Three text parts come first: action fixed to "3", the
										// device udid, and tid holding the id returned by the
										// submission.
										sb.append("Content-Disposition: form-data; name=\"action\""+ LINE_END);
										sb.append(LINE_END);
										sb.append("3");
										sb.append(LINE_END);

										sb.append(PREFIX);
										sb.append(BOUNDARY);
										sb.append(LINE_END);
										sb.append("Content-Disposition: form-data; name=\"udid\""+ LINE_END);
										sb.append(LINE_END);
										sb.append(UDID);
										sb.append(LINE_END);

										sb.append(PREFIX);
										sb.append(BOUNDARY);
										sb.append(LINE_END);
										sb.append("Content-Disposition: form-data; name=\"tid\""+ LINE_END);
										sb.append(LINE_END);
										// Needs the id stored from resault_array; without it this
										// throws and the outer catch returns the map as built so
										// far.
										sb.append(jsonMap.get("id").toString());
										sb.append(LINE_END);

										sb.append(PREFIX);
										sb.append(BOUNDARY);
										sb.append(LINE_END);
										sb.append("Content-Disposition: form-data; name=\"img\"; filename=\""+ file.getName() + "\"" + LINE_END);
										sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
										sb.append(LINE_END);
										dos.write(sb.toString().getBytes());
										InputStream is = new FileInputStream(file);
										byte[] bytes = new byte[1024];
										int len = 0;
										// Streams the file in 1024-byte chunks straight into the
										// request body.
										while ((len = is.read(bytes)) != -1) {
											dos.write(bytes, 0, len);
										}
										is.close();
										dos.write(LINE_END.getBytes());
										// The closing delimiter is the boundary with "--" on both
										// sides, ending the multipart body.
										byte[] end_data = (PREFIX+ BOUNDARY + PREFIX + LINE_END).getBytes();
										dos.write(end_data);
										dos.flush();

										// Blocks until the server answers this upload.
										int res = conn.getResponseCode();
										if (res == HttpURLConnection.HTTP_OK) {
											Log.e(TAG, "request success");
											InputStream input = conn
													.getInputStream();
											StringBuffer sb1 = new StringBuffer();
											int ss;
											while ((ss = input.read()) != -1) {
												sb1.append((char) ss);
											}
										} else {
											// A failed upload flips alert_info to "error" but
											// keeps id and verify, and the loop still tries the
											// remaining images.
											jsonMap.put("alert_info", "error");
										}
									}
								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
									// An I/O failure during an upload is reported the same way as
									// a non-200 reply.
									jsonMap.put("alert_info", "error");
								}
							}
						}
					}
				}

			}
		} catch (Exception e) {
			// Unlike getServerListData, the map is not cleared here, so a failure after parsing
			// still returns what was already stored.
			e.printStackTrace();
		}
		return jsonMap;
	}
	/**
	 * Fetches the action=7 list as rows of {id, title}; returns null unless the reply is 200, has
	 * a body and reports "ok".
	 */
	public String[][] getList() {
		String httpurl = "http://advice.example/j8DJ6.php?action=7";
		String[][] resaultArray = null;
		try {
			// 建立请求对象
			request = new HttpGet(httpurl);
			// 获取HttpResponse对象
			response = new DefaultHttpClient().execute(request);
			// 判断请求是否成功
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取返回的数据
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					result = EntityUtils.toString(response.getEntity());
					JSONObject jsonObj = new JSONObject(result);
					jsonList = new ArrayList<HashMap<String, Object>>();
					if ("ok".equals(jsonObj.get("alert_info"))) {
						JSONArray jsonArray = new JSONArray(jsonObj.get("resault_array").toString());
						// One row per array element: two elements give a 2x2 array with the id in
						// column 0 and the title in column 1.
						resaultArray = new String[jsonArray.length()][2];
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonOne = (JSONObject) jsonArray.get(i);
							resaultArray[i][0] = jsonOne.get("id").toString();
							resaultArray[i][1] = jsonOne.get("title").toString();
						}
					}
				}

			}
		} catch (Exception e) {
			// The array is created before the loop, so a failure on element i returns the array
			// with rows i onward still holding nulls.
			e.printStackTrace();
		}
		return resaultArray;
	}

}
