/*
 * Loads one health measurement record for the logged-in user and shows its twenty values in
 * TextViews. onCreateView reads the user id from LoginUserDao and sends getMyHeal for makedate,
 * asking for page 1 with 10 items. It then binds the views and fills them with "--" placeholders.
 * The fragment is its own listener. A successful response stores the whole list through MyHealDao
 * and shows the first record. A failure shows a toast. When the fragment becomes visible again, it
 * fills the views from the record given to setMyHealBean.
 */
package com.rensaro.maiya.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.MyPhotoActivity;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dbhelp.dao.MyHealDao;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.MyHealResponse;
import com.rensaro.maiya.net.response.model.LoginUserBean;
import com.rensaro.maiya.net.response.model.MyHealBean;

import java.util.List;

/**
 * 我的健康记录
 */
public class MyHealMeasureFragment extends Fragment implements NetworkConnectListener, HttpRequest {

    //activity
    private MyPhotoActivity myPhotoActivity;

    //界面
    private View root;

    //参数
    private int pageSize = 10;
    /**
     * Every request sends curPage and pageSize as they are here, page 1 of 10. Nothing in this
     * class changes them.
     */
    private int curPage = 1;

    private MyHealDao healDao;
    private LoginUserDao loginDao;
    private String userid;

    /**
     * Placeholder text written to every value view when there is no record to show.
     */
    private static final String NullDate = "--";

    //控件
    private TextView mjiChuDaiXieLv;
    private TextView mjianWei;
    private TextView mxiongWei;
    private TextView myaoWei;
    private TextView mtunWei;
    private TextView myaoTunBi;
    private TextView mshouWanWei;
    private TextView mzuoShangBiWei;
    private TextView myouShangBiWei;
    private TextView mdaTuiWei;
    private TextView mxiaoTuiWei;
    private TextView mjingTaiXinLv;
    private TextView mxueYaShouSuoYa;
    private TextView mxueYaSuZhangYa;
    private TextView mxinFeiGongNengCeShi;
    private TextView mshangJiJiRouCeShi;
    private TextView mfuJiJiRouLiLiangCeShi;
    private TextView mxiaZhiJiRouLiLiangCeShi;
    private TextView mrouRengXingCeShi;
    private TextView mpingHengNengLiCeShi;

    /**
     * Record that onHiddenChanged shows. Only setMyHealBean assigns it; the network callbacks do
     * not.
     */
    private MyHealBean myHealBean;

    /**
     * Record time in milliseconds, passed to getMyHeal. It must be set through setMakedate before
     * the view is created, because onCreateView sends the request with the value it holds at that
     * moment (0 if it was never set).
     */
    private long makedate;

    public long getMakedate() {
        return makedate;
    }

    public void setMakedate(long makedate) {
        this.makedate = makedate;
    }

    public MyHealBean getMyHealBean() {
        return myHealBean;
    }

    public void setMyHealBean(MyHealBean myHealBean) {
        this.myHealBean = myHealBean;
    }

    /**
     * root is inflated only once and then kept, so a later call returns the same view tree with
     * its previous text. The DAOs are also created once, with the host activity as context. The
     * host must be a MyPhotoActivity or the cast throws ClassCastException. getLoginUser must
     * return a user, because getId is called on its result.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        myPhotoActivity = (MyPhotoActivity) getActivity();

        if (root == null) {
            root = inflater.inflate(R.layout.fragment_myhealmeasure, null);
        }
        if (healDao == null) {
            healDao = new MyHealDao(myPhotoActivity);
        }
        if (loginDao == null) {
            loginDao = new LoginUserDao(myPhotoActivity);
        }
        LoginUserBean lgb = loginDao.getLoginUser();
        this.userid = lgb.getId();
        getArguments();
        // This fragment is passed as the listener, so the result arrives in onRequestSucceed or
        // onRequestFailure below.
        NetworkAPI.getNetworkAPI().getMyHeal(true, this.userid, this.makedate, this.curPage, this.pageSize, 0, null, this);
        MyHealBean myHealBean = null;
        // initData must run before setvalue, because setvalue writes to the TextView fields that
        // initData binds. The null record here puts "--" in all twenty views until a response
        // replaces them.
        initData();
        setvalue(myHealBean);
        return root;
    }

    /**
     * Copies each record value into its view with toString(), so every getter must return a
     * non-null value here. A null record sets every view to NullDate instead.
     */
    private void setvalue(MyHealBean myHealBean) {
        if (null != myHealBean) {
            mjiChuDaiXieLv.setText(myHealBean.getJiChuDaiXieLv().toString());
            mjianWei.setText(myHealBean.getJianWei().toString());
            mxiongWei.setText(myHealBean.getXiongWei().toString());
            myaoWei.setText(myHealBean.getYaoWei().toString());
            mtunWei.setText(myHealBean.getTunWei().toString());
            myaoTunBi.setText(myHealBean.getYaoTunBi().toString());
            mshouWanWei.setText(myHealBean.getShouWanWei().toString());
            mzuoShangBiWei.setText(myHealBean.getZuoShangBiWei().toString());
            myouShangBiWei.setText(myHealBean.getYouShangBiWei().toString());
            mdaTuiWei.setText(myHealBean.getDaTuiWei().toString());
            mxiaoTuiWei.setText(myHealBean.getXiaoTuiWei().toString());
            mjingTaiXinLv.setText(myHealBean.getJingTaiXinLv().toString());
            mxueYaShouSuoYa.setText(myHealBean.getXueYaShouSuoYa().toString());
            mxueYaSuZhangYa.setText(myHealBean.getXueYaSuZhangYa().toString());
            mxinFeiGongNengCeShi.setText(myHealBean.getXinFeiGongNengCeShi().toString());
            mshangJiJiRouCeShi.setText(myHealBean.getShangJiJiRouCeShi().toString());
            mfuJiJiRouLiLiangCeShi.setText(myHealBean.getFuJiJiRouLiLiangCeShi().toString());
            mxiaZhiJiRouLiLiangCeShi.setText(myHealBean.getXiaZhiJiRouLiLiangCeShi().toString());
            mrouRengXingCeShi.setText(myHealBean.getRouRengXingCeShi().toString());
            mpingHengNengLiCeShi.setText(myHealBean.getPingHengNengLiCeShi().toString());
        } else {
            mjiChuDaiXieLv.setText(NullDate);
            mjianWei.setText(NullDate);
            mxiongWei.setText(NullDate);
            myaoWei.setText(NullDate);
            mtunWei.setText(NullDate);
            myaoTunBi.setText(NullDate);
            mshouWanWei.setText(NullDate);
            mzuoShangBiWei.setText(NullDate);
            myouShangBiWei.setText(NullDate);
            mdaTuiWei.setText(NullDate);
            mxiaoTuiWei.setText(NullDate);
            mjingTaiXinLv.setText(NullDate);
            mxueYaShouSuoYa.setText(NullDate);
            mxueYaSuZhangYa.setText(NullDate);
            mxinFeiGongNengCeShi.setText(NullDate);
            mshangJiJiRouCeShi.setText(NullDate);
            mfuJiJiRouLiLiangCeShi.setText(NullDate);
            mxiaZhiJiRouLiLiangCeShi.setText(NullDate);
            mrouRengXingCeShi.setText(NullDate);
            mpingHengNengLiCeShi.setText(NullDate);
        }
    }

