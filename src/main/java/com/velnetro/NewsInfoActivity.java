package com.velnetro;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

/**
 * 新闻详细：显示首页传来的标题、来源、时间、责任编辑和内容
 */
public class NewsInfoActivity extends CommonActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_info);
		Bundle extras = this.getIntent().getExtras();
		((TextView) findViewById(R.id.widget28)).setText(extras.getString("title"));
		((TextView) findViewById(R.id.widget40)).setText(extras.getString("sourcename"));
		((TextView) findViewById(R.id.widget31)).setText(extras.getString("time"));
		((TextView) findViewById(R.id.widget404)).setText(extras.getString("liability"));
		((TextView) findViewById(R.id.cms_info_content)).setText(Html.fromHtml(extras.getString("content")));
	}
}
