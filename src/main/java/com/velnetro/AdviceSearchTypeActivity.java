/*
 * Shows two image buttons for choosing a search method: the first opens the password search
 * screen, AdviceSearchType1Activity, and the second the filter search screen,
 * AdviceSearchType2Activity.
 */
package com.velnetro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * 选择信息查询方式
 */
public class AdviceSearchTypeActivity extends CommonActivity {
	private ImageView advice_search_type1 = null;
	private ImageView advice_search_type2 = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice_search_type);
		advice_search_type1 = (ImageView) findViewById(R.id.advice_search_type1);
		advice_search_type2 = (ImageView) findViewById(R.id.advice_search_type2);
		advice_search_type1.setOnClickListener(new AdviceSearchType_OnClickListener("0"));
		advice_search_type2.setOnClickListener(new AdviceSearchType_OnClickListener("1"));
	}

	class AdviceSearchType_OnClickListener implements View.OnClickListener {
		/**
		 * "0" selects the password search and any other value the filter search; the no-argument
		 * constructor keeps "0".
		 */
		String index = "0";
		AdviceSearchType_OnClickListener() {
		}
		AdviceSearchType_OnClickListener(String index) {
			this.index = index;
		}
		public void onClick(View v) {
			// The chosen screen is started without extras.
			Intent intent = new Intent();
			if ("0".equals(index)) {
				intent.setClass(AdviceSearchTypeActivity.this, AdviceSearchType1Activity.class);
			} else {
				intent.setClass(AdviceSearchTypeActivity.this, AdviceSearchType2Activity.class);
			}
			startActivity(intent);
		}
	}
}
