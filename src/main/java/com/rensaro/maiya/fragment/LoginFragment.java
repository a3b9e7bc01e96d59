/*
 * Provides the login screen for a phone number and password, plus buttons for WeChat
 * authorization, registration and password reset. The view is built once, and the account and
 * password saved from the last login attempt are filled in. The login button checks the input,
 * saves the credentials and sends the login request with this fragment as the listener. Each
 * button also records an operation log through the same network API. A successful login copies the
 * user and city into a LoginUserBean, stores it in three DAOs and the object cache, updates
 * DataTransfer, sets the push alias and tags, calls AccountHelper.login, and finally notifies the
 * optional LoginSuccess callback.
 */
package com.rensaro.maiya.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.internal.LinkedTreeMap;
import com.rensaro.maiya.AppContext;
import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.RegActivity;
import com.rensaro.maiya.activity.ResetPassActivity;
import com.rensaro.maiya.cache.CacheManager;
import com.rensaro.maiya.common.enumeration.CacheName;
import com.rensaro.maiya.common.enumeration.OptType;
import com.rensaro.maiya.common.enumeration.PageType;
import com.rensaro.maiya.common.util.VerifyUtil;
import com.rensaro.maiya.common.util.helper.AccountHelper;
import com.rensaro.maiya.common.util.helper.SharedPreferencesHelper;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dbhelp.dao.UserCityDao;
import com.rensaro.maiya.dbhelp.dao.UserClubDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.LoginResponse;
import com.rensaro.maiya.net.response.model.AccountPasswordBean;
import com.rensaro.maiya.net.response.model.LoginUserBean;
import com.rensaro.maiya.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashSet;
import java.util.Set;

public class LoginFragment extends Fragment implements NetworkConnectListener {

    /**
     * 登录名
     * */
    private EditText loginIdEditText;
    /**
     * 密码
     * */
    private EditText passEditText;
    /**
     * 登录按钮
     * */
    private TextView btnSubmit;
    /**
     * 注册按钮
     * */
    private TextView btnReg;
    /**
     * 忘记密码
     * */
    private TextView forPw;
    /**
     * 微信登录
     * */
    private ImageView wxchatlogin;
    /**
     * The three DAOs are created on demand the first time a login succeeds.
     */
    private LoginUserDao lgbDao;
    private UserClubDao userClubDao;
    private UserCityDao userCityDao;
    private View root;
    /**
     * The activity is captured in onCreateView and later used for preferences, DAOs, the cache and
     * push registration.
     */
    private Activity loginActivity;
    /**
     * The container id is only used to choose which value gets logged.
     */
    private int viewid;
    /**
     * May stay null; a successful login then just skips the notification.
     */
    private LoginSuccess loginSuccess;

    private IWXAPI wxApi;

    public LoginSuccess getLoginSuccess() {
        return loginSuccess;
    }

