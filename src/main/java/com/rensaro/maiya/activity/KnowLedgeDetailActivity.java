/*
 * Shows one knowledge article: a WebView loads the article page from the server while a native bar
 * shows the like and collect state, their counts and a comment entry, with a share sheet on top.
 * The bean comes from the launching Intent, is replaced by a locally stored copy when the DAO has
 * one, and is then refreshed by getKnowLegeDetail. All network replies come back through
 * onRequestSucceed or onRequestFailure, told apart by request action. Like and collect both go
 * through save and cancel with the shared field type ("1" for like, "3" for collect), and the
 * reply handler reads type together with iszan and iscollect to decide which icon and count to
 * flip.
 */
package com.rensaro.maiya.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.dbhelp.dao.KnowLedgeListDao;
import com.rensaro.maiya.media.image.ImageGalleryActivity;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.ActiviteCommentBean;
import com.rensaro.maiya.net.response.model.KnowLedgeBean;
import com.rensaro.maiya.utils.MaiyaConstant;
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

public class KnowLedgeDetailActivity extends BaseActivity implements NetworkConnectListener {
    public static int REQUEST_CODE_ACTIVITE_COMMENT = 40001;//合适大一点的数
    private static final int THUMB_SIZE = 150;
    /**
     * Path joined to the server base and the article id; the result is used both as the page to
     * load and as the link to share.
     */
    private static final String APP_ACTIVITE_URL = "/maiya/pages/app/knowdetail.html?id=";
    /**
     * Flag values for QQSharefriend: QQSHARE_FRIEND shares to a QQ chat, and any other value
     * shares to Qzone.
     */
    private static final int QQSHARE_FRIEND = 1;
    private static final int QQSHARE_QZONE = 2;
    private IWXAPI wxApi;
    private Tencent mTencent;
    private WebView mwebView;
    private String loadurl;
    private String shareurl;
    private KnowLedgeBean knowLedgeBean;
    private String activiteid;
    private KnowLedgeListDao knowLedgeListDao;
    private ImageView ivCollect;
    private TextView tvZan;
    private ImageView ivZan;
    private ImageView ivComment;
    private TextView tvComment;
    /**
     * Set by the like or collect click just before the request, and read again in
     * onRequestSucceed, so it must still hold the latest request's kind when the reply arrives.
     */
    private String type;
    /**
     * content, replycommentid and replyuserid are never assigned in this class, so save sends them
     * as null.
     */
    private String content;
    private String replycommentid;
    private String replyuserid;
    private String contenttype;
    /**
     * Mirror the icon state; set by showKnowledge and flipped only after a successful server
     * reply, not on the tap itself.
     */
    private boolean iscollect = false;
    private boolean iszan = false;

