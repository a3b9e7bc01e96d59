/*
 * Hosts the club screen: a two-tab header swaps fragments inside one content frame, and a city
 * button opens a city picker whose result updates the label, a stored city and the shared
 * DataTransfer values. The first tab is chosen from whether DataTransfer holds a user id and a
 * club id. When a user is set but no card bean is cached, a user-info request is sent, and its
 * reply stores the club id and card number. Tab changes, onLogin and the start-up path all go
 * through goFragment, which keeps curFragment as the record of what is shown. Fragments are hidden
 * rather than removed, so each keeps its state.
 */
package com.rensaro.maiya.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.CitySelectActivity;
import com.rensaro.maiya.activity.MainActivity;
import com.rensaro.maiya.cache.CacheManager;
import com.rensaro.maiya.common.enumeration.CacheName;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dbhelp.dao.UserCityDao;
import com.rensaro.maiya.fragment.HuisuoNewFragment;
import com.rensaro.maiya.fragment.LoginFragment;
import com.rensaro.maiya.fragment.MoreFragment;
import com.rensaro.maiya.fragment.NoCardNumFragment;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.CityBean;
import com.rensaro.maiya.net.response.model.LoginUserBean;
import com.rensaro.maiya.net.response.model.MyCardNumberBean;
import com.rensaro.maiya.net.response.model.UserInfoBean;
import com.rensaro.maiya.utils.StringUtils;

/**
 * 汇所View
 */
public class HuisuoView extends BaseMainView implements RadioGroup.OnCheckedChangeListener,NetworkConnectListener {


    /**
     * Fragment shown in the content frame; goFragment hides it on the next switch, and onLogin
     * compares against it to leave the more list alone.
     */
    private Fragment curFragment; // 当前显示的Fragment

    /**
     * The four fragments are created once in initView and reused for every switch, so a hidden
     * instance is shown again instead of being rebuilt.
     */
    private HuisuoNewFragment myHuisuoFragment;
    private NoCardNumFragment noCardNumFragment;
    private MoreFragment moreFragment;
    private LoginFragment loginFragment;

    FragmentManager fManager;

    private UserCityDao userCityDao;
    private LoginUserDao lgbDao;

    /**
     * Read from DataTransfer when the view is constructed; onActivityResult compares a picked city
     * against this code, so picking the same code changes nothing.
     */
    private String curCityCode = DataTransfer.getCityCode(); // 当前城市code
    private String curCityName = DataTransfer.getCityName(); // 当前城市name

    private TextView tvContactArea;

    private LinearLayout llSelectCity; // 选择城市按钮

    private Activity mActivity;
    public HuisuoView(Context context,Activity activity) {
        super(context,activity);
        setContentView(R.layout.view_huisuo);
        Log.i("城市", "huisuo" + curCityCode + curCityName + DataTransfer.getCityCode() + DataTransfer.getCityName());
        this.mActivity = activity;
        initView();
    }