    public void setLoginSuccess(LoginSuccess loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // container is dereferenced, so this fragment must be added into a view container.
        viewid = container.getId();
        switch (viewid) {
            case R.id.flt_view_huisuo_content:// 二维码登錄标识
                Log.i("fragment", "2");
                break;
            case R.id.flt_view_myinfo_content:// 我的界面登錄标识
                Log.i("fragment", "5");
                break;
            case R.id.flt_view_guanzhu_content:// 我的关注登录标识
                Log.i("fragment", "4");
                break;
            default:
                Log.i("fragment", "0");
                break;
        }
        loginActivity = getActivity();
        // 注册到appid
        wxApi = WXAPIFactory.createWXAPI(loginActivity, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_login, null);
            loginIdEditText =  (EditText) root.findViewById(R.id.login_edit_userid);
            passEditText =  (EditText) root.findViewById(R.id.login_edit_password);
            // The credentials come from the last login button press; a missing bean or an empty
            // field becomes an empty text box.
            AccountPasswordBean accountPasswordBean = SharedPreferencesHelper.loadFormSource(loginActivity, AccountPasswordBean.class);
            String account;
            if (accountPasswordBean != null && !StringUtils.isEmpty(accountPasswordBean.getAccount())) {
                account = accountPasswordBean.getAccount();
            } else {
                account = "";
            }
            String password;
            if (accountPasswordBean != null && !StringUtils.isEmpty(accountPasswordBean.getPassword())) {
                password = accountPasswordBean.getPassword();
            } else {
                password = "";
            }
            loginIdEditText.setText(account);
            passEditText.setText(password);
            forPw = (TextView) root.findViewById(R.id.tv_forgetpw);
            wxchatlogin = (ImageView) root.findViewById(R.id.iv_wxchat);
            // Forgot password logs the operation and then opens the reset screen.
            forPw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addOptLog(PageType.LOGIN.value(), OptType.FORGETPWD.value(),
                            "android", Build.MANUFACTURER, DataTransfer.getVersionName(),
                            DataTransfer.getUserId(), null);
                    Intent intent = new Intent(getActivity(), ResetPassActivity.class);
                    startActivity(intent);
                }
            });
            btnSubmit = (TextView) root.findViewById(R.id.btn_login_submit);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both fields are read fresh on each press, so edits made after prefilling are
                    // used.
                    final String loginIdString = loginIdEditText.getText()
                            .toString();
                    final String passwordString = passEditText.getText()
                            .toString();
                    addOptLog(PageType.LOGIN.value(), OptType.LOGIN.value(), "android",
                            Build.MANUFACTURER, DataTransfer.getVersionName(), DataTransfer.getUserId(), Build.ID);
                    if (loginIdString != null && !"".equalsIgnoreCase(loginIdString)
                            && passwordString != null && !"".equalsIgnoreCase(passwordString)) {
                        // The mobile format is checked only after both fields are known to be
                        // non-empty.
                        if (!VerifyUtil.verifyMobile(loginIdString)) {
                            AppContext.showToast("手机号格式不正确");
                        } else {
                            // The credentials are saved before the request is sent, so even a
                            // failed attempt is prefilled the next time.
                            AccountPasswordBean accountInfo = new AccountPasswordBean();
                            accountInfo.setAccount(loginIdString);
                            accountInfo.setPassword(passwordString);
                            SharedPreferencesHelper.save(loginActivity, accountInfo);
                            // The outcome arrives in onRequestSucceed or onRequestFailure under
                            // the LOGIN_LOGIN action.
                            NetworkAPI.getNetworkAPI().login(loginIdString, passwordString, null, LoginFragment.this);
                        }
                    } else {
                        AppContext.showToast("手机号或密码不能为空");
                    }
                }
            });
            btnReg = (TextView) root.findViewById(R.id.btn_reg_submit);
            btnReg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Register logs the operation and then opens the registration screen.
                    addOptLog(PageType.LOGIN.value(), OptType.REGISTER.value(),
                            "android", Build.MANUFACTURER, DataTransfer.getVersionName(),
                            DataTransfer.getUserId(), null);
                    Intent intent = new Intent(getActivity(), RegActivity.class);
                    getActivity().startActivity(intent);
                }
            });

            // 微信登录
            wxchatlogin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    /**
                     * 是否安装了微信
                     */
                    if (!wxApi.isWXAppInstalled()) {
                        AppContext.showToast("您还未安装微信客户端");
                        return;
                    }

                    // The authorization request is sent with a fixed scope and state; this
                    // fragment does not receive the reply, it only sends the request.
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "maiyawxlogin";

                    wxApi.sendReq(req);
                }
            });
        }
        return root;
    }

    /**
     * 使用数据库接口保存操作日志
     *
     * @param pageid  页面ID
     * @param optid   操作ID
     * @param userid  用户id
     */
    private void addOptLog(String pageid, String optid,
                           String platForm, String phoneModel, String appversion,
                           String userid, String userName) {
        // This fragment is passed as the listener, but both callbacks only act on LOGIN_LOGIN, so
        // log results and failures are ignored; the login button passes Build.ID as userName and
        // the other buttons pass null.
        NetworkAPI.getNetworkAPI().saveDBOptLog(pageid, optid,
                platForm, phoneModel, appversion, userid, userName, null, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("登录", "");
    }


    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // A null payload is ignored for every action.
        if (data == null) {
            return;
        }
        if (HttpRequest.LOGIN_LOGIN.equalsIgnoreCase(requestAction)) {
            LoginResponse loginnRes = (LoginResponse) data;
            String token = loginnRes.getToken();
            LoginResponse.User user = loginnRes.getUser();
            final LoginUserBean lgb = new LoginUserBean();
            lgb.setId(user.getId());
            lgb.setToken(token);
            lgb.setAccount(user.getAccount());
            lgb.setNickname(user.getNickname());
            // The numeric rank type id is stored as a string by adding an empty string to it.
            lgb.setRankTypeID(user.getRankTypeID() + "");
            lgb.setUserTypeID(user.getRankTypeID() + "");
            lgb.setAvatar(user.getAvatar());
            lgb.setLikeNum(user.getLikeNum());
            lgb.setFansNum(user.getFansNum());
            lgb.setClubID(user.getClubID());
            lgb.setClubCardNum(user.getClubCardNum());
            lgb.setCredit(user.getCredit());
            // The city arrives as a Gson LinkedTreeMap and is read by its "code" and "city" keys;
            // with no city, the bean's city fields are left unset.
            LinkedTreeMap<String, String> city = (LinkedTreeMap<String, String>)loginnRes.getCity();
            if (city != null) {
                lgb.setCityCode(city.get("code"));
                lgb.setCityName(city.get("city"));
            }
            if (lgbDao == null) {
                lgbDao = new LoginUserDao(loginActivity);
            }
            if (userClubDao == null) {
                userClubDao = new UserClubDao(loginActivity);
            }
            if (userCityDao == null) {
                userCityDao = new UserCityDao(loginActivity);
            }
            // The user is kept in the login and club DAOs, the city DAO and the object cache, so
            // other screens can read it.
            lgbDao.saveLoginUser(lgb);
            userClubDao.saveLoginUser(lgb);
            userCityDao.saveUserCity(lgb.getCityCode(), lgb.getCityName());
            CacheManager.saveObject(loginActivity, lgb, CacheName.LOGINUSER.value());
            // DataTransfer keeps the session values used by later requests; for example, addOptLog
            // reads DataTransfer.getUserId().
            DataTransfer.setUserId(lgb.getId());
            DataTransfer.setCityCode(lgb.getCityCode());
            DataTransfer.setToken(lgb.getToken());
            DataTransfer.setCityName(lgb.getCityName());
            DataTransfer.setClubID(lgb.getClubID());
            DataTransfer.setClubCardNum(lgb.getClubCardNum());
            // Push tags hold only the non-empty city name and code; a user with both gets two
            // tags, and a user with no city gets an empty set, always with the user id as the
            // alias.
            Set<String> tags = new HashSet<>();
            if (lgb.getCityName() != null && !lgb.getCityName().equals("")) {
                tags.add(lgb.getCityName());
            }
            if (lgb.getCityCode() != null && !lgb.getCityCode().equals("")) {
                tags.add(lgb.getCityCode());
            }
            JPushInterface.setAliasAndTags(loginActivity, lgb.getId(), tags);
            isDetached();
            // The callback runs last, so the listener sees the account and session state already
            // set.
            AccountHelper.login(lgb);
            if(loginSuccess!=null){
                loginSuccess.success();
            }

        }

    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction,
                                 Integer requestMark) {
        // Only login failures are shown, using the message from the server.
        if (HttpRequest.LOGIN_LOGIN.equalsIgnoreCase(requestAction)) {
            AppContext.showToast(errorMsg);
        }
    }

    /**
     * Lets the host react once a phone login has fully finished storing the user.
     */
    public interface LoginSuccess{
        public void success();
    }

}
