/*
 * Runs the club tab: a radio header switches a content frame between a city-based club list and a
 * personal club area, with a city picker above them. On the personal side, the login and club ids
 * held in DataTransfer decide which of three child fragments appears: login, card binding, or the
 * user's club. goFragment is the single path for swapping children, and it records the visible one
 * in curFragment. City changes arrive from the picker activity, from the host's location callback,
 * or from DataTransfer on refresh, and each change is passed on to the club list fragment.
 */
package com.rensaro.maiya.fragmentnew;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.CitySelectActivity;
import com.rensaro.maiya.activitynew.AppStartActivity;
import com.rensaro.maiya.base.fragments.BaseFragment;
import com.rensaro.maiya.dbhelp.dao.UserCityDao;
import com.rensaro.maiya.fragment.HuisuoNewFragment;
import com.rensaro.maiya.fragment.LoginFragment;
import com.rensaro.maiya.fragment.MoreFragment;
import com.rensaro.maiya.fragment.NoCardNumFragment;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.CityBean;
import com.rensaro.maiya.utils.StringUtils;

/**
 * description :会所查看 ----包含我的会所 和无卡会所
 */
public class Tab2Fragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, NetworkConnectListener {

    /**
     * Request code for the city picker; onActivityResult acts only on results that carry it.
     */
    public static int REQUEST_HUISUO_SELECT_CITY = 20001;

    @Bind(R.id.rg_view_huisuo_head)
    RadioGroup rgroup;
    @Bind(R.id.rbtn_view_myhuisuo)
    RadioButton rbthuisuo;
    @Bind(R.id.rbtn_view_hsmore)
    RadioButton rbtmore;
    @Bind(R.id.btn_city_selectors)
    LinearLayout llSelectCity;
    @Bind(R.id.tv_contact_curarea)
    TextView tvContactArea;
    /**
     * Current city code and name. onActivityResult and refreshdata change both together, while
     * onAutoSelctCity changes only the name.
     */
    private String curCityCode;
    private String curCityName;



    FragmentManager fManager;
    /**
     * Child last shown by goFragment; it is hidden before the next child is shown.
     */
    private Fragment curFragment;
    private Activity mActivity;
    private MoreFragment moreFragment;
    private HuisuoNewFragment myHuisuoFragment;
    private NoCardNumFragment noCardNumFragment;
    private LoginFragment loginFragment;

    private UserCityDao userCityDao;


    @Override
    protected int getLayoutId() {
        return R.layout.view_huisuo;
    }

    // 初始化数据
    @Override
    protected void initData() {
        super.initData();
        mActivity=getActivity();
        // Loads the stored city before initPage, which writes curCityName into the header label.
        this.curCityCode= DataTransfer.getCityCode();
        this.curCityName= DataTransfer.getCityName();
        initPage();
    }


    // 刷新数据
    @Override
    protected void refreshdata() {
        // After the base refresh, the logout callback is registered again on every call, pointing
        // back at this method.
        super.refreshdata();
        ((AppStartActivity) getActivity()).setLogoutSuccess(new AppStartActivity.LogoutSuccess() {
            @Override
            public void success() {
                refreshdata();
            }
        });
        // On the list tab only the city is checked: if DataTransfer now holds a different name
        // than this fragment, both fields are replaced, the label is reset and the list gets the
        // new code.
        if(rbtmore.isChecked()){
            //全国查询时更换了地址，应刷新城市
            if(!curCityName.equals(DataTransfer.getCityName())){
                this.curCityCode= DataTransfer.getCityCode();
                this.curCityName= DataTransfer.getCityName();
                resetcity();
                if(moreFragment!=null){
                    moreFragment.changeCity(curCityCode);
                }
            }
        }else{
            //登录状态去判断显示 登录／绑定／界面
            if (StringUtils.isEmpty(DataTransfer.getUserId())) {
                // No user id shows login, a user id without a club id shows the bind page, and
                // both ids show the user's club.
                goFragment(loginFragment);
            } else {
                if (StringUtils.isEmpty(DataTransfer.getClubID())) {
                    goFragment(noCardNumFragment);
                } else {
                    goFragment(myHuisuoFragment);
                }
            }
        }
    }

    /***
     * 重置主页地址为当前地址
     */
    private void resetcity(){
        tvContactArea.setText(curCityName);
    }