    private LinearLayout llywxfriend;
    private LinearLayout llywx;
    private LinearLayout llyqq;
    private LinearLayout llyqqfriend;
    private View view;
    private AlertDialog selfdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledgedetail);
        // The DAO must exist before initData, which reads the local copy of the article through
        // it.
        if(knowLedgeListDao==null){
            knowLedgeListDao=new KnowLedgeListDao(KnowLedgeDetailActivity.this);
        }
        // init binds the views first because initData calls showKnowledge, which writes to those
        // views.
        init();
        initData();
    }
    private void init() {

        regedit();
        mwebView=(WebView)findViewById(R.id.wv_knowledgedetail);
        ivZan=(ImageView)findViewById(R.id.tv_item_img_zan);
        tvZan=(TextView)findViewById(R.id.tv_item_praise);
        ivCollect=(ImageView)findViewById(R.id.tv_item_img_collect);
        ivComment=(ImageView)findViewById(R.id.tv_item_img_comment);
        tvComment=(TextView)findViewById(R.id.tv_item_comment);
        // Sent with every save and cancel request so the server knows what kind of item is being
        // liked or collected.
        contenttype="knowledge";
        ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the collect icon cancels when already collected and saves otherwise; the
                // icon only changes once the reply succeeds.
                if (iscollect) {
                    type = "3";
                    cancel(knowLedgeBean.getId());
                } else {
                    type = "3";
                    save(knowLedgeBean.getId());
                }
            }
        });
        ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iszan) {
                    type = "1";
                    cancel(knowLedgeBean.getId());
                } else {
                    type = "1";
                    save(knowLedgeBean.getId());
                }
            }
        });
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onComment("","","");
            }
        });

    }
    private void save(String activiteId) {
        // A null or empty user id counts as logged out: only a toast is shown and no request is
        // sent.
        if(DataTransfer.getUserId()==null||TextUtils.isEmpty(DataTransfer.getUserId())) {
            Toast.makeText(this, MaiyaConstant.PLS_LOGIN, Toast.LENGTH_SHORT).show();
        }else{
            // The reply arrives in onRequestSucceed under COMMENTCOLLECT_SAVE.
            NetworkAPI.getNetworkAPI().activitycommentsave(activiteId,DataTransfer.getUserId(),type,content,replycommentid,replyuserid,contenttype,null,KnowLedgeDetailActivity.this);
        }
    }
    private void cancel(String activiteId) {
        if(DataTransfer.getUserId()==null||TextUtils.isEmpty(DataTransfer.getUserId())) {
            Toast.makeText(this, MaiyaConstant.PLS_LOGIN, Toast.LENGTH_SHORT).show();
        }else{
            NetworkAPI.getNetworkAPI().activitycommentcancle(activiteId,DataTransfer.getUserId(),type,contenttype,null,KnowLedgeDetailActivity.this);
        }
    }
    /**
     * The three parameters are not read; the comment screen receives the whole current bean under
     * "item".
     */
    private void onComment(String oriId, String oriUserId, String oriUserName) {
        if(DataTransfer.getUserId()==null||TextUtils.isEmpty(DataTransfer.getUserId())) {
            Toast.makeText(this, MaiyaConstant.PLS_LOGIN, Toast.LENGTH_SHORT).show();
        }else {
            Intent intent=new Intent(KnowLedgeDetailActivity.this,KnowLedgeCommentActivity.class);
            intent.putExtra("item",knowLedgeBean);
            startActivity(intent);
        }
    }

    private void initData() {



        hideAddres();
        setTitleDetail("知识详情");
        setLeftBack();
        showMore();


        // The caller must put a Serializable KnowLedgeBean into the extras under "item".
        knowLedgeBean=(KnowLedgeBean)getIntent().getExtras().getSerializable("item");
        // A cached copy with the same id wins over the passed bean. If the passed bean carries a
        // comment user list, that list is copied onto the cached copy first. For example, when the
        // Intent bean has a list and the cached copy has none, the cached copy is used with the
        // Intent's list.
        final KnowLedgeBean knowLedgeBeanlocal=knowLedgeListDao.getKnowLedge(knowLedgeBean.getId());
        if(knowLedgeBean.getCommentUserList()!=null&&knowLedgeBeanlocal!=null){
            knowLedgeBeanlocal.setCommentUserList(knowLedgeBean.getCommentUserList());
        }
        if(knowLedgeBeanlocal!=null){
            knowLedgeBean=knowLedgeBeanlocal;
        }
        showKnowledge(knowLedgeBean);


        // For id 42 this gives the base, then the page path, then "42&url=", then the base again;
        // the page receives the server base as its url parameter.
        loadurl="http://www.fitness-app.example:8080"+APP_ACTIVITE_URL+knowLedgeBean.getId()+"&url="+"http://www.fitness-app.example:8080";
        shareurl=loadurl;
        mwebView.getSettings().setJavaScriptEnabled(true);
        mwebView.loadUrl(loadurl);
        // Returning true after loading the URL in this same view keeps every link inside the
        // WebView.
        mwebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each page finishes, because the injected script only finds img
                // elements that already exist.
                setWebImageClick(view);
            }
        });
        // Fresh data comes back as KNOWLEDGE_GETDETAILCOMMENT and replaces the bean shown from the
        // Intent or the cache.
        NetworkAPI.getNetworkAPI().getKnowLegeDetail(knowLedgeBean.getId(), null, this);
        // The name "jsCallJavaObj" must match the name the script in setWebImageClick calls;
        // renaming one breaks image taps.
        mwebView.addJavascriptInterface(new JsCallJavaObj() {
            @JavascriptInterface
            public void showBigImg(String url) {
                zoom(url);
            }
        }, "jsCallJavaObj");

    }

    /**
     * The method is annotated so the WebView bridge exposes it to page scripts.
     */
    private interface JsCallJavaObj {
        @JavascriptInterface
        void showBigImg(String url);
    }

    private void zoom(String url) {
        ImageGalleryActivity.show(this, url);
    }

    private void setWebImageClick(WebView view) {
        // Sets an onclick on every img so a tap passes that image's src to showBigImg, which opens
        // the gallery with that single URL.
        String js = "javascript:(function(){var imgs=document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.jsCallJavaObj.showBigImg(this.src);}}})()";
        view.loadUrl(js);
    }

    private void showKnowledge(KnowLedgeBean knowLedgeBean){
        // The collected icon needs a true flag and a logged-in user; a null flag counts as false.
        if (knowLedgeBean.getIsCollect()!=null&&knowLedgeBean.getIsCollect() && DataTransfer.getUserId() != null && !TextUtils.isEmpty(DataTransfer.getUserId())) {
            ivCollect.setImageResource(R.drawable.collected);
            iscollect = true;
        } else {
            ivCollect.setImageResource(R.drawable.collect);
            iscollect = false;
        }
        if (knowLedgeBean.getIsUp()!=null&&knowLedgeBean.getIsUp() && DataTransfer.getUserId() != null && !TextUtils.isEmpty(DataTransfer.getUserId())) {
            ivZan.setImageResource(R.drawable.zaned);
            iszan = true;
        } else {
            ivZan.setImageResource(R.drawable.zan);
            iszan = false;
        }
        // A null count is shown as 0.
        tvZan.setText(""+(knowLedgeBean.getUpCount()==null?0:knowLedgeBean.getUpCount()));
        tvComment.setText("" + (knowLedgeBean.getCommentCount()==null?0:knowLedgeBean.getCommentCount()));

    }
    private void regedit() {
        // The null checks create each share SDK object only once per activity instance.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
            wxApi.registerApp("YOUR_WX_APP_ID");
        }
        if(mTencent==null){
            mTencent=Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
    }

    /**
     * Reveals the share icon in the title bar; each tap builds a new share sheet.
     */
    public void showMore(){
        ((Button)findViewById(R.id.btn_more)).setText("More..");
        ImageView imgbtn=(ImageView)findViewById(R.id.img_share);
        imgbtn.setVisibility(View.VISIBLE);
        imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAlerDialog();
            }
        });
    }
    private void createAlerDialog()
    {
        // A fresh view and dialog are built on every tap, and the fields keep only the latest
        // ones.
        view= LayoutInflater.from(this).inflate(R.layout.activity_share,null);
        selfdialog=new AlertDialog.Builder(KnowLedgeDetailActivity.this).create();
        llywx=(LinearLayout)view.findViewById(R.id.lly_wxshare);
        llywx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfdialog.dismiss();
                // Each option closes the sheet first; wechatShare(1) posts to the timeline and
                // wechatShare(0) sends to a chat.
                wechatShare(1);
            }
        });
        llywxfriend=(LinearLayout)view.findViewById(R.id.lly_wxsharefirend);
        llywxfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfdialog.dismiss();
                wechatShare(0);
            }
        });
        llyqq=(LinearLayout)view.findViewById(R.id.lly_qqshare);
        llyqq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfdialog.dismiss();
                QQSharefriend(QQSHARE_FRIEND);
            }
        });
        llyqqfriend=(LinearLayout)view.findViewById(R.id.lly_qqsharefirend);
        llyqqfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfdialog.dismiss();
                QQSharefriend(QQSHARE_QZONE);
            }
        });
        // Window changes are applied after show(); BOTTOM gravity with the display width makes the
        // sheet span the full width along the bottom edge.
        selfdialog.show();
        WindowManager.LayoutParams params = selfdialog.getWindow().getAttributes();
        params.gravity= Gravity.BOTTOM;
        params.width=getWindowManager().getDefaultDisplay().getWidth();
        selfdialog.getWindow().setAttributes(params);
        selfdialog.getWindow().setContentView(view);
    }

    private void wechatShare(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareurl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = knowLedgeBean.getTitle();
        msg.description = knowLedgeBean.getContents();
        String typeImg=knowLedgeBean.getTypeimgUrl();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction label.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Flag 0 selects a chat session; any other value selects the timeline.
        req.scene = flag==0? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }


    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {

        }
        @Override
        public void onComplete(Object response) {

        }
        @Override
        public void onError(UiError e) {

        }
    };

    private void QQSharefriend(int flag){
        final Bundle params=new Bundle();
        String title=knowLedgeBean.getTitle();
        String targetUrl=shareurl;
        String summary=knowLedgeBean.getContents();
        String appName="麦丫健身";
        String imageUrl=knowLedgeBean.getTypeimgUrl();
        // These keys are the share parameters read by the QQ share calls below.
        params.putInt("req_type", 1);
        params.putString("title",title);
        params.putString("targetUrl",targetUrl);
        params.putString("summary",summary);
        params.putString("appName",appName);
        params.putString("imageUrl",imageUrl);
        if(flag==QQSHARE_FRIEND){
            mTencent.shareToQQ(KnowLedgeDetailActivity.this,params,qqShareListener);
        }else{
            // For Qzone, putStringArrayList replaces the "imageUrl" string with a one-element list
            // holding the same URL.
            ArrayList<String> imgurls=new ArrayList<String>(Arrays.asList(imageUrl));
            params.putStringArrayList("imageUrl",imgurls);
            mTencent.shareToQzone(KnowLedgeDetailActivity.this,params,qqShareListener);
        }

    }
    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        if (HttpRequest.COMMENTCOLLECT_SAVE.equalsIgnoreCase(requestAction)&&data!=null) {
            ActiviteCommentBean bean=(ActiviteCommentBean)data;
            // A like is counted only when not already liked and the last request was a like. The
            // count goes up by one, with null treated as 0 (4 becomes 5), and the bean is saved
            // locally so the cache matches the screen.
            if(!iszan&&"1".equals(type)){
                knowLedgeBean.setUpCount((knowLedgeBean.getUpCount()==null?0:knowLedgeBean.getUpCount())+1);
                knowLedgeListDao.saveKnowLedge(knowLedgeBean);
                ivZan.setImageResource(R.drawable.zaned);
                tvZan.setText(""+knowLedgeBean.getUpCount());
                iszan=!iszan;
            }
            // Collecting changes only the icon and flag; nothing is counted or saved locally.
            if(!iscollect&&"3".equals(type)){
                ivCollect.setImageResource(R.drawable.collected);
                iscollect= !iscollect;
            }


        }
        if (HttpRequest.COMMENTCOLLECT_CANCLE.equalsIgnoreCase(requestAction) && data!=null) {
            ActiviteCommentBean bean=(ActiviteCommentBean)data;
            if (iszan&&"1".equals(type)) {
                // The decrement is clamped at zero: 5 becomes 4, 0 stays 0, and null becomes 0.
                knowLedgeBean.setUpCount((knowLedgeBean.getUpCount()==null||knowLedgeBean.getUpCount()-1<0?0:(knowLedgeBean.getUpCount()-1)));
                knowLedgeListDao.saveKnowLedge(knowLedgeBean);
                ivZan.setImageResource(R.drawable.zan);
                tvZan.setText(""+knowLedgeBean.getUpCount());
                iszan=!iszan;
            }
            if(iscollect&&"3".equals(type)){
                ivCollect.setImageResource(R.drawable.collect);
                iscollect= !iscollect ;
            }
        }
        // The detail reply replaces the whole bean, caches it and redraws the bar, which also
        // resets both flags from the server values.
        if (HttpRequest.KNOWLEDGE_GETDETAILCOMMENT.equalsIgnoreCase(requestAction)&&data!=null) {
            KnowLedgeBean obj=(KnowLedgeBean)data;
            knowLedgeBean=obj;
            knowLedgeListDao.saveKnowLedge(knowLedgeBean);
            showKnowledge(knowLedgeBean);
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        // A failed background detail fetch stays silent; failed like or collect requests show a
        // toast.
        if(!HttpRequest.KNOWLEDGE_GETDETAILCOMMENT.equalsIgnoreCase(requestAction))
        showToast("操作失败");
    }
}
