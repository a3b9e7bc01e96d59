/*
 * Base for the pages hosted by the main activity: a vertical LinearLayout with a light gray
 * background. It receives lifecycle, tab, network, broadcast and city callbacks as empty hooks
 * that subclasses override, and it offers helpers to inflate content, show one reused Toast and
 * show one reused progress dialog.
 */
package com.rensaro.maiya.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rensaro.maiya.dialog.RequestProgressDialog;
import com.rensaro.maiya.net.response.model.CityBean;

/**
 * 主Activity对外的抽象视图类，实现MainActivity与视图间交互
 * 
 */
public abstract class BaseMainView extends LinearLayout {
	
	/**
	 * Host activity, used as the context for inflating content, building the Toast and creating
	 * the progress dialog.
	 */
	protected final Activity mAct;
	protected RequestProgressDialog mProgressDialog;
	protected Toast mToast;
	
	public BaseMainView(Context context, Activity act) {
		super(context);
		this.mAct = act;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.parseColor("#f2f2f2"));
	}


	/**
	 * 点击底部Tab时会得到回调
	 */
	public void onPageSelected() {
	}
	
	/**
	 * app切换到前台的时候回调
	 */
	public void onForeground() {
	}
	
	/**
	 * app切换到后台的时候回调
	 */
	public void onBackground() {
	}

	public void onActivityStart() {
	}

	public void onActivityResume() {
	}
	
	public void onActivityPause() {
	}
	
	public void onActivityStop() {
	}

	public void onActivityDestory() {
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * 网络变化的回调
	 * @param available 是否有网络
	 * @param type 网络类型
	 */
	public void onNetworkChange(boolean available, int type){}
	
	public void onBroadCastRevicer(Context context, Intent intent) {
	}
	
	public void onAutoSelctCity(CityBean cb) {
	}
	
	protected void setContentView(int layoutResourceID)
	{
		// Inflates with a null parent, so the layout root's own params are dropped and replaced by
		// the fill-parent params that setContentView(View) adds.
		setContentView(LayoutInflater.from(mAct).inflate(layoutResourceID, null));
	}
	
	protected void setContentView(View view)
	{
		addView(view,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	}
	
	/** 显示Toast */
	protected void showToast(String text)
	{
		
		// One Toast is kept and reused, so a new message replaces the text of the current one
		// instead of queuing another.
		if(mToast == null)
			mToast = Toast.makeText(mAct, text, Toast.LENGTH_SHORT);
		else
			mToast.setText(text);
		mToast.show();
	}
	
	protected void showToast(int resId)
	{
		if(mToast == null)
			mToast = Toast.makeText(mAct, null, Toast.LENGTH_SHORT);
		mToast.setText(resId);
		mToast.show();
	}
	
	/**
	 * 显示进度条
	 * @return
	 */
	public RequestProgressDialog showProgressDialog() {
		// The dialog is created once and reused, and the same instance is returned whether it was
		// just shown or was already on screen.
		if(mProgressDialog ==null){
			mProgressDialog = new RequestProgressDialog(mAct);
		}
		if(!mProgressDialog.isShowing()){
			mProgressDialog.show();
			return mProgressDialog;
		}
		else{
			return mProgressDialog;
		}
	}
	
	/**
	 * 隐藏进度条
	 */
	public void dismissProgressDialog(){
		// Does nothing if the dialog was never created or is already hidden.
		if(mProgressDialog!=null&&mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}
}
