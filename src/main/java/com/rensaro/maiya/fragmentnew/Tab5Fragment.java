/*
 * Shows the signed-in user's profile tab: avatar, nickname, follow and fan counts, credit, and a
 * set of entries that open other screens. On startup, initData calls initPage, which fills the
 * labels from the cached login user and asks the server for fresh user info. initPage then calls
 * refreshdata, which shows either the profile content or an embedded LoginFragment, depending on
 * whether DataTransfer holds a user id. The login and logout callbacks both call refreshdata
 * again, so the tab switches views whenever the session changes. The invite entry opens a bottom
 * dialog that shares an app page through WeChat or QQ.
 */
package com.rensaro.maiya.fragmentnew;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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

import butterknife.Bind;

import com.rensaro.maiya.AppContext;
import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BlackListActivity;
import com.rensaro.maiya.activity.CreditExchangeActivity;
import com.rensaro.maiya.activity.CreditShopActivity;
import com.rensaro.maiya.activity.GetTicketCardActivity;
import com.rensaro.maiya.activity.KnowLedgeActivity;
import com.rensaro.maiya.activity.MyBookActivity;
import com.rensaro.maiya.activity.MyPhotoActivity;
import com.rensaro.maiya.activity.MySetActivity;
import com.rensaro.maiya.activity.RefercodeActivity;
import com.rensaro.maiya.activity.TicketActivity;
import com.rensaro.maiya.activitynew.AppStartActivity;
import com.rensaro.maiya.base.fragments.BaseFragment;
import com.rensaro.maiya.cache.CacheManager;
import com.rensaro.maiya.common.enumeration.CacheName;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dbhelp.dao.UserClubDao;
import com.rensaro.maiya.fragment.LoginFragment;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.LoginUserBean;
import com.rensaro.maiya.net.response.model.UserInfoBean;
import com.rensaro.maiya.utils.StringUtils;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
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

/**
 * Serves as the click listener for every profile entry and as the network listener for the
 * user-info request made in initPage.
 */
public class Tab5Fragment extends BaseFragment implements NetworkConnectListener,View.OnClickListener {

    /**
     * Root of the profile content; it is hidden while the login fragment is shown and made visible
     * again once a user id exists.
     */
    @Bind(R.id.whole_myinfoview)
    LinearLayout llywhole;
    @Bind(R.id.rlt_myinfo)
    RelativeLayout mrltmyinfo;
    @Bind(R.id.iv_my_avatar)
    CircleImageView mcivAvatar;
    @Bind(R.id.tv_my_name)
    TextView mtxtname;
    @Bind(R.id.tv_my_follow_fun)
    TextView mtxtfollowandfun;
    @Bind(R.id.tv_my_credit)
    TextView mtxtcredit;
    @Bind(R.id.lly_myinfo_myphoto)
    LinearLayout mllymyphoto;
    @Bind(R.id.lly_myinfo_myfavorites)
    LinearLayout mllymyfavorites;
    @Bind(R.id.lly_myinfo_myfollow)
    LinearLayout mllymyfollow;
    @Bind(R.id.lly_myinfo_myfun)
    LinearLayout mllymyfun;
    @Bind(R.id.lly_myinfo_mybook)
    LinearLayout mllymybook;
    @Bind(R.id.lly_myinfo_myheal)
    LinearLayout mllyheal;
    @Bind(R.id.lly_myinfo_mycardnum)
    LinearLayout mllycardnumber;
    @Bind(R.id.lly_myinfo_invitefriend)
    LinearLayout mllyinvitefriend;
    @Bind(R.id.lly_myinfo_blackList)
    LinearLayout mllyblacklist;
    @Bind(R.id.lly_knowledge)
    LinearLayout mllyknowledge;
    @Bind(R.id.img_myinfo_set)
    ImageView mimgset;

    @Bind(R.id.lly_myinfo_myticket)
    LinearLayout llymyticket;
    @Bind(R.id.lly_myinfo_myticketcard)
    LinearLayout llymyticketcard;

    @Bind(R.id.lly_creditshop )
    LinearLayout llycreditshop;
    @Bind(R.id.lly_creditexchange  )
    LinearLayout llycreditexchange;