    //初始化数据
    private void initData() {
        // Looks up each value view in the root layout by id. An id missing from
        // fragment_myhealmeasure leaves its field null, and setvalue would then fail on it.
        mjiChuDaiXieLv = (TextView) root.findViewById(R.id.txt_jiChuDaiXieLv);
        mjianWei = (TextView) root.findViewById(R.id.txt_jianWei);
        mxiongWei = (TextView) root.findViewById(R.id.txt_xiongWei);
        myaoWei = (TextView) root.findViewById(R.id.txt_yaoWei);
        mtunWei = (TextView) root.findViewById(R.id.txt_tunWei);
        myaoTunBi = (TextView) root.findViewById(R.id.txt_yaoTunBi);
        mshouWanWei = (TextView) root.findViewById(R.id.txt_shouWanWei);
        mzuoShangBiWei = (TextView) root.findViewById(R.id.txt_zuoShangBiWei);
        myouShangBiWei = (TextView) root.findViewById(R.id.txt_youShangBiWei);
        mdaTuiWei = (TextView) root.findViewById(R.id.txt_daTuiWei);
        mxiaoTuiWei = (TextView) root.findViewById(R.id.txt_xiaoTuiWei);
        mjingTaiXinLv = (TextView) root.findViewById(R.id.txt_jingTaiXinLv);
        mxueYaShouSuoYa = (TextView) root.findViewById(R.id.txt_xueYaShouSuoYa);
        mxueYaSuZhangYa = (TextView) root.findViewById(R.id.txt_xueYaSuZhangYa);
        mxinFeiGongNengCeShi = (TextView) root.findViewById(R.id.txt_xinFeiGongNengCeShi);
        mshangJiJiRouCeShi = (TextView) root.findViewById(R.id.txt_shangJiJiRouCeShi);
        mfuJiJiRouLiLiangCeShi = (TextView) root.findViewById(R.id.txt_fuJiJiRouLiLiangCeShi);
        mxiaZhiJiRouLiLiangCeShi = (TextView) root.findViewById(R.id.txt_xiaZhiJiRouLiLiangCeShi);
        mrouRengXingCeShi = (TextView) root.findViewById(R.id.txt_rouRengXingCeShi);
        mpingHengNengLiCeShi = (TextView) root.findViewById(R.id.txt_pingHengNengLiCeShi);
    }


    //界面隐藏
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Values are refreshed only when the fragment becomes visible. They come from the
        // myHealBean field, not from the database or the network, and a null field resets every
        // view to "--".
        if (!hidden) {
            setvalue(getMyHealBean());
        }
    }


    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // Responses for other actions are ignored. The whole returned list is saved through
        // saveMyHeals, even when it is empty, but only the first element is shown. An empty list
        // leaves the current text unchanged. getDataList must not return null, or size() throws.
        if (HttpRequest.MYINFO_MYHEALTHRECORD.equalsIgnoreCase(requestAction)) {
            if (null != data) {
                MyHealResponse obj = (MyHealResponse) data;
                if (null != obj) {
                    List<MyHealBean> dataList = obj.getDataList();
                    healDao.saveMyHeals(dataList);
                    if (dataList.size() > 0) {
                        setvalue(dataList.get(0));
                    }
                }
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        // The server message is shown only while the fragment is attached to an activity.
        // Concatenating with "" turns a null errorMsg into the text "null" instead of throwing.
        if (HttpRequest.MYINFO_MYHEALTHRECORD.equalsIgnoreCase(requestAction)) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "" + errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
