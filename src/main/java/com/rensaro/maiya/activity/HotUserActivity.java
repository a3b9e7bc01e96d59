/*
 * Shows a pull-to-refresh list of popular users, each row with avatar, nickname, signature, a
 * follow toggle and a strip of circle thumbnails. The list starts from rows cached by HotuserDao.
 * Pull-down requests page 1 and pull-up requests the next page, and both responses come back
 * through onRequestSucceed. That method replaces or extends beanList, saves it and rebinds the
 * adapter. Follow taps in a row send a request whose response updates the matching cached users in
 * place. Failures show a toast and, for a failed load-more, step curPage back.
 */
package com.rensaro.maiya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensaro.maiya.R;
import com.rensaro.maiya.dbhelp.dao.HotuserDao;
import com.rensaro.maiya.dbhelp.dao.MyinfoFunAndFollowDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.ForlowUserResponse;
import com.rensaro.maiya.net.response.HotUserResponse;
import com.rensaro.maiya.net.response.model.HotuserBean;
import com.rensaro.maiya.net.response.model.UserInfoBean;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HotUserActivity extends BaseActivity implements NetworkConnectListener, HttpRequest {

    private PullToRefreshListView mPullRefreshListView;

    /**
     * The activity itself, used as the Context for toasts and for the thumbnail ImageViews built
     * in getView.
     */
    private Context mContent = this;

    private HotListViewAdapter mAdapter;

    private HotuserDao mHotuserDao;
    private MyinfoFunAndFollowDao myinfoFunAndFollowDao;

    /**
     * Backing list shared with the adapter: the cached rows at start, replaced on refresh,
     * appended to on load-more, and edited in place by follow responses.
     */
    private List<HotuserBean> beanList;
    private int curPage = 1;

    /**
     * Pixel size of each circle thumbnail, used both for its layout params and for the size
     * requested in the image URL; zero until onCreate reads the dimens.
     */
    private int wSize = 0;
    private int hSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotuser);
        hideAddres();
        setLeftBack();
        setTitleDetail("热门用户");

        // Runs before the adapter is created so that beanList already holds the cached rows when
        // setData is called below.
        initData();

        // getDimension returns float pixels and the cast truncates, so 120.75 becomes 120.
        wSize = (int)getResources().getDimension(R.dimen.hotuser_circle_content_width);
        hSize = (int)getResources().getDimension(R.dimen.hotuser_circle_content_height);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onPullRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onPullLoadMore();
            }
        });

        mAdapter = new HotListViewAdapter(this);
        mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mAdapter.setData(beanList);

        // Called only after the adapter holds the cached list, so the list already has rows before
        // any server data arrives.
        mPullRefreshListView.autoRefresh();


    }

    private void initData() {
        mHotuserDao = new HotuserDao(this);
        if (myinfoFunAndFollowDao == null) {
            myinfoFunAndFollowDao = new MyinfoFunAndFollowDao(this);
        }
        beanList = mHotuserDao.listHotuser();
    }

    private void onPullRefresh() {
        curPage = 1;
        // Arguments are page 1, page size 10 and request mark 1; the mark comes back as
        // requestMark so the response is treated as a refresh.
        NetworkAPI.getNetworkAPI().getHotUserList(true, curPage, 10, 1, null, this);
    }

    /**
     * The page is bumped before the request and rolled back on failure, so a failed load-more
     * retries that page on the next pull-up.
     */
    private void onPullLoadMore() {
        curPage++;
        NetworkAPI.getNetworkAPI().getHotUserList(true, curPage, 10, 2, null, this);
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // The spinner is cleared before the action is checked, so it stops for list and follow
        // responses alike.
        if (mPullRefreshListView != null && mPullRefreshListView.isRefreshing()) {
            mPullRefreshListView.onRefreshComplete();
        }
        if (HttpRequest.HOTUSER_LIST.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                HotUserResponse obj = (HotUserResponse) data;
                if (obj != null) {
                    // request mark 1 is a refresh, anything else loads more
                    boolean isRefresh = 1 == requestMark;
                    List<HotuserBean> dataList = obj.getDataList();
                    if (isRefresh) {
                        // On refresh the server list replaces the cache outright, even when it is
                        // empty; a null list is replaced by an empty one so later loads can append.
                        beanList = dataList != null ? dataList : new ArrayList<HotuserBean>();
                        // The refreshed first page becomes the new cache, replacing whatever
                        // HotuserDao held.
                        mHotuserDao.saveListHotuser(beanList);
                        mAdapter.setData(beanList);
                    } else if (dataList != null && !dataList.isEmpty()) {
                        // A null or empty load-more page changes nothing, and curPage stays on the
                        // page just requested.
                        beanList.addAll(dataList);
                        mAdapter.setData(beanList);
                    }
                }
            }
        } else if (HttpRequest.HOTUSER_FORLOW.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                ForlowUserResponse obj = (ForlowUserResponse) data;
                if (obj != null) {
                    // Each cached user whose id equals the returned follow id gets the new state
                    // and is saved again; with a null id no item matches and only the adapter is
                    // reset.
                    for (HotuserBean item : beanList) {
                        if (obj.getFollowUserId() != null && obj.getFollowUserId().equals(item.getId())) {
                            if (obj.isFollowed()) {
                                item.setFollowed("true");
                                Toast.makeText(mContent, "关注成功", Toast.LENGTH_SHORT).show();
                            } else {
                                item.setFollowed("false");
                                // On an unfollow the user is also removed from the follow records
                                // in MyinfoFunAndFollowDao before the row is saved.
                                myinfoFunAndFollowDao.delFollowBeans(obj.getFollowUserId());
                                Toast.makeText(mContent, "取消关注", Toast.LENGTH_SHORT).show();
                            }
                            mHotuserDao.saveHotuser(item);
                        }
                    }
                    mAdapter.setData(beanList);
                }
            }
        } else if (HttpRequest.HOTUSER_CANCELFORLOW.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                ForlowUserResponse obj = (ForlowUserResponse) data;
                if (obj != null) {
                    for (HotuserBean item : beanList) {
                        if (obj.getFollowUserId() != null && obj.getFollowUserId().equals(item.getId())) {
                            if (!obj.isFollowed()) {
                                Toast.makeText(mContent, "取消关注", Toast.LENGTH_SHORT).show();
                            }
                            // The stored flag mirrors the response, so a response with isFollowed
                            // true leaves the user followed even on this cancel action.
                            item.setFollowed(obj.isFollowed() ? "true" : "false");
                            mHotuserDao.saveHotuser(item);
                        }
                    }
                    mAdapter.setData(beanList);
                }
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        Toast.makeText(this, "" + errorMsg, Toast.LENGTH_SHORT).show();
        // Only a failed list load-more steps the page back: with curPage 3 it becomes 2. A failed
        // refresh or follow request leaves curPage as it is.
        if (HttpRequest.HOTUSER_LIST.equalsIgnoreCase(requestAction) && requestMark != null
                && requestMark == 2 && curPage > 1) {
            curPage--;
        }
        if (mPullRefreshListView != null && mPullRefreshListView.isRefreshing()) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * isfollow is the state being requested, "true" to follow and "false" to unfollow; the reply
     * is handled in onRequestSucceed.
     */
    private void setForlowUser(String forlowUserID, String isfollow) {
        NetworkAPI.getNetworkAPI().forlowUser(forlowUserID, isfollow, this);
    }

    /**
     * Binds one HotuserBean per row; listeners are set again on every bind so they act on the item
     * shown and not on a recycled row's earlier item.
     */
    private class HotListViewAdapter extends BaseListAdapter<HotuserBean> {

        public HotListViewAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, final HotuserBean item) {
            // New rows are inflated and their views cached in a ViewHolder tag; recycled rows
            // reuse the tag and skip the findViewById lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.item_hotuser, null);

                holder.tvName = (TextView) convertView.findViewById(R.id.tv_hotuser_name);
                holder.ivAvatar = (CircleImageView) convertView.findViewById(R.id.iv_hotuer_avatar);
                holder.tvSign = (TextView) convertView.findViewById(R.id.tv_hotuser_sign);
                holder.tvForlow = (TextView) convertView.findViewById(R.id.tv_hotuser_forlows);
                holder.lImages = (LinearLayout)convertView.findViewById(R.id.iv_hotuser_image_coll);
                holder.hotuser_item_userinfo=convertView.findViewById(R.id.hotuser_item_userinfo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(item.getNickname());
            holder.tvSign.setText(item.getSign());

            UIHelper.displayImage(holder.ivAvatar,item.getAvatar(),R.drawable.hugh);

            // Only the exact string "false" shows the follow label; any other value, including
            // null, shows the already-followed label.
            if ("false".equals(item.getFollowed())){
                holder.tvForlow.setText("关注");
            }else{
                holder.tvForlow.setText("已关注");
            }

            holder.tvForlow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no stored user id a toast asks the user to log in and no request is
                    // sent.
                    if(TextUtils.isEmpty(DataTransfer.getUserId())){
                        Toast.makeText(HotUserActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                     // false 没关注     true:已经关注
                    setForlowUser(item.getId(),"false".equals(item.getFollowed()) ? "true" : "false");
                }
            });

            holder.hotuser_item_userinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext,UserInfoActivity.class);
                    UserInfoBean userInfoBean=new UserInfoBean();
                    userInfoBean.setNickname(item.getNickname());
                    userInfoBean.setId(item.getId());
                    userInfoBean.setAvatar(item.getAvatar());
                    // UserInfoActivity receives a partial UserInfoBean holding only the nickname,
                    // id and avatar, under the key "useinfo".
                    intent.putExtra("useinfo",userInfoBean);
                    mContext.startActivity(intent);
                }
            });

            // Recycled rows still hold the previous item's thumbnails, so without this clear the
            // images would pile up across binds.
            holder.lImages.removeAllViews();
            int i = 0;

            for (final HotuserBean.HotUserContent itemBean : item.getCircleList()){
                ImageView iv = new ImageView(mContent);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The thumbnail is requested at the on-screen size through a query suffix, for
                // example w 120 and h 90 giving "?imageView2/1/w/120/h/90".
                UIHelper.displayImage(iv,itemBean.getImageUrl() + "?imageView2/1/w/" + wSize +"/h/"+hSize,R.drawable.hugh);

                // The first thumbnail gets no margin and each later one a left margin of 10 px, so
                // three images sit at gaps of 0, 10 and 10.
                if (i==0){
                    LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(wSize,hSize);
                    linearParams.setMargins(0,0,0,0);
                    holder.lImages.addView(iv,linearParams);
                }else {
                    LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(wSize,hSize);
                    linearParams.setMargins(10,0,0,0);
                    holder.lImages.addView(iv,linearParams);
                }


                i++;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the circle detail for that thumbnail, passing its id as
                        // "circleId".
                        Intent intent = new Intent(mContext, QuanziDetialActivity.class);
                        intent.putExtra("circleId",itemBean.getId());
                        startActivity(intent);
                    }
                });

            }
            return convertView;
        }

        /**
         * Left empty; taps are handled by the listeners set on views inside each row.
         */
        @Override
        public void handleItemClick(int position, View view) {

        }

        /**
         * Caches the row's views so a recycled row can be rebound without looking them up again.
         */
        private class ViewHolder{
            TextView tvName;
            CircleImageView ivAvatar;
            TextView tvSign;
            TextView tvForlow;
            LinearLayout lImages;
            View hotuser_item_userinfo;
        }



    }
}
