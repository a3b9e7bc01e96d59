/*
 * Shows a web-based credit shop in a WebView and lets the page start a payment through a
 * JavaScript bridge named "android". The shop's main page is loaded with the current user id as a
 * query parameter. Both web clients share the flag field: an error callback or an error-like title
 * sets it, and page start and finish read it to choose between the WebView and the no-network
 * text. The back key, the back button and finish() step through the WebView history before the
 * activity closes. pay() checks the current page's origin, validates the form fields and starts
 * ZhifuActivity with request code 100; a RESULT_OK result calls paySuccess() in the page.
 */
package com.rensaro.maiya.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.utils.StringUtils;

public class CreditShopActivity extends BaseActivity {
    private WebView mcoach;
    /**
     * Set to true by onReceivedError or by an error-like title, read and then cleared in
     * onPageStarted, and read in onPageFinished to pick which view to show.
     */
    private boolean flag = false;
    private LinearLayout llyleftback;
    private TextView mtvnonet;
    private String loadurl;
    /**
     * Written on the UI thread in onPageStarted and read in pay(), which WebView calls from its
     * own bridge thread, so the field is volatile.
     */
    private volatile String currentUrl;
    /**
     * This path builds loadurl and is also matched in onPageFinished to decide whether the back
     * button is shown.
     */
    private String APP_CREDITSHOP_URL = "/maiya/shop/page/main.html";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditshop);
        initView();
    }

    private void initView() {
        mcoach = (WebView) findViewById(R.id.wv_creditshop);
        mtvnonet = (TextView) findViewById(R.id.txt_nonet);
        mtvnonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the current page, and onPageStarted hides this text again unless an
                // error is still flagged.
                mcoach.reload();
            }
        });
        llyleftback= (LinearLayout) findViewById(R.id.lly_leftback);
        llyleftback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        WebSettings webSettings = mcoach.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //加载需要显示的网页
        loadurl="https://www.appserver.example:8080"+APP_CREDITSHOP_URL+"?id="+ DataTransfer.getUserId();
        // Exposes the @JavascriptInterface methods of JsInteration to page scripts as
        // window.android.
        mcoach.addJavascriptInterface(new JsInteration(), "android");
         mcoach.setWebChromeClient(new WebChromeClient() {
             @Override
             public void onReceivedTitle(WebView view, String title) {
                 // 通过title判断页面是否出错
                 if (!TextUtils.isEmpty(title) && (title.toLowerCase().contains("error") || title.toLowerCase().contains("找不到"))) {
                     flag=true;

                 }
             }
         });
        mcoach.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                // Only key-down is handled, so one press does not call finish() a second time on
                // key-up.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                        ret = true;
                    }
                }
                return ret;
            }
        });
        //监听页面加载过程
        mcoach.setWebViewClient(new WebViewClient() {
            /**
             * 拦截页面跳转
             * @param view
             * @param url
             * @return true，由当前webView加载
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in this WebView rather than in another app. Returning true
                // tells WebView the load was already handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded when a load begins, so pay() judges the page now loading rather than
                // the previous one.
                currentUrl = url;
                if(!flag){
                    mtvnonet.setVisibility(View.GONE);
                }else{
                    mcoach.setVisibility(View.GONE);
                }
                // Cleared so each load starts without an error. onReceivedError can set it again
                // before onPageFinished runs.
                flag=false;
            }

            /**
             * url加载结束
             * @param view
             * @param url
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                if(!flag){
                    mcoach.setVisibility(View.VISIBLE);
                    mtvnonet.setVisibility(View.GONE);
                }else{
                    mcoach.setVisibility(View.GONE);
                    mtvnonet.setVisibility(View.VISIBLE);
                }
                // The back button is shown only on the main shop page.
                if(url.contains(APP_CREDITSHOP_URL)){
                    llyleftback.setVisibility(View.VISIBLE);
                }else{
                    llyleftback.setVisibility(View.GONE);
                }
            }

            /**
             * 加载出错的通知，在这里可以做断网的处理
             * @param view
             * @param errorCode 错误码
             * @param description 错误描述
             * @param failingUrl  出错的url
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only records the error. onPageFinished then hides the WebView and shows the
                // no-network text.
                flag = true;

            }

        });

        mcoach.loadUrl(loadurl);
    }

    /**
     * 给页面中的图片添加点击事件
     * @param view
     */
    private boolean isShopPage(String url) {
        if (url == null || loadurl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri shop = Uri.parse(loadurl);
        return shop.getScheme().equalsIgnoreCase(page.getScheme())
                && shop.getHost().equalsIgnoreCase(page.getHost())
                && shop.getPort() == page.getPort();
    }

    private void setWebImageClick(WebView view) {
        // The script sets an onclick on each img that passes the image's src to
        // window.jsCallJavaObj.showBigImg.
        String jsCode = "javascript:(function(){var imgs=document.getElementsByTagName(\"img\");for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.jsCallJavaObj.showBigImg(this.src);}}})()";
        view.loadUrl(jsCode);
    }
    private interface JsCallJavaObj {
        /**
         * 展示大图展示
         * @param imageUrl 被点击的src
         */
        @JavascriptInterface
        void showBigImg(String imageUrl);
    }
    @Override
    public void finish() {
        WebBackForwardList list = mcoach.copyBackForwardList();
        int size = list.getSize();//获取历史记录的条数，通过浏览器访问一个新的页面后如果进入下一个页面就+1
        // On the main page the activity is closed. From the success page the shop's main URL is
        // reloaded instead of going back. Any other page with history goes back one step, and with
        // no history the activity closes.
        if (mcoach.canGoBack()) {
            if(mcoach.getUrl().contains("maiya/shop/page/main.html"))
            {
               super.finish();
            }
            if(mcoach.getUrl().contains("maiya/shop/page/success.html")){
                mcoach.loadUrl(loadurl);
            }else{
                mcoach.goBack();
            }
        } else {
            super.finish();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code used in pay(), and only RESULT_OK tells the page that the
        // payment succeeded.
        if(requestCode==100){
              if(resultCode==RESULT_OK)
              {
                  mcoach.loadUrl("javascript:paySuccess()");
              }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * js调用java代码
     */
    public class JsInteration {
        @JavascriptInterface
        public void pay(String unionid,String username,String usermobile,String useraddress,String money)
        {
            // Calls made while a page from another scheme, host or port is showing are ignored.
            if(!isShopPage(currentUrl)){
                return;
            }
            // Fields are checked in order, and only the first empty one shows its toast.
            if(StringUtils.isEmpty(unionid)){
                showToast("选择商品不能为空");
            }else if(StringUtils.isEmpty(username)){
                showToast("请输入收货人");
            }else if(StringUtils.isEmpty(usermobile)){
                showToast("请输入收货人电话");
            }else if(StringUtils.isEmpty(useraddress)){
                showToast("请输入收货地址");
            }else if(StringUtils.isEmpty(money)|| Float.valueOf(money) <=0){
                showToast("金额不能小于0");
            }else {
                Intent intent=new Intent(CreditShopActivity.this, ZhifuActivity.class);
                // All values are passed as string extras, and typeid "1" goes with every shop
                // payment.
                intent.putExtra("typeid","1");
                intent.putExtra("unionid",unionid);
                intent.putExtra("username",username);
                intent.putExtra("usermobile",usermobile);
                intent.putExtra("useraddress",useraddress);
                intent.putExtra("money",money);
                startActivityForResult(intent,100);
            }
        }

    }
}
