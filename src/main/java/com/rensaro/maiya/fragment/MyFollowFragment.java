/*
 * Lists either the users the current user follows or the user's followers, in a pull-to-refresh
 * grid backed by a local cache. initData picks the mode from the "viewid" argument: type 0
 * normally, or type 1 when viewid equals R.id.lly_myinfo_myfun. That same type drives the title,
 * the DAO query, the network call and which id a row click sends on. Pull-down loads page 1 with
 * mark 1, which replaces and caches the list; pull-up loads the next page with mark 2, which
 * appends. Tapping a row opens UserInfoActivity for that person, and any result from it leads to
 * autoRefresh being called.
 */
package com.rensaro.maiya.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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
import com.rensaro.maiya.activity.UserInfoActivity;
import com.rensaro.maiya.dbhelp.dao.MyinfoFunAndFollowDao;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.FollowAndFunResponse;
import com.rensaro.maiya.net.response.model.FollowAndFunBean;
import com.rensaro.maiya.net.response.model.UserInfoBean;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyFollowFragment extends Fragment implements NetworkConnectListener, HttpRequest {
    private View root;
    private MyPhotoActivity myPhotoActivity;
    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private FollowAndFunAdapter mAdapter;

    /**
     * Points at the cached list after onCreateView and at each page-1 response after that. Later
     * pages are appended into this same list.
     */
    private List<FollowAndFunBean> beanList = new ArrayList<FollowAndFunBean>();
    private MyinfoFunAndFollowDao myinfoFunAndFollowDao;
    private String userid;
    /**
     * Mode flag: 0 is the follow list and 1 is the fan list. It is set in initData before anything
     * reads it.
     */
    private int type;
    private int pageSize = 10;
    private int curPage = 1;
    GsonBuilder gsong = new GsonBuilder();
    Gson gson = gsong.setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Matched in onActivityResult to recognise a return from UserInfoActivity.
     */
    private int REQUESTCODE_MYFOLLOW=53;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myPhotoActivity = (MyPhotoActivity) getActivity();
        initData();
        myinfoFunAndFollowDao=new MyinfoFunAndFollowDao(myPhotoActivity);
        // The cache is keyed by user and mode, so follow and fan lists of one user are read
        // separately.
        beanList=myinfoFunAndFollowDao.getFollowAndFunBeans(userid,type);
        // Root is kept, so the view, listener and adapter are built once per fragment instance,
        // and the adapter only receives this first list.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_myfun, container, false);
            mPullRefreshGridView=(PullToRefreshGridView) root.findViewById(R.id.pull_refresh_grid_myfun);
            mGridView=mPullRefreshGridView.getRefreshableView();
            mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                       MyFollowFragment.this.onPullReFresh();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                       MyFollowFragment.this.onPullLoadMore();
                }
            });
            mAdapter=new FollowAndFunAdapter(getActivity());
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
         // Requires a UserInfoBean under "useinfo". A missing bundle or entry fails with a
         // NullPointerException.
         UserInfoBean usb=(UserInfoBean)bl.getSerializable("useinfo");
        userid=usb.getId();
        // Bundle.getInt returns 0 when "viewid" is absent, so such calls fall into follow mode
        // (type 0).
        int viewid=bl.getInt("viewid");
        type=0;
        String titleName="我的关注";
        if (viewid==R.id.lly_myinfo_myfun){
            type=1;
            titleName="我的粉丝";
        }
         initTitle(titleName);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mPullRefreshGridView.autoRefresh();

    }
    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {

        // Both actions are accepted because one handler serves both modes. Other actions are
        // ignored.
        if (HttpRequest.MYINFO_MYFOLLOW.equalsIgnoreCase(requestAction)||HttpRequest.MYINFO_MYFUN.equalsIgnoreCase(requestAction) ) {
            if (mPullRefreshGridView != null && mPullRefreshGridView.isRefreshing()) {
                mPullRefreshGridView.onRefreshComplete();
            }
            if (data != null) {
                FollowAndFunResponse obj = (FollowAndFunResponse) data;
                if (obj != null) {
                    // Mark 1 is sent by onPullReFresh and mark 2 by onPullLoadMore. Anything other
                    // than 1 appends.
                    final boolean isRefresh = (1 == requestMark);
                    List<FollowAndFunBean> dataList = obj.getDataList();
                    if (isRefresh) {
                        // A page-1 result overwrites the cache. A null list becomes empty so later
                        // appends still work.
                        myinfoFunAndFollowDao.saveFollowAndFun(dataList);
                        beanList = dataList != null ? dataList : new ArrayList<FollowAndFunBean>();
                        mAdapter.setData(beanList);
                    } else {
                        // An empty or null later page leaves the list alone, although curPage
                        // stays advanced.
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
        // The null check comes before unboxing. Only a failed load-more steps back, never below 1;
        // for example, a failed page 4 returns curPage to 3.
        if (requestMark != null && requestMark == 2 && curPage > 1) {
            curPage -= 1;
        }
        // Ends the refresh indicator for a failure of any action.
        mPullRefreshGridView.onRefreshComplete();
    }
    /**
     * 刷新 最新
     */
    private void onPullReFresh() {
        curPage = 1;
        // Mode and page go with the request, and mark 1 tells onRequestSucceed to replace the
        // list.
        NetworkAPI.getNetworkAPI().getFollowAndFun(true, userid,type, curPage, pageSize, 1, null, this);

    }

    /**
     * 加载更多
     */
    private void onPullLoadMore() {
        // The page is advanced before the request and rolled back in onRequestFailure.
        curPage += 1;
        NetworkAPI.getNetworkAPI().getFollowAndFun(true, userid,type, curPage, pageSize, 2, null, this);
    }
    /**
     * Saves the given list through the DAO on a new thread, so the caller does not wait for the
     * database.
     */
    private void saveFollowAndFunList(final ArrayList<FollowAndFunBean> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                myinfoFunAndFollowDao.saveFollowAndFun(list);
            }
        }).start();
    }
    class FollowAndFunAdapter extends BaseListAdapter<FollowAndFunBean> {
        public FollowAndFunAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, final FollowAndFunBean item) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_fun, null);
                holder = new ViewHolder();
                holder.myAvatarPic=(CircleImageView)convertView.findViewById(R.id.iv_myfun_avatar);
                holder.myName=(TextView)convertView.findViewById(R.id.tv_myfun_name);
                holder.mySignature=(TextView)convertView.findViewById(R.id.tv_myfun_mysignature);
                holder.mrlayout=(RelativeLayout)convertView.findViewById(R.id.rlt_myinfofun_myphoto);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // Image, name and signature are rebound on every call, so recycled rows never keep a
            // previous person's data.
            UIHelper.displayImage(holder.myAvatarPic,item.getAvatar(),R.drawable.myavatardefault);
            holder.myName.setText(item.getNickname());
            holder.mySignature.setText("签名："+item.getSignature());
            // The listener is replaced on each bind, so a recycled row opens the person it
            // currently shows.
            holder.mrlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                          Intent intent =new Intent(myPhotoActivity, UserInfoActivity.class);
                          // Only nickname, avatar and id are filled. In fan mode the id comes from
                          // getUserID and in follow mode from getFollowUserID; any other type
                          // leaves it unset.
                          UserInfoBean userInfoBean=new UserInfoBean();
                          userInfoBean.setNickname(item.getNickname());
                          userInfoBean.setAvatar(item.getAvatar());
                        if(type==1){
                            userInfoBean.setId(item.getUserID());
                        }
                        if(type==0){
                            userInfoBean.setId(item.getFollowUserID());
                        }
                           intent.putExtra("useinfo",userInfoBean);
                          // Starting from the fragment routes the result back to this fragment's
                          // onActivityResult.
                          startActivityForResult(intent,REQUESTCODE_MYFOLLOW);
                }
            });

            return convertView;
        }
        private class ViewHolder {
              RelativeLayout mrlayout;
              CircleImageView myAvatarPic;
              TextView myName;
              TextView mySignature;

        }


        @Override
        public void handleItemClick(int position, View view) {

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so autoRefresh is called even if the other screen was
        // cancelled.
        if(REQUESTCODE_MYFOLLOW==requestCode){
           mPullRefreshGridView.autoRefresh();
        }
    }

}
