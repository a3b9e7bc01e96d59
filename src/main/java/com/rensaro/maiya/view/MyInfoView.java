/*
 * Builds the "my info" page of the main screen. It shows the cached logged-in user's avatar,
 * nickname, follow and fan counts and credit, sends taps on its rows to other activities, and
 * offers an invite dialog that shares an app link through the WeChat or QQ SDKs. On construction
 * it fills the header from the LOGINUSER cache entry and asks NetworkAPI for the user's info;
 * onRequestSucceed merges club card number, club ID and credit from that reply into the cached
 * bean and refreshes the credit line. The page and a LoginFragment swap places: goLoginFragment
 * hides the page and shows the fragment, and hideLoginFragment does the reverse and reloads the
 * header from the cache. onActivityResult either brings up the login fragment after logout or
 * re-reads the cache after a profile edit.
 */
package com.rensaro.maiya.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BlackListActivity;
import com.rensaro.maiya.activity.CreditExchangeActivity;
import com.rensaro.maiya.activity.CreditShopActivity;
import com.rensaro.maiya.activity.GetTicketCardActivity;
import com.rensaro.maiya.activity.KnowLedgeActivity;
import com.rensaro.maiya.activity.MainActivity;
import com.rensaro.maiya.activity.MyBookActivity;
import com.rensaro.maiya.activity.MyPhotoActivity;
import com.rensaro.maiya.activity.MySetActivity;
import com.rensaro.maiya.activity.RefercodeActivity;
import com.rensaro.maiya.activity.TicketActivity;
import com.rensaro.maiya.cache.CacheManager;
import com.rensaro.maiya.common.enumeration.CacheName;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dbhelp.dao.UserClubDao;
import com.rensaro.maiya.dbhelp.dao.UserInfoDao;
import com.rensaro.maiya.dialog.CustomListDialog;
import com.rensaro.maiya.fragment.LoginFragment;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.LoginUserBean;
import com.rensaro.maiya.net.response.model.UserInfoBean;
import com.rensaro.maiya.utils.UIHelper;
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

public class MyInfoView extends BaseMainView implements View.OnClickListener,NetworkConnectListener {

    private ImageView mimgset;
    private CircleImageView mcivAvatar;
    private TextView mtxtname, mtxtfollowandfun, mtxtcredit;
    private LinearLayout mllymyphoto, mllymyfavorites, mllymyfollow, mllymyfun, mllymybook, mllyheal, mllycardnumber, mllyinvitefriend, mllyblacklist, mllyknowledge,llymyticket;
    private Tencent mTencent;
    /**
     * Passed by the invite dialog's QQ rows to QQSharefriend to pick the share target.
     */
    private static final int QQSHARE_FRIEND = 1;
    private static final int QQSHARE_QZONE = 2;
    private RelativeLayout mrltmyinfo;
    private LinearLayout mllyleft, mllyright ,llymyticketcard;
    private UserInfoDao userInfoDao;
    private UserClubDao userClubDao;
    /**
     * Created once in the constructor and added to flt_view_myinfo_content only on the first
     * goLoginFragment call; afterwards it is only shown or hidden.
     */
    private LoginFragment loginFragment;
    private View view;
    private LinearLayout llywx, llyqq, llywxfriend, llyqqfriend,llyrefercode;
    private AlertDialog selfdialog;
    private IWXAPI wxApi;
    private LinearLayout llycreditshop,llycreditexchange;
    private LoginUserDao loginDao;
    private static String avatar = "";
    private static String nickname = "";
    private static String followandfun = "";
    /**
     * Static, so every instance shares it; written by the constructor and hideLoginFragment, read
     * by onClick and by the user info request.
     */
    private static String userid = "";
    private CustomListDialog customListDialog;


