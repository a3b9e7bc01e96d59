/*
 * Shows the newest circle posts as a pull-to-refresh image grid. When the view is created, it
 * first loads the posts cached in the local database and attaches each post's stored comments. It
 * then asks the network for the newest category, with this fragment as the listener. A successful
 * response replaces the list, refreshes the adapter and is written back to the database on a
 * background thread. beanList is shared by the adapter, the publish callback and the delete-result
 * handler, and each change is pushed to the adapter with setData followed by notifyDataSetChanged.
 */
package com.rensaro.maiya.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.AppContext;
import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BaseListAdapter;
import com.rensaro.maiya.activity.QuanziDetialActivity;
import com.rensaro.maiya.dbhelp.dao.CircleCommentsDao;
import com.rensaro.maiya.dbhelp.dao.LastonceDao;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.NetworkConnection;
import com.rensaro.maiya.net.request.GetCircleListRequest;
import com.rensaro.maiya.net.response.CircleListResponse;
import com.rensaro.maiya.net.response.model.GuanzhuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新发现界面
 *
 */
public class LastonceFragment extends Fragment implements NetworkConnectListener, HttpRequest {
    /**
     * Pull-to-refresh wrapper whose inner GridView is the one that actually shows the cells.
     */
    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private LastonceDao tDao;
    private CircleCommentsDao commentsDao;
    private LastGvAdapter mAdapter;
    /**
     * Replaced as a whole by initData and by each non-empty network response; the adapter only
     * sees a new list after setData is called with it.
     */
    private List<GuanzhuBean> beanList = new ArrayList<>();
    private View root;
    // 屏幕宽度
    private int mScreenWidth;
    // 屏幕高度
    private int mScreenHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The DAOs are created once per fragment instance and kept across view recreations.
        if (tDao == null) {
            tDao = new LastonceDao(getActivity());
        }
        if (commentsDao == null) {
            commentsDao = new CircleCommentsDao(getActivity());
        }
        // Runs on every onCreateView, including when root is reused, so each recreation reloads
        // the cache and sends a fresh network request.
        initData();
        // The view is inflated only once per fragment instance; later calls return the same root
        // with its grid and adapter.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_quanzi_lastonce, null);
            mPullRefreshGridView = (PullToRefreshGridView) root.findViewById(R.id.gv_quanzi_last);
            mGridView = mPullRefreshGridView.getRefreshableView();

