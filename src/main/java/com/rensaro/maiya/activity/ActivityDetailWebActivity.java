/*
 * Shows a server-hosted activity page in a WebView and lets the user share it to WeChat (chat or
 * timeline) or QQ (friend or Qzone). init reads the id, name and image from the launching intent,
 * uses the "flag" extra to choose between the app page and the club page, and loads that page with
 * the current user id appended. After each page finishes loading, a script is injected that routes
 * image taps to a JavaScript bridge object. The share icon opens a bottom dialog, and each option
 * builds its request from the fields init stored, so init must run before any share. regedit
 * creates each SDK client once.
 */
package com.rensaro.maiya.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensaro.maiya.R;
import com.rensaro.maiya.common.util.ImageTool;
import com.rensaro.maiya.dbhelp.dao.ActivesDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.response.model.ActiviteBean;
import com.rensaro.maiya.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Arrays;

public class ActivityDetailWebActivity extends BaseActivity {
	private WebView mwebView;

	/**
	 * The path ends in "id=", so the activity id is concatenated right after it; the plain
	 * constant builds share links and the WEB one builds the in-app load URL, though both hold the
	 * same text.
	 */
	private static final String APP_ACTIVITE_URL = "/maiya/pages/app/active.html?id=";
	private static final String APP_ACTIVITEWEB_URL = "/maiya/pages/app/active.html?id=";

	/**
	 * Club counterpart of the app paths; init picks this pair whenever the flag extra is not "1".
	 */
	private static final String CLUB_ACTIVITE_URL = "/maiya/pages/app/clubactive.html?id=";
	private static final String CLUB_ACTIVITEWEB_URL = "/maiya/pages/app/clubactive.html?id=";

	/**
	 * Rows of the share dialog; they are looked up again each time the dialog is created.
	 */
	private LinearLayout llywx, llywxfriend, llyqq, llyqqfriend;
	private String activitename, activiteid, activiteimg;
	private View view;
	private AlertDialog selfdialog;
	// 微信
	private IWXAPI wxApi;

	/**
	 * Edge length in pixels of the WeChat thumbnail; the image is scaled to 150 by 150 whatever
	 * its aspect ratio.
	 */
	private static final int THUMB_SIZE = 150;
	private Bitmap bitmapnew;
	private ActivesDao activesDao;
	private ActiviteBean bean;
	/**
	 * contenttype and activiteurl are chosen together in init from the flag extra, and activiteurl
	 * is reused by both share methods.
	 */
	private String type, contenttype, activiteurl,loadurl;

