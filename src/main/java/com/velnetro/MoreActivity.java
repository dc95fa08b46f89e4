/*
 * Screen with two image buttons that open the user info screen or the user's list.
 * ImageView_OnClickListener chooses between them by the index string it was given.
 */
package com.velnetro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class MoreActivity extends CommonActivity {

	private ImageView user_info = null, my_list = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		user_info = (ImageView) findViewById(R.id.user_info);
		my_list = (ImageView) findViewById(R.id.my_list);
		// 设置button事件
		user_info.setOnClickListener(new ImageView_OnClickListener("0"));
		my_list.setOnClickListener(new ImageView_OnClickListener("1"));

	}

	class ImageView_OnClickListener implements View.OnClickListener {
		String index = "0";

		ImageView_OnClickListener() {
		}

		ImageView_OnClickListener(String index) {
			this.index = index;
		}

		/**
		 * Any index other than 0 opens AdviceMyListActivity; this screen is not finished, so it
		 * stays underneath.
		 */
		public void onClick(View v) {
			Intent intent = new Intent();
			if ("0".equals(index)) {
				intent.setClass(MoreActivity.this, UserInfoActivity.class);

			} else {
				intent.setClass(MoreActivity.this, AdviceMyListActivity.class);
			}
			MoreActivity.this.startActivity(intent);
		}
	}

}
