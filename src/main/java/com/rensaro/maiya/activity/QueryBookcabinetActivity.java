/*
 * Lists the cabinet bookings for the club id passed as "clubid" and lets each one be cancelled.
 * The adapter is bound to an empty list first; the fetch result then replaces that list. Each
 * row's cancel action calls `cancelBook`. On success the booking is removed from the shared list,
 * the adapter refreshes, and `RESULT_OK` is set so the caller knows a booking changed.
 */
package com.rensaro.maiya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensaro.maiya.R;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.CabinetsResponse;
import com.rensaro.maiya.net.response.model.BookCabinetsBean;

import java.util.ArrayList;
import java.util.List;

public class QueryBookcabinetActivity extends BaseActivity implements  NetworkConnectListener, HttpRequest {
    private PullToRefreshListView pullToRefreshGridView;
    private ListView mgridView;
    private QueryBookCabinetAdapter adapter;
    private Context mContent=this;
    /**
     * Shared by the activity and the adapter. It is replaced by the fetched list and shrunk by
     * each successful cancel.
     */
    List<BookCabinetsBean> bookcabinets=new ArrayList<>();
    private String clubID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_querybookcabinet);
        init();
        initData();
        // Read after the views are bound, so the adapter already exists when the response arrives.
        // The club id is the first argument of `getBookCabinetByUserId`.
        clubID=getIntent().getStringExtra("clubid");
        NetworkAPI.getNetworkAPI().getBookCabinetByUserId(clubID, null, this);
    }

    private void initData() {
        pullToRefreshGridView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview_cabinetbook);
        mgridView =   pullToRefreshGridView.getRefreshableView();
        adapter = new QueryBookCabinetAdapter(QueryBookcabinetActivity.this);
        adapter.setData(bookcabinets);
        mgridView.setAdapter(adapter);
    }
    private void init() {
        hideAddres();
        setLeftBack();
        setTitleDetail("已预约手牌");
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        if(HttpRequest.GETBOOKCABINETBYUSERID.equalsIgnoreCase(requestAction)&&data!=null){
            CabinetsResponse obj=(CabinetsResponse)data;
            if(obj!=null){
                bookcabinets = obj.getDataList();
                // A null or empty list shows a centered header text instead of rows, and the
                // adapter keeps its previous data. Each such response adds another header.
                if(bookcabinets!=null&&bookcabinets.size()>0){
                    adapter.setData(bookcabinets);
                    adapter.notifyDataSetChanged();
                }else {
                    TextView text=new TextView(mContent);
                    text.setText("暂未预约手牌");
                    text.setGravity(Gravity.CENTER);
                    mgridView.addHeaderView(text);
                }
            }
        }

    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        if(HttpRequest.GETBOOKCABINETBYUSERID.equalsIgnoreCase(requestAction)){
            showToast("获取数据失败，请刷新重试");
        }
    }

    private class QueryBookCabinetAdapter extends BaseListAdapter<BookCabinetsBean> {

        private class ViewHolder{
            TextView mtxtyyycabinetnumber;
            TextView mtxtcancelbook;
        }

        public QueryBookCabinetAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, final BookCabinetsBean item) {
            final ViewHolder holder;
            if(convertView==null){
                convertView=mInflater.inflate(R.layout.item_cabinetbook,null);
                holder=new ViewHolder();
                holder.mtxtyyycabinetnumber= (TextView) convertView.findViewById(R.id.txt_yyycabinetnumber);
                holder.mtxtcancelbook= (TextView) convertView.findViewById(R.id.txt_cancelbook);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            // Shows the district name, "区", then the number; district "A" with number 12 reads
            // "A区12".
            holder.mtxtyyycabinetnumber.setText(item.getDistrinctName()+"区"+item.getNumber());
            // The listener is set again on every bind, so a recycled row always cancels the
            // booking it currently shows.
            holder.mtxtcancelbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetworkAPI.getNetworkAPI().cancelBook(item.getId(), null, new NetworkConnectListener() {
                        @Override
                        public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
                            if(HttpRequest.CANCELCABINETBOOK.equalsIgnoreCase(requestAction)){
                                showToast("取消预约成功");
                                // Success drops the row from the list and sets RESULT_OK for the
                                // caller.
                                bookcabinets.remove(item);
                                adapter.setData(bookcabinets);
                                adapter.notifyDataSetChanged();
                                // The activity does not finish here; the result is delivered when
                                // the user leaves, after any number of cancels.
                                Intent intent=getIntent();
                                setResult(RESULT_OK,intent);
                            }
                        }

                        @Override
                        public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
                            if(HttpRequest.CANCELCABINETBOOK.equalsIgnoreCase(requestAction)){
                                showToast("取消预约失败");
                            }
                        }
                    });
                }
            });
            return convertView;

        }

        @Override
        public void handleItemClick(int position, View view) {

        }
    }

}
