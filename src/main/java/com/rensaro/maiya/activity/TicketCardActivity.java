/*
 * Lists the ticket cards the logged-in user holds. onCreate sets the title bar, then binds a
 * TicketAdapter to the shared platClubTicketBeanList and asks NetworkAPI for the user's tickets,
 * with this activity as the listener. onRequestSucceed swaps in the returned list and refreshes
 * the adapter. When the screen started with request code 300000 returns RESULT_OK, the same
 * request is sent again, so the list reloads after a ticket is obtained there.
 */
package com.rensaro.maiya.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class TicketCardActivity extends BaseActivity implements View.OnClickListener, NetworkConnectListener{

    private TextView exchangeticketfootview;

    private TextView exchangeticketemptyview;


    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;

    private TicketAdapter mAdapter;

    /**
     * Starts empty so the adapter has a non-null list before the first response arrives. A
     * successful load replaces this reference rather than adding to the list.
     */
    private List<PlatClubTicketBean> platClubTicketBeanList = new ArrayList<PlatClubTicketBean>();
    /**
     * init() must run after setContentView because it looks up the pull-to-refresh view. It also
     * creates mAdapter before it sends the request whose success callback uses mAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        initData();
        init();
        initEvent();
    }

    private void initEvent() {


    }
    private void init(){
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_ticket);
        // The pull-to-refresh widget wraps a plain ListView, and the adapter is set on that inner
        // view.
        listView = pullToRefreshListView.getRefreshableView();
        mAdapter = new TicketAdapter(this);
        mAdapter.setData(platClubTicketBeanList);
        listView.setAdapter(mAdapter);
        // This is the initial load, and onActivityResult repeats the exact same call.
        NetworkAPI.getNetworkAPI().getticketbyuser(DataTransfer.getUserId(),"1",0,null,this);
    }

    /**
     * Request code 300000 must match the check in onActivityResult, or the list will not reload
     * when the started screen returns.
     */
    private void ticket(){
        Intent intent = new Intent(TicketCardActivity.this,GetTicketActivity.class);
        startActivityForResult(intent,300000);
    }

    private void initData() {
        setTitleDetail("已购的卡");
        setLeftBack();
        hideAddres();
    }

    @Override
    public void onClick(View v) {

    }
    private class TicketAdapter extends BaseListAdapter<PlatClubTicketBean>{


        public TicketAdapter(Context context) {
            super(context);
        }

        /**
         * Rows are recycled. A new row is inflated and its views are cached in a ViewHolder tag
         * only when convertView is null; otherwise the cached holder is reused and its fields are
         * reassigned below.
         */
        @Override
        public View getView(int position, View convertView, final PlatClubTicketBean item) {
            ViewHolder holder;
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.item_ticket,null);
                holder = new ViewHolder();
                holder.tvclubname = (TextView) convertView.findViewById(R.id.tv_clubname);
                holder.tvticketname = (TextView) convertView.findViewById(R.id.tv_ticketname);
                holder.tvticketno = (TextView) convertView.findViewById(R.id.tv_ticketno);
                holder.tvcardvalue = (TextView) convertView.findViewById(R.id.tv_cardvaue);
                holder.tvmoney = (TextView) convertView.findViewById(R.id.tv_money);
                holder.tvticketcishu = (TextView) convertView.findViewById(R.id.tv_ticketcishu);
                holder.tvticketshengyucishu = (TextView) convertView.findViewById(R.id.tv_ticketshengyucishu);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvclubname.setText(item.getClubname());
            holder.tvticketno.setText("卡号NO.："+item.getTicketno());
            // membertypeid picks the card kind: "1" gives the 次卡 prefix with a count in 次, and "0"
            // gives the 期卡 prefix with a count in 月. For example, type "1", typename "A" and cishu
            // 10 show "次卡·A" and "×10次". Any other value leaves both views unchanged.
            if("1".equals(item.getMembertypeid())){
                holder.tvticketname.setText("次卡·"+item.getTypename());
                holder.tvticketshengyucishu.setText("×"+item.getCishu()+"次");
            }
            else if("0".equals(item.getMembertypeid())){
                holder.tvticketname.setText("期卡·"+item.getTypename());
                holder.tvticketshengyucishu.setText("×"+item.getCishu()+"月");
            }
            holder.tvcardvalue.setText("原："+item.getCardvalue());
            holder.tvmoney.setText("优惠："+item.getMoney());
            return convertView;
        }

        @Override
        public void handleItemClick(int position, View view) {

        }
        private class ViewHolder{
            TextView tvclubname;
            TextView tvticketname;
            TextView tvticketno;
            TextView tvcardvalue;
            TextView tvmoney;
            TextView tvticketcishu;
            TextView tvticketshengyucishu;
        }
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // The listener can receive other actions, so results are filtered by action name before
        // the payload is cast to MyTicketResponse.
        if(HttpRequest.PLAT_GETTICKETBYUSER.equalsIgnoreCase(requestAction) && data !=null){
            MyTicketResponse obj = (MyTicketResponse)data;
            if(obj != null){
                List<PlatClubTicketBean> dataList = obj.getDataList();
                // A null or empty list leaves the tickets already shown in place instead of
                // clearing them.
                if(dataList != null && dataList.size() >0){
                    platClubTicketBeanList = dataList;
                    mAdapter.setData(platClubTicketBeanList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        if(HttpRequest.PLAT_GETTICKETBYUSER.equalsIgnoreCase(requestAction)){
            // Concatenating with "" yields a String even when errorMsg is null; in that case the
            // toast shows "null".
            Toast.makeText(this,""+errorMsg,Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the screen launched by ticket() returns RESULT_OK. Any other
        // result keeps the current list.
        if(300000 == requestCode && resultCode == Activity.RESULT_OK){
            NetworkAPI.getNetworkAPI().getticketbyuser(DataTransfer.getUserId(),"1",0,null,this);
        }
    }
}