            //刷新监听事件
            mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                    onPullReFresh();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                    onPullLoadMore();
                }
            });

            // At this point beanList holds whatever initData just read from the database, so
            // cached posts show before the network answers.
            mAdapter = new LastGvAdapter(getActivity());
            mAdapter.setData(beanList);
            mGridView.setAdapter(mAdapter);
        }

        // 获得屏幕宽高
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        mScreenHeight = display.getHeight();
        mScreenWidth = display.getWidth();

        return root;
    }

    /**
     * 初始化最新发现数据
     */
    private void initData() {
        // 从本地数据中加载最新发现数据
        beanList = tDao.getCircleList(0L);
        if (beanList != null && !beanList.isEmpty()) {
            for (GuanzhuBean gz : beanList) {
                gz.setCommentList(commentsDao.listComments(gz.getId()));
                gz.setReplyCount(gz.getCommentList().size());
            }
        }

        // 从网络加载最新发现数据
        NetworkAPI.getNetworkAPI().getCircleList(true, GetCircleListRequest.CAT_ZX, 1, 21, 0, null, this);
    }

    /**
     * A pull-down simply repeats the initial request; the refresh indicator is closed later by the
     * response callbacks.
     */
    private void onPullReFresh() {
        NetworkAPI.getNetworkAPI().getCircleList(true, GetCircleListRequest.CAT_ZX, 1, 21, 0, null, this);
    }

    /**
     * A pull-up loads nothing more; it only ends the refresh animation so the indicator does not
     * keep spinning.
     */
    private void onPullLoadMore() {
        if (mPullRefreshGridView.isRefreshing()) {
            mPullRefreshGridView.onRefreshComplete();
        }
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // The listener is shared by every request this fragment sends, so only circle-list
        // responses are handled here.
        if (HttpRequest.CIRCLE_LIST.equalsIgnoreCase(requestAction)) {
            // The request is first sent from initData before the view is inflated, so the grid may
            // not exist yet when the answer comes back.
            if (mPullRefreshGridView != null && mPullRefreshGridView.isRefreshing()) {
                mPullRefreshGridView.onRefreshComplete();
            }
            if (data != null) {
                CircleListResponse response = (CircleListResponse) data;
                ArrayList<GuanzhuBean> dataList = response.getDataList();
                // An empty or missing list leaves the posts already shown, such as the cached
                // ones, on screen.
                if (dataList != null && !dataList.isEmpty()) {
                    // The background save gets its own copy, so later changes to beanList on the
                    // UI thread, through publish or delete, do not change the list it is writing.
                    saveNewestCircleList(new ArrayList<GuanzhuBean>(dataList));
                    beanList = dataList;
                    mAdapter.setData(beanList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        // Any failed request closes the refresh indicator, but only a failed list load shows a
        // toast.
        if (mPullRefreshGridView != null && mPullRefreshGridView.isRefreshing()) {
            mPullRefreshGridView.onRefreshComplete();
        }
        if (HttpRequest.CIRCLE_LIST.equalsIgnoreCase(requestAction)) {
            Toast.makeText(getActivity(), "获取最新数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 将最新发现保存到本地数据库
     */
    private void saveNewestCircleList(final ArrayList<GuanzhuBean> list) {
        // The database writes run on a new plain thread; nothing waits for them or reports when
        // they finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                tDao.saveCircleList(list);
                commentsDao.saveUpDownComment(list);
            }
        }).start();
    }

    /**
     * 发布成功之后
     */
    public void onPublishSuccess(GuanzhuBean newItem) {
        if (tDao == null) {
            tDao = new LastonceDao(getActivity());
        }
        tDao.saveCircle(newItem);
        if (mAdapter != null) {
            // The new post goes in at index 0 so it appears first in the grid.
            beanList.add(0, newItem);
            mAdapter.setData(beanList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code matches the one the grid cells use when they open the detail screen;
        // data is expected to carry a "circleId" extra when the result is RESULT_OK.
        if (QuanziDetialActivity.REQUEST_CODE_SOURCE_ZX == requestCode
                && Activity.RESULT_OK == resultCode) {
            // 若删除的是自己的分享,则将该分享在列表中移除
            String circleId = data.getExtras().getString("circleId");
            if (beanList != null && !beanList.isEmpty()) {
                for (GuanzhuBean gz : beanList) {
                    // Only the first post with a matching id is removed, and the loop breaks right
                    // away so it never keeps iterating over a list that has just changed.
                    if (gz.getId().equals(circleId)) {
                        beanList.remove(gz);
                        break;
                    }
                }
                mAdapter.setData(beanList);
                mAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The grid adapter; mInflater and the item-based getView signature come from BaseListAdapter.
     */
    private class LastGvAdapter extends BaseListAdapter<GuanzhuBean> {

        public LastGvAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, final GuanzhuBean item) {
            ViewHolder holder = null;
            // A new cell is inflated and sized only when there is no recycled view; recycled cells
            // reuse the ImageView stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_photolastonce, null);
                holder.imgPice = (ImageView) convertView.findViewById(R.id.iv_pic);
                // The width fills the column and the height is then overridden to one sixth of the
                // screen height measured in onCreateView.
                AbsListView.LayoutParams para = new AbsListView.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                para.height = mScreenHeight / 6;
                convertView.setLayoutParams(para);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Glide is given the application context, and the image address is built by adding a
            // fixed query suffix to the first image URL and passing it through serverUrl; the
            // placeholder shows until the image loads.
            Glide.with(AppContext.applicationContext)
                    .load(NetworkConnection.serverUrl(item.getFirstImageUrl() + "?imageView2/0/w/300"))
                    .asBitmap()
                    .placeholder(R.drawable.hugh)
                    .into(holder.imgPice);
            // The click listener is set again on every bind, so a recycled cell always opens the
            // item it currently shows.
            holder.imgPice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), QuanziDetialActivity.class);
                    intent.putExtra("circle", item);
                    // The detail screen is started from the host activity with
                    // REQUEST_CODE_SOURCE_ZX, the code that onActivityResult checks.
                    getActivity().startActivityForResult(intent, QuanziDetialActivity.REQUEST_CODE_SOURCE_ZX);
                }
            });
            return convertView;
        }

        /**
         * Left empty because clicks are handled by the image's own listener.
         */
        @Override
        public void handleItemClick(int position, View view) {

        }

        private class ViewHolder {
            ImageView imgPice;
        }
    }
}
