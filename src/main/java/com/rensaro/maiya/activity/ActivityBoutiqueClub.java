/*
 * Shows a paged grid of boutique clubs, first from a local cache and then from the network.
 * initData reads the cached list for type "4" from HuiSuoDao. initView builds the pull-to-refresh
 * grid, hands the cached list to the adapter and starts an automatic refresh. Pulling down
 * requests page 1 tagged REQUEST_REFRESH; pulling up requests the next page tagged REQUEST_MORE.
 * onRequestSucceed uses that tag to either replace and re-cache the list or append to it. Each
 * cell shows the club's picture, name, address, phone and a rounded distance.
 */
package com.rensaro.maiya.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.R;
import com.rensaro.maiya.common.util.LocationUtil;
import com.rensaro.maiya.dbhelp.dao.HuiSuoDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.HuisuoMoreResponse;
import com.rensaro.maiya.net.response.model.HuisuoBean;
import com.rensaro.maiya.utils.Gps;
import com.rensaro.maiya.utils.PositionUtil;
import com.rensaro.maiya.utils.UIHelper;

import java.math.BigDecimal;
import java.util.List;

/**
 * 精品会所
 */
public class ActivityBoutiqueClub extends BaseActivity implements HttpRequest, NetworkConnectListener{

    private PullToRefreshGridView mPullRefreshGridView;
    private HuiSuoDao mHuiSuoDao;

    private ClubGridAdapter mAdapter;

    private List<HuisuoBean> beanList;

    /**
     * Pages are 1-based and hold ten items; curPage is the last page that was requested.
     */
    private int pageSize = 10;  //分页显示条数
    private int curPage = 1;   //当前页

    /**
     * The same type value keys both the cache read in initData and the cache write after a
     * refresh.
     */
    private String type = "4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boutique_club_activity);

        hideAddres();
        setLeftBack();
        setTitleDetail("精品会所");

        // initData must run before initView, because initView passes beanList to the adapter.
        initData();
        initView();
    }


    private void initView() {

        mPullRefreshGridView = (PullToRefreshGridView)findViewById(R.id.prg_boutique_club);

        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                onPullReFresh();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                onPullLoadMore();
            }


        });

        mAdapter = new ClubGridAdapter(ActivityBoutiqueClub.this);
        mPullRefreshGridView.setAdapter(mAdapter);

        // The cached list stays on screen until the first refresh response replaces it.
        mAdapter.setData(beanList);

        /** 首次刷新 */
        mPullRefreshGridView.autoRefresh();

        // The position indexes beanList directly; this works because every refresh or append
        // passes that same list to the adapter.
        mPullRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityBoutiqueClub.this,ClubDetailActivity.class);
                HuisuoBean huisuoBean = beanList.get(position);
                intent.putExtra("qHuisuoBean",huisuoBean);
                startActivity(intent);
            }
        });
    }
    private void initData() {
        mHuiSuoDao = new HuiSuoDao(this);
        beanList = mHuiSuoDao.getListHuisuo(type);

    }

    private void onPullReFresh() {
        // Resetting to page 1 means a later pull-up asks for page 2, not for the page after the
        // old scroll position.
        curPage = 1;
        NetworkAPI.getNetworkAPI().getBoutiqueHuisuoList(true,
                DataTransfer.getCityCode(),curPage,pageSize,
                REQUEST_REFRESH,
                null,this);
    }

    private void onPullLoadMore() {
        // The page is advanced before the request and rolled back on failure, so the next pull asks
        // for that page again.
        curPage ++ ;
        NetworkAPI.getNetworkAPI().getBoutiqueHuisuoList(true,
                DataTransfer.getCityCode(),curPage,
                pageSize,REQUEST_MORE,
                null,this);
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        if (HttpRequest.BOUTQ_HUISUO.equalsIgnoreCase(requestAction) && data != null) {
            // The refresh indicator is stopped before the data is handled, whichever pull started
            // the request.
            if (mPullRefreshGridView != null && mPullRefreshGridView.isRefreshing()){
                mPullRefreshGridView.onRefreshComplete();
            }

            HuisuoMoreResponse obj = (HuisuoMoreResponse) data;

            if (obj != null) {
                // requestMark is the REQUEST_REFRESH or REQUEST_MORE tag passed with the request,
                // and it decides between replacing and appending.
                boolean isRefresh = REQUEST_REFRESH == requestMark.intValue();
                List<HuisuoBean> dataList = obj.getDataList();
                if(isRefresh){
                    // A refresh overwrites the cache for this type and replaces the list, so an
                    // empty result empties the grid.
                    mHuiSuoDao.saveHuisuo(dataList,type);
                    beanList = dataList;
                    mAdapter.setData(beanList);
                } else {
                    // A load-more page that comes back null or empty leaves the list untouched.
                    if (dataList != null && !dataList.isEmpty()) {
                        beanList.addAll(dataList);
                        mAdapter.setData(beanList);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        Toast.makeText(this,""+errorMsg,Toast.LENGTH_SHORT).show();
        // Only a failed load-more is rolled back, and never below page 1. For example, a pull-up
        // from page 2 asks for page 3; if that fails, curPage returns to 2.
        if (Integer.valueOf(REQUEST_MORE).equals(requestMark) && curPage > 1) {
            curPage--;
        }
        if (mPullRefreshGridView != null && mPullRefreshGridView.isRefreshing()) {
            mPullRefreshGridView.onRefreshComplete();
        }
    }

    private class ClubGridAdapter extends BaseListAdapter<HuisuoBean> {

        public ClubGridAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, HuisuoBean item) {
            ViewHolder holder;
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.item_huisuo_more,null);

                holder = new ViewHolder();
                holder.ivHsimag = (ImageView)convertView.findViewById(R.id.iv_huisuo_more_itemimage);
                holder.tvHsName = (TextView)convertView.findViewById(R.id.tv_huisuo_item_name);
                holder.tvHsAddrs = (TextView)convertView.findViewById(R.id.tv_huisuo_item_addrs);
                holder.tvHsTel = (TextView)convertView.findViewById(R.id.tv_huisuo_item_tel);
                holder.tvLocation = (TextView)convertView.findViewById(R.id.tv_huisuo_item_julinum);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            UIHelper.displayImage(holder.ivHsimag, item.getPic() + "?imageView2/1/w/300/h/300", R.drawable.hugh);

            holder.tvHsName.setText(item.getClubName());
            holder.tvHsAddrs.setText(item.getAddress());
            holder.tvHsTel.setText(item.getTel());

            float kmdistance;
            // The distance is rounded half-up to two decimals and shown in kilometres, so 3.14159
            // becomes 3.14 and displays as "3.14公里".
            BigDecimal b = new BigDecimal(item.getJuli());
            kmdistance = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            // The device location is looked up on every bind, but only to decide whether a
            // distance is shown; the number itself comes from the item. If there is no location,
            // or the coordinate conversion returns null, a no-permission message replaces the
            // distance.
            Location location = LocationUtil.getCurrentLocation(mContext);
            if (location == null) {
                holder.tvLocation.setText("没有权限无法定位");
            } else {
                Gps gps = PositionUtil.gps84_To_bd09(location.getLatitude(), location.getLongitude());
                if (gps == null) {
                    holder.tvLocation.setText("没有权限无法定位");
                } else {
                    holder.tvLocation.setText(kmdistance+"公里");
                }
            }

            return convertView;
        }

        @Override
        public void handleItemClick(int position, View view) {
        }
        private class ViewHolder{
            ImageView ivHsimag;
            TextView tvHsName,tvHsAddrs,tvHsTel;
            TextView tvLocation;
        }
    }
}
