/*
 * Shows one message's title, full date and text, taken from the InformationBean that
 * MessageActivity puts in the launching intent. onCreate calls init to find the views and read the
 * extra, then initData to fill them. The listener callbacks handle the CLUB_ACTIVE_DETAIL and
 * ACTIVE_DETAIL actions.
 */
package com.rensaro.maiya.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.ActivesBean;
import com.rensaro.maiya.net.response.model.InformationBean;

import java.util.Calendar;

/**
 * 系统消息详情
 *
 */
public class MessageDetailActivity extends BaseActivity implements
        NetworkConnectListener {
    private TextView mtxttile;
    private TextView mtxtdate;
    private TextView mtxtmessage;
    private InformationBean informationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        setLeftBack();
        setTitleDetail("消息详情");
        hideAddres();
        // Order matters: initData dereferences the views and the bean that init sets. If the
        // intent lacks the informationbean extra, the bean is null and initData throws.
        init();
        initData();
    }

    private void initData() {
        //mdate
        Calendar calendarbegin = Calendar.getInstance();
        // Same epoch-millisecond conversion as the list row, but with the year included, e.g.
        // 1970-01-01 00:00 for 0 on a UTC device.
        calendarbegin.setTimeInMillis(informationBean.getCreateDate());
        mtxtdate.setText(DateFormat.format("yyyy-MM-dd HH:mm",
                calendarbegin.getTime()).toString());
        //mtitle
        mtxttile.setText(!"".equals(informationBean.getTitle()) && informationBean.getTitle() != null ? informationBean.getTitle() : "系统消息");
        //mmessage
        mtxtmessage.setText(informationBean.getContents());
    }

    public void init() {
        mtxttile = (TextView) findViewById(R.id.informationtitle);
        mtxtdate = (TextView) findViewById(R.id.informationtime);
        mtxtmessage = (TextView) findViewById(R.id.informationmessage);
        // The key must match the one MessageActivity uses in putExtra.
        informationBean = (InformationBean) getIntent().getSerializableExtra("informationbean");
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction,
                                 Integer requestMark) {
        if (HttpRequest.CLUB_ACTIVE_DETAIL.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                ActivesBean bean = (ActivesBean) data;

            }
        }
        if (HttpRequest.ACTIVE_DETAIL.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                ActivesBean bean = (ActivesBean) data;

            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg,
                                 String requestAction, Integer requestMark) {

        // Only a CLUB_ACTIVE_DETAIL failure is shown, using the server's errorMsg.
        if (HttpRequest.CLUB_ACTIVE_DETAIL.equalsIgnoreCase(requestAction)) {
            showToast(errorMsg);
        }
    }
}