    //初始化Page
    private void initPage() {
        // The four children are created once here and reused by every later goFragment call, so
        // isAdded there tells whether each one still needs adding.
        fManager = mActivity.getFragmentManager();
        myHuisuoFragment = new HuisuoNewFragment();
        moreFragment = new MoreFragment();
        noCardNumFragment=new NoCardNumFragment();
        loginFragment=new LoginFragment();
        //已登录且已绑定会所时显示我的会所，否则显示更多会所
        if (TextUtils.isEmpty(DataTransfer.getUserId()) ||TextUtils.isEmpty(DataTransfer.getClubID())) {
            // This branch runs unless both user id and club id are set; here the list radio is
            // only recoloured, not checked, unlike the other branch.
            curFragment = moreFragment;
            goFragment(moreFragment);
            rbtmore.setTextColor(Color.WHITE);
        } else {
            curFragment=myHuisuoFragment;
            goFragment(myHuisuoFragment);
            rbthuisuo.setChecked(true);
            rbthuisuo.setTextColor(Color.WHITE);
        }

        // The listener is attached after the initial check, so setChecked above does not trigger
        // onCheckedChanged.
        rgroup.setOnCheckedChangeListener(this);

        tvContactArea.setText(curCityName);
        llSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                doSelectCity();
            }
        });

        // Login, card binding and logout all rerun refreshdata, which picks the personal page
        // again for the new state.
        loginFragment.setLoginSuccess(new LoginFragment.LoginSuccess() {
            @Override
            public void success() {
                refreshdata();
            }
        });
        noCardNumFragment.setBindSuccess(new NoCardNumFragment.BindSuccess() {
            @Override
            public void success() {
                refreshdata();
            }
        });
        ((AppStartActivity) getActivity()).setLogoutSuccess(new AppStartActivity.LogoutSuccess() {
            @Override
            public void success() {
                refreshdata();
            }
        });
        ((AppStartActivity) getActivity()).setLoactionSuccess(new AppStartActivity.LoactionSuccess() {
            @Override
            public void success(CityBean cb) {
                onAutoSelctCity(cb);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //选择地址
    private void doSelectCity(){
        // The label text, not curCityName, is sent to the picker as the current city.
        String curCity=tvContactArea.getText().toString();
        Intent intent=new Intent(mActivity, CitySelectActivity.class);
        intent.putExtra("curCity",curCity);
        startActivityForResult(intent, REQUEST_HUISUO_SELECT_CITY);
    }

    // 跳转到显示页面 当你选择不同的选择时候
    private void goFragment(Fragment targetFragment) {
        FragmentTransaction ft = fManager.beginTransaction();
        // Hiding rather than replacing keeps each child's state alive between switches.
        if (curFragment != null) {
            ft.hide(curFragment);
        }
        // A child is added to the content frame only on its first show; later shows just unhide
        // it.
        if (!targetFragment.isAdded()) {
            ft.add(R.id.flt_view_huisuo_content, targetFragment);
        }
        ft.setCustomAnimations(R.animator.enter, R.animator.exit, R.animator.enter, R.animator.exit);
        ft.show(targetFragment);
        curFragment=targetFragment;
        // commitAllowingStateLoss lets the switch go ahead even after the activity has saved its
        // state, but the change can be lost if that saved state is restored.
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        rbthuisuo.setTextColor(getResources().getColor(R.color.top_tab_raido_txtcolor));
        rbtmore.setTextColor(getResources().getColor(R.color.top_tab_raido_txtcolor));
        switch (id) {
            case R.id.rbtn_view_hsmore:
                rbtmore.setTextColor(Color.WHITE);
                goFragment(moreFragment);
                break;
            case R.id.rbtn_view_myhuisuo:
                rbthuisuo.setTextColor(Color.WHITE);
                // Makes the same login, bind or club choice as refreshdata, on every switch to the
                // personal tab.
                if (StringUtils.isEmpty(DataTransfer.getUserId())) {
                    goFragment(loginFragment);
                } else {
                    if (StringUtils.isEmpty(DataTransfer.getClubID())) {
                        goFragment(noCardNumFragment);
                    } else {
                        goFragment(myHuisuoFragment);
                    }
                }
                break;
        }
    }

    //选择地址回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_HUISUO_SELECT_CITY == requestCode&&resultCode== Activity.RESULT_OK) {
            String code = data.getExtras().getString("code");
            String city = data.getExtras().getString("city");
            // Picking the city already in use changes nothing. A new code updates the label, the
            // local store, DataTransfer and the list fragment, in that order.
            if(!code.equals(curCityCode)){
                this.curCityCode=code;
                this.curCityName=city;
                tvContactArea.setText(city);
                if(userCityDao==null){
                    userCityDao=new UserCityDao(mActivity);
                }
                userCityDao.saveUserCity(code,city);
                DataTransfer.setCityCode(curCityCode);
                DataTransfer.setCityName(curCityName);
                if(moreFragment!=null){
                    moreFragment.changeCity(curCityCode);
                }
            }
        }
    }


    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {

    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {

    }

    @Override
    public void onAutoSelctCity(CityBean cb) {
        cb.getCode();
        String cn=cb.getCity();
        // The located city is used only when one was found and no city name is stored yet, so a
        // city the user chose wins. It updates the name and label but not curCityCode or
        // DataTransfer.
        if(!StringUtils.isEmpty(cn)&&StringUtils.isEmpty(DataTransfer.getCityName())){
            this.curCityName=cn;
            tvContactArea.setText(cn);
            // The list is told only while its tab is checked, and it receives the name with a
            // suffix appended rather than a code.
            if(rbtmore.isChecked()&&moreFragment!=null){
                moreFragment.changeCity(curCityName+"市");
            }
        }
    }
}