    /**
     * Meant for after a login: shows the page again and refreshes userid so later clicks carry the
     * new user. It then repaints the header from the cache and hides, not removes, the fragment,
     * so goLoginFragment can show it again without re-adding it.
     */
    public void hideLoginFragment() {
        findViewById(R.id.whole_myinfoview).setVisibility(View.VISIBLE);
        userid = DataTransfer.getUserId();
        LoginUserBean loginUserBean = (LoginUserBean) CacheManager.readObject(mActivity, CacheName.LOGINUSER.value(), false);
        setValue(loginUserBean);
        FragmentManager fManager = mAct.getFragmentManager();
        FragmentTransaction ft = fManager.beginTransaction();
        ft.hide(loginFragment);
        // commitAllowingStateLoss lets the transaction run even after the activity saved its
        // state, at the cost that this change can be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    public void goLoginFragment() {
        // Hiding the whole page leaves only the fragment container visible beneath the login
        // screen.
        findViewById(R.id.whole_myinfoview).setVisibility(View.GONE);

        FragmentManager fManager = mAct.getFragmentManager();
        FragmentTransaction ft = fManager.beginTransaction();
        ft.setCustomAnimations(R.animator.enter, R.animator.exit, R.animator.enter, R.animator.exit);
        // Adding a fragment that is already added makes FragmentManager throw, so it is added only
        // the first time and just shown on later calls.
        if (!loginFragment.isAdded()) {
            ft.add(R.id.flt_view_myinfo_content, loginFragment);
        }
        ft.show(loginFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * A null bean leaves the header untouched. With likeNum 12 and fansNum 30 the second line
     * reads "关注：12/粉丝：30".
     */
    private void setValue(LoginUserBean loginUserBean) {
        if (loginUserBean != null) {
            UIHelper.displayImage(mcivAvatar, loginUserBean.getAvatar(), R.drawable.myavatardefault);
            mtxtname.setText(loginUserBean.getNickname());
            mtxtfollowandfun.setText("关注：" + loginUserBean.getLikeNum() + "/粉丝：" + loginUserBean.getFansNum());
            mtxtcredit.setText("积分：" + loginUserBean.getCredit());
        }
    }

    /**
     * setContentView must run before initPage, which looks up views in that layout; mActivity must
     * be set before initPage, which hands it to both SDKs and the DAOs.
     */
    public MyInfoView(Context context, Activity activity) {
        super(context, activity);
        setContentView(R.layout.view_myinfo);
        this.mActivity = activity;
        userid = DataTransfer.getUserId();
        loginFragment = new LoginFragment();
        initPage();
        NetworkAPI.getNetworkAPI().getUserInfo(userid,0,null,this);//--从后台获取用户个人信息
    }

    private Activity mActivity;
    /**
     * Shared by shareToQQ and shareToQzone; each outcome only shows a toast, and errors include
     * the SDK's code, message and detail.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            showToast("oncancel");

        }

        @Override
        public void onComplete(Object response) {
            showToast("oncomplete");

        }

        @Override
        public void onError(UiError e) {
            showToast("onError:code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);

        }
    };

    public void initPage() {
        // The WeChat API object is registered with the same app id it was created with, before
        // wechatShare sends any request through it.
        wxApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");

        // Kept in mTencent for QQSharefriend; both QQ share paths go through this one instance.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);

        mrltmyinfo = (RelativeLayout) findViewById(R.id.rlt_myinfo);
        mcivAvatar = (CircleImageView) findViewById(R.id.iv_my_avatar);
        mtxtname = (TextView) findViewById(R.id.tv_my_name);
        mtxtfollowandfun = (TextView) findViewById(R.id.tv_my_follow_fun);
		mtxtcredit = (TextView) findViewById(R.id.tv_my_credit);
        mllymyphoto = (LinearLayout) findViewById(R.id.lly_myinfo_myphoto);
        mllymyfavorites = (LinearLayout) findViewById(R.id.lly_myinfo_myfavorites);
        mllymyfollow = (LinearLayout) findViewById(R.id.lly_myinfo_myfollow);
        mllymyfun = (LinearLayout) findViewById(R.id.lly_myinfo_myfun);
        mllymybook = (LinearLayout) findViewById(R.id.lly_myinfo_mybook);
        mllyheal = (LinearLayout) findViewById(R.id.lly_myinfo_myheal);
        mllycardnumber = (LinearLayout) findViewById(R.id.lly_myinfo_mycardnum);
        mllyinvitefriend = (LinearLayout) findViewById(R.id.lly_myinfo_invitefriend);
        mimgset = (ImageView) findViewById(R.id.img_myinfo_set);
        mllyblacklist = (LinearLayout) findViewById(R.id.lly_myinfo_blackList);
		mllyknowledge = (LinearLayout) findViewById(R.id.lly_knowledge);
        llymyticket = (LinearLayout)findViewById(R.id.lly_myinfo_myticket);
        llymyticketcard = (LinearLayout)findViewById(R.id.lly_myinfo_myticketcard);
        llycreditshop = (LinearLayout) findViewById(R.id.lly_creditshop);
        llycreditexchange = (LinearLayout) findViewById(R.id.lly_creditexchange);
        llyrefercode = (LinearLayout) findViewById(R.id.lly_refercode);

        // Every header view and row routes to this class's onClick; views without their own branch
        // there fall to its final else.
        mimgset.setOnClickListener(this);
        mrltmyinfo.setOnClickListener(this);
        mcivAvatar.setOnClickListener(this);
        mtxtname.setOnClickListener(this);
        mtxtfollowandfun.setOnClickListener(this);
        mllymyphoto.setOnClickListener(this);
        mllymyfavorites.setOnClickListener(this);
        mllymyfollow.setOnClickListener(this);
        mllymyfun.setOnClickListener(this);
        mllyheal.setOnClickListener(this);
        mllycardnumber.setOnClickListener(this);
        mllyinvitefriend.setOnClickListener(this);
        mllymybook.setOnClickListener(this);
        mllyblacklist.setOnClickListener(this);
        mllyknowledge.setOnClickListener(this);
        llymyticket.setOnClickListener(this);
        llymyticketcard.setOnClickListener(this);
        llycreditshop.setOnClickListener(this);
        llycreditexchange.setOnClickListener(this);
        llyrefercode.setOnClickListener(this);

        // The DAOs are created only when still null, so a repeated initPage call keeps the
        // existing ones.
        if(loginDao == null)
            loginDao = new LoginUserDao(mActivity);
        if(userClubDao == null){
            userClubDao = new UserClubDao(mActivity);
        }
        // A null cache entry leaves the header at its layout defaults until hideLoginFragment or a
        // request fills it.
        LoginUserBean lgb = (LoginUserBean) CacheManager.readObject(mActivity,CacheName.LOGINUSER.value(), false);
        if(lgb!=null){
            setValue(lgb);
        }
    }

    private void createAlerDialog() {
        // The share layout is inflated anew on each invite tap, so every tap builds a fresh dialog
        // and fresh listeners.
        view = LayoutInflater.from(mActivity).inflate(R.layout.activity_share, null);
        selfdialog = new AlertDialog.Builder(mActivity).create();

        llywx = (LinearLayout) view.findViewById(R.id.lly_wxshare);
        llywx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each share row dismisses the dialog before starting its share so the dialog is
                // gone when the share screen opens.
                selfdialog.dismiss();
                // Passing 1 sends to the WeChat timeline; the friend row below passes 0 for a chat
                // session.
                wechatShare(1);
            }
        });
        llywxfriend = (LinearLayout) view.findViewById(R.id.lly_wxsharefirend);
        llywxfriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selfdialog.dismiss();
                wechatShare(0);
            }
        });
        llyqq = (LinearLayout) view.findViewById(R.id.lly_qqshare);
        llyqq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selfdialog.dismiss();
                QQSharefriend(QQSHARE_FRIEND);
            }
        });
        llyqqfriend = (LinearLayout) view.findViewById(R.id.lly_qqsharefirend);
        llyqqfriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selfdialog.dismiss();
                QQSharefriend(QQSHARE_QZONE);
            }
        });
        // The window is set up after show() because AlertDialog installs its own layout when first
        // shown, which would replace a content view set earlier.
        selfdialog.show();// 显示对话框
        WindowManager.LayoutParams params = selfdialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;// 显示在底部
        // Stretching the width to the display width makes the bottom-anchored dialog span the
        // screen.
        params.width = mActivity.getWindowManager().getDefaultDisplay().getWidth(); // 宽度为屏幕宽度
        selfdialog.getWindow().setAttributes(params);// 设置对话框的显示位置
        selfdialog.getWindow().setContentView(view);// 设置自定义的对话框的样式
    }

    @Override
    public void onClick(View v) {

        // A default intent to MyPhotoActivity is built before branching. Its bundle carries the
        // tapped view's id as "viewid" and a UserInfoBean holding only userid as "useinfo"; some
        // branches reuse the bundle and others send no extras.
        Intent intent = new Intent(mActivity, MyPhotoActivity.class);
        Bundle bundle = new Bundle();
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setId(userid);
        bundle.putInt("viewid", v.getId());
        bundle.putSerializable("useinfo", userInfoBean);
        intent.putExtras(bundle);

        if (v.getId() == R.id.lly_myinfo_invitefriend) {
            createAlerDialog();
        } else if (v.getId() == R.id.lly_myinfo_blackList) {
            Intent intents = new Intent(mActivity, BlackListActivity.class);
            intents.putExtras(bundle);
            mActivity.startActivity(intents);
        } else if (v.getId() == R.id.img_myinfo_set) {
            Intent intents = new Intent(mActivity, MySetActivity.class);
            intents.putExtras(bundle);
            // A RESULT_OK answer to REQUEST_LOGINOUT makes onActivityResult show the login
            // fragment.
            mActivity.startActivityForResult(intents, MainActivity.REQUEST_LOGINOUT);
        } else if (v.getId() == R.id.lly_myinfo_mybook) {
            Intent intents = new Intent(mActivity, MyBookActivity.class);
            intents.putExtras(bundle);
            mActivity.startActivityForResult(intents, MainActivity.REQUEST_CANCLECOURSE);
        } else if(v.getId() == R.id.lly_knowledge){
            Intent intents = new Intent(mActivity, KnowLedgeActivity.class);
            intents.putExtras(bundle);
            mActivity.startActivity(intents);
        }else if(v.getId() == R.id.lly_myinfo_myticket){
            Intent intents = new Intent(mActivity, TicketActivity.class);
            mActivity.startActivity(intents);
        }else if(v.getId() == R.id.lly_creditshop){
            Intent intents = new Intent(mActivity, CreditShopActivity.class);
            mActivity.startActivity(intents);
        }else if(v.getId() == R.id.lly_creditexchange){
            Intent intents = new Intent(mActivity, CreditExchangeActivity.class);
            mActivity.startActivity(intents);
        }else if(v.getId() == R.id.lly_refercode){
            Intent intents = new Intent(mActivity, RefercodeActivity.class);
            mActivity.startActivity(intents);
        }else if(v.getId() == R.id.lly_myinfo_myticketcard){
            // This branch reassigns intent itself, so GetTicketCardActivity starts without the
            // bundle.
            intent = new Intent(mActivity, GetTicketCardActivity.class);
            mActivity.startActivity(intent);
        }
        else {
            // Photo, favorites, follow, fans, heal, card number, header, avatar, name and
            // follow-count taps all land here and open MyPhotoActivity. A REQUEST_MYINFOUPDATE
            // result makes onActivityResult repaint the header.
            mActivity.startActivityForResult(intent, MainActivity.REQUEST_MYINFOUPDATE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts as a logout; any other result keeps the page showing.
        if (MainActivity.REQUEST_LOGINOUT == requestCode && resultCode == Activity.RESULT_OK) {
            goLoginFragment();
        }

        // A separate if, not else-if. It re-reads the cache whatever the result code is, so a
        // cancelled edit still repaints from the current cache.
        if (MainActivity.REQUEST_MYINFOUPDATE == requestCode) {
            LoginUserBean loginUserBean = (LoginUserBean) CacheManager.readObject(mActivity, CacheName.LOGINUSER.value(), false);
            setValue(loginUserBean);
        }
    }

    /*
     * 本方法为通用分享方法:
     * flag 0:分享到微信好友
     * 其他:分享到微信朋友圈
     */
    private void wechatShare(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.rensaro.maiya";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "麦丫";
        msg.description = "坚持梦想 • 超越你的想象";
        // The thumbnail is decoded from the launcher icon resource on each share.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher1);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request a distinct transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    private void QQSharefriend(int flag) {
        Bundle params = new Bundle();
        String title = "麦丫";
        String targetUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.rensaro.maiya";
        String summary = "坚持梦想超越你的想象";
        String appName = "麦丫健身";
        String imageUrl = "http://cdn.example/logo.png";
        // The same title, link, summary, app name and image are used for both QQ and Qzone shares.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", summary);
        params.putString("appName", appName);
        params.putString("imageUrl", imageUrl);

        // Only QQSHARE_FRIEND shares to QQ; every other value goes to Qzone.
        if (flag == QQSHARE_FRIEND)
            mTencent.shareToQQ(mActivity, params, qqShareListener);

        else {
            // Bundle keeps only the last value put under a key, so for Qzone this one-item list
            // replaces the single imageUrl string set above.
            params.putStringArrayList("imageUrl", new ArrayList<>(Arrays.asList(imageUrl)));
            mTencent.shareToQzone(mActivity, params, qqShareListener);
        }
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // Only the USER_INFO reply is handled; data is then cast to UserInfoBean.
        if(HttpRequest.USER_INFO.equalsIgnoreCase(requestAction)){
            String content = data.toString();
            if(content != null){
                UserInfoBean usb = (UserInfoBean)data;
                LoginUserBean loginUserBean = (LoginUserBean) CacheManager.readObject(mActivity, CacheName.LOGINUSER.value(), false);
                // With a cached bean, only club card number, club ID and credit are overwritten
                // and the bean is saved through userClubDao. Without one, the bean comes from
                // loginDao and gets the same three fields without that save.
                if(loginUserBean!=null){//得到当前用户信息数据结构

                    loginUserBean.setClubCardNum(usb.getClubCardNum());
                    loginUserBean.setClubID(usb.getClubID());
                    loginUserBean.setCredit(usb.getCredit());
                    userClubDao.saveLoginUser(loginUserBean);//更新数据库

                } else{
                    loginUserBean = loginDao.getLoginUser();
                    loginUserBean.setClubCardNum(usb.getClubCardNum());
                    loginUserBean.setClubID(usb.getClubID());
                    loginUserBean.setCredit(usb.getCredit());
                }
                // Both paths write the merged bean back to the cache and repaint the credit line.
                // For example, a cached credit of 10 and a server credit of 25 leave the cache
                // holding 25 and the text "积分：25".
                CacheManager.saveObject(mActivity, loginUserBean, CacheName.LOGINUSER.value());//更新缓存
                mtxtcredit.setText("积分：" + loginUserBean.getCredit());
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {

    }


}
