/*
 * Shows a coach's profile page from the club website in a WebView and lets the user book that
 * coach. initView builds the page address from the coach id in the starting intent. It then routes
 * every link the page follows: links containing "circle" open the circle detail screen, same-site
 * links stay in the WebView, and all others go to an external app. After each page load, injected
 * script sends image taps through the bridge object to the image gallery.
 */
package com.rensaro.maiya.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.media.image.ImageGalleryActivity;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.response.model.CoachsBean;

public class CoachDetialWebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that ties the CoachBookActivity result in onActivityResult back to the booking
     * button.
     */
    private static final int REQUEST_CODE_BOOKCOACH = 3000033;
    /**
     * Page path ending in "id="; the coach id is appended directly after it when loadurl is built.
     */
    private String APP_COACH_URL = "/maiya/pages/app/maiyacoachdetail.html?id=";
    private WebView mcoach;
    private CoachsBean coachsBean;
    /**
     * Address of the first page; isCoachSiteUrl compares later links against its scheme, host and
     * port.
     */
    private String loadurl;
    private TextView mbookcourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_webviewdetail);
        hideAddres();
        setTitleDetail("教练主页");
        setLeftBack();
        initView();
    }

    private void initView() {
        //获取数据
        coachsBean = (CoachsBean) getIntent().getSerializableExtra("coachsBean");
        // The starting intent must carry a CoachsBean under "coachsBean"; its id forms the page
        // address and its club id decides whether booking is offered.
        mcoach = (WebView) findViewById(R.id.wv_coach);
        mbookcourse = (TextView) findViewById(R.id.txt_bookcoachcourse);
        mbookcourse.setOnClickListener(this);
        //非本会所的教练不显示预约
        if(!coachsBean.getClubID().equals(DataTransfer.getClubID())){
            // Only coaches whose club id equals the current club from DataTransfer keep the
            // booking button; GONE also removes its layout space.
            mbookcourse.setVisibility(View.GONE);
        }
        // JavaScript is needed both by the page and by the image-click script injected in
        // onPageFinished.
        mcoach.getSettings().setJavaScriptEnabled(true);
        loadurl = "http://www.sportsclub.example:8080" + APP_COACH_URL + coachsBean.getId() + "&url=http://www.sportsclub.example:8080";
        mcoach.loadUrl(loadurl);
        mcoach.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every branch returns true, so the WebView never navigates on its own. A URL
                // containing "circle" anywhere, not only in its path, opens the circle screen
                // instead of loading.
                if (url.contains("circle")) {
                    Log.i("circle", url);
                    String circleid = "4c76b4fd7ce442d1b99533e1983357e4";
                    startCircleDetailActivity(circleid);
                } else if (isCoachSiteUrl(url)) {
                    view.loadUrl(url);
                } else {
                    openInBrowser(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Images exist only once the page has loaded, so click handlers are attached here,
                // after every page load in this view.
                setWebImageClick(view);
            }
        });
        // The name "jsCallJavaObj" must match window.jsCallJavaObj in setWebImageClick's script;
        // page script can only reach methods annotated with @JavascriptInterface.
        mcoach.addJavascriptInterface(new JsCallJavaObj() {
            @Override
            @JavascriptInterface
            public void showBigImg(String url) {
                zoom(url);
            }
        }, "jsCallJavaObj");

    }
    private interface JsCallJavaObj{
        @JavascriptInterface
        void showBigImg(String url);
    }

    /**
     * Uri.getPort returns -1 when no port is written, so with this base, which names port 8080, a
     * portless link to the same host counts as another site. A relative link has a null scheme and
     * host and also fails.
     */
    private boolean isCoachSiteUrl(String url) {
        Uri base = Uri.parse(loadurl);
        Uri target = Uri.parse(url);
        return base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    private void openInBrowser(String url) {
        // If no app can view the URL, the link is logged and dropped instead of crashing.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w("CoachDetail", "No activity for " + url);
        }
    }

    private void zoom(String url) {
        //点击图片查看大图
        ImageGalleryActivity.show(this,url);
    }

    private void setWebImageClick(WebView view) {
                // Sets onclick on every img element to pass its src to showBigImg, replacing any
                // onclick the page gave those images.
                String jsCode = "javascript:(function(){var imgs=document.getElementsByTagName(\"img\");" + "for(var i=0;i<imgs.length;i++){" + "imgs[i].onclick=function(){" + "window.jsCallJavaObj.showBigImg(this.src);" + "}}})()";
                view.loadUrl(jsCode);
    }

    private void startCircleDetailActivity(String circleid) {
        Intent intent = new Intent(this,QuanziDetialActivity.class);
        intent.putExtra("circleId",circleid);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful booking queues RESULT_OK with the original intent for this screen's caller;
        // the screen itself stays open.
        if (REQUEST_CODE_BOOKCOACH == requestCode && RESULT_OK == resultCode) {
            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_bookcoachcourse:
                //预约跳转
                Intent intent = new Intent(this, CoachBookActivity.class);
                intent.putExtra("coachsBean", coachsBean);
                startActivityForResult(intent, REQUEST_CODE_BOOKCOACH);
                break;
            default:
                break;
        }
    }
}
