/*
 * Shows a crash report received in the "exceptionString" intent extra and lets the user add a
 * description and the steps that led to it. The user can then either cancel or send the report.
 * Sending builds an email intent from the three texts and opens a chooser. Both buttons end by
 * finishing the activity and terminating the process, so nothing of the app keeps running after
 * this screen.
 */
package com.rensaro.maiya.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.common.util.DateUtil;

public class ExceptionSendActivity extends Activity implements View.OnClickListener {
	private Button btn_send_cancel,btn_send_exception;
	private TextView except_action_marks,except_action_swides,except_infomation;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exception_view);
		btn_send_cancel = (Button) findViewById(R.id.btn_send_cancel);
		btn_send_exception = (Button) findViewById(R.id.btn_send_exception);
		except_action_marks = (TextView) findViewById(R.id.except_action_marks);
		except_action_swides = (TextView) findViewById(R.id.except_action_swides);
		except_infomation = (TextView) findViewById(R.id.except_infomation);
		btn_send_cancel.setOnClickListener(this);
		btn_send_exception.setOnClickListener(this);
		except_infomation.setText(this.getIntent().getStringExtra("exceptionString"));
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_cancel:
			exitMySystem();
			break;
		case R.id.btn_send_exception:
			// Arguments follow sendMail's parameter order: crash text, then the steps field, then
			// the description field.
			sendMail(except_infomation.getText().toString(),except_action_swides.getText().toString(),except_action_marks.getText().toString());
			exitMySystem();
			break;
		}
		

	}
	/***
	 * 退出APP
	 */
	private void exitMySystem() {
		// Finishing first, then killing this process's own pid, and finally calling System.exit
		// with a non-zero status tears the app down completely.
		ExceptionSendActivity.this.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);  //非正常退出
	}
	/**
	 * 发送错误信息
	 * @param mMailContent
	 */
	private void sendMail(String mMailContent,String actionStr,String marks) {
		Intent intent = new Intent(Intent.ACTION_SEND);  
		intent.setType("plain/text");  
		 String[] strEmailReciver ={ "crash-report@mail.example" };    
		 // The body puts the user's description first, then the steps, then the crash text, each
		 // separated by a blank line.
		 String strEmailBody = "异常描述："+marks
		 +"\n\n操作步骤："+actionStr
		 +"\n\n异常信息："+mMailContent;    
	         
		 intent.putExtra(Intent.EXTRA_EMAIL, strEmailReciver);     
		 // The subject is fixed text followed by the current time as formatted by
		 // DateUtil.getStrTime2.
		 intent.putExtra(Intent.EXTRA_SUBJECT, "麦芽App Crash错误信息"+DateUtil.getStrTime2(System.currentTimeMillis()));    
		 intent.putExtra(Intent.EXTRA_TEXT, strEmailBody);     
		 startActivity(Intent.createChooser(intent, " 正在发送"));  
		
	}
	

}
