/*
 * Resets a forgotten password by phone number. It reuses the registration layout with the city
 * label hidden and sends a verification code with the same countdown as registration. It then
 * validates the new password entered twice and calls resetPw. A successful reply is handled like a
 * login: the returned user is saved and the app moves to AppStartActivity. The timer field gates
 * code requests and is shared by onClick, the Handler and onDestroy.
 */
package com.rensaro.maiya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.rensaro.maiya.R;
import com.rensaro.maiya.activitynew.AppStartActivity;
import com.rensaro.maiya.common.util.VerifyUtil;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.LoginResponse;
import com.rensaro.maiya.net.response.model.LoginUserBean;

import java.util.Timer;
import java.util.TimerTask;

/**
 * function：忘记密码
 */
public class ResetPassActivity extends BaseActivity implements View.OnClickListener, NetworkConnectListener {

    /**
     * Its text holds the countdown number that the Handler parses on each tick.
     */
    private TextView btn_countDown;

    /**
     * 下一步
     */
    private TextView btnDoReg;
    private EditText loginEditUserid, loginEditPassword, loginComfirmPassword, vercode;
    /**
     * Created lazily on the first successful reset.
     */
    private LoginUserDao lgbDao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration layout is shared; init hides the city label that this screen does not
        // use.
        setContentView(R.layout.activity_reg);
        init();
    }

    /**
     * Built on the main thread in init, so ticks posted from the timer thread are handled on the
     * main thread, where views may be changed.
     */
    private Handler handler;

    /**
     * Non-null while a countdown runs; onClick refuses new code requests until the Handler or
     * onDestroy cancels and clears it.
     */
    private Timer timer;

    private void init() {
       // Hides the city label from the shared layout; no click listener is set on it here.
       findViewById(R.id.tv_cityCode).setVisibility(View.GONE);
        btn_countDown = (TextView) findViewById(R.id.btn_sendVerCode);
        btn_countDown.setOnClickListener(this);
        // Counts the resend button down by one on every timer tick
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A label that does not parse, such as the resend prompt, counts as 0 and ends the
                // countdown.
                int currentCountDown = 0;
                try {
                    currentCountDown = Integer.parseInt(btn_countDown.getText().toString());
                } catch (NumberFormatException e) {
                }
                // From 120 the label falls by one each second; once it reads 1, the next tick
                // restores the resend prompt and cancels the timer, which allows sending again.
                if (currentCountDown > 1) {
                    btn_countDown.setText(currentCountDown - 1 + "");
                } else {
                    btn_countDown.setText("重新发送");
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            }
        };
        btnDoReg = (TextView) findViewById(R.id.btn_doReg);
        btnDoReg.setOnClickListener(this);

        loginEditUserid = (EditText) findViewById(R.id.login_edit_userid);
        vercode = (EditText) findViewById(R.id.vercode);
        loginEditPassword = (EditText) findViewById(R.id.login_edit_password);
        loginComfirmPassword = (EditText) findViewById(R.id.login_comfirm_password);
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // The reset reply is cast to LoginResponse and read exactly like a login reply; other
        // actions are ignored.
        if (HttpRequest.RESETPW.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                LoginResponse loginnRes = (LoginResponse) data;

                String token = loginnRes.getToken();

                LoginResponse.User user = loginnRes.getUser();

                LoginUserBean lgb = new LoginUserBean();
                lgb.setId(user.getId());
                lgb.setToken(token);
                lgb.setAccount(user.getAccount());
                lgb.setNickname(user.getNickname());
                lgb.setRankTypeID(user.getRankTypeID() + "");
                lgb.setUserTypeID(user.getRankTypeID() + "");
                lgb.setAvatar(user.getAvatar());
                lgb.setLikeNum(user.getLikeNum());
                lgb.setFansNum(user.getFansNum());
                // Gson supplies the city as a LinkedTreeMap; its "code" entry becomes the stored
                // city code, and a missing city leaves it unset.
                LinkedTreeMap<String, String> city = (LinkedTreeMap<String, String>) loginnRes.getCity();
                if (city != null) {
                    lgb.setCityCode(city.get("code"));
                }
                if (lgbDao == null) {
                    lgbDao = new LoginUserDao(this);
                }
                // The saved user and the DataTransfer values together hold the session before the
                // next screen opens.
                lgbDao.saveLoginUser(lgb);
                DataTransfer.setUserId(lgb.getId());
                DataTransfer.setCityCode(lgb.getCityCode());
                DataTransfer.setToken(lgb.getToken());
                Intent intent = new Intent(this, AppStartActivity.class);
                // CLEAR_TOP brings an existing AppStartActivity forward by finishing the
                // activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        // Only a failure of the reset request shows the server message; other actions are ignored.
        if (HttpRequest.RESETPW.equalsIgnoreCase(requestAction)) {
            showToast(errorMsg);
        }
    }


    @Override
    public void onClick(View view) {
        int clickId = view.getId();
        String userString = loginEditUserid.getText().toString();
        switch (clickId) {
            case R.id.btn_sendVerCode:
                if (TextUtils.isEmpty(userString)) {
                    showToast("手机号不能为空");
                } else if (!VerifyUtil.verifyMobile(userString)) {
                    showToast("手机号格式不正确");
                } else if (timer == null) {
                    // Reached only when no countdown is running, so one code request and one timer
                    // exist at a time.
                    NetworkAPI.getNetworkAPI().sendVerCode(userString, null, this);
                    btn_countDown.setText("120");
                    // A daemon timer held in a final local so the TimerTask is scheduled on this
                    // instance; the first tick comes one second after the label is set to 120.
                    final Timer countDownTimer = new Timer(true);
                    timer = countDownTimer;
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            TimerTask tt = new TimerTask() {
                                @Override
                                public void run() {
                                    Message m = new Message();
                                    m.what = 1;
                                    handler.sendMessage(m);
                                }
                            };
                            countDownTimer.schedule(tt, 1000, 1000);
                        }
                    }.start();
                }
                break;
            // Validation stops at the first failing check and shows its toast; unlike
            // registration, no city is required.
            case R.id.btn_doReg:
                String verCodeString = vercode.getText().toString();
                String loginEditPasswordStr = loginEditPassword.getText().toString();
                String loginComfirmPasswordStr = loginComfirmPassword.getText().toString();
                if (TextUtils.isEmpty(userString)) {
                    showToast("手机号不能为空");
                } else if (!VerifyUtil.verifyMobile(userString)) {
                    showToast("手机号格式不正确");
                } else if (TextUtils.isEmpty(verCodeString)) {
                    showToast("验证码不能为空");
                } else if (TextUtils.isEmpty(loginEditPasswordStr) || TextUtils.isEmpty(loginComfirmPasswordStr)) {
                    showToast("密码不能为空");
                } else if (!loginEditPasswordStr.equalsIgnoreCase(loginComfirmPasswordStr)) {
                    showToast("密码设置前后不一样");
                } else {
                    NetworkAPI.getNetworkAPI().resetPw(userString, loginEditPasswordStr, verCodeString, showProgressDialog(), this);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so that no tick reaches the Handler once teardown
        // begins.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
