/*
 * Shows height, weight and six other body values from the first health record returned for a
 * chosen date. It also lets the user pick that date. onCreateView requests the record for the
 * current time, or for the date already on screen when the view is reused. It then binds the views
 * and shows "--" until the response arrives. Clicking the date row opens a DatePickerDialog that
 * starts at the date in the label. Picking a date stores it in makedate, sends a new getMyHeal
 * request and rewrites the label. Every response handler keeps the views and mmyhealbean in step,
 * and each one caches the returned list through MyHealDao.
 */
package com.rensaro.maiya.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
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

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 基本身体参数
 */
public class MyHealWeightFragment extends Fragment implements NetworkConnectListener, HttpRequest, View.OnClickListener {

    //activity
    private MyPhotoActivity myPhotoActivity;

    //界面
    private View root;

    //参数
    private int pageSize = 10;
    /**
     * Page 1 of 10 is sent with every request; nothing in this class changes these values.
     */
    private int curPage = 1;

    private MyHealDao healDao;
    private LoginUserDao loginDao;
    private String userid;

    /**
     * Placeholder for empty values. In txt_makeDate it also marks that no date has been chosen
     * yet.
     */
    private static final String NullDate = "--";

    //控件
    private TextView mmakeDate;
    private TextView mheight;
    private TextView mweight;
    private TextView mzhiFang;
    private TextView mjiRou;
    private TextView mguGe;
    private TextView mshuiFen;
    private TextView mbodyFatRate;
    private TextView mbmi;

    /**
     * Row that holds the date label; onClick opens the date picker when it is tapped.
     */
    private LinearLayout mllymake;

    /**
     * Record currently on screen. Every setvalue call in this class is paired with a call to
     * setMmyhealbean.
     */
    private MyHealBean mmyhealbean;

    public MyHealBean getMmyhealbean() {
        return mmyhealbean;
    }

    public void setMmyhealbean(MyHealBean mmyhealbean) {
        this.mmyhealbean = mmyhealbean;
    }

    /**
     * Time in milliseconds of the date last requested; onCreateView and onDateSet write it.
     */
    private long makedate;

    public long getMakedate() {
        return makedate;
    }

    public void setMakedate(long makedate) {
        this.makedate = makedate;
    }

    /**
     * root, healDao and loginDao are created once and reused on later calls. The host must be a
     * MyPhotoActivity, and getLoginUser must return a user, because getId is called on its result.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myPhotoActivity = (MyPhotoActivity) getActivity();
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_myhealweight, null);
        }
        if (healDao == null) {
            healDao = new MyHealDao(myPhotoActivity);
        }
        if (loginDao == null) {
            loginDao = new LoginUserDao(myPhotoActivity);
        }
        LoginUserBean lgb = loginDao.getLoginUser();
        this.userid = lgb.getId();
        // On first creation mmakeDate is still null, because initData has not run yet, so the
        // current time is used. The stored makedate is reused only when the kept view already
        // shows a picked date other than "--".
        long makeDate = new Date().getTime();
        if (mmakeDate != null && !TextUtils.isEmpty(mmakeDate.getText().toString()) && !NullDate.equals(mmakeDate.getText().toString())) {
            makeDate = getMakedate();
        }
        setMakedate(makeDate);
        // The request uses the same value just stored with setMakedate, so makedate always matches
        // what was asked for.
        NetworkAPI.getNetworkAPI().getMyHeal(true, this.userid, makeDate, this.curPage, this.pageSize, 0, null, this);
        // initData binds the views, including the date row click listener, before setvalue writes
        // "--" into all eight value views. mmyhealbean is cleared until a response arrives.
        initData();
        MyHealBean myhealbean = null;
        setvalue(myhealbean);
        setMmyhealbean(myhealbean);
        return root;
    }

    /**
     * Fills the eight value views and leaves the date label alone. With a non-null record, every
     * getter used here must return a non-null value, because toString() is called on it directly.
     */
    private void setvalue(MyHealBean myHealBean) {
        if (null != myHealBean) {
            mheight.setText(myHealBean.getHeight().toString());
            mweight.setText(myHealBean.getWeight().toString());
            mzhiFang.setText(myHealBean.getZhiFang().toString());
            mjiRou.setText(myHealBean.getJiRou().toString());
            mguGe.setText(myHealBean.getGuGe().toString());
            mshuiFen.setText(myHealBean.getShuiFen().toString());
            mbodyFatRate.setText(myHealBean.getBodyFatRate().toString());
            mbmi.setText(myHealBean.getBmi().toString());
        } else {
            mheight.setText(NullDate);
            mweight.setText(NullDate);
            mzhiFang.setText(NullDate);
            mjiRou.setText(NullDate);
            mguGe.setText(NullDate);
            mshuiFen.setText(NullDate);
            mbodyFatRate.setText(NullDate);
            mbmi.setText(NullDate);
        }
    }

