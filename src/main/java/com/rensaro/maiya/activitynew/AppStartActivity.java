/*
 * Main screen with five tabs, each kept as a Fragment that is created on first use and then only
 * hidden or shown as the RadioGroup selection changes. It also starts a location client: each
 * location fix is turned into a city name by reverse geocoding, and that city is sent to every
 * registered location listener. On each resume, when a user is logged in, it checks the login with
 * the server. A failure whose message contains the code 100001 clears all stored login data and
 * cached files, tells every registered logout listener, and shows a notice dialog. Results for the
 * circle detail requests are forwarded to the fourth tab.
 */
package com.rensaro.maiya.activitynew;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BaseActivity;
import com.rensaro.maiya.activity.QuanziDetialActivity;
import com.rensaro.maiya.cache.CacheManager;
import com.rensaro.maiya.common.enumeration.CacheName;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dbhelp.dao.UserClubDao;
import com.rensaro.maiya.dialog.DataUpdateDialog;
import com.rensaro.maiya.fragmentnew.Tab1Fragment;
import com.rensaro.maiya.fragmentnew.Tab2Fragment;
import com.rensaro.maiya.fragmentnew.Tab3Fragment;
import com.rensaro.maiya.fragmentnew.Tab4Fragment;
import com.rensaro.maiya.fragmentnew.Tab5Fragment;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.CityBean;
import com.rensaro.maiya.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 主界面：感动、会所、训练、圈子、我的 五个页签
 */
public class AppStartActivity extends BaseActivity implements NetworkConnectListener {

    /** 账号退出（在别的设备上登录）时通知页签 */
    public interface LogoutSuccess {
        /**
         * Called once for each registered listener after the local login data has been cleared.
         */
        void success();
    }

    /** 定位到城市时通知页签 */
    public interface LoactionSuccess {
        /**
         * Receives a CityBean whose city field is the geocoded city name without a trailing 市.
         */
        void success(CityBean cityBean);
    }

    /**
     * Sent as the request mark of the login check in onResume.
     */
    public static int REQUEST_LOGINOUT = 50001;

    private static final int[] TAB_IDS = {R.id.rbt_main_gd, R.id.rbt_main_hs, R.id.rbt_main_xl, R.id.rbt_main_qz, R.id.rbt_main_my};
    /**
     * One slot per tab, in the same order as TAB_IDS. A slot stays null until that tab is first
     * shown.
     */
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    /**
     * The tab that is visible now. showTab hides it before showing another one.
     */
    private Fragment curTab;

    // One listener per registering tab (the class that declares the listener): a tab that registers
    // again replaces its own earlier one, and every tab that registered hears the event once.
    private final Map<Class<?>, LogoutSuccess> logoutSuccess = new LinkedHashMap<Class<?>, LogoutSuccess>();
    private final Map<Class<?>, LoactionSuccess> loactionSuccess = new LinkedHashMap<Class<?>, LoactionSuccess>();

    public LocationClient mLocationClient = null;

    public void setLogoutSuccess(LogoutSuccess logoutSuccess) {
        // Registration is keyed by owner(), so calling this again from the same tab replaces that
        // tab's earlier listener instead of adding a second one.
        this.logoutSuccess.put(owner(logoutSuccess), logoutSuccess);
    }

    public void setLoactionSuccess(LoactionSuccess loactionSuccess) {
        this.loactionSuccess.put(owner(loactionSuccess), loactionSuccess);
    }

