/*
 * Asks for a query password and, when the field is not empty, opens AdviceSearchContentActivity
 * with it under the "tcode" extra; the back key closes the screen.
 */
package com.velnetro;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.text.ParseException;

public class AdviceSearchType1Activity extends CommonActivity {

	private EditText verify = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice_search1);
		verify = (EditText) findViewById(R.id.verify );
	}
	

	/**
	 * 校验查询密码
	 * 
	 * @param v
	 * @throws ParseException
	 */
	public void verifySubmti(View v) throws ParseException {
		// Only an empty field is rejected; text of spaces alone is passed on unchanged.
		if (verify.getText() == null || "".equals(verify.getText().toString())) {
			Toast.makeText(this, "查询密码不可为空", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent=new Intent(this,AdviceSearchContentActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("tcode", verify.getText().toString());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	
	/**
	 * 手机实体返回按钮
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFlag=false;
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {        
			this.finish() ;
			isFlag=true;
		}else
			isFlag=super.onKeyDown(keyCode, event);
		return isFlag;
	};
}
