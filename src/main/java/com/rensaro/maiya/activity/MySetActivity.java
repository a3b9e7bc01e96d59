/*
 * Settings screen. It shows the installed version, opens the QR-code create and scan screens,
 * checks for updates and signs the user out. A scan result returned to onActivityResult is sent as
 * a follow request, and its outcome is shown as a toast. CheckUpdateManager receives this activity
 * through setCaller and hands a found version to call(). call() stores the version, and the
 * download starts only once storage permission is held. Sign-out deletes the stored login rows,
 * the DataTransfer session fields and every cache before returning RESULT_OK.
 */
package com.rensaro.maiya.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.Setting;
import com.rensaro.maiya.cache.CacheManager;
import com.rensaro.maiya.common.enumeration.CacheName;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dbhelp.dao.UserClubDao;
import com.rensaro.maiya.media.image.DialogHelp;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.Update;
import com.rensaro.maiya.net.response.model.UserInfoBean;
import com.rensaro.maiya.update.CheckUpdateManager;
import com.rensaro.maiya.update.DownloadService;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MySetActivity extends BaseActivity implements View.OnClickListener, NetworkConnectListener, EasyPermissions.PermissionCallbacks, CheckUpdateManager.RequestPermissions {

    private View root;
    private LinearLayout mllycreateQRCode, mllyscanQRCode, mllyclear,
            mllyconfirm, mchecknewversion;
    private Handler handler;
    private TextView mversion;
    private String userID = "";

    /**
     * Set in call() and read in requestExternalStorage. It must be set before that method runs,
     * including when EasyPermissions runs it again after a grant.
     */
    private Update mVersion;

    private static final int RC_EXTERNAL_STORAGE = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_myset);
        initData();
        init();
        initEvent();
        // The launching intent must carry a UserInfoBean under "useinfo"; a missing extra or bean
        // throws here. This runs after the views are set up.
        UserInfoBean usb = (UserInfoBean) getIntent().getExtras().getSerializable(
                "useinfo");
        userID = usb.getId();
    }

    private void initEvent() {
        mllycreateQRCode.setOnClickListener(this);// 创建二维码
        mllyscanQRCode.setOnClickListener(this);// 扫描二维码
        mllyclear.setOnClickListener(this);// 清除缓存
        mllyconfirm.setOnClickListener(this);// 确认
        mchecknewversion.setOnClickListener(this);//检查新版本
    }

    private void init() {
        mllycreateQRCode = (LinearLayout) findViewById(R.id.lly_myset_QRCode);
        mllyscanQRCode = (LinearLayout) findViewById(R.id.lly_myset_scanQRCode);
        mllyclear = (LinearLayout) findViewById(R.id.lly_myset_clear);
        mllyconfirm = (LinearLayout) findViewById(R.id.lly_btnconfirm);
        mchecknewversion = (LinearLayout) findViewById(R.id.lly_checknewversion);
        mversion = (TextView) findViewById(R.id.txt_version);

        //显示版本
        String curVersionName = "";
        // The defaults keep the label buildable if the package lookup fails; it then reads "V(0)".
        int curVersionCode = 0;
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
            curVersionName = info.versionName;
            curVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }

        // For example, versionName "2.1" and versionCode 15 give "V2.1(15)".
        mversion.setText("V" + curVersionName + "(" + curVersionCode + ")");
    }

    private void getCurrentVersion() {
    }

    private void initData() {
        setTitleDetail("设置");
        setLeftBack();
        hideAddres();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_myset_QRCode:
                Intent intent = new Intent(this, CreateQRCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.lly_myset_scanQRCode:
                Intent openCameraIntent = new Intent(this, NewCaptureActivity.class);
                // Request code 0 is not checked later. onActivityResult treats any RESULT_OK as a
                // scan result.
                startActivityForResult(openCameraIntent, 0);
                break;
            case R.id.lly_checknewversion:
                checkUpdate();
                break;
            case R.id.lly_btnconfirm:
                // Login data is cleared before RESULT_OK is returned, so the caller
                // sees the user already signed out.
                clearLogin();
                Intent intentresult = getIntent();
                setResult(RESULT_OK, intentresult);
                finish();
                break;
            default:
                break;
        }
    }

    private void checkUpdate() {
        CheckUpdateManager manager = new CheckUpdateManager(this, true);
        manager.setCaller(this);
        manager.checkUpdate();
    }

    // 清空缓存数据和登录信息
    private void clearLogin() {
        LoginUserDao loginUserDao = new LoginUserDao(this);
        loginUserDao.deleteLoginUser();

        UserClubDao userClubDao = new UserClubDao(this);
        userClubDao.deleteLoginUser();
        // Clears every session field held in DataTransfer, so later requests carry no user, token
        // or club.
        DataTransfer.setUserId(null);
        DataTransfer.setCityCode(null);
        DataTransfer.setCityName(null);
        DataTransfer.setToken(null);
        DataTransfer.setClubID(null);
        DataTransfer.setClubCardNum(null);
        // 清楚缓存
        CacheName[] cacheNames = CacheName.values();
        for (CacheName cn : cacheNames) {
            CacheManager.delete(this, cn.value());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The result intent must be non-null and have extras. The "result" string is used
            // directly as the id of the user to follow, with "true" as the follow flag.
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            setForlowUser(result, "true");
        }
    }

    private void setForlowUser(String forlowUserID, String isfollow) {
        NetworkAPI.getNetworkAPI().forlowUser(forlowUserID, isfollow,
                MySetActivity.this);
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction,
                                 Integer requestMark) {
        if (HttpRequest.HOTUSER_FORLOW.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                // The success toast shows only when the reply carries data.
                Toast.makeText(MySetActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestFailure(int errorCode, String errorMsg,
                                 String requestAction, Integer requestMark) {
        if (HttpRequest.HOTUSER_FORLOW.equalsIgnoreCase(requestAction)) {
            // String concatenation turns a null errorMsg into the text "null" rather than
            // throwing.
            Toast.makeText(MySetActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void call(Update version) {
        // Stores the version before the permission check, because the download URL is read from it
        // once access is confirmed.
        mVersion = version;
        requestExternalStorage();
    }

    /**
     * EasyPermissions calls this method again when the RC_EXTERNAL_STORAGE request is granted. The
     * check then passes and the download starts.
     */
    @AfterPermissionGranted(RC_EXTERNAL_STORAGE)
    public void requestExternalStorage() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            DownloadService.startService(this, mVersion.getDownloadUrl());
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "", RC_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Each denied permission is handled alone. A denied storage permission offers to open
        // settings. Any other denied permission records location permission as off through
        // Setting.
        for (String s : perms)
            if (s.equals(Manifest.permission.READ_EXTERNAL_STORAGE))
                DialogHelp.getConfirmDialog(this, "温馨提示", "需要开启对您手机的存储权限才能下载安装，是否现在开启", "去开启", "取消", true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_APPLICATION_SETTINGS opens the system's general application
                        // settings, not this app's own details page.
                        startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                    }
                }, null).show();
            else Setting.updateLocationPermission(getApplicationContext(), false);
    }
}
