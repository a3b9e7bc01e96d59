/*
 * Shows the current user's blacklist in a pull-to-refresh grid and lets each entry be removed
 * after a confirmation dialog. onCreate sets up the title bar, then init binds the adapter to the
 * grid and sends the first list request. The activity is the listener for both requests, so
 * onRequestSucceed and onRequestFailure dispatch on the request action string. A successful
 * removal calls refresh, which loads the whole list again instead of editing it locally.
 */
package com.rensaro.maiya.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.R;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.BlackListResponse;
import com.rensaro.maiya.net.response.model.BlackListBean;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BlackListActivity extends BaseActivity implements View.OnClickListener,NetworkConnectListener {
    private PullToRefreshGridView mpulltorefreshview ;
    /**
     * Starts empty so the adapter has a list before the first reply arrives; each list reply
     * replaces it rather than adding to it.
     */
    private List<BlackListBean> beanList = new ArrayList<>();
    private GridView mlistView;
    private BlackListActivity.BlackListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);

        initData();
        init();
        initEvent();
    }

    private void initEvent() {

    }

    /**
     * Needs setContentView to have run, because it looks up the grid; it ends with refresh, so the
     * first request goes out while the grid is still empty.
     */
    private void init() {
        mpulltorefreshview = (PullToRefreshGridView)findViewById(R.id.pull_refresh_grid_mybook);
        mlistView  = mpulltorefreshview.getRefreshableView();

        mAdapter= new BlackListAdapter(this);
        mAdapter.setData(beanList);
        mlistView.setAdapter(mAdapter);

        refresh();
    }

    private void initData() {
        setTitleDetail("黑名单");
        setLeftBack();
        hideAddres();
    }

    /**   黑名单列表的适配器 **/
    private class BlackListAdapter extends BaseListAdapter<BlackListBean> {

        public BlackListAdapter(Context mContext) {
            super(mContext);

        }

        @Override
        public View getView(final int position,View cview, final BlackListBean item) {

            final Holers mholer;

            // A row layout is inflated only for a new row, and its views are cached in a Holers
            // kept as the row's tag; recycled rows read the holder back instead of searching the
            // view tree again.
            if(cview == null) {
                cview = mInflater.inflate(R.layout.item_mybook, null);
                mholer = new Holers();
                mholer.mpic = (CircleImageView) cview.findViewById(R.id.iv_bookpic);
                mholer.mdate = (TextView) cview.findViewById(R.id.tv_bookdate);
                mholer.mname = (TextView) cview.findViewById(R.id.tv_bookname);
                mholer.mtime = (TextView) cview.findViewById(R.id.tv_huisuo_kc_time);
                mholer.mseatnumber = (TextView) cview.findViewById(R.id.tv_bookseatnumber);

                mholer.mbtncancle = (TextView) cview.findViewById(R.id.btn_cancelyuyuekc);
                mholer.mllydate = (LinearLayout) cview.findViewById(R.id.lly_date);

                cview.setTag(mholer);
            }else{
                mholer = (Holers) cview.getTag();
            }

            UIHelper.displayImage(mholer.mpic, item.getBlackavatar(), R.drawable.myavatardefault);
            // Set on every bind, not only on inflation, so new and recycled rows alike hide the
            // lly_date block.
            mholer.mllydate.setVisibility(View.GONE);
            mholer.mname.setText(item.getBlackusername());

            // getCreateDate is read as epoch milliseconds and formatted in the default time zone;
            // for example 0 shows as 1970年01月01日 in a UTC zone.
            Calendar calendarbegin = Calendar.getInstance();
            calendarbegin.setTimeInMillis(item.getCreateDate());
            mholer.mdate.setText(android.text.format.DateFormat.format("yyyy年MM月dd日",calendarbegin.getTime()).toString());

            // The listener is replaced on each bind and captures the final item, so a recycled row
            // cancels the entry it shows now, not the one it was inflated for.
            mholer.mbtncancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(mContext).setTitle("系统提示").setMessage("确定要取消吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    // The dialog is dismissed first, then the cancel request is
                                    // sent; its success reply is handled in onRequestSucceed,
                                    // which reloads the list.
                                    cancle(item.getId());
                                }
                            })
                            .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                            .show();

                }
            });

            return cview;
        }

        @Override
        public void handleItemClick(int position, View view){

        }

        final  class Holers {
            CircleImageView mpic;
            TextView mdate;
            TextView mname;
            TextView mtime;
            TextView mseatnumber;
            TextView mbtncancle;
            LinearLayout mllydate;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestSucceed(final Object data, final String requestAction, final Integer requestMark) {
        dismissProgressDialog();
        // Only a non-null reply for the list action gets past this test, so obj is non-null below
        // and getDataList can be called on it.
        if(HttpRequest.BLACKLIST_GETBLACKLIST.equalsIgnoreCase(requestAction)&&data!=null){
            BlackListResponse obj = (BlackListResponse) data;
            if(obj!=null){
                List<BlackListBean> dataList = obj.getDataList();
                // The adapter is given the new list reference before notifyDataSetChanged redraws
                // the grid.
                beanList = dataList;
                mAdapter.setData(beanList);
                mAdapter.notifyDataSetChanged();

            }
        }
        if(HttpRequest.BLACKLIST_CANCLEBLACKLIST.equalsIgnoreCase(requestAction)&&data!=null){
            showToast("取消成功");
            refresh();
        }
    }

    @Override
    public void onRequestFailure(final int error, final String errorMsg, final String requestAction, final Integer requestMark) {
        // The progress dialog is dismissed for every failure, whatever the action, before the
        // action-specific toast.
        dismissProgressDialog();
        if(HttpRequest.BLACKLIST_GETBLACKLIST.equalsIgnoreCase(requestAction)){
            showToast("获取数据失败");
        }
        if(HttpRequest.BLACKLIST_CANCLEBLACKLIST.equalsIgnoreCase(requestAction)){
            showToast("取消失败");
        }
    }

    /**
     * 获取黑名单数据
     */
    private void refresh(){
        // Passes the dialog from showProgressDialog and this activity as listener, so the reply
        // comes back through onRequestSucceed or onRequestFailure.
        String userID = DataTransfer.getUserId();
        NetworkAPI.getNetworkAPI().getBlackList(userID,showProgressDialog(),this);
    }

    /**
     * Sends the id of the tapped row's entry; its reply is matched by BLACKLIST_CANCLEBLACKLIST.
     */
    private void cancle(String id){

        NetworkAPI.getNetworkAPI().cancelBlackList(id,showProgressDialog(),this);
    }
}
