/*
 * Finishes sign-up for a WeChat user: it shows the avatar from the Intent, fills in an editable
 * nickname, and sends the unionid, the nickname and the avatar URL to the server when the button
 * is tapped. On success, the returned LoginResponse is handed to LoginHelper.initlogininfo and the
 * screen closes. On failure, the server's message is shown as a toast.
 */
package com.rensaro.maiya.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.LoginResponse;
import com.rensaro.maiya.utils.LoginHelper;
import com.rensaro.maiya.utils.UIHelper;

/**
 * 微信注册：微信授权后服务器上还没有这个用户时由 WXEntryActivity 打开（extras unionid、nickname、
 * headimgurl），用微信的 unionid、昵称和头像注册，成功后登录。
 */
public class WXZhuceActivity extends BaseActivity implements View.OnClickListener, NetworkConnectListener {

    /**
     * Read once in onCreate and sent unchanged with the registration request.
     */
    private String unionid;
    private String headimgurl;
    private EditText etNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxzhuce);
        unionid = getIntent().getStringExtra("unionid");
        headimgurl = getIntent().getStringExtra("headimgurl");
        UIHelper.displayImage((ImageView) findViewById(R.id.iv_wxzhuce_avatar), headimgurl,
                R.drawable.account_avatar_default);
        etNickname = (EditText) findViewById(R.id.et_wxzhuce_nickname);
        // The nickname field starts with the WeChat nickname from the Intent, and the user may
        // edit it before submitting.
        etNickname.setText(getIntent().getStringExtra("nickname"));
        findViewById(R.id.btn_wxzhuce).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The nickname is sent exactly as typed, without trimming. The progress dialog goes along
        // with the request and is dismissed in either callback.
        NetworkAPI.getNetworkAPI().wxzhuce(unionid, etNickname.getText().toString(), headimgurl,
                showProgressDialog(), this);
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // Only the registration request is handled. Other actions that reach this listener are
        // ignored, and the dialog stays open.
        if (HttpRequest.WX_ZHUCE.equalsIgnoreCase(requestAction)) {
            dismissProgressDialog();
            // A success without data dismisses the dialog but leaves the screen open.
            if (data != null) {
                LoginHelper.initlogininfo((LoginResponse) data);
                finish();
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        if (HttpRequest.WX_ZHUCE.equalsIgnoreCase(requestAction)) {
            dismissProgressDialog();
            // Shows the server's error message as the toast text.
            showToast(errorMsg);
        }
    }
}
