/*
 * Receives the WeChat authorization callback and turns a granted authorization code into an app
 * login through the network API. handleIntent runs for the launching intent and for each later
 * intent, checks the error code and state, then starts the login request with this activity as its
 * listener. The result comes back through onRequestSucceed or onRequestFailure. Depending on the
 * response, the code stores the login info or opens the registration screen with the WeChat
 * profile fields.
 */
package com.rensaro.maiya.wxapi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BaseActivity;
import com.rensaro.maiya.activity.WXZhuceActivity;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.LoginResponse;
import com.rensaro.maiya.utils.LoginHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXEntryActivity extends BaseActivity  implements NetworkConnectListener{
    private ProgressDialog mDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_entry);

        // The first callback arrives in the launching intent, and onNewIntent handles any later
        // one when this activity is reused.
        handleIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
    /**
     * 处理微信授权回调
     *
     * @param intent
     */
    private void handleIntent(Intent intent) {
        if (null != intent) {

            // The callback fields are rebuilt from the intent extras.
            SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
            /**
             * 授权结果
             * 0 成功
             */
            int resultCode = resp.errCode;

                // Any non-zero error code closes the screen without a request.
                if (resultCode == 0) {    //成功
                    String code = resp.code;
                    String state = resp.state;

                        //验证状态码是否一致
                        if (!"maiyawxlogin".equals(state)) {
                            // A response whose state differs from the expected value is dropped
                            // before its code is used.
                            finish();
                            return;
                        }
                        //使用授权码登录
                        getAccessTokenAndOpenId(code);

                } else {    //失败
                    finish();
                }

        }
    }
    /**
     * 通过授权码进行微信登录
     */
    private void getAccessTokenAndOpenId(String code) {

            if (HasInternet()) {
                // This activity is passed as the listener, so the outcome arrives in
                // onRequestSucceed or onRequestFailure below.
                NetworkAPI.getNetworkAPI().wxlogin(code,showProgressDialog(),this);
            } else {
                // HasInternet has already shown a toast in this case.
                finish();
            }

    }
    /**
     * 判断是否有网络
     */
    private boolean HasInternet() {
        boolean isValid = false;
        ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conManager.getActiveNetworkInfo();
        // A null result means there is no active network, so the check fails.
        if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
            isValid = true;
        } else {
            showToast("网络请求失败,请重试");
        }
        return isValid;
    }

    @Override
    public void onRequestSucceed(Object data, String requestaction, Integer taskId) {

        // Only responses for the WeChat login action are handled, and any other action is ignored
        // here.
        if(HttpRequest.WX_LOGIN.equalsIgnoreCase(requestaction)){
            dismissProgressDialog();
            finish();
            if(data!=null) {
                LoginResponse loginnRes = (LoginResponse) data;
                // An exsitflag of 1 marks an existing account, whose info is stored. Any other
                // value sends the user to registration with the unionid, nickname and headimgurl.
                if (loginnRes != null && loginnRes.getExsitflag() == 1) {
                    LoginHelper.initlogininfo(loginnRes);
                } else if (loginnRes != null) {
                    Intent intent = new Intent(this, WXZhuceActivity.class);
                    intent.putExtra("unionid", loginnRes.getUnionid());
                    intent.putExtra("nickname", loginnRes.getNickname());
                    intent.putExtra("headimgurl", loginnRes.getHeadimgurl());
                    startActivity(intent);
                } else {
                    showToast("请重新授权");
                }
            }
        }
    }

    @Override
    public void onRequestFailure(int flag, String msg, String requestaction, Integer taskId) {
        // A failed login hides the progress dialog, shows the returned message and closes the
        // screen.
        if(HttpRequest.WX_LOGIN.equalsIgnoreCase(requestaction)) {
            dismissProgressDialog();
            showToast(msg);
            finish();
        }
    }
}
