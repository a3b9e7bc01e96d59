/*
 * Hosts a five-tab home screen and keeps its tab views, comment-check polling, login state and
 * automatic city selection in step. A lazily filled array of tab views backs the pager adapter,
 * and a radio group and the pager select each other's position. A main-thread Handler polls the
 * server every minute while a user id is set, and the network callbacks either show a badge over
 * the fourth tab or clear the login. Location fixes are reverse-geocoded into a city name that is
 * pushed to the first two tabs, and onActivityResult fans each request code out to the tab views
 * that use it.
 */
package com.rensaro.maiya.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.rensaro.maiya.cache.CacheManager;
import com.rensaro.maiya.common.enumeration.CacheName;
import com.rensaro.maiya.common.enumeration.OptType;
import com.rensaro.maiya.common.enumeration.PageType;
import com.rensaro.maiya.common.util.CustomViewPager;
import com.rensaro.maiya.common.util.LocationUtil;
import com.rensaro.maiya.dbhelp.dao.CircleCommentsCheckDao;
import com.rensaro.maiya.dbhelp.dao.CityDao;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dbhelp.dao.UserClubDao;
import com.rensaro.maiya.dialog.DataUpdateDialog;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.CityBean;
import com.rensaro.maiya.utils.StringUtils;
import com.rensaro.maiya.utils.UpdateManager;
import com.rensaro.maiya.view.BaseMainView;
import com.rensaro.maiya.view.GandongView;
import com.rensaro.maiya.view.HuisuoView;
import com.rensaro.maiya.view.MyInfoView;
import com.rensaro.maiya.view.QuanziView;
import com.rensaro.maiya.view.TrainingView;

import java.util.Date;

public class MainActivity extends BaseActivity implements NetworkConnectListener, View.OnClickListener {

    /**
     * Request codes the tab views and child screens pass back through onActivityResult;
     * REQUEST_LOGINOUT is also used as the request mark of the onResume comment check and is
     * replayed by hand after a forced logout.
     */
    public static int REQUEST_GANDONG_SELECT_CITY = 10001;
    public static int REQUEST_HUISUO_SELECT_CITY = 20001;
    public static int REQUEST_LOGINOUT = 50001;
    public static int REQUEST_MYINFOUPDATE = 50002;
    public static int REQUEST_COMMENTCHECK = 10110;
    public static int REQUEST_CANCLECOURSE = 10111;
    private static String TAG = MainActivity.class.getSimpleName();
    private CustomViewPager viewPager = null;
    /**
     * Number of tabs; it sizes mMainViews, bounds the radio-id scan and is the adapter's page
     * count, so it must match the five radio button ids and the five cases in getPagerView.
     */
    private int page_size = 5;
    private int currentTabPos = 0;
    /**
     * Index equals tab position; entries stay null until getPagerView first builds them and are
     * never cleared, so a null entry means that tab has not been shown yet.
     */
    private BaseMainView[] mMainViews; // 各页面视图的数组
    private BaseMainView curView;
    private CityDao cityDao;
    private RadioGroup mRadioGroup;
    private TextView tv_circle_quanzi;
    private CircleCommentsCheckDao commentCheckDao;
    private long mBackPressedTime;

    /**
     * Polling interval of the comment-check runnable, 60 000 ms.
     */
    private int UPTIME = 60 * 1000;
    /**
     * Time of the last comment check in epoch milliseconds; 0 means it has not been read from
     * commentCheckDao yet.
     */
    private long lastchecktime = 0;

    /**
     * Must run before any listener is attached in onCreate, because it assigns mRadioGroup,
     * tv_circle_quanzi and viewPager. Checking the first radio button here happens before the
     * group listener exists, so it does not move the pager.
     */
    public void initPager() {
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_toolbar_radiogroup);
        tv_circle_quanzi = (TextView) findViewById(R.id.tv_circle_quanzi);
        ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
        mMainViews = new BaseMainView[page_size];
        viewPager = (CustomViewPager) findViewById(R.id.vp_main_pagerview);
        viewPager.setScanScroll(false);
        viewPager.setAdapter(new MaiYaPagerAdapter());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Records an app START entry before the layout is set, paired with the EXIT entry sent
        // from onDestroy.
        NetworkAPI.getNetworkAPI().saveDBOptLog(PageType.APP.value(), OptType.START.value(), "android", Build.MANUFACTURER, DataTransfer.getVersionName(), DataTransfer.getUserId(), null, null, this);
        setContentView(R.layout.activity_main);
        UpdateManager.getUpdateManager().checkAppUpdate(this, false);
        // 初始化自定义ViewPager
        initPager();

