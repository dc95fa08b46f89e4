/*
 * Builds department lists as maps with the keys id, name and code, either from an XML stream or
 * from JSON fetched over HTTP. In the network path, departments are sorted with a reversed
 * SortChineseName, a header entry (id 0, name set to the upper-cased code) is added for each run
 * of equal codes, and the list is then read backwards so each header comes before its group. main
 * runs the XML parse on a fixed local file.
 */
package com.model;

import com.telveza.SortChineseName;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public class DeptList {

	/**
	 * Each dept-list child of the root becomes a map whose values are Strings, or null where
	 * getChildText finds no child. The result has no header rows unless the file itself holds
	 * entries with id 0.
	 */
	public static  ArrayList<HashMap<String, Object>> getServerListData(InputStream fileIo) {
		
		
		  	ArrayList<HashMap<String, Object>> jsonList =new ArrayList<HashMap<String, Object>>();
		    try {
		    	SAXBuilder sb = new SAXBuilder();
		    	Document doc = sb.build(fileIo); 
		    	List deptList = doc.getRootElement().getChildren("dept-list");  
		    	Element deptElement;  
		    	HashMap<String, Object> jsonMap;
		    	for(Iterator iterator = deptList.iterator(); iterator.hasNext();)   
		    	{     
		    		deptElement = (Element)iterator.next();
		    		jsonMap = new HashMap<String, Object>();
		    		jsonMap.put("id", deptElement.getChildText("id"));
		    		jsonMap.put("name", deptElement.getChildText("name"));
		    		jsonMap.put("code", deptElement.getChildText("code"));
		    		jsonList.add(jsonMap);
		    	} 
		    	// A parse failure returns the maps built so far, which is an empty list if the
		    	// build itself fails.
		    	return jsonList;
		    	
		    } catch (Exception e) {
				e.printStackTrace();
			}
		    
		    return jsonList;
	}
	public static  ArrayList<HashMap<String, Object>> getServerListData() {
		
		
		  	ArrayList<HashMap<String, Object>> jsonList =new ArrayList<HashMap<String, Object>>();
		    try {		    	
				String httpurl = "http://news-portal.example/j8DJ6.php?action=4";
				HttpGet request = new HttpGet(httpurl);
				HttpResponse response = new DefaultHttpClient().execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					if (entity != null){
						String result = EntityUtils.toString(response.getEntity());
						JSONObject jsonObject = new JSONObject(result);
				    	Department dept;
				    	List<Department> list=new ArrayList<Department>();
				    	if ("ok".equals(jsonObject.get("alert_info"))) {
							JSONArray jsonArray = new JSONArray(jsonObject.get("resault_array").toString());
							
							for (int i=0; i<jsonArray.length(); i++) {
				    		   JSONObject jsonOne = (JSONObject) jsonArray.get(i);
				    	        
				    		   dept = new Department();
				    		   // A non-numeric id throws; since jsonList is filled only in the
				    		   // last loop, any exception before it returns an empty list.
				    		   dept.setId(Integer.parseInt(jsonOne.get("id").toString()));
				    		   dept.setName(jsonOne.get("bumen").toString());
				    		   dept.setCode(jsonOne.get("code").toString());
				    		   list.add(dept);    
				    		 }    	
							// The reversed order matters: headers are added after each group, and
							// the backward copy below restores the SortChineseName order with each
							// header leading its group.
							Collections.sort(list, Collections.reverseOrder(new SortChineseName()));
							List<Department> newList=new ArrayList<Department>();
							// The empty string marks "no group yet", so the first department sets
							// the current code without adding a header.
							String code="";
				    		for (int i = 0; i < list.size(); i++) {
								Department depart=list.get(i);
								if ("".equals(code) || code==""){
									code=depart.getCode();
								}
								// On a change of code, the header for the group just finished is
								// added before the first department of the new group. Example:
								// sorted codes c,c,b,a give c,c,H(c),b,H(b),a,H(a).
								if (!code.equals(depart.getCode())){
									Department header=new Department();
									header.setId(0);
									header.setName(code.toUpperCase());
									header.setCode(code);
									newList.add(header);//增加一

									newList.add(depart);//把多增加的也存入数组
									code=depart.getCode();//把新的code,更多到变量code中
								}else{
									newList.add(depart);
								}
							}
							// The last group gets no change after it, so its header is added
							// here.
							if (!list.isEmpty()){
								Department header=new Department();
								header.setId(0);
								header.setName(code.toUpperCase());
								header.setCode(code);
								newList.add(header);
							}
							// Copying backwards turns that example into H(a),a,H(b),b,H(c),c,c.
							// The header ids are Integer 0 here, not String.
							for (int i = newList.size(); i >0; i--) {
								Department depart=newList.get(i-1);
								 HashMap<String, Object> jsonMap = new HashMap<String, Object>();
				    		     jsonMap.put("id", depart.getId());
				    		     jsonMap.put("name", depart.getName());
				    		     jsonMap.put("code", depart.getCode());
				    		     jsonList.add(jsonMap);
							}
				    	 
				    		}  
						
					}
				}
		    } catch (Exception e) {
				e.printStackTrace();
			}
		    return jsonList;
	}
 
	/**
	 * The list is built in the same way as the stream variant and then discarded.
	 */
	public static void main(String[] args) {


		ArrayList<HashMap<String, Object>> jsonList =new ArrayList<HashMap<String, Object>>();
	    try {
	    	String rt = "H:\\android\\androidworkspace2\\VelneTro\\assets\\dept.xml";
	    	SAXBuilder sb = new SAXBuilder();
	    	Document doc = sb.build(rt);
	    	List deptList = doc.getRootElement().getChildren("dept-list");
	    	Element deptElement;
	    	HashMap<String, Object> jsonMap;
	    	for(Iterator iterator = deptList.iterator(); iterator.hasNext();)   
	    	{
	    		deptElement = (Element)iterator.next();
	    		jsonMap = new HashMap<String, Object>();
	    		jsonMap.put("id", deptElement.getChildText("id"));
	    		jsonMap.put("name", deptElement.getChildText("name"));
	    		jsonMap.put("code", deptElement.getChildText("code"));
	    		jsonList.add(jsonMap);
	    	} 
	    	return;
	    	
	    } catch (Exception e) {
			e.printStackTrace();
		}
	    return;

	}

}
