/*
 * Base class for the app's screens. It removes the window title, reuses a single Toast and a
 * single progress dialog, and offers keyboard helpers. Its title-bar helpers look up
 * btn_left_back, tv_title_name and btn_city_selectors, so a subclass must call setContentView
 * before using them.
 */
package com.rensaro.maiya.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.dialog.RequestProgressDialog;

public class BaseActivity extends Activity {
	/**
	 * Holds the runtime subclass name, not BaseActivity.
	 */
	protected final String TAG = getClass().getName();

	protected Toast mToast;
	protected RequestProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must precede any content being added, so it sits before
		// super.onCreate and before any subclass setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	public void showToast(String message) {
		// One Toast is reused, so a new message replaces the text of the current one instead of
		// queuing another toast.
		if (mToast == null) {
			mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}

	public RequestProgressDialog showProgressDialog() {
		// Created lazily and shown only if not already showing, so repeated calls keep a single
		// visible dialog.
		if (mProgressDialog == null) {
			mProgressDialog = new RequestProgressDialog(this);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		return mProgressDialog;
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	/**
	 * 关闭键盘s
	 * */
	public void closeKeyBroad(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		View v=getCurrentFocus();
		if(v!=null){
		// The keyboard is hidden only when a view has focus and is attached to a window token.
		IBinder binder=v.getWindowToken();
		v.clearFocus();
	    if (binder != null) 
		 imm.hideSoftInputFromWindow(binder, 0); 
		}
	}
	/**
	  * 打开或关闭软键盘
	  */
	public void keyboardToggle() {
	    InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    m.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
	}
	public void setLeftBack() {
		final View v = this.findViewById(R.id.btn_left_back);
		v.setVisibility(View.VISIBLE);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Hides the button and then closes the screen.
				 v.setVisibility(View.GONE);
				 finish();
			}
		});
	}
	
	public void setTitleDetail(String title) {
		TextView view = (TextView) this.findViewById(R.id.tv_title_name);
		view.setVisibility(View.VISIBLE);
		view.setText(title);
	}
	
	public void hideAddres(){
		this.findViewById(R.id.btn_city_selectors).setVisibility(View.GONE);
	}
	public void setRightevent(){
		// Wires the same left back button and behaviour as setLeftBack.
		final View v = this.findViewById(R.id.btn_left_back);
		v.setVisibility(View.VISIBLE);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 v.setVisibility(View.GONE);
				 finish();
			}
		});
	}
}