        // 设置ViewPager的滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) mRadioGroup.getChildAt(currentTabPos == 3 ? 4 : position)).setChecked(true);
                if (mMainViews != null && mMainViews[position] != null) {
                    mMainViews[position].onPageSelected();
                }

                // Opening the fourth tab hides the red badge that showTipsRedCircle places over
                // it.
                if (position == 3) {
                    tv_circle_quanzi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        final int[] raidobtnids = {R.id.rbt_main_gd, R.id.rbt_main_hs, R.id.rbt_main_xl, R.id.rbt_main_qz, R.id.rbt_main_my};
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button id to its index in raidobtnids; an id not in the array
                // leaves postion at 0, the first tab.
                int postion = 0;
                for (int i = 0; i < page_size; i++) {
                    if (checkedId == raidobtnids[i]) {
                        postion = i;
                    }
                }
                // Comparing with the current item breaks the loop between this listener and
                // onPageSelected, which checks buttons itself.
                if (viewPager.getCurrentItem() != postion) {
                    viewPager.setCurrentItem(postion, false);// 将屏蔽ViewPager的滑动特效
                }

            }
        });

        // A last known location, if any, is stored in DataTransfer at once, before the location
        // client below delivers its own fixes.
        Location loc = LocationUtil.getCurrentLocation(this);
        if (loc != null) {
            DataTransfer.setLocation(loc);

            Log.i("城市", loc.toString());
        }
        if (cityDao == null) {
            cityDao = new CityDao(this);
        }
        // The dao must exist before the runnable first runs, UPTIME after the post below, because
        // run() reads and writes through it.
        if (commentCheckDao == null) {
            commentCheckDao = new CircleCommentsCheckDao(this);
            lastchecktime = commentCheckDao.getLastChecktime();
        }

        // Starts the polling loop; run() posts itself again each time, and onDestroy removes it.
        handler.postDelayed(runnable, UPTIME);


        LocationManager loctionManager; String contextService = Context.LOCATION_SERVICE;
        loctionManager = (LocationManager) getSystemService(contextService);

        // The listener is registered before start() so the first fix the client delivers reaches
        // MyLocationListener.
        mLocationClient = new LocationClient(getApplicationContext()); //声明LocationClient类
        mLocationClient.registerLocationListener(myListener); //注册监听函数

        mLocationClient.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen checks comments from the current time with mark
        // REQUEST_LOGINOUT. Its outcome goes to the same callbacks as the periodic check, so a
        // response code of 100001 still forces a logout.
        if (!StringUtils.isEmpty(DataTransfer.getUserId())) {
            long ct = System.currentTimeMillis();
            NetworkAPI.getNetworkAPI().circleCommentCheck(ct, REQUEST_LOGINOUT, null, this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the pending poll so the runnable no longer fires after the activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
        NetworkAPI.getNetworkAPI().saveDBOptLog(PageType.APP.value(), OptType.EXIT.value(), "android", Build.MANUFACTURER, DataTransfer.getVersionName(), DataTransfer.getUserId(), null, null, this);
    }

    /**
     * Created on the main thread, so the runnable and the views it touches through the callbacks
     * run on the UI thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        public void run() {
            try {
                // Polls only while a user id is set. It sends the previous check time, then moves
                // lastchecktime to now and stores it, so the next call covers the following
                // minute. For example, a check at 12:00:00 is followed by one at about 12:01:00
                // that asks from 12:00:00.
                if (DataTransfer.getUserId() != null && !TextUtils.isEmpty(DataTransfer.getUserId())) {
                    if (lastchecktime == 0) {
                        lastchecktime = commentCheckDao.getLastChecktime();
                    }
                    NetworkAPI.getNetworkAPI().circleCommentCheck(lastchecktime, REQUEST_COMMENTCHECK, null, MainActivity.this);
                    lastchecktime = new Date().getTime();
                    commentCheckDao.saveChecktime(lastchecktime);
                }
                // Reschedules itself every UPTIME; the activity stays polling for its whole life,
                // not only while visible.
                handler.postDelayed(this, UPTIME);
            } catch (Exception e) {
                Log.i(TAG, "");
            }
        }
    };

    @Override
    public void onRequestSucceed(Object responseResults, String urlAction, Integer requestMark) {
        dismissProgressDialog();
        // The comment-check result is read as a boolean from its string form; only "true" in any
        // letter case shows the badge, and any other text is treated as false.
        if (HttpRequest.CIRCLE_COMMENT_CHECK.equalsIgnoreCase(urlAction)) {
            boolean res = Boolean.parseBoolean(responseResults.toString());
            if (res) {
                showTipsRedCircle();
            }
        }
    }

    @Override
    public void onRequestFailure(int failureCode, String pagination, String urlAction, Integer requestMark) {

        dismissProgressDialog();
        if (HttpRequest.CIRCLE_COMMENT_CHECK.equalsIgnoreCase(urlAction)) {
            // A failure whose text contains 100001 clears the local login, tells the login-related
            // tabs as if a logout screen had returned OK, and shows a dialog saying the account
            // has been signed in on another device.
            if (pagination.contains("100001")) {
                clearLogin();
                onActivityResult(REQUEST_LOGINOUT, Activity.RESULT_OK, null);
                DataUpdateDialog downloadDialognew = new DataUpdateDialog(MainActivity.this);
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


    /**
     * Deletes the stored login user and club user rows, nulls every session field in DataTransfer
     * and deletes the cache entry of each CacheName value, so later reads find no user.
     */
    private void clearLogin() {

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

        for (CacheName cn : CacheName.values()) {
            CacheManager.delete(this, cn.value());
        }
    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {

            default:
                break;
        }

    }

    /**
     * Pages are the cached BaseMainView objects themselves, so the view returned by
     * instantiateItem doubles as the page key.
     */
    private class MaiYaPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            return page_size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // An identity test is enough because instantiateItem returns the view it added as the
            // key object.
            return view == object;
        }

        /**
         * Removes the page from the container but keeps it in mMainViews, so the same view and its
         * state are reused when the pager needs that position again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.i("viewpager", "销毁" + position);
            if (mMainViews[position] != null) {
                Log.i("viewpager", "销毁" + position + mMainViews[position].getId());
                container.removeView(mMainViews[position]);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.i("viewpager", "instantiateItem" + position);
            View views = getPagerView(position);
            if (views != null) {
                // The view's id is set to its position, which destroyItem then logs.
                views.setId(position);
            }
            container.addView(views);
            return views;
        }
    }

    /**
     * Builds each tab view on first use and logs one QUERY entry for that tab's page type; later
     * calls return the cached view. Out-of-range positions return null. curView always ends up as
     * the last view returned.
     */
    private BaseMainView getPagerView(int position) {

        if ((position > -1) && (position < page_size)) {
            if (mMainViews[position] == null) {
                switch (position) {
                    case 0:
                        mMainViews[position] = new GandongView(MainActivity.this, MainActivity.this);
                        NetworkAPI.getNetworkAPI().saveDBOptLog(PageType.TAB01.value(), OptType.QUERY.value(), "android", Build.MANUFACTURER, DataTransfer.getVersionName(), DataTransfer.getUserId(), null, null, this);
                        break;
                    case 1:
                        mMainViews[position] = new HuisuoView(MainActivity.this, MainActivity.this);
                        NetworkAPI.getNetworkAPI().saveDBOptLog(PageType.TAB02.value(), OptType.QUERY.value(), "android", Build.MANUFACTURER, DataTransfer.getVersionName(), DataTransfer.getUserId(), null, null, this);
                        break;
                    case 2:
                        mMainViews[position] = new TrainingView(MainActivity.this, MainActivity.this);
                        NetworkAPI.getNetworkAPI().saveDBOptLog(PageType.TAB03.value(), OptType.QUERY.value(), "android", Build.MANUFACTURER, DataTransfer.getVersionName(), DataTransfer.getUserId(), null, null, this);
                        break;
                    case 3:
                        mMainViews[position] = new QuanziView(MainActivity.this, MainActivity.this);
                        NetworkAPI.getNetworkAPI().saveDBOptLog(PageType.TAB04.value(), OptType.QUERY.value(), "android", Build.MANUFACTURER, DataTransfer.getVersionName(), DataTransfer.getUserId(), null, null, this);
                        break;
                    case 4:
                        mMainViews[position] = new MyInfoView(MainActivity.this, MainActivity.this);
                        NetworkAPI.getNetworkAPI().saveDBOptLog(PageType.TAB05.value(), OptType.QUERY.value(), "android", Build.MANUFACTURER, DataTransfer.getVersionName(), DataTransfer.getUserId(), null, null, this);
                        // When no user is logged in, the personal tab opens its login fragment as
                        // soon as it is created.
                        if (TextUtils.isEmpty(DataTransfer.getUserId())) {
                            ((MyInfoView) mMainViews[position]).goLoginFragment();
                        }
                        break;
                }
            } else if (position == 1) {
                ((HuisuoView) mMainViews[position]).onLogin();
            }

            curView = mMainViews[position];
            return mMainViews[position];
        } else {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results by request code to the tab views that started them. The numbered codes
        // and the detail screen's source codes go to the fourth tab, city selection goes to tabs
        // one and two, login and profile changes go to tabs five and two, and course cancellation
        // goes to tab two. Views not yet built are skipped, and unknown codes are ignored.
        if (requestCode == 90041 || requestCode == 90042
                || requestCode == 90043 || QuanziDetialActivity.REQUEST_CODE_SOURCE_GC == requestCode
                || QuanziDetialActivity.REQUEST_CODE_SOURCE_ZX == requestCode || QuanziDetialActivity.REQUEST_CODE_SOURCE_GZ == requestCode) {
            if (mMainViews[3] != null) {
                mMainViews[3].onActivityResult(requestCode, resultCode, data);
            }

        } else if (REQUEST_GANDONG_SELECT_CITY == requestCode || REQUEST_HUISUO_SELECT_CITY == requestCode) {
            if (mMainViews[0] != null) {
                mMainViews[0].onActivityResult(requestCode, resultCode, data);
            }
            if (mMainViews[1] != null) {
                mMainViews[1].onActivityResult(requestCode, resultCode, data);
            }

        } else if (REQUEST_LOGINOUT == requestCode || REQUEST_MYINFOUPDATE == requestCode) {
            if (mMainViews[4] != null) {
                mMainViews[4].onActivityResult(requestCode, resultCode, data);
            }
            if (mMainViews[1] != null) {
                mMainViews[1].onActivityResult(requestCode, resultCode, data);
            }
        } else if (REQUEST_CANCLECOURSE == requestCode) {
            if (mMainViews[1] != null) {
                mMainViews[1].onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void showTipsRedCircle() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Places the badge near the fourth of five equal-width tabs. On a 1080 px wide screen each
        // tab is 216 px and its half is 108 px, so the left margin is 108 + 648 + 20 = 776 px.
        // That is 20 px right of the fourth tab's centre, 10 px from the top.
        float fiveofquater = dm.widthPixels / 5.0F;
        float fiveofhalfquater = fiveofquater / 2.0F;

        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        badgeParams.setMargins((int) fiveofhalfquater + (int) (fiveofquater * 3) + 20, 10, 0, 0);
        tv_circle_quanzi.setLayoutParams(badgeParams);
        // Pixel sizes, not dp, so the badge keeps a 20 px square on every screen density.
        tv_circle_quanzi.setHeight(20);
        tv_circle_quanzi.setWidth(20);
        tv_circle_quanzi.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Exits on a second back press within 3000 ms of the first, using uptime so wall-clock
        // changes cannot affect the gap. A press at 10 000 ms followed by one at 12 000 ms
        // finishes; if the second comes at 14 000 ms, it becomes the new first press and the toast
        // shows again.
        long curTime = SystemClock.uptimeMillis();
        if (curTime - mBackPressedTime < 3000) {
            finish();
        } else {
            mBackPressedTime = curTime;
            Toast.makeText(this, "再次点击退出麦丫健身", Toast.LENGTH_LONG).show();
        }
    }


    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * Turns each location fix into a city name through a fresh GeoCoder reverse lookup and hands
     * it to the first two tabs.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            GeoCoder mSearch = GeoCoder.newInstance();
            ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(point);
            mSearch.reverseGeoCode(option);
            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                    Log.i("===", "onGetGeoCodeResult:" + result.getAddress());
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // Returns early when the result or its city is missing, so the tabs never get
                    // an empty CityBean.
                    if (result == null || result.getAddressDetail() == null || result.getAddressDetail().city == null) {
                        return;
                    }
                    String city = result.getAddressDetail().city;
                    // Strips the trailing 市 character so the name matches the plain form. For
                    // example, 北京市 becomes 北京, and a name without the suffix is kept as is.
                    city = city.endsWith("市")?city.substring(0,city.length()-1):city;
                    CityBean cb = new CityBean();
                    cb.setCity(city);
                    if (cb != null) {
                        // Only tabs already built receive the automatic city; a tab created later
                        // does not get this fix.
                        if (mMainViews[0] != null) {
                            mMainViews[0].onAutoSelctCity(cb);
                        }

                        if (mMainViews[1] != null) {
                            mMainViews[1].onAutoSelctCity(cb);
                        }
                    }
                    Log.i("===", "onGetReverseGeoCodeResult:" + result.getAddress());
                }
            });
        }
    }
}