    //初始化数据
    private void initData() {
        // Binds the date label and value views by id from fragment_myhealweight. The date row then
        // gets this fragment as its click listener.
        mmakeDate = (TextView) root.findViewById(R.id.txt_makeDate);
        mheight = (TextView) root.findViewById(R.id.txt_height);
        mweight = (TextView) root.findViewById(R.id.txt_weight);
        mzhiFang = (TextView) root.findViewById(R.id.txt_zhiFang);
        mjiRou = (TextView) root.findViewById(R.id.txt_jiRou);
        mguGe = (TextView) root.findViewById(R.id.txt_guGe);
        mshuiFen = (TextView) root.findViewById(R.id.txt_shuiFen);
        mbodyFatRate = (TextView) root.findViewById(R.id.txt_bodyFatRate);
        mbmi = (TextView) root.findViewById(R.id.txt_BMI);
        mllymake = (LinearLayout) root.findViewById(R.id.lly_makedate);
        mllymake.setOnClickListener(this);
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // Only this action is handled. The whole list is cached through saveMyHeals. The first
        // record is shown and stored; an empty list resets the views to "--" and clears
        // mmyhealbean. getDataList must not return null.
        if (HttpRequest.MYINFO_MYHEALTHRECORD.equalsIgnoreCase(requestAction)) {
            if (null != data) {
                MyHealResponse obj = (MyHealResponse) data;
                if (null != obj) {
                    List<MyHealBean> dataList = obj.getDataList();
                    healDao.saveMyHeals(dataList);
                    if (dataList.size() > 0) {
                        setvalue(dataList.get(0));
                        setMmyhealbean(dataList.get(0));
                    } else {
                        setvalue(null);
                        setMmyhealbean(null);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        // A toast appears only while an activity is attached; a null errorMsg shows as "null".
        if (HttpRequest.MYINFO_MYHEALTHRECORD.equalsIgnoreCase(requestAction)) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "" + errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The picker starts at today's date unless the label holds a date. The label text is split
        // on "-" into year, month and day. The month is 1-based in the text and 0-based in
        // Calendar, so a text month of 3 becomes 2.
        if (v.getId() == R.id.lly_makedate) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            if (!TextUtils.isEmpty(mmakeDate.getText().toString()) && !NullDate.equals(mmakeDate.getText().toString())) {
                String[] str = mmakeDate.getText().toString().split("-");
                year = Integer.parseInt(str[0]);
                month = Integer.parseInt(str[1]) - 1;
                day = Integer.parseInt(str[2]);
            }
            new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Calendar.set changes only the year, month and day, so the timestamp keeps
                    // the current time of day. The new request uses an anonymous listener that
                    // handles results the same way as onRequestSucceed and onRequestFailure.
                    Calendar after = Calendar.getInstance();
                    after.set(year, monthOfYear, dayOfMonth);
                    setMakedate(after.getTimeInMillis());
                    NetworkAPI.getNetworkAPI().getMyHeal(true, userid, after.getTimeInMillis(), curPage, pageSize, 0, null, new NetworkConnectListener() {
                        @Override
                        public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
                            if (HttpRequest.MYINFO_MYHEALTHRECORD.equalsIgnoreCase(requestAction)) {
                                if (null != data) {
                                    MyHealResponse obj = (MyHealResponse) data;
                                    if (null != obj) {
                                        List<MyHealBean> dataList = obj.getDataList();
                                        healDao.saveMyHeals(dataList);
                                        if (dataList.size() > 0) {
                                            setvalue(dataList.get(0));
                                            setMmyhealbean(dataList.get(0));
                                        } else {
                                            setvalue(null);
                                            setMmyhealbean(null);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
                            if (HttpRequest.MYINFO_MYHEALTHRECORD.equalsIgnoreCase(requestAction)) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "" + errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                    // Writes the label without zero padding as year-(monthOfYear+1)-day, so
                    // monthOfYear 2 appears as month 3. This is the format onClick splits the next
                    // time the picker opens. The label changes as soon as the request is sent,
                    // before any response arrives.
                    mmakeDate.setText(String.valueOf(year) + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                }
            }, year, month, day).show();
        }
    }
}