	// QQ
	private static final int QQSHARE_FRIEND = 1;
	/**
	 * Any flag other than QQSHARE_FRIEND is sent to Qzone.
	 */
	private static final int QQSHARE_QZONE = 2;
	private Tencent mTencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_detailweb);

		// These base helpers look up title-bar views, so setContentView has to come before them.
		setLeftBack();
		setTitleDetail("活动详情");
		hideAddres();
		showMore();
		init();
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void init() {
		// Runs first so the SDK clients exist before the user can open the share dialog.
		regedit();
		String id = getIntent().getStringExtra("id");
		activiteid = id;
		activitename = getIntent().getStringExtra("actName");
		activiteimg = getIntent().getStringExtra("actimg");
		if (activesDao == null) {
			activesDao = new ActivesDao(this);
		}
		// Looks up the locally stored record for this activity id.
		bean = activesDao.getListActivenew(id);

		mwebView = (WebView) findViewById(R.id.wv_activity_detail);

		WebSettings webSettings = mwebView.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);

		// LOAD_NO_CACHE makes every load fetch from the network; the constant is static even
		// though it is read through the instance.
		webSettings.setCacheMode(webSettings.LOAD_NO_CACHE);// 不使用缓存

		// Calling equalsIgnoreCase on the literal means a missing flag (null) falls to the club
		// branch instead of throwing; BannerPagerAdapter passes "1" and so opens the app page.
		if ("1".equalsIgnoreCase(getIntent().getStringExtra("flag"))) {
			contenttype = "appactive";
			activiteurl = APP_ACTIVITE_URL;
			// The load URL is the server base, the page path, the id, then "&uid=" with the
			// current user id, so the page can be personalised.
			loadurl = "http://www.server.example:8080" + APP_ACTIVITEWEB_URL + id +"&uid="+DataTransfer.getUserId();
		} else {
			contenttype = "clubactive";
			activiteurl = CLUB_ACTIVITE_URL;
			loadurl = "http://www.server.example:8080" + CLUB_ACTIVITEWEB_URL + id +"&uid="+DataTransfer.getUserId();
		}
		mwebView.loadUrl(loadurl);
		mwebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link clicked is loaded in this same WebView and true is returned, so
				// navigation stays inside the app.
				view.loadUrl(url);
				// 当按下某个连接时WebViewClient会调用这个函数，
				// 如果返回值是true，表示你自己处理这个操作，
				// 如果返回false，则系统会调用WebView的loadUrl(url)来加载这个新连接。
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every finished page, including pages reached through links, so images
				// on each page get tap handlers.
				setWebImageClick(view);

			}
		});
		// Exposes the object to page scripts as window.jsCallJavaObj, the name the injected script
		// calls; on newer Android versions only methods marked @JavascriptInterface are reachable
		// from JavaScript.
		mwebView.addJavascriptInterface(new JsCallJavaObj() {
			@JavascriptInterface
			@Override
			public void showBigImg(String url) {
			}
		}, "jsCallJavaObj");// 这里的“jsCallJavaObj”是java对象（以下简称js对象）的名字,可以理解为WebView内置的一个java对象引用变量的名称，
							// 为了在js页面中识别这个对象；

	}

	/**
	 * 设置imagview的点击事件
	 */
	private void setWebImageClick(WebView v) {
		// Builds a javascript: URL wrapping an immediately run function that sets onclick on every
		// img element present at that moment, passing the image's src to showBigImg; images added
		// to the page later get no handler.
		String funcStr = "javascript:(function(){" + "var imgs=document.getElementsByTagName(\"img\");"
				+ "for(var i=0;i<imgs.length;i++){" + "imgs[i].onclick=function(){"
				+ "window.jsCallJavaObj.showBigImg(this.src);" + "}}" + "})()";
		v.loadUrl(funcStr);
	}

	private interface JsCallJavaObj {
		@JavascriptInterface
		public void showBigImg(String url);
	}

	/**
	 * Each client is created only when its field is still null, and the WeChat client is
	 * registered with the same app id it was created with.
	 */
	private void regedit() {
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
			wxApi.registerApp("YOUR_WX_APP_ID");
		}
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
	}

	public void showMore() {
		Button btn = (Button) this.findViewById(R.id.btn_more);
		btn.setText("More..");
		ImageView imgbtn = (ImageView) this.findViewById(R.id.img_share);

		imgbtn.setVisibility(View.VISIBLE);
		imgbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on every tap of the share icon.
				createAlerDialog();
			}
		});
	}

	/**
	 * 创建AlerDialog
	 */
	private void createAlerDialog() {
		// Inflated afresh each time, so the view and row fields always refer to the latest dialog.
		view = LayoutInflater.from(this).inflate(R.layout.activity_share, null);
		selfdialog = new AlertDialog.Builder(this).create();
		llywx = (LinearLayout) view.findViewById(R.id.lly_wxshare);
		llywx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selfdialog.dismiss();
				wechatShare(1); // 分享给朋友圈
			}
		});
		llywxfriend = (LinearLayout) view.findViewById(R.id.lly_wxsharefirend);
		llywxfriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selfdialog.dismiss();
				wechatShare(0); // 分享给朋友
			}
		});
		llyqq = (LinearLayout) view.findViewById(R.id.lly_qqshare);
		llyqq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selfdialog.dismiss();
				QQSharefriend(QQSHARE_FRIEND); // 分享给朋友
			}
		});
		llyqqfriend = (LinearLayout) view.findViewById(R.id.lly_qqsharefirend);
		llyqqfriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selfdialog.dismiss();
				QQSharefriend(QQSHARE_QZONE); // 分享给空间
			}
		});
		// The layout is installed after show(), because AlertDialog builds its default content on
		// first show and setContentView then replaces it with the share layout.
		selfdialog.show();
		WindowManager.LayoutParams params = selfdialog.getWindow().getAttributes();
		// Anchors the dialog to the bottom of the screen and stretches it to the full display
		// width.
		params.gravity = Gravity.BOTTOM;
		params.width = getWindowManager().getDefaultDisplay().getWidth();
		selfdialog.getWindow().setAttributes(params);
		selfdialog.getWindow().setContentView(view);
	}

	/** 微信分享
	 * @param flag  0，好友，1，朋友圈
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		// The shared link is the server base, activiteurl, the id, then "&url=" followed by the
		// server base; unlike the load URL it carries no user id.
		webpage.webpageUrl = "http://www.server.example:8080" + activiteurl + activiteid+"&url="+"http://www.server.example:8080";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// title是标题，description为标题描述
		msg.title = activitename;
		msg.description = activitename;
		String imageUrl = activiteimg;
		// A thumbnail is attached only when an image URL was passed in.
		if (!StringUtils.isEmpty(imageUrl)) {
			Bitmap bitmap = ImageTool.getBitmap(imageUrl);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
			msg.setThumbImage(thumbBmp);
			// setThumbImage stores the bitmap in the message as compressed bytes, so the scaled
			// copy can be recycled straight away.
			thumbBmp.recycle();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// 0 sends to a chat session, and any other value sends to the timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/** QQ分享
	 * @param flag 1,朋友分享，2，空间分享
	 */
	private void QQSharefriend(int flag) {
		Bundle params = new Bundle();
		String title = activitename;
		String targetUrl = "http://www.server.example:8080" + activiteurl + activiteid+"&url="+"http://www.server.example:8080";
		String summary = activitename;
		String appName = "麦丫健身";
		String imageUrl = activiteimg;
		// These keys form the bundle the QQ SDK reads; title and summary are both the activity
		// name.
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("targetUrl", targetUrl);
		params.putString("summary", summary);
		params.putString("appName", appName);
		params.putString("imageUrl", imageUrl);
		if (flag == QQSHARE_FRIEND) {
			mTencent.shareToQQ(ActivityDetailWebActivity.this, params, qqShareListener);
		} else {
			// Qzone expects imageUrl as a list of strings, so the same key is overwritten with a
			// one-element list holding the single image URL.
			ArrayList<String> list = new ArrayList<String>(Arrays.asList(imageUrl));
			params.putStringArrayList("imageUrl", list);
			mTencent.shareToQzone(ActivityDetailWebActivity.this, params, qqShareListener);
		}
	}

	/**
	 * One listener is shared by both QQ share calls.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onComplete(Object response) {

		}
	};

}
