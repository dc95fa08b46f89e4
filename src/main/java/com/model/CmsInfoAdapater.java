/*
 * Shows a list of article maps as rows inflated from news_model_info, filling the image view and
 * two text views for each row. getView reads one map per position, puts a five-string tag on the
 * row, and starts an ImageCache load for PICLINKS. The load's callback sets the bitmap once it
 * arrives; a bitmap returned at once is shown straight away. The width of the `dong` layout
 * changes only when the screen is exactly 480x800, 540x960, 720x1280 or 1080x1920. The list, the
 * ImageCache and the screen size are all set at construction and shared by every row.
 */
package com.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ImageCache;
import com.velnetro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CmsInfoAdapater extends BaseAdapter{
	private LayoutInflater myInflater = null;
	private Context mContext = null;
	private ImageCache imageCache = null;
	
	/**
	 * Rebuilt as a new array on each getView call, so each row view keeps its own array even
	 * though this field holds only the last one.
	 */
	private Object[] tag;
	private HashMap<String, Object> cmsMap;
	/**
	 * The caller's list reference is kept, not copied, so the adapter reads whatever the list
	 * holds at each call.
	 */
	private ArrayList<HashMap<String, Object>> cmslist;
	private int widthPixels;
	private int heightPixels;
	
	/**
	 * Leaves every field null; getCount and getView need cmslist, which only the four-argument
	 * constructor sets.
	 */
	public CmsInfoAdapater(){};
	/**
	 * The raw list must hold HashMap<String, Object> elements, because getView assigns each one to
	 * cmsMap; the screen sizes are later matched only by exact equality.
	 */
	public CmsInfoAdapater(Context context, ArrayList cmslist,int widthPixels,int heightPixels){
		imageCache = new ImageCache();
		mContext = context;			
		myInflater = LayoutInflater.from(mContext);
		this.cmslist = cmslist;
		this.widthPixels=widthPixels;
		this.heightPixels=heightPixels;
	}	
	public int getCount() {
		return this.cmslist.size();
	}
	public Object getItem(int position) {
		return this.cmslist.get(position);
	}
	/**
	 * The position is the id, so ids change when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the visibility, width and text of the item it last showed, which is
		// why each branch below resets them.
		if (convertView == null) {	
			convertView = myInflater.inflate(R.layout.news_model_info, null);
		}
		myInflater = LayoutInflater.from(mContext);
        // A new cache is made for each call, so each bind looks up the three child views again.
        CmsinfoCache viewCache = new CmsinfoCache(convertView);
	    cmsMap = cmslist.get(position);
	    if(cmsMap!=null){
		    // The tag holds TITLE, SOURCENAME, PUBTIME, LIABILITY and CONTENT in that fixed order;
		    // each value must be a String or null, or the cast throws.
		    tag = new String[]{(String) cmsMap.get("TITLE"),(String) cmsMap.get("SOURCENAME"),(String) cmsMap.get("PUBTIME"),(String) cmsMap.get("LIABILITY"),(String) cmsMap.get("CONTENT")};
		    convertView.setTag(tag);
	    	ImageView img = viewCache.getImg();
	    	TextView title = viewCache.getTitle();
	    	TextView jianyao = viewCache.getJianyao();
	    	// `dong` is looked up directly rather than through CmsinfoCache; every width change
	    	// below sets its layout params.
	    	LinearLayout dong=(LinearLayout)convertView.findViewById(R.id.dong);
	    	// Without a picture the image is hidden and the text column widens to
	    	// fill the row; only the four listed screen sizes get this.
	    	if (cmsMap.get("PICLINKS")==null || "".equals(cmsMap.get("PICLINKS"))) {
				//--------设置没有图片时，支持手机自适应开始------	
	    		if(widthPixels==480&heightPixels==800){
	    			// On 480x800 this sets 440 px, against 320 px when a bitmap is shown. On a
	    			// screen that matches none of the four sizes, no block runs, so `dong` and the
	    			// image keep the state of the inflated or recycled view.
	    			LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) dong.getLayoutParams();
	    			layoutParams.width=440;
	    			dong.setLayoutParams(layoutParams);
	    			img.setVisibility(View.GONE);
	    			img.setImageResource(R.drawable.runskyimg_200150);			
	    		}
	    		if(widthPixels==540&heightPixels==960){
	    			LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) dong.getLayoutParams();
	    			layoutParams.width=470;
	    			dong.setLayoutParams(layoutParams);
	    			img.setVisibility(View.GONE);
	    			img.setImageResource(R.drawable.runskyimg_200150);			
	    		}
	    		if(widthPixels==720&heightPixels==1280){
	    			LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) dong.getLayoutParams();
	    			layoutParams.width=670;		
	    			dong.setLayoutParams(layoutParams);
	    			img.setVisibility(View.GONE);
	        		img.setImageResource(R.drawable.runskyimg_200150);	
	    		}
	    		if(widthPixels==1080&heightPixels==1920){

	    			LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) dong.getLayoutParams();
	    			layoutParams.width=990;
	    			dong.setLayoutParams(layoutParams);
	    			img.setVisibility(View.GONE);
	        		img.setImageResource(R.drawable.runskyimg_200150);			
	    		}
				//--------设置没有图片时，支持手机自适应结束------					
			}else{	    	
					// A recycled row may come from an item without a picture, where the image was
					// hidden.
					img.setVisibility(View.VISIBLE);
					// The returned bitmap decides the branch below. A load that finishes later
					// reaches the row only through the callback, which sets the bitmap on the
					// ImageView it is given.
					Bitmap bitmap = imageCache.loadBitmap(img, (String) cmsMap.get("PICLINKS"), new ImageCache.ImageCallBack() {
						
						
						@Override
						public void imageLoad(ImageView imageView, Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);			
						}
					});
					// A null bitmap shows the placeholder and keeps the text width from before,
					// which on a recycled row may be the no-picture width.
					if (bitmap == null) {
						img.setImageResource(R.drawable.runskyimg_200150);
					} else {
						// A cached bitmap is shown on every screen size; the sizes below only set
						// the widths.
						img.setImageBitmap(bitmap);
						//--------设置有图片时，支持手机自适应开始------	
			    			if(widthPixels==480&heightPixels==800){
			    				LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) dong.getLayoutParams();
				    			layoutParams.width=320;
				    			dong.setLayoutParams(layoutParams);
				    			img.setVisibility(View.VISIBLE);
				    			img.setImageBitmap(bitmap);
				    			img.setScaleType(ImageView.ScaleType.FIT_XY);
								}
							if(widthPixels==540&heightPixels==960){
								LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) dong.getLayoutParams();
				    			layoutParams.width=300;
				    			dong.setLayoutParams(layoutParams);
				    			img.setVisibility(View.VISIBLE);
								img.setImageBitmap(bitmap);			
							}
							if(widthPixels==720&heightPixels==1280){
								LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) dong.getLayoutParams();
				    			layoutParams.width=490;
				    			dong.setLayoutParams(layoutParams);
				    			img.setVisibility(View.VISIBLE);
								img.setImageBitmap(bitmap);			
							}
							if(widthPixels==1080&heightPixels==1920){
								LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) dong.getLayoutParams();
				    			layoutParams.width=755;
				    			dong.setLayoutParams(layoutParams);
				    			img.setVisibility(View.VISIBLE);
								img.setImageBitmap(bitmap);			
							}
						//--------设置有图片时，支持手机自适应结束------	
					}
			}
	    	// Empty text is set, rather than skipping the call, so a recycled row does not keep
	    	// the previous title; Html.fromHtml renders any markup in the title.
	    	if (cmsMap.get("TITLE")==null || "".equals(cmsMap.get("TITLE"))) {
	    		viewCache.getTitle().setText("");
			}else{
				title.setText(Html.fromHtml((String) cmsMap.get("TITLE")));
			}
	    	// toString lets a non-String SUBTITLE through. The gray colour is set only when a
	    	// subtitle is present.
	    	if (cmsMap.get("SUBTITLE")==null || "".equals(cmsMap.get("SUBTITLE").toString())) {
	    		viewCache.getJianyao().setText("");
			}else{
				jianyao.setText(Html.fromHtml(cmsMap.get("SUBTITLE").toString()));
				jianyao.setTextColor(Color.GRAY);
			}



	    }
	    // When the map at this position is null, the view is returned unchanged, with whatever
	    // content and tag it last had.
	    return convertView;
	} 
	
}
