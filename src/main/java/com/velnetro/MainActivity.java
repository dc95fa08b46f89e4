package com.velnetro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 启动页面与标签栏：五个标签分别打开首页、留言浏览、我要留言、留言查询、更多；
 * 启动时打开 extra "activity" 指定的页面（带上所有 extras），没有时打开首页
 */
public class MainActivity extends CommonActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.index).setOnClickListener(new Tab_OnClickListener(IndexActivity.class));
		findViewById(R.id.advice).setOnClickListener(new Tab_OnClickListener(AdviceTypeListActivity.class));
		findViewById(R.id.advicesvae).setOnClickListener(new Tab_OnClickListener(AdviceSave1Activity.class));
		findViewById(R.id.advicesearch).setOnClickListener(new Tab_OnClickListener(AdviceSearchTypeActivity.class));
		findViewById(R.id.more).setOnClickListener(new Tab_OnClickListener(MoreActivity.class));

		Bundle extras = getIntent().getExtras();
		Class<?> activity = IndexActivity.class;
		if (extras != null && extras.get("activity") != null) {
			try {
				activity = Class.forName(getPackageName() + "." + extras.get("activity").toString());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent(this, activity);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	class Tab_OnClickListener implements View.OnClickListener {
		Class<?> activity;

		Tab_OnClickListener(Class<?> activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			startActivity(new Intent(MainActivity.this, activity));
		}
	}
}
