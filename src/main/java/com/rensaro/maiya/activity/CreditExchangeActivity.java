/*
 * Shows the credit exchange shop in a WebView, opening the order page with the current user id in
 * the query string. A shared flag records whether the current load failed. It is set by an error
 * callback or by an error-like page title, and cleared when the next page starts. When a page
 * finishes, the flag decides whether the WebView or the no-network text is shown; tapping that
 * text reloads. The back key and the back button both call finish(), which returns to the first
 * history entry before it closes the screen.
 */
package com.rensaro.maiya.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.net.DataTransfer;

/**
 * 积分兑换页面（网页）
 */
public class CreditExchangeActivity extends BaseActivity{
    private WebView mcoach;
    private String loadurl;
    /**
     * True while the current load has failed. It is set in onReceivedTitle and onReceivedError,
     * read on page start and finish, and reset to false in onPageStarted.
     */
    private boolean flag = false;
    private TextView mtvnonet;
    private LinearLayout llyleftback;
    /**
     * Used both to build the start URL and to decide, in onPageFinished, whether the back button
     * is shown.
     */
    private String APP_COACH_URL = "/maiya/shop/page/order.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditexchange);
        initView();
    }

    private void initView() {
        mcoach = (WebView) findViewById(R.id.wv_creditexchange);
        mtvnonet = (TextView) findViewById(R.id.txt_nonet);
        mtvnonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mcoach.reload();
            }
        });
        llyleftback = (LinearLayout)findViewById(R.id.lly_leftback);
        llyleftback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditExchangeActivity.this.finish();
            }
        });

        WebSettings webSettings = mcoach.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With user id 42, this gives the order page path on that host followed by "?id=42".
        loadurl = "https://api.server.example:8080" +APP_COACH_URL+ "?id=" +DataTransfer.getUserId();
        mcoach.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The match ignores case for "error", so a title such as "404 Error" sets the
                // flag, as does a title containing the Chinese phrase.
                if (!TextUtils.isEmpty(title) && (title.toLowerCase().contains("error") || title.toLowerCase().contains("找不到"))) {
                    flag = true;
                }
            }
        });
        // 监听返回键
        mcoach.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event is handled, so a single press calls finish() once rather
                // than again on key-up.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    return true;
                }
                return false;
            }
        });

        mcoach.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in this WebView rather than in an outside browser, so it joins
                // the history that finish() rewinds.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                // If the previous load failed, the WebView stays hidden until this load finishes.
                // The flag is then cleared so that only errors from this load count.
                if (!flag) {
                    mtvnonet.setVisibility(View.GONE);
                } else {
                    mcoach.setVisibility(View.GONE);
                }
                flag = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!flag) {
                    mcoach.setVisibility(View.VISIBLE);
                    mtvnonet.setVisibility(View.GONE);
                } else {
                    mcoach.setVisibility(View.GONE);
                    mtvnonet.setVisibility(View.VISIBLE);
                }
                // The back button appears only on pages whose URL contains the order path.
                if(url.contains(APP_COACH_URL)){
                    llyleftback.setVisibility(View.VISIBLE);
                } else{
                    llyleftback.setVisibility(View.GONE);
                }
            }

            // 接受错误信息
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                flag = true;
            }

        });

        mcoach.loadUrl(loadurl);
    }

    /**
     * JS调用android的接口
     */
    private interface JsCallJavaObj {
        @JavascriptInterface
        public void showBigImg(String imgUrl);
    }

    private void setWebImageClick(WebView view) {
        // Adds a click handler to every img element on the page that passes the image's src to
        // showBigImg on window.jsCallJavaObj.
        String jsCode = "javascript:(function(){" +
                "var imgs=document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<imgs.length;i++){" +
                "imgs[i].onclick=function(){" +
                "window.jsCallJavaObj.showBigImg(this.src);" +
                "}}})()";
        view.loadUrl(jsCode);
    }

    @Override
    public void finish() {
        mcoach.copyBackForwardList();
        // If the current index is 3, goBackOrForward(-3) lands on entry 0, the first page. At
        // index 0 canGoBack() is false, so the activity closes.
        int index = mcoach.copyBackForwardList().getCurrentIndex();
        if (mcoach.canGoBack()) {
            mcoach.goBackOrForward(-index);
        } else {
            super.finish();
        }
    }
}