    private static Class<?> owner(Object listener) {
        // An anonymous or inner listener class counts as belonging to the class it is declared in.
        // For example, new LogoutSuccess(){} written inside Tab4Fragment is keyed by Tab4Fragment.
        Class<?> declaring = listener.getClass().getEnclosingClass();
        // A top-level listener class has no enclosing class, so it is keyed by its own class.
        return declaring != null ? declaring : listener.getClass();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 页签和页签自己加的页面都重新创建：恢复旧的会让它们和新建的叠在一起
        super.onCreate(null);
        setContentView(R.layout.activity_app_start);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_toolbar_radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio id to its tab index. An id that is not in TAB_IDS, such
                // as -1 when the check is cleared, matches nothing and changes nothing.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (checkedId == TAB_IDS[i]) {
                        showTab(i);
                    }
                }
            }
        });
        // The first tab is shown directly at start-up, without waiting for a radio check event.
        showTab(0);

        // The client is built from the application context, and the listener is registered before
        // start() so the first location fix is not missed.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new MyLocationListener());
        mLocationClient.start();
    }

    /** 页签只添加一次，之后只隐藏和显示，页签里的子页面容器始终留在窗口中 */
    private void showTab(int position) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (curTab != null) {
            // Hiding the current tab first means only one tab is visible. If the same tab is
            // chosen again, it is hidden and then shown in the same transaction, so it stays
            // visible.
            ft.hide(curTab);
        }
        if (tabs[position] == null) {
            tabs[position] = newTab(position);
            // A tab is added to the container only the first time. Later calls just show it, so
            // its fragment and views are kept.
            ft.add(R.id.flt_app_start_content, tabs[position]);
        }
        ft.show(tabs[position]);
        curTab = tabs[position];
        // Commits even if the activity's state has already been saved, instead of throwing.
        ft.commitAllowingStateLoss();
    }

    private Fragment newTab(int position) {
        switch (position) {
            case 0:
                return new Tab1Fragment();
            case 1:
                return new Tab2Fragment();
            case 2:
                return new Tab3Fragment();
            case 3:
                return new Tab4Fragment();
            // Index 4, or any index past the last case, gets the fifth tab.
            default:
                return new Tab5Fragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 检查账号是否已在别的设备上登录
        if (!StringUtils.isEmpty(DataTransfer.getUserId())) {
            // The current time is sent with the check. Only a failure result is acted on, in
            // onRequestFailure.
            NetworkAPI.getNetworkAPI().circleCommentCheck(System.currentTimeMillis(), REQUEST_LOGINOUT, null, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 圈子的子页面用 Activity 打开详情页，结果交给圈子页签
        if (QuanziDetialActivity.REQUEST_CODE_SOURCE_ZX == requestCode || QuanziDetialActivity.REQUEST_CODE_SOURCE_GZ == requestCode) {
            // The result is dropped if the circle tab (index 3) has never been opened.
            if (tabs[3] != null) {
                tabs[3].onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestSucceed(Object resultData, String requestAction, Integer requestMark) {
    }

    @Override
    public void onRequestFailure(int errorId, String errorMsg, String requestAction, Integer requestMark) {
        if (HttpRequest.CIRCLE_COMMENT_CHECK.equalsIgnoreCase(requestAction)) {
            // Only a failure whose message contains this code is treated as the account being
            // logged in elsewhere. Other failures of the check are ignored.
            if (errorMsg != null && errorMsg.contains("100001")) {
                // Login data is cleared before listeners run, so each tab already sees the
                // logged-out state when it is notified.
                clearLogin();
                // Iterates over a copy, so a listener that registers during the callback does not
                // disturb the loop.
                for (LogoutSuccess l : new ArrayList<LogoutSuccess>(logoutSuccess.values())) {
                    l.success();
                }
                DataUpdateDialog downloadDialognew = new DataUpdateDialog(AppStartActivity.this);
                downloadDialognew.setCanceledOnTouchOutside(true);
                downloadDialognew.setCancelable(true);
                downloadDialognew.setSelfTitle("提示");
                downloadDialognew.setMessage("您的账号已在在别的设备上登录");
                downloadDialognew.setPositiveVisible(true);
                downloadDialognew.setNagtiveButton("确定");
                downloadDialognew.show();
            }
        }
    }

    private void clearLogin() {
        // Deletes the stored login user and club records, then empties the in-memory user, city,
        // token and club values.
        LoginUserDao loginUserDao = new LoginUserDao(this);
        loginUserDao.deleteLoginUser();
        UserClubDao userClubDao = new UserClubDao(this);
        userClubDao.deleteLoginUser();
        DataTransfer.setUserId(null);
        DataTransfer.setCityCode(null);
        DataTransfer.setCityName(null);
        DataTransfer.setToken(null);
        DataTransfer.setClubID(null);
        DataTransfer.setClubCardNum(null);
        // Every cache file named in CacheName is deleted, so no cached data from the old account
        // is read later.
        for (CacheName cn : CacheName.values()) {
            CacheManager.delete(this, cn.value());
        }
    }

    /** 定位后反查城市，去掉末尾的“市”，告诉登记了的页签 */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each location fix starts its own reverse geocode with a new GeoCoder, and its result
            // goes to the listener set just below.
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            GeoCoder mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // A result with no address details or no city is dropped silently, and no
                    // listener is called.
                    if (result == null || result.getAddressDetail() == null || result.getAddressDetail().city == null) {
                        return;
                    }
                    String city = result.getAddressDetail().city;
                    // Strips one trailing 市, for example "北京市" becomes "北京". A name without it is
                    // left as it is.
                    city = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
                    CityBean cb = new CityBean();
                    cb.setCity(city);
                    // Iterates over a copy, so listeners may register again during the callback
                    // without breaking the loop.
                    for (LoactionSuccess l : new ArrayList<LoactionSuccess>(loactionSuccess.values())) {
                        l.success(cb);
                    }
                }
            });
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
        }
    }
}