    private void initView() {
        fManager = mAct.getFragmentManager();
        myHuisuoFragment = new HuisuoNewFragment();
        moreFragment = new MoreFragment();
        noCardNumFragment = new NoCardNumFragment();
        loginFragment = new LoginFragment();

        //获取场馆、会员卡号
        if (!StringUtils.isEmpty(DataTransfer.getUserId())) {
            // A cached card bean means club data is already known; only when it is missing is the
            // user-info request sent, with this view as listener so the reply reaches
            // onRequestSucceed.
            MyCardNumberBean login = (MyCardNumberBean) CacheManager.readObject(mActivity, CacheName.MYCARDNUMBERBEAN.value(),false);
            if (login == null) {
                NetworkAPI.getNetworkAPI().getUserInfo(DataTransfer.getUserId(), 0,null,this);
            }
        }
        // Decided from DataTransfer at construction time, before any user-info reply arrives; that
        // reply updates the ids but does not switch fragments itself.
        if (!TextUtils.isEmpty(DataTransfer.getUserId()) && !TextUtils.isEmpty(DataTransfer.getClubID())) {
            curFragment = myHuisuoFragment;
            goFragment(myHuisuoFragment);

            ((RadioButton)findViewById(R.id.rbtn_view_myhuisuo)).setChecked(true);
            ((RadioButton)findViewById(R.id.rbtn_view_myhuisuo))
                    .setTextColor(-1);

        } else {
            curFragment = moreFragment;
            goFragment(moreFragment);
            ((RadioButton)findViewById(R.id.rbtn_view_hsmore))
                    .setTextColor(-1);
        }
        // The listener is attached only after the start-up tab was checked above, so that check
        // does not trigger onCheckedChanged; the label color there is set by hand instead, where
        // -1 is opaque white.
        RadioGroup rgroup = (RadioGroup) findViewById(R.id.rg_view_huisuo_head);
        rgroup.setOnCheckedChangeListener(this);
        tvContactArea = (TextView) findViewById(R.id.tv_contact_curarea);
        tvContactArea.setText(curCityName);
        llSelectCity = (LinearLayout) findViewById(R.id.btn_city_selectors);
        llSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSelectCity();
            }
        });
    }

    /**
     * Sends the label's current text as curCity; the picked city comes back through the host
     * activity under REQUEST_HUISUO_SELECT_CITY and is handled in onActivityResult.
     */
    private void doSelectCity() {
        String curCity = tvContactArea.getText().toString();
        Intent intent = new Intent( mActivity,
                CitySelectActivity.class);
        intent.putExtra("curCity", curCity);
        mActivity.startActivityForResult(intent,
                MainActivity.REQUEST_HUISUO_SELECT_CITY);
    }

    /**
     * 隐藏登录Fragment
     */
    public void hideLoginFragment() {
        // Hides without touching curFragment, so a later goFragment still hides whatever it last
        // showed.
        FragmentTransaction ft = fManager.beginTransaction();
        ft.hide(loginFragment);
        ft.commitAllowingStateLoss();
    }

    // 替换Fragemnt
    private void goFragment(Fragment targetFragment) {
        // Hide-then-show keeps every visited fragment added to the same container; a target that
        // is already added is only shown, not added again.
        FragmentTransaction ft = fManager.beginTransaction();
        if (curFragment != null) {
            ft.hide(curFragment);
        }
        if (!targetFragment.isAdded()) {
            ft.add(R.id.flt_view_huisuo_content, targetFragment);
        }

        // Custom animations apply only to operations queued after this call, so here they affect
        // the show and not the hide or add.
        ft.setCustomAnimations(R.animator.enter,R.animator.exit,R.animator.enter,R.animator.exit);

        ft.show(targetFragment);

        curFragment = targetFragment;
        // commitAllowingStateLoss lets the switch go through even after the activity state was
        // saved, though the change may then be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Resets both tab labels to the normal color and paints the checked one white (-1) before
     * choosing the fragment.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        ((RadioButton) findViewById(R.id.rbtn_view_myhuisuo))
                .setTextColor(getResources().getColor(R.color.top_tab_raido_txtcolor));
        ((RadioButton) findViewById(R.id.rbtn_view_hsmore))
                .setTextColor(getResources().getColor(R.color.top_tab_raido_txtcolor));
        ((RadioButton)findViewById(checkedId))
                .setTextColor(-1);
        // Example: with a user id but an empty club id the first tab shows noCardNumFragment, with
        // no user id it shows loginFragment; ids other than the two tabs do nothing.
        switch (checkedId) {
            case R.id.rbtn_view_myhuisuo:
                //判断有没有登录
                if (StringUtils.isEmpty(DataTransfer.getUserId())){
                    goFragment(loginFragment);
                } else {
                    //判断有没有会员卡号
                    if (StringUtils.isEmpty(DataTransfer.getClubID())) {
                        goFragment(noCardNumFragment);
                    } else {
                        goFragment(myHuisuoFragment);
                    }
                }
                break;
            case R.id.rbtn_view_hsmore:
                goFragment(moreFragment);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 取消课程的回调
        if (MainActivity.REQUEST_CANCLECOURSE == requestCode && resultCode == Activity.RESULT_OK) {
            if(myHuisuoFragment!=null){
                myHuisuoFragment.onPullRefeshCourse(); // 刷新我的预约列表
            }
        }

        // Picks made under either city request code are handled the same way.
        if (MainActivity.REQUEST_HUISUO_SELECT_CITY == requestCode
                || MainActivity.REQUEST_GANDONG_SELECT_CITY == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String code = data.getExtras().getString("code");
                String city = data.getExtras().getString("city");
                // Only a different code triggers the update; picking the current code neither
                // saves nor refreshes the more list.
                if (!code.equals(this.curCityCode)) {
                    curCityCode = code;
                    curCityName = city;
                    tvContactArea.setText(city);
                    // The DAO is created on the first city change and kept for later ones.
                    if(userCityDao==null){
                        userCityDao = new UserCityDao(mActivity);
                    }
                    userCityDao.saveUserCity(code, city);
                    // DataTransfer is updated after the local fields so other screens that read it
                    // see the new city.
                    DataTransfer.setCityCode(code);
                    DataTransfer.setCityName(city);
                    Log.i("城市", "huisuo"+curCityCode + curCityName + DataTransfer.getCityCode() + DataTransfer.getCityName());
                    if(moreFragment!=null){
                        moreFragment.changeCity(code); // 让更多列表刷新
                    }

                }
            }
        }
    }

    /*
     * 当登录成功后
     */
    public void onLogin() {
            // When the more list is shown nothing changes; otherwise the same login and club
            // checks as the first tab pick the login, no-card or club fragment.
            if(curFragment != moreFragment){ //更多页面不需要改变

                if (!StringUtils.isEmpty(DataTransfer.getUserId())) {
                    if (!StringUtils.isEmpty(DataTransfer.getClubID())){
                        goFragment(myHuisuoFragment);
                    }else {
                        goFragment(noCardNumFragment);
                    }
                } else {
                    goFragment(loginFragment);
                }

            }
    }
    /*
     * 当自动获取到当前城市时，更改title
     */
    @Override
    public void onAutoSelctCity(CityBean cb){
        cb.getCode();
        String cname = cb.getCity(); // 自动获取当前定位的城市

        // Only the name and label change; curCityCode and DataTransfer keep the previous code, so
        // a later pick is still compared against that code.
        curCityName = cname;
        tvContactArea.setText(curCityName);
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // Only the user-info reply is handled; other actions are ignored.
        if (HttpRequest.USER_INFO.equalsIgnoreCase(requestAction)) {
            if (data != null){
                UserInfoBean usb = (UserInfoBean) data;
                if (usb != null) {
                    //保存场馆、会员卡号信息
                    MyCardNumberBean myCardNumberBean =  (MyCardNumberBean) CacheManager.readObject(mActivity, CacheName.MYCARDNUMBERBEAN.value(), false);
                    // The cached card bean is updated only when one already exists; no new cache
                    // entry is created here.
                    if(myCardNumberBean != null){
                        myCardNumberBean.setClubID(usb.getClubID());
                        myCardNumberBean.setClubCardNum(usb.getClubCardNum());
                        CacheManager.saveObject(mActivity,myCardNumberBean,CacheName.MYCARDNUMBERBEAN.value());
                    }
                    // DataTransfer gets the club id and card number whether or not a cache entry
                    // existed, and these are what the tab and onLogin checks read.
                    DataTransfer.setClubID(usb.getClubID());
                    DataTransfer.setClubCardNum(usb.getClubCardNum());
                }
            }
        }
    }

    /**
     * A failed request leaves DataTransfer and the cache unchanged.
     */
    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {

    }
}
