/*
 * Hosts the club screen: a two-tab header swaps fragments inside one content frame, and a city
 * button opens a picker whose result updates the label, a stored city and DataTransfer. Club data
 * is loaded through UserClubDao. When a user id is set but no login user is stored, a user-info
 * request is sent, and its reply is saved to the DAO and to DataTransfer. The start-up tab is
 * checked after the listener is attached, so onCheckedChanged can make the first fragment choice.
 * goFragment removes the outgoing fragment, so returning to a tab adds it again.
 */
package com.rensaro.maiya.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.CitySelectActivity;
import com.rensaro.maiya.activity.MainActivity;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dbhelp.dao.UserCityDao;
import com.rensaro.maiya.dbhelp.dao.UserClubDao;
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
import com.rensaro.maiya.utils.StringUtils;

/**
 * 汇所View
 */
public class HuisuoViewback extends BaseMainView implements RadioGroup.OnCheckedChangeListener,NetworkConnectListener {


    /**
     * Fragment in the content frame; goFragment removes it before showing the next one.
     */
    private Fragment curFragment; // 当前显示的Fragment
    private HuisuoNewFragment myHuisuoFragment;
    private NoCardNumFragment noCardNumFragment;
    private MoreFragment moreFragment;
    private LoginFragment loginFragment;

    FragmentManager fManager;

    private UserCityDao userCityDao;
    private LoginUserDao lgbDao;
    /**
     * Created in initView before the user-info request, so onRequestSucceed can save through it.
     */
    private UserClubDao userClubDao;

    private String curCityCode = DataTransfer.getCityCode(); // 当前城市code
    private String curCityName = DataTransfer.getCityName(); // 当前城市name

    private TextView tvContactArea;

    private LinearLayout llSelectCity; // 选择城市按钮

    private Activity mActivity;
    public HuisuoViewback(Context context, Activity activity) {
        super(context,activity);
        setContentView(R.layout.view_huisuo);
        this.mActivity = activity;
        initView();
    }

    private void initView() {
        fManager = mAct.getFragmentManager();
        myHuisuoFragment = new HuisuoNewFragment();
        moreFragment = new MoreFragment();
        noCardNumFragment = new NoCardNumFragment();
        loginFragment = new LoginFragment();

        if (userClubDao == null) {
            userClubDao = new UserClubDao(mActivity);
        }
        //获取场馆、会员卡号
        if (!StringUtils.isEmpty(DataTransfer.getUserId())) {
            // No stored login user means club data is unknown, so the user-info request is sent
            // with this view as listener.
            LoginUserBean login = userClubDao.getLoginUser();
            if (login == null) {
                NetworkAPI.getNetworkAPI().getUserInfo(DataTransfer.getUserId(), 0,null,this);
            }
        }
        RadioGroup rgroup = (RadioGroup) findViewById(R.id.rg_view_huisuo_head);
        // Attached before the checks below, so checking a button that changes the selection calls
        // onCheckedChanged, which colors the labels and shows a fragment.
        rgroup.setOnCheckedChangeListener(this);
        if (!TextUtils.isEmpty(DataTransfer.getUserId()) && !TextUtils.isEmpty(DataTransfer.getClubID())) {
            ((RadioButton) rgroup.getChildAt(1)).setChecked(true);
        } else {
            ((RadioButton) rgroup.getChildAt(0)).setChecked(true);
            // Shown explicitly as well, so the more list appears even if the check above does not
            // change the selection.
            goFragment(moreFragment);
        }
        // The label is not filled here; it gets its text from a city pick or from onAutoSelctCity.
        tvContactArea = (TextView) findViewById(R.id.tv_contact_curarea);
        llSelectCity = (LinearLayout) findViewById(R.id.btn_city_selectors);
        llSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSelectCity();
            }
        });
    }

    private void doSelectCity() {
        // Passes the label text as curCity; the result comes back through the host activity and is
        // handled in onActivityResult.
        String curCity = tvContactArea.getText().toString();
        Intent intent = new Intent( mActivity,
                CitySelectActivity.class);
        intent.putExtra("curCity", curCity);
        mActivity.startActivityForResult(intent,
                MainActivity.REQUEST_HUISUO_SELECT_CITY);
    }

    /**
     * 移除登录Fragment
     */
    public void hideLoginFragment() {
        FragmentTransaction ft = fManager.beginTransaction();
        // Removes rather than hides, and leaves curFragment as it was.
        ft.remove(loginFragment);
        ft.commitAllowingStateLoss();
    }

    // 替换Fragemnt
    private void goFragment(Fragment targetFragment) {
        FragmentTransaction ft = fManager.beginTransaction();
        if (curFragment != null) {
             // Removing destroys the outgoing fragment's view; the instance stays in its field and
             // isAdded is false for it afterwards, so the next switch to it adds it again.
             ft.remove(curFragment);
        }
        if (!targetFragment.isAdded()) {
            ft.add(R.id.flt_view_huisuo_content, targetFragment);
        }

        // Custom animations apply only to operations queued after this call, so here they affect
        // the show and not the remove or add.
        ft.setCustomAnimations(R.animator.enter,R.animator.exit,R.animator.enter,R.animator.exit);

        ft.show(targetFragment);

        curFragment = targetFragment;
        ft.commitAllowingStateLoss();
    }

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

        if (MainActivity.REQUEST_HUISUO_SELECT_CITY == requestCode
                || MainActivity.REQUEST_GANDONG_SELECT_CITY == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String code = data.getExtras().getString("code");
                String city = data.getExtras().getString("city");
                // Only a different code updates the fields, the stored city, DataTransfer and the
                // more list; picking the current code does nothing.
                if (!code.equals(this.curCityCode)) {
                    curCityCode = code;
                    curCityName = city;
                    tvContactArea.setText(city);
                    if(userCityDao==null){
                        userCityDao = new UserCityDao(mActivity);
                    }
                    userCityDao.saveUserCity(code, city);
                    DataTransfer.setCityCode(code);
                    DataTransfer.setCityName(city);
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

        // Chooses by club id alone, whatever tab is shown: a non-empty club id shows the club
        // fragment, an empty one the no-card fragment.
        if (!StringUtils.isEmpty(DataTransfer.getClubID())){
            goFragment(myHuisuoFragment);
        }else {
            goFragment(noCardNumFragment);
        }
    }
    /*
     * 当自动获取到当前城市时，更改title
     */
    @Override
    public void onAutoSelctCity(CityBean cb){
        cb.getCode();
        String cname = cb.getCity(); // 自动获取当前定位的城市

        // Only the name and label change; curCityCode keeps its value, so a later pick is still
        // compared against the old code.
        curCityName = cname;
        tvContactArea.setText(curCityName);
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        if (HttpRequest.USER_INFO.equalsIgnoreCase(requestAction)) {
            if (data != null){
                // The reply is read as a LoginUserBean and saved whole, so the next initView finds
                // it and skips the request.
                LoginUserBean usb = (LoginUserBean) data;
                if (usb != null) {
                    //保存场馆、会员卡号信息
                    userClubDao.saveLoginUser(usb);
                    // DataTransfer carries the club id and card number that onCheckedChanged and
                    // onLogin read.
                    DataTransfer.setClubID(usb.getClubID());
                    DataTransfer.setClubCardNum(usb.getClubCardNum());
                }
            }
        }
    }

    /**
     * On failure nothing is stored, so the request is sent again the next time initView runs with
     * a user id set.
     */
    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {

    }
}
