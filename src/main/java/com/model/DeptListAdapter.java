/*
 * Shows department maps as rows of dept_model_info, with header rows told apart by an id whose
 * string form is "0". A new view is inflated on every call, and convertView is not reused. Row
 * heights depend on the exact screen size. Each row is tagged with its id and name.
 */
package com.model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DeptListAdapter extends BaseAdapter {

    ArrayList<HashMap<String, Object>> listData=null;
    Context context;
	private int widthPixels;
	private int heightPixels;

    public DeptListAdapter(Context context, ArrayList<HashMap<String, Object>> listData,int widthPixels,int heightPixels){
    	this.widthPixels=widthPixels;
    	this.heightPixels=heightPixels;
 
        this.context=context;
        this.listData=listData;
    }

    public int getCount() {

        return listData.size();
    }

    public Object getItem(int position) {

        return listData.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

    	
        View view = LayoutInflater.from(context).inflate(R.layout.dept_model_info, null);//在第一行加载布局文件
        LinearLayout ll=(LinearLayout)view.findViewById(R.id.dept_list_kuang);
        TextView name = (TextView) view.findViewById(R.id.dept_list_name);//获取view中dept_list_name控件        
        name.setText(listData.get(position).get("name").toString());//将textview换成，数组中的name值
        ViewGroup.LayoutParams layoutParams=ll.getLayoutParams(); 
        // Screen size sets the row heights. On 480x800, items are 70 and headers 50. On 720x1280,
        // items are 90 and headers 50. On 1080x1920, items are 105 and headers 65. Any other size
        // gives 90 and 50.
        int reduce=0;
        int reduceTitle=0;
        if(heightPixels!=800 || widthPixels!=480 ){
        	 if(heightPixels==1280 && widthPixels==720 ){
				reduce=20;
        	}else{
        		if(heightPixels==1920 && widthPixels==1080 ){
        			reduce=35;
        			reduceTitle=15;
        		}else{
        			reduce=20;
        		}
        	}  		
		}
        // toString makes this work both for String ids from the XML variant and for Integer ids
        // from the network variant.
        if("0".equals(listData.get(position).get("id").toString())){//如果是字母标题则显示为白色文字
	    	layoutParams.height=70-20+reduceTitle;
	    	name.setTextSize(17);
	    	name.setTextColor(Color.parseColor("#ffffff"));
        }else{
        	layoutParams.height=70+reduce;
        	name.setTextSize(20);
        	// Only ordinary rows get the white background; header rows keep the layout's own
        	// background behind their white text.
        	ll.setBackgroundColor(Color.WHITE);	
        }

        // Holds the id and then the name, both as strings.
        String[] tag = new String[]{listData.get(position).get("id").toString(),listData.get(position).get("name").toString()};
        view.setTag(tag) ;//存储标签对象
        return view;
    }
}
