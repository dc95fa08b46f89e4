/*
 * Feeds a list view with rows built from a list of string-keyed maps, one row per map. getCount,
 * getItem and getItemId index straight into that list. getView inflates a row for a position,
 * fills its text and status badge from that map, and attaches a fourteen-slot string array as the
 * row's tag. The typeClass given at construction decides whether each row shows its verify
 * section.
 */
package com.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetro.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 意见回复一览表的填充化
 * 
 */
public class AdviceInfoAdapater extends BaseAdapter {
	private LayoutInflater myInflater = null;
	private Context mContext = null;
	private ArrayList<HashMap<String, Object>> cmslist = new ArrayList<HashMap<String, Object>>();
	private HashMap<String, Object> cmsMap;
	private int widthPixels = 0; 
	private int heightPixels = 0;
	/**
	 * Zero hides and collapses the verify section in every row; any other value leaves it as laid
	 * out.
	 */
	private int typeClass = 0;
	/**
	 * Replaced by a new array on each getView call, so every row keeps its own tag array even
	 * though this field only points at the latest one.
	 */
	private String tag[];
	
	public AdviceInfoAdapater() {
	}
	public AdviceInfoAdapater(Context context) {
		this.mContext = context;
		myInflater = LayoutInflater.from(this.mContext);
	}

	public AdviceInfoAdapater(Context context,
			ArrayList cmslist, int widthPixels,int heightPixels,int typeClass) {
		this.mContext = context;
		myInflater = LayoutInflater.from(this.mContext);
		this.cmslist = cmslist;
		this.widthPixels = widthPixels;
		this.heightPixels = heightPixels;
		this.typeClass = typeClass;
	}

	public ArrayList<HashMap<String, Object>> getCmslist() {
		return cmslist;
	}

	public void setCmslist(ArrayList<HashMap<String, Object>> cmslist) {
		this.cmslist = cmslist;
	}

	public int getWidthPixels() {
		return widthPixels;
	}

	public void setWidthPixels(int widthPixels) {
		this.widthPixels = widthPixels;
	}

	public int getHeightPixels() {
		return heightPixels;
	}

	public void setHeightPixels(int heightPixels) {
		this.heightPixels = heightPixels;
	}

	public int getCount() {
		return cmslist.size();
	}

	public Object getItem(int position) {
		return cmslist.get(position);
	}

	/**
	 * The position doubles as the id, so an entry's id changes when entries before it are inserted
	 * or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call rather than reusing convertView, so sections
		// hidden in one row never carry over to another.
		convertView = myInflater.inflate(R.layout.advice_model_info, null);
		TextView advice_title = (TextView) convertView
				.findViewById(R.id.advice_title);
		TextView advice_question = (TextView) convertView
				.findViewById(R.id.advice_question);
		TextView advice_name = (TextView) convertView
				.findViewById(R.id.advice_name);
		TextView advice_dateline = (TextView) convertView
				.findViewById(R.id.advice_dateline);
		ImageView advice_status = (ImageView) convertView
				.findViewById(R.id.advice_status);
		TextView verify = (TextView) convertView.findViewById(R.id.verify);
		ImageView picshow = (ImageView) convertView.findViewById(R.id.picshow);
		RelativeLayout verifyView = (RelativeLayout ) convertView
		.findViewById(R.id.verifyView);
		ViewGroup.LayoutParams lp = verifyView.getLayoutParams();
		// INVISIBLE alone would still reserve the space, so the layout height is also set to zero
		// to close the section up.
		if(typeClass==0){
			verifyView.setVisibility(View.INVISIBLE);
			lp.height=0;
		}
		
		// A null list entry yields an empty row with no tag.
		cmsMap = cmslist.get(position);
		if (cmsMap != null) {
			// Slots 0 to 9 hold title, question, reply, name, dateline, reply_status, status,
			// messagetype_pic, replydate and danwei, with a missing key stored as an empty string;
			// slots 10 to 13 describe the images.
			tag = new String[14];
			if (cmsMap.get("title") != null) {
				tag[0] = cmsMap.get("title").toString();
			} else {
				tag[0] = "";
			}
			if (cmsMap.get("question") != null) {
				tag[1] = cmsMap.get("question").toString();
			} else {
				tag[1] = "";
			}
			if (cmsMap.get("reply") != null) {
				tag[2] = cmsMap.get("reply").toString();
			} else {
				tag[2] = "";
			}
			if (cmsMap.get("name") != null) {
				tag[3] = cmsMap.get("name").toString();
			} else {
				tag[3] = "";
			}
			if (cmsMap.get("dateline") != null) {
				tag[4] = cmsMap.get("dateline").toString();
			} else {
				tag[4] = "";
			}
			if (cmsMap.get("reply_status") != null) {
				tag[5] = cmsMap.get("reply_status").toString();
			} else {
				tag[5] = "";
			}
			if (cmsMap.get("status") != null) {
				tag[6] = cmsMap.get("status").toString();
			} else {
				tag[6] = "";
			}
			if (cmsMap.get("messagetype_pic") != null) {
				tag[7] = cmsMap.get("messagetype_pic").toString();
			} else {
				tag[7] = "";
			}
			if (cmsMap.get("replydate") != null) {
				tag[8] = cmsMap.get("replydate").toString();
			} else {
				tag[8] = "";
			}
			if (cmsMap.get("danwei") != null) {
				tag[9] = cmsMap.get("danwei").toString();
			} else {
				tag[9] = "";
			}
			// Any imgs_off value other than the text off is copied into slot 10, and imgs_0 to
			// imgs_2 fill slots 11 to 13; with off, the tag ends in off followed by three empty
			// strings.
			if (!"off".equals(cmsMap.get("imgs_off").toString())) {
				tag[10] = cmsMap.get("imgs_off").toString();
				if (cmsMap.get("imgs_0") != null) {
					tag[11] = cmsMap.get("imgs_0").toString();
				} else {
					tag[11] = "";
				}
				if (cmsMap.get("imgs_1") != null) {
					tag[12] = cmsMap.get("imgs_1").toString();
				} else {
					tag[12] = "";
				}
				if (cmsMap.get("imgs_2") != null) {
					tag[13] = cmsMap.get("imgs_2").toString();
				} else {
					tag[13] = "";
				}
			} else {
				// Hidden and sized to zero both ways, so the row closes up around the picture
				// slot.
				picshow.setVisibility(View.INVISIBLE);
				ViewGroup.LayoutParams para = picshow.getLayoutParams();
				para.height=0;
				para.width=0;
				tag[10] = "off";
				tag[11] = "";
				tag[12] = "";
				tag[13] = "";
			}
			convertView.setTag(tag);
			advice_title.setText(cmsMap.get("title").toString());
			advice_question.setText(cmsMap.get("question").toString());
			verify.setText(cmsMap.get("verify").toString());
			advice_name.setText(cmsMap.get("name").toString());
			advice_dateline.setText(cmsMap.get("dateline").toString());
			// The status text picks the badge: 1, 0 and 2 each have their own drawable, and
			// anything else, including an empty string, falls to the fourth.
			if ("1".equals(cmsMap.get("status").toString())) {
				advice_status.setImageResource(R.drawable.blz_84_30);
			} else if ("0".equals(cmsMap.get("status").toString())) {
				advice_status.setImageResource(R.drawable.wsh_84_30);
			} else if ("2".equals(cmsMap.get("status").toString())) {
				advice_status.setImageResource(R.drawable.yhf_84_30);
			} else
				advice_status.setImageResource(R.drawable.bybl_103_30);
		}
		return convertView;
	}
}
