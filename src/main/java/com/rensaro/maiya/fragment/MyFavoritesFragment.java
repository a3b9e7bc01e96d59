/*
 * Shows the user's favorites in a pull-to-refresh grid, first from a local cache and then from the
 * network. onCreateView reads the user id from the "useinfo" argument, loads cached beans from
 * MyinfoFavoritesDao and builds the grid once, and onActivityCreated calls autoRefresh on it.
 * Pull-down asks for page 1 with request mark 1 and pull-up asks for the next page with mark 2.
 * onRequestSucceed uses that mark to either replace and cache the list or append to it. Tapping an
 * item opens the detail screen for a result, and an OK result carrying a circleId drops that item
 * from the list.
 */
package com.rensaro.maiya.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BaseListAdapter;
import com.rensaro.maiya.activity.MyPhotoActivity;
import com.rensaro.maiya.activity.QuanziDetialActivity;
import com.rensaro.maiya.dbhelp.dao.MyinfoFavoritesDao;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.MyFavoritesResponse;
import com.rensaro.maiya.net.response.model.MyFavoritesBean;
import com.rensaro.maiya.net.response.model.UserInfoBean;
import com.rensaro.maiya.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MyFavoritesFragment extends Fragment implements NetworkConnectListener,HttpRequest {
    private View root;
    private MyPhotoActivity myPhotoActivity;
    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private MyFavoritesAdapter mAdapter;

    /**
     * Points at the cached list after onCreateView and at each page-1 response after that. Later
     * pages are appended into this same list object.
     */
    private List<MyFavoritesBean> beanList = new ArrayList<MyFavoritesBean>();
    private MyinfoFavoritesDao myinfoFavoritesDao;
    private String userid;
    private int type;
    private int pageSize = 10;
    /**
     * One-based page index. It is reset to 1 on refresh, advanced on load-more and stepped back
     * when a load-more fails.
     */
    private int curPage = 1;
    GsonBuilder gsong = new GsonBuilder();
    Gson gson = gsong.setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Matched in onActivityResult to recognise the result of the detail screen opened by
     * onToDetail.
     */
    private int REQUESTCODE_MYFAVORITES=52;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be MyPhotoActivity, because initData and initTitle call
        // its title-bar methods.
        myPhotoActivity=(MyPhotoActivity)getActivity();
        initData();
        myinfoFavoritesDao=new MyinfoFavoritesDao(myPhotoActivity);
        // This runs on every onCreateView, but the adapter only receives this list when root is
        // first built below.
        beanList=myinfoFavoritesDao.getMyFavoritesBeans(userid);
        // Root is kept in a field, so inflating, wiring the refresh listener and creating the
        // adapter happen once per fragment instance.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_myfun, container, false);
            mPullRefreshGridView=(PullToRefreshGridView) root.findViewById(R.id.pull_refresh_grid_myfun);
            mGridView=mPullRefreshGridView.getRefreshableView();
            mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                    MyFavoritesFragment.this.onPullReFresh();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                    MyFavoritesFragment.this.onPullLoadMore();
                }
            });
            mAdapter=new MyFavoritesAdapter(getActivity());
            mGridView.setAdapter(mAdapter);
            mAdapter.setData(beanList);
        }
        return root;
    }

    private void initTitle(String titleName) {
        myPhotoActivity.setTitleDetail(titleName);
        myPhotoActivity.setLeftBack();
        myPhotoActivity.hideAddres();
    }
    private void initData(){
        Bundle bl=this.getArguments();
        // Requires a Bundle holding a UserInfoBean under "useinfo". A missing bundle or entry
        // fails here with a NullPointerException.
        UserInfoBean usb=(UserInfoBean)bl.getSerializable("useinfo");
        userid=usb.getId();
        String titleName="我的收藏";
        initTitle(titleName);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mPullRefreshGridView.autoRefresh();

    }
    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {

        // Responses for any other action are ignored, and the refresh indicator is left to the
        // failure path or the next success.
        if (HttpRequest.MYINFO_MYFAVORITES.equalsIgnoreCase(requestAction)) {
            if (mPullRefreshGridView != null && mPullRefreshGridView.isRefreshing()) {
                mPullRefreshGridView.onRefreshComplete();
            }
            if (data != null) {
                MyFavoritesResponse obj = (MyFavoritesResponse) data;
                if (obj != null) {
                    // Mark 1 comes from onPullReFresh and mark 2 from onPullLoadMore, so any mark
                    // other than 1 is treated as an append.
                    final boolean isRefresh = (1 == requestMark);
                    List<MyFavoritesBean> dataList = obj.getDataList();
                    if (isRefresh) {
                        // A page-1 result overwrites the cache first. A null list then becomes an
                        // empty list, so a later append still has a list to add to.
                        myinfoFavoritesDao.saveMyFavorites(dataList);
                        beanList = dataList != null ? dataList : new ArrayList<MyFavoritesBean>();
                        mAdapter.setData(beanList);
                    } else {
                        // An empty or null later page changes nothing in the list, but curPage
                        // stays at the page just requested.
                        if (dataList != null && !dataList.isEmpty()) {
                            beanList.addAll(dataList);
                            mAdapter.setData(beanList);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

    }
    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction,Integer requestMark) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "" + errorMsg, Toast.LENGTH_SHORT).show();
        }
        // Only a failed load-more (mark 2) steps the page back, and never below 1. For example, if
        // page 3 fails, curPage returns to 2, so the next pull-up asks for page 3 again.
        if (Integer.valueOf(2).equals(requestMark) && curPage > 1) {
            curPage--;
        }
        // Unlike the success path, this ends the refresh indicator for a failure of any action,
        // without checking isRefreshing.
        mPullRefreshGridView.onRefreshComplete();
    }
    /**
     * 刷新 最新
     */
    private void onPullReFresh() {
        curPage = 1;
        // The page-1 request carries mark 1 and this fragment as the listener, so its answer
        // reaches onRequestSucceed as a replace.
        NetworkAPI.getNetworkAPI().getMyFavorites(true, userid, curPage, pageSize, 1, null, this);

    }

    /**
     * 加载更多
     */
    private void onPullLoadMore() {
        // The page is advanced before the request and rolled back on failure. A failed page 2 is
        // asked for again on the next pull.
        curPage += 1;
        NetworkAPI.getNetworkAPI().getMyFavorites(true, userid, curPage, pageSize, 2, null, this);
    }
    /**
     * Writes the given list through the DAO on a new thread, so the caller does not wait for the
     * database.
     */
    private void saveMyFavoritesList(final ArrayList<MyFavoritesBean> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                myinfoFavoritesDao.saveMyFavorites(list);
            }
        }).start();
    }
    /**
     * An inner class, so rows can reach the fragment's startActivityForResult and request code.
     */
    class MyFavoritesAdapter extends BaseListAdapter<MyFavoritesBean> {
        public MyFavoritesAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, final MyFavoritesBean item) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_favorites, null);
                holder = new ViewHolder();
                holder.myImg=(ImageView)convertView.findViewById(R.id.iv_myfavorites_img);
                holder.myContent=(TextView)convertView.findViewById(R.id.tv_myfavorites_content);
                holder.mllymyfav=(RelativeLayout)convertView.findViewById(R.id.rlt_myinfo_myfavorites);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // The listener is set again on every bind, so a recycled row opens the item it now
            // shows, not the one it was first built for.
            holder.mllymyfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     onToDetail(item.getId());
                }
            });
            UIHelper.displayImage(holder.myImg,item.getImgUrl(),R.drawable.myphotodefault);
            holder.myContent.setText(item.getContent());
            holder.myImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                }
            });
            return convertView;
        }
        private class ViewHolder {
            ImageView myImg;
            TextView myContent;
             RelativeLayout mllymyfav;

        }
        /**
         * The item id is passed as "circleId". Starting from the fragment sends the result to this
         * fragment's onActivityResult.
         */
        private void onToDetail(String circleId){
            Intent detailIntent = new Intent(getActivity(), QuanziDetialActivity.class);
            detailIntent.putExtra("circleId", circleId);
            startActivityForResult(detailIntent, REQUESTCODE_MYFAVORITES);
        }

        @Override
        public void handleItemClick(int position, View view) {

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results for this request code are handled, and their Intent must carry extras
        // with "circleId".
        if(REQUESTCODE_MYFAVORITES==requestCode&&resultCode==Activity.RESULT_OK){
            String circleId=data.getExtras().getString("circleId");
            if(beanList == null || beanList.isEmpty()) return;
            // Removes the first bean whose id matches. The break is needed because continuing a
            // for-each loop after remove would throw ConcurrentModificationException.
            for (MyFavoritesBean gz : beanList) {
                if(gz.getId().equals(circleId)){
                    beanList.remove(gz);
                    break;
                }
            }
            // Rebinds the shortened list and redraws the grid, so the removed favorite disappears
            // without a network reload.
            mAdapter.setData(beanList);
            mAdapter.notifyDataSetChanged();
        }
    }

}
