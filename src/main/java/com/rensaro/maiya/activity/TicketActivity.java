/*
 * Lists the current user's tickets and lets the user open GetTicketActivity to obtain more.
 * onCreate sets up the title bar and builds the list with a footer and an empty view, both of
 * which open that screen. It then requests the user's tickets, and the reply replaces the
 * adapter's data. When GetTicketActivity returns RESULT_OK, the same request is sent again so the
 * list is reloaded.
 */
package com.rensaro.maiya.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensaro.maiya.R;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.MyTicketResponse;
import com.rensaro.maiya.net.response.model.PlatClubTicketBean;

import java.util.ArrayList;
import java.util.List;

/**
 * function：我的券
 */
public class TicketActivity extends BaseActivity implements View.OnClickListener, NetworkConnectListener {
    private PullToRefreshListView pullToRefreshListView;
    /**
     * The inner ListView of the pull-to-refresh widget; the footer and the adapter are attached to
     * it.
     */
    private ListView listView;
    /**
     * The clickable texts inside the footer and the empty view; both start GetTicketActivity.
     */
    private TextView exchangeticketfootview, exchangeticketemptyview;

    /**
     * 数据源
     */
    private List<PlatClubTicketBean> platClubTicketBeanList = new ArrayList<PlatClubTicketBean>();

    /**
     * 适配器
     */
    private TicketAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        // initEvent must run after init, because the two text views it wires up are only looked up
        // there.
        initData();
        init();
        initEvent();
    }

    private void initEvent() {
        exchangeticketfootview.setOnClickListener(this);
        exchangeticketemptyview.setOnClickListener(this);
    }

    private void init() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_ticket);
        listView = pullToRefreshListView.getRefreshableView();
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footview = mInflater.inflate(R.layout.view_ticketfoot, null);
        exchangeticketfootview = (TextView) footview.findViewById(R.id.txt_exchangefoot);
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        listView.addFooterView(footview);
        View emptyview = mInflater.inflate(R.layout.view_ticketempty, null);
        exchangeticketemptyview = (TextView) emptyview.findViewById(R.id.txt_exchangeempty);
        // Shown in place of the list while the adapter has no rows.
        pullToRefreshListView.setEmptyView(emptyview);

        mAdapter = new TicketAdapter(this);
        // Starts with the empty list so the adapter exists before the first reply arrives.
        mAdapter.setData(platClubTicketBeanList);
        listView.setAdapter(mAdapter);
        // Loads the tickets once on creation; onActivityResult repeats this exact call after a
        // ticket is obtained.
        NetworkAPI.getNetworkAPI().getticketbyuser(DataTransfer.getUserId(), "0", 0, null, this);
    }

    private void ticket() {
        Intent intent = new Intent(this, GetTicketActivity.class);
        // 300000 is the request code that onActivityResult matches before reloading the list.
        startActivityForResult(intent, 300000);
    }

    private void initData() {
        setTitleDetail("我的券");
        setLeftBack();
        hideAddres();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_exchangefoot:
                ticket();
                break;
            case R.id.txt_exchangeempty:
                ticket();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        if (HttpRequest.PLAT_GETTICKETBYUSER.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                MyTicketResponse obj = (MyTicketResponse) data;
                if (obj != null) {
                    List<PlatClubTicketBean> dataList = obj.getDataList();
                    // A null or empty list leaves the previous data in place, so an empty reply
                    // never clears tickets already shown.
                    if (dataList != null && dataList.size() > 0) {
                        // The field is pointed at the returned list and handed to the adapter, and
                        // notifyDataSetChanged then redraws the rows.
                        platClubTicketBeanList = dataList;
                        mAdapter.setData(platClubTicketBeanList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        if (HttpRequest.PLAT_GETTICKETBYUSER.equalsIgnoreCase(requestAction)) {
            // Concatenating with an empty string turns a null message into the text "null" rather
            // than passing null to makeText.
            Toast.makeText(this, "" + errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when GetTicketActivity reports RESULT_OK for this request code; other
        // results leave the list as it is.
        if (300000 == requestCode && resultCode == Activity.RESULT_OK) {
            NetworkAPI.getNetworkAPI().getticketbyuser(DataTransfer.getUserId(), "0", 0, null, this);
        }
    }

    private class TicketAdapter extends BaseListAdapter<PlatClubTicketBean> {
        public TicketAdapter(Context context) {
            super(context);
        }

        /**
         * Reuses a recycled row and its ViewHolder when one is given; otherwise it inflates
         * item_ticket and caches its seven text views in the row's tag.
         */
        @Override
        public View getView(int position, View convertView, PlatClubTicketBean item) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_ticket, null);
                holder = new ViewHolder();
                holder.tvclubname = (TextView) convertView.findViewById(R.id.tv_clubname);
                holder.tvticketname = (TextView) convertView.findViewById(R.id.tv_ticketname);
                holder.tvticketno = (TextView) convertView.findViewById(R.id.tv_ticketno);
                holder.tvcardvalue = (TextView) convertView.findViewById(R.id.tv_cardvaue);
                holder.tvmoney = (TextView) convertView.findViewById(R.id.tv_money);
                holder.tvticketcishu = (TextView) convertView.findViewById(R.id.tv_ticketcishu);
                holder.tvticketshengyucishu = (TextView) convertView.findViewById(R.id.tv_ticketshengyucishu);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvclubname.setText(item.getClubname());
            holder.tvticketname.setText(item.getTypename());
            holder.tvticketno.setText("券号NO.：" + item.getTicketno());
            holder.tvticketcishu.setText("次：" + item.getCishu());
            holder.tvcardvalue.setText("原：" + item.getCardvalue());
            holder.tvmoney.setText("优惠：" + item.getMoney());
            // Remaining uses are the total minus the used count; for example, 10 total and 3 used
            // shows "剩：7".
            holder.tvticketshengyucishu.setText("剩：" + (item.getCishu() - item.getUsecishu()));
            return convertView;
        }

        @Override
        public void handleItemClick(int position, View view) {
        }

        /**
         * View references stored in each row's tag so that getView avoids repeated findViewById
         * lookups.
         */
        private class ViewHolder {
            TextView tvclubname;
            TextView tvticketname;
            TextView tvticketno;
            TextView tvcardvalue;
            TextView tvmoney;
            TextView tvticketcishu;
            TextView tvticketshengyucishu;
        }
    }
}
