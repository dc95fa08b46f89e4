/*
 * Wraps one row view and finds its image and two text views by id on first request, keeping each
 * one for later calls.
 */
package com.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnetro.R;

public class CmsinfoCache {
	private View baseView;
	private ImageView img;
	private TextView title;
	private TextView jianyao;
	public  CmsinfoCache(View baseView) {
		this.baseView = baseView;
	                             
	}
	public ImageView getImg() {  
			// A lookup that returns null is not cached, so the next call searches again.
			if(img==null){                   
				img =  (ImageView) baseView.findViewById(R.id.cmsicon);
			}
		return img;
	}
	public TextView getTitle() {  
			if(title==null){                   
				title =   (TextView) baseView.findViewById(R.id.cmsbiao);
			}
		return title;
	}
	
	public TextView getJianyao() {  
			if(jianyao==null){                   
				jianyao =   (TextView) baseView.findViewById(R.id.cmsnei);
			}
		return jianyao;
	}

}
