/*
 * Lists push messages in a pull-to-refresh grid, filtered by three radio buttons for unread, read
 * and all. Each button tap sends a list request through NetworkAPI with this activity as the
 * listener. The result replaces the adapter's data, and a failure empties it. Tapping a row opens
 * MessageDetailActivity with that row's bean and sends a read mark for the row's id. The readRetry
 * flag lets a failed mark be resent once per tap. init must run before the first request, because
 * it reads the registration and user ids that every request carries.
 */
package com.rensaro.maiya.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.R;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.InformationListResponse;
import com.rensaro.maiya.net.response.model.InformationBean;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 系统消息
 *
 * @ClassName: MessageActivity
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener,
        NetworkConnectListener {

    /**
     * Pull-to-refresh wrapper; the GridView it holds is the one the adapter is attached to.
     */
    private PullToRefreshGridView mpulltorefreshview;
    private GridView mlistView; // 下拉刷性的GridView
    private RadioGroup mRadioGroup;
    private RadioButton mrbtnoread, mrbtread, mrbtnall;
    private TextView mtxtnolist;
    /**
     * Sent by refreshReadFlag: 0 for the rd_noread button, 1 for rd_read; the rd_all path neither
     * sets nor reads it.
     */
    private int readFlag;
    /**
     * Id of the most recently tapped message; readmessage reads this field rather than taking a
     * parameter, so it must be set first.
     */
    private String informationid;
    /** Set by each tap: a failed read mark is sent once more, then given up. */
    private boolean readRetry;
    /**
     * JPush registration id read in init; all three requests send it.
     */
    private String registrationid;
    private String platForm;
    private String userid;
    private InformationAdapter mAdapter;
    /**
     * Replaced by the response list on each successful load, and cleared in place when a load
     * fails.
     */
    private List<InformationBean> beanList = new ArrayList<InformationBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData only prepares the title bar. init fills the fields and already sends the first
        // request, so the click listeners are attached afterwards in initEvent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        initData();
        init();
        initEvent();
    }

    private void initEvent() {
        mrbtnoread.setOnClickListener(this);
        mrbtread.setOnClickListener(this);
        mrbtnall.setOnClickListener(this);
    }

    private void init() {
        // Read before gocheck at the end of this method, because the first list request needs it.
        registrationid = JPushInterface.getRegistrationID(this);
        platForm = "android";
        userid = DataTransfer.getUserId();

        mRadioGroup = (RadioGroup) findViewById(R.id.rg_toolbar_myinformation);
        mrbtnoread = (RadioButton) findViewById(R.id.rd_noread);
        mrbtread = (RadioButton) findViewById(R.id.rd_read);
        mrbtnall = (RadioButton) findViewById(R.id.rd_all);
        //没有列表
        mtxtnolist = (TextView) findViewById(R.id.txt_nolist);
        mpulltorefreshview = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid_myinformation);
        mlistView = mpulltorefreshview.getRefreshableView();
        mAdapter = new InformationAdapter(this);
        mAdapter.setData(beanList);
        mlistView.setAdapter(mAdapter);
        // Checking the button in code does not call its OnClickListener, and the listeners are not
        // attached yet, so the first unread load is started explicitly on the next line.
        mrbtnoread.setChecked(true);
        gocheck(R.id.rd_noread);
    }

    private void initData() {
        findViewById(R.id.lly_information).setVisibility(View.VISIBLE);
        setLeftBack();
        hideAddres();
    }

    @Override
    public void onClick(View v) {
        // Shared by the three radio buttons; gocheck ignores any id outside its switch.
        gocheck(v.getId());
    }

    /**
     * Maps a button id to a request. For example, rd_read sets readFlag to 1 and sends
     * getInformationByReadFlag with 1; rd_all sends getAllInformation instead.
     */
    private void gocheck(int id) {
        switch (id) {
            case R.id.rd_noread:
                readFlag = 0;
                refreshReadFlag();
                break;
            case R.id.rd_read:
                readFlag = 1;
                refreshReadFlag();
                break;
            case R.id.rd_all:
                refresh();
                break;
        }
    }

    // 下拉刷性的适配器
    private class InformationAdapter extends BaseListAdapter<InformationBean> {

        public InformationAdapter(Context context) {
            super(context);
        }

        @Override
        public void handleItemClick(int position, View view) {

        }

        /**
         * Row binding with a view holder; item is final because the click listeners below capture
         * it.
         */
        @Override
        public View getView(int position, View cview, final InformationBean item) {
            Holers vh = null;
            // Inflates and looks up child views only for a new row; a recycled row reuses the
            // holder stored in its tag.
            if (cview == null) {
                cview = mInflater.inflate(R.layout.item_information, null);

                vh = new Holers();
                vh.mpic = (CircleImageView) cview.findViewById(R.id.iv_informationpic);
                vh.mdate = (TextView) cview.findViewById(R.id.tv_informtime);
                vh.mtitle = (TextView) cview.findViewById(R.id.tv_informtitle);
                vh.mmessage = (TextView) cview.findViewById(R.id.tv_message);
                vh.mbtncancle = (TextView) cview.findViewById(R.id.btn_cancelyuyuekc);
                cview.setTag(vh);

            } else {
                vh = (Holers) cview.getTag();
            }
            //mpic
            UIHelper.displayImage(vh.mpic, "", R.drawable.ic_launcher);
            //mdate
            Calendar calendarbegin = Calendar.getInstance();
            // createDate is taken as epoch milliseconds and shown as month-day hour:minute in the
            // device time zone; a value of 0 shows as 01-01 00:00 on a device set to UTC.
            calendarbegin.setTimeInMillis(item.getCreateDate());
            vh.mdate.setText(DateFormat.format("MM-dd HH:mm",
                    calendarbegin.getTime()).toString());
            //mtitle
            vh.mtitle.setText(!"".equals(item.getTitle()) && item.getTitle() != null ? item.getTitle() : "系统消息");
            //mmessage
            vh.mmessage.setText(item.getContents());
            vh.mbtncancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mContext).setTitle("系统提示")
                            .setMessage("确定要取消吗？").setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("返回",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });
            // Re-set on every bind, so a recycled row always opens the item it now shows and not
            // the one it held before.
            cview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole bean travels as an extra under the key informationbean, which
                    // MessageDetailActivity reads back.
                    Intent intent = new Intent(v.getContext(), MessageDetailActivity.class);
                    intent.putExtra("informationbean", item);
                    startActivity(intent);
                    // Both fields must be set before readmessage; readRetry true allows one resend
                    // if this mark fails.
                    informationid = item.getId();
                    readRetry = true;
                    readmessage();

                }
            });
            return cview;
        }

        /**
         * Holds the five child views found once per inflated row.
         */
        class Holers {
            CircleImageView mpic;
            TextView mdate;
            TextView mtitle;
            TextView mmessage;
            TextView mbtncancle;
        }
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction,
                                 Integer requestMark) {
        // Runs for every callback, including read marks, which were sent without a dialog.
        dismissProgressDialog();
        // Both list actions are handled alike: whatever filter was last answered replaces the
        // shown list.
        if (HttpRequest.INFORMATION_GETALL.equalsIgnoreCase(requestAction) ||
                HttpRequest.INFORMATION_GETINFORMATIONBYREADFLAG.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                InformationListResponse obj = (InformationListResponse) data;
                if (obj != null) {
                    // beanList now refers to the response's own list, so a later failure's clear()
                    // empties that list.
                    beanList = obj.getDataList();
                    mAdapter.setData(beanList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        if (HttpRequest.READINFORMATION_READ.equalsIgnoreCase(requestAction)) {
            // 已读消息
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg,
                                 String requestAction, Integer requestMark) {
        // As on success, this runs for every action.
        dismissProgressDialog();
        if (HttpRequest.INFORMATION_GETALL.equalsIgnoreCase(requestAction) ||
                HttpRequest.INFORMATION_GETINFORMATIONBYREADFLAG.equalsIgnoreCase(requestAction)) {
            // A failed load shows an empty grid with txt_nolist as its empty view rather than
            // keeping old rows.
            beanList.clear();
            mAdapter.setData(beanList);
            mAdapter.notifyDataSetChanged();
            mpulltorefreshview.setEmptyView(mtxtnolist);
            showToast("获取数据失败");
        }
        // A failed read mark is sent again right away, once for each tap.
        if (HttpRequest.READINFORMATION_READ.equalsIgnoreCase(requestAction) && readRetry) {
            //再次调用
            readRetry = false;
            // readRetry was cleared just above, so if this resend also fails the branch is skipped
            // and sending stops. The resend uses the current informationid, so a tap in between
            // changes which id goes out.
            readmessage();
        }
    }

    // 获取所有消息
    private void refresh() {
        // Fetches all messages for this registration id and platform; the progress dialog shown
        // here is dismissed in either callback.
        NetworkAPI.getNetworkAPI().getAllInformation(registrationid, platForm,
                showProgressDialog(), this);
    }

    private void refreshReadFlag() {
        // Same as refresh, but filtered by readFlag.
        NetworkAPI.getNetworkAPI().getInformationByReadFlag(registrationid,
                platForm, readFlag, showProgressDialog(), this);
    }

    // 已读消息
    private void readmessage() {
        // Sends the read mark with a null dialog, so no progress is shown; failures are handled in
        // onRequestFailure.
        NetworkAPI.getNetworkAPI().readInformation(registrationid, userid,
                informationid, null, this);
    }

}