    @Bind(R.id.lly_refercode  )
    LinearLayout llyrefercode;

    /**
     * Created in initPage and reused afterwards. goLoginFragment adds it to the container only the
     * first time and just shows it on later calls.
     */
    private LoginFragment loginFragment;

    /**
     * Selects the target in QQSharefriend: 1 sends to a QQ chat, and any other value posts to
     * Qzone.
     */
    private static final int QQSHARE_FRIEND = 1;
    private static final int QQSHARE_QZONE = 2;

    private LinearLayout llywx;
    private LinearLayout llywxfriend;
    private IWXAPI wxApi;
    private Tencent mTencent;
    private View view;
    private LinearLayout llyqq;
    private LinearLayout llyqqfriend;
    private AlertDialog selfdialog;
    private LoginUserDao loginDao;
    private UserClubDao userClubDao;
    /**
     * Request codes passed to startActivityForResult. onActivityResult reacts to the first two;
     * the course request code gets no handling here.
     */
    public static int REQUEST_LOGINOUT=50001;
    public static int REQUEST_MYINFOUPDATE=50002;
    public static int REQUEST_CANCLECOURSE=10111;

    /**
     * Static, so the id is shared by every instance of this fragment. It is set in initPage and
     * hideLoginFragment and placed in the bundle that onClick builds.
     */
    private static String userid = "";
    private Activity mActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.view_myinfo;
    }

    @Override
    protected void initData() {
        super.initData();
        mActivity=getActivity();
        initPage();

    }

    @Override
    protected void refreshdata() {
        super.refreshdata();
        ((AppStartActivity) getActivity()).setLogoutSuccess(new  AppStartActivity.LogoutSuccess(){
            @Override
            public void success() {
               refreshdata();
            }
        });
        if(StringUtils.isEmpty(DataTransfer.getUserId())){
            goLoginFragment();
        }else {
            hideLoginFragment();
        }
    }

    /**
     * Order matters here. The views must already be bound before the listeners are set, and the
     * DAOs must exist before the user-info reply reaches onRequestSucceed. loginFragment must also
     * be created before refreshdata may add or hide it.
     */
    private void initPage() {
        userid = DataTransfer.getUserId();

        loginFragment=new LoginFragment();
        wxApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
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
        if (loginDao==null){
            loginDao=new LoginUserDao(mActivity);
        }
        if (userClubDao == null) {
            userClubDao = new UserClubDao(mActivity);
        }

        // Shows the cached values at once, so the labels are filled before the network reply
        // arrives; with no cached user, the labels stay as laid out.
        LoginUserBean lgb=(LoginUserBean) CacheManager
                .readObject(mActivity, CacheName.LOGINUSER.value(),false);
        if (lgb!=null){
            setValue(lgb);
        }

        // The reply comes back through onRequestSucceed with action USER_INFO. The request is sent
        // whether or not userid is empty.
        NetworkAPI.getNetworkAPI().getUserInfo(userid, 0, null, this);

        // A successful login inside the embedded fragment re-runs refreshdata, which hides the
        // login fragment once DataTransfer reports a user id.
        loginFragment.setLoginSuccess(new LoginFragment.LoginSuccess(){
            @Override
            public void success() {
                refreshdata();
            }
        });
        ((AppStartActivity) getActivity()).setLogoutSuccess(new  AppStartActivity.LogoutSuccess(){
            @Override
            public void success() {
               refreshdata();
            }
        });
         // Decides the initial screen from the current user id.
         refreshdata();
    }

    /**
     * Inflates a fresh layout and builds a new dialog on every call. Each of the four options
     * dismisses the dialog first and then shares.
     */
    private void createAlerDialog() {
        view = LayoutInflater.from(mActivity).inflate(R.layout.activity_share, null);
        selfdialog = new AlertDialog.Builder(mActivity).create();
        llywx = (LinearLayout) view.findViewById(R.id.lly_wxshare);
        llywx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfdialog.dismiss();
                // Passing 1 makes wechatShare post to the WeChat timeline, while 0 (the option
                // below) sends to a chat session.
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
        // The window changes come after show(), and setContentView must follow it, because showing
        // an AlertDialog installs its default content, which this call replaces. The dialog is
        // pinned to the bottom and stretched to the full display width.
        selfdialog.show();
        WindowManager.LayoutParams params =
                selfdialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        selfdialog.getWindow().setAttributes(params);
        selfdialog.getWindow().setContentView(view);
    }

    @Override
    public void onClick(View v) {

        Intent photoIntent=new Intent(mActivity, MyPhotoActivity.class);
        Bundle bundle=new Bundle();
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setId(userid);
        bundle.putInt("viewid",v.getId());
        bundle.putSerializable("useinfo",userInfoBean);
        photoIntent.putExtras(bundle);
        if(v.getId()==R.id.lly_myinfo_invitefriend){
            createAlerDialog();
        }else if(v.getId()==R.id.lly_myinfo_blackList){
            Intent intent=new Intent(mActivity, BlackListActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if(v.getId()==R.id.img_myinfo_set){
            Intent intent=new Intent(mActivity, MySetActivity.class);
            intent.putExtras(bundle);
            // Started for a result, so a logout in settings can bring back the login fragment
            // through onActivityResult.
            startActivityForResult(intent,REQUEST_LOGINOUT);
        } else if(v.getId()==R.id.lly_myinfo_mybook){
            Intent intent=new Intent(mActivity, MyBookActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent,REQUEST_CANCLECOURSE);
        }else if(v.getId()==R.id.lly_knowledge){
            Intent intent=new Intent(mActivity, KnowLedgeActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(v.getId()==R.id.lly_myinfo_myticket){
            Intent intent=new Intent(mActivity,  TicketActivity.class);
            startActivity(intent);
        }else if(v.getId()==R.id.lly_creditshop){
            Intent intent=new Intent(mActivity,  CreditShopActivity.class);
            startActivity(intent);
        }else if(v.getId()==R.id.lly_creditexchange){
            Intent intent=new Intent(mActivity,  CreditExchangeActivity.class);
            startActivity(intent);
        }else if(v.getId()==R.id.lly_refercode){
            Intent intent=new Intent(mActivity,  RefercodeActivity.class);
            startActivity(intent);
        }else if(v.getId()==R.id.lly_myinfo_myticketcard){
            // photoIntent is replaced here, so the ticket card screen starts with no extras.
            photoIntent=new Intent(mActivity,  GetTicketCardActivity.class);
            startActivity(photoIntent);
        }else {
            // Opened with REQUEST_MYINFOUPDATE, so the labels are reread from cache when that
            // screen returns.
            startActivityForResult(photoIntent,REQUEST_MYINFOUPDATE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 equals Activity.RESULT_OK; any other result from settings leaves the profile showing.
        if (REQUEST_LOGINOUT==requestCode&&resultCode==-1){
            goLoginFragment();
        }
        // No result-code check is made here: returning from the photo screen in any way reloads
        // the cached user into the labels, and setValue ignores a null cache.
        if ( REQUEST_MYINFOUPDATE == requestCode){
            setValue((LoginUserBean) CacheManager.readObject(mActivity,CacheName.LOGINUSER.value(),false));
        }
    }

    /**
     * commitAllowingStateLoss lets the switch run even after the activity has saved its state, at
     * the cost of the change being lost if that state is restored. The fragment is added to the
     * content container only once; later calls just show it.
     */
    public void goLoginFragment(){
        llywhole.setVisibility(View.GONE);
         FragmentManager fManager = mActivity.getFragmentManager();
         FragmentTransaction ft =  fManager.beginTransaction();
        ft.setCustomAnimations(R.animator.enter,R.animator.exit,R.animator.enter,R.animator.exit);
        if (!loginFragment.isAdded()){
            ft.add(R.id.flt_view_myinfo_content,loginFragment);
        }
        ft.show(loginFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Refreshes userid and the labels from cache before touching the fragment. The transaction is
     * committed only when the login fragment is currently visible, so calling this while it is
     * already hidden leaves the fragment manager unchanged.
     */
    public void hideLoginFragment() {
        llywhole.setVisibility(View.VISIBLE);
        userid = DataTransfer.getUserId();
        setValue((LoginUserBean)CacheManager.readObject(mActivity,CacheName.LOGINUSER.value(),false));
        FragmentManager fManager = mActivity.getFragmentManager();
        FragmentTransaction ft =  fManager.beginTransaction();
        if(loginFragment!=null&&!loginFragment.isHidden()) {
            ft.hide(loginFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * A null bean changes nothing. Example: likeNum 12 and fansNum 30 produce the follow text
     * 关注：12/粉丝：30, and credit 80 produces 积分：80.
     */
    private void setValue(LoginUserBean loginUserBean) {
        if(loginUserBean!=null){
            UIHelper.displayImage(mcivAvatar, loginUserBean.getAvatar(),
                    R.drawable.myavatardefault);
            mtxtname.setText(loginUserBean.getNickname());
            mtxtfollowandfun.setText("关注：" + loginUserBean.getLikeNum() + "/粉丝："
                    + loginUserBean.getFansNum());
            mtxtcredit.setText("积分：" + loginUserBean.getCredit());
        }
    }

    /**
     * A flag of 0 targets a chat session, and any other value targets the timeline. The
     * transaction string is the current time in milliseconds and tags this request. The app icon
     * is decoded as the thumbnail.
     */
    private void wechatShare(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.rensaro.maiya";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "麦丫";
        msg.description ="坚持梦想 • 超越你的想象";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher1);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * Both targets get the same title, link, summary, app name and image. QQSHARE_FRIEND calls
     * shareToQQ. Any other flag adds the image again as a one-item list under the Qzone image key
     * and calls shareToQzone. Results go to qqShareListener.
     */
    private void QQSharefriend(int flag) {

        Bundle params = new Bundle();
        String title="麦丫";
        String targetUrl="http://a.app.qq.com/o/simple.jsp?pkgname=com.rensaro.maiya";
        String summary="坚持梦想超越你的想象";
        String appName="麦丫健身";
        String imageUrl = "http://static.example/logo.png";
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        if (flag==QQSHARE_FRIEND){
            mTencent.shareToQQ(mActivity, params,qqShareListener);
        }else {
            ArrayList<String> imgs = new ArrayList<String>(Arrays.asList(imageUrl));
            params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imgs);
            mTencent.shareToQzone(mActivity, params, qqShareListener);
        }
    }

    /**
     * Reports each share outcome as a toast; an error toast joins its code, message and detail
     * into one line.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel()
        {AppContext.showToast("oncancel");
        }
        @Override
        public void onComplete(Object response)
        {
            AppContext.showToast("oncomplete");
        }
        @Override
        public void onError(UiError e)
        {AppContext.showToast("onError:" + "code:" + e.errorCode + ", msg:"
                + e.errorMessage + ", detail:" + e.errorDetail);
        }
    };

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        if(HttpRequest.USER_INFO.equalsIgnoreCase(requestAction)) {
            String content = data.toString();
            if (content != null) {
                UserInfoBean usb = (UserInfoBean) data;
                LoginUserBean loginUserBean = (LoginUserBean) CacheManager
                    .readObject(mActivity, CacheName.LOGINUSER.value(),false);
                if (loginUserBean != null) {
                    loginUserBean.setClubCardNum(usb.getClubCardNum());
                    loginUserBean.setClubID(usb.getClubID());
                    loginUserBean.setCredit(usb.getCredit());
                    userClubDao.saveLoginUser(loginUserBean);
                }else {
                    loginUserBean = loginDao.getLoginUser();
                    loginUserBean.setClubCardNum(usb.getClubCardNum());
                    loginUserBean.setClubID(usb.getClubID());
                    loginUserBean.setCredit(usb.getCredit());
                }
                CacheManager.saveObject(mActivity, loginUserBean, CacheName.LOGINUSER.value());
                setValue(loginUserBean);
                mtxtcredit.setText("积分：" + loginUserBean.getCredit());
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {

    }

}
