/*
 * Shows a paged feed of circle posts in a pull-to-refresh list, first from the local database
 * cache and then from the network. onCreateView builds the view once, loads cached posts with
 * their locally stored comments, and starts a refresh. onRefresh and onLoadMore request pages
 * through NetworkAPI, and the results come back to onRequestSucceed or onRequestFailure, which
 * route them by action string. Like and collect taps in the adapter rows also go to the network,
 * and the matching item in beanList is toggled and written to the cache only when the request
 * succeeds. beanList is the state that the adapter, the network callbacks, onPublishSuccess and
 * onActivityResult all read and change, while curPage tracks the last page requested.
 */
package com.rensaro.maiya.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BaseListAdapter;
import com.rensaro.maiya.activity.QuanziDetialActivity;
import com.rensaro.maiya.activity.UserInfoActivity;
import com.rensaro.maiya.common.util.DateUtil;
import com.rensaro.maiya.dbhelp.dao.CircleCommentsDao;
import com.rensaro.maiya.dbhelp.dao.GuangchangDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.request.GetCircleListRequest;
import com.rensaro.maiya.net.response.CircleListResponse;
import com.rensaro.maiya.net.response.CircleOperateResponse;
import com.rensaro.maiya.net.response.model.GuanzhuBean;
import com.rensaro.maiya.net.response.model.UserInfoBean;
import com.rensaro.maiya.utils.MaiyaConstant;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;
import com.rensaro.maiya.view.multxlistview.MultXListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 说说
 */
public class GuanchangFragment extends Fragment implements MultXListView.IXListViewListener ,NetworkConnectListener, HttpRequest {
    /**
     * The inflated view is kept, so later calls to onCreateView return the same view without
     * inflating or loading data again.
     */
    private View root;
    private StaggeredAdapter mAdapter;
    private MultXListView mList;
    /**
     * A refresh replaces this reference with the response list and load-more appends to it; the
     * adapter is handed the same reference through setData, so both must be updated together.
     */
    private List<GuanzhuBean> beanList=new ArrayList<>();
    private GuangchangDao tDao;
    private CircleCommentsDao commentsDao;
    /**
     * Page numbers start at 1; a refresh resets the value to 1 and load-more increments it.
     */
    private int curPage=1;
    /**
     * Marks are passed with each request and returned to the callbacks; the callbacks test only
     * REQUEST_REFRESH and REQUEST_MORE, and they route every other result by its action string.
     */
    public static final int REQUEST_REFRESH=1;
    public static final int REQUEST_MORE=2;
    public static final int REQUEST_ZAN=3;
    public static final int REQUEST_CANCELZAN=4;
    public static final int REQUEST_COMMENT = 5;
    public static final int REQUEST_DELCOMMENT = 6;
    public static final int REQUEST_COLLECT = 7;
    public static final int REQUEST_CANCELCOLLECT = 8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The DAOs are created lazily because onPublishSuccess can also create tDao, possibly
        // before any view exists.
        if(tDao==null) {
            tDao = new GuangchangDao(getActivity());
        }
        if(commentsDao==null){
            commentsDao = new CircleCommentsDao(getActivity());
        }

        if(root==null){
            root=inflater.inflate(R.layout.fragment_quanzi_guangchang, null);
            mList=(MultXListView)root.findViewById(R.id.mlv_quanzi_gc_listview);
            mList.setPullLoadEnable(true);
            mList.setPullRefreshEnable(true);
            mList.setXListViewListener(this);
            mAdapter = new StaggeredAdapter(getActivity());
            // initData must run after mList is assigned, because it sets the list's refresh time
            // and load state and starts the refresh.
            initData();
            mAdapter.setData(beanList);
            mList.setAdapter(mAdapter);
        }
        return root;
    }
    /**
     * Replaces beanList with the cached posts, then attaches each post's locally stored comments.
     * The reply count shown is therefore the number of cached comment rows, for example 3 stored
     * rows show as 3. Load-more is disabled when the cache is empty, and the refresh is started in
     * either case.
     */
    private void initData(){
        beanList=tDao.getCircleList(0L);
        if(beanList!=null&&!beanList.isEmpty()){
            for(GuanzhuBean gz:beanList){
                gz.setCommentList(commentsDao.listComments(gz.getId()));
                gz.setReplyCount(gz.getCommentList().size());
            }
            // The label uses the first cached item's creation time rather than the current time.
            mList.setRefreshTime(DateUtil.getStrTime(beanList.get(0).getCreateTime()));
            mList.setPullLoadEnable(true);
        }else{
            mList.setPullLoadEnable(false);
        }
        mList.startRefresh();
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 1, whatever was loaded before.
        curPage=1;
        NetworkAPI.getNetworkAPI().getVipCircleList(true, GetCircleListRequest.CAT_GC,curPage, MaiyaConstant.PAGE_SIZE, REQUEST_REFRESH, null, this);
    }

    @Override
    public void onLoadMore() {
        // With nothing loaded there is no page to continue from, so the loading indicator is
        // simply stopped.
        if(!beanList.isEmpty()) {
            // The page number is advanced before the request and is rolled back if the request
            // fails.
            curPage++;
            NetworkAPI.getNetworkAPI().getVipCircleList(false, GetCircleListRequest.CAT_GC,curPage, MaiyaConstant.PAGE_SIZE, REQUEST_MORE, null, this);
        }else{
            stopLoad();
        }
    }

    /**
     * Binds each GuanzhuBean to a row, reusing recycled rows through a ViewHolder stored as the
     * view's tag.
     */
    private class StaggeredAdapter extends BaseListAdapter<GuanzhuBean> {



        public StaggeredAdapter(Context context) {
            super(context);
        }

        @Override
        public void handleItemClick(int position, View view) {
        }

        @Override
        public View getView(int position, View convertView, final GuanzhuBean item) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_quanzi_guangc_infolist, null);
                holder = new ViewHolder();
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_user_avatar);
                holder.username = (TextView) convertView.findViewById(R.id.tv_user_username);
                holder.imgUrl = (ImageView)convertView.findViewById(R.id.iv_content_image);
                holder.contents = (TextView) convertView.findViewById(R.id.iv_content_text);
                holder.upCount = (TextView) convertView.findViewById(R.id.tv_item_praise);
                holder.commentCount = (TextView) convertView.findViewById(R.id.tv_item_comment);
                holder.ivCollectImg = (ImageView) convertView.findViewById(R.id.tv_item_img_collect);
                holder.ivZanImg = (ImageView) convertView.findViewById(R.id.tv_item_img_zan);
                holder.ivCommentImg = (ImageView) convertView.findViewById(R.id.tv_item_img_comment);
                holder.ivCollectImgParent = convertView.findViewById(R.id.tv_item_img_collect_parent);
                holder.ivZanImgParent = convertView.findViewById(R.id.tv_item_img_zan_parent);
                holder.ivCommentImgParent = convertView.findViewById(R.id.tv_item_img_comment_parent);

                holder.llyt_user_info = convertView.findViewById(R.id.llyt_user_info);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Listeners are set again on every bind because a recycled row may now show a
            // different item; each listener captures the current item.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setNickname(item.getUserName());
                    userInfoBean.setId(item.getUserId());
                    userInfoBean.setAvatar(item.getUserAvatar());
                    intent.putExtra("useinfo", userInfoBean);
                    mContext.startActivity(intent);
                }
            });
            holder.llyt_user_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setNickname(item.getUserName());
                    userInfoBean.setId(item.getUserId());
                    userInfoBean.setAvatar(item.getUserAvatar());
                    intent.putExtra("useinfo", userInfoBean);
                    mContext.startActivity(intent);
                }
            });

            holder.imgUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToDetail(item.getId());
                }
            });

            // These values are captured at bind time, so a tap acts on the state from the last
            // bind. After a successful like or collect, notifyDataSetChanged rebinds the rows so
            // that the next tap sends the opposite request.
            final String circleId = item.getId();
            final boolean isUp = item.isUp();
            final boolean isCollect = item.isCollect();
            holder.ivCollectImgParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (isCollect) {
                        onCancelCollect(circleId);
                    } else {
                        onCollect(circleId);
                    }

                }
            });
            holder.ivZanImgParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isUp) {
                        onCancelZan(circleId);
                    } else {
                        onZan(circleId);
                    }

                }
            });

            holder.contents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToDetail(item.getId());
                }
            });

            // The avatar URL gets a query suffix that asks for a 150 by 150 image, and hugh_h is
            // the placeholder.
            UIHelper.displayImage(holder.avatar, item.getUserAvatar()+"?imageView2/1/w/150/h/150", R.drawable.hugh_h);
            UIHelper.displayImage(holder.imgUrl, item.getFirstImageUrl(), R.drawable.hugh_h);

            holder.username.setText(item.getUserName());
            holder.contents.setText(item.getContent());

            // Concatenating an empty string turns the count into text; TextView.setText(int) would
            // treat a bare int as a resource id.
            holder.upCount.setText(item.getUpCount()+"");
            holder.commentCount.setText(item.getReplyCount()+"");

            if (item.isUp()) {
                holder.ivZanImg.setImageResource(R.drawable.zaned);
            } else {
                holder.ivZanImg.setImageResource(R.drawable.zan);
            }

            if (item.isCollect()) {
                holder.ivCollectImg.setImageResource(R.drawable.collected);
            } else {
                holder.ivCollectImg.setImageResource(R.drawable.collect);
            }

            return convertView;
        }

        class ViewHolder {
            CircleImageView avatar;
            ImageView imgUrl;
            TextView username;
            TextView contents;
            TextView upCount;
            TextView commentCount;
            ImageView ivCollectImg,ivZanImg,ivCommentImg;
            View ivCollectImgParent,ivZanImgParent,ivCommentImgParent;
            View llyt_user_info;
        }

    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        if (HttpRequest.CIRCLE_LIST.equalsIgnoreCase(requestAction)) {
            // Loading is stopped before the data is checked, so the spinner ends even when the
            // response is null.
            stopLoad();
            if (data != null) {
                CircleListResponse obj = (CircleListResponse) data;
                boolean isRefresh=false;
                if(REQUEST_REFRESH==requestMark){
                    isRefresh=true;
                }
                ArrayList<GuanzhuBean> dataList = obj.getDataList();
                // An empty page leaves beanList and the load-more setting unchanged.
                if (dataList != null && !dataList.isEmpty()) {
                    if(isRefresh){
                        // The cache gets its own copy, which is written on a background thread
                        // while beanList takes the response list.
                        saveCircleList(new ArrayList<GuanzhuBean>(dataList));
                        beanList=dataList;
                    }else{
                        beanList.addAll(dataList);
                    }
                    mAdapter.setData(beanList);
                    mAdapter.notifyDataSetChanged();
                    mList.setPullLoadEnable(true);
                }
                // On a refresh the time label is set to now, even when the page came back empty.
                if(isRefresh) {
                    long time = System.currentTimeMillis();
                    mList.setRefreshTime(DateUtil.getStrTime(time));
                }
            }
        } else if (HttpRequest.CIRCLE_ZAN.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                CircleOperateResponse obj = (CircleOperateResponse) data;

                // The scan stops at the first post with a matching id. The not-yet-liked check
                // means a repeated success for the same post does not raise the count twice.
                Iterator<GuanzhuBean> iterator = beanList.iterator();
                while (iterator.hasNext()) {
                    GuanzhuBean curItem = iterator.next();
                    if (curItem.getId().equals(obj.getFriendCircleId()) && !curItem.isUp()) {
                        curItem.setUp(true);
                        curItem.setUpCount(curItem.getUpCount() + 1);

                        // The cache gets the incremented count so that a later start from the
                        // cache shows the same number.
                        tDao.updateUpCount(curItem.getId(), curItem.getUpCount(), true); // 本地缓存更新

                        commentsDao.addComments(curItem.getId(), obj.getId(), obj.getCreateTime(), "0"); // 点赞的评论数据入库
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }

            }

        } else if (HttpRequest.CIRCLE_CANCELZAN.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                CircleOperateResponse obj = (CircleOperateResponse) data;

                Iterator<GuanzhuBean> iterator = beanList.iterator();
                while (iterator.hasNext()) {
                    GuanzhuBean curItem = iterator.next();
                    if (curItem.getId().equals(obj.getFriendCircleId()) && curItem.isUp()) {
                        curItem.setUp(false);
                        // The count is clamped so it never goes below zero; for example, a count
                        // of 0 would become -1 and is kept at 0.
                        int upCount = curItem.getUpCount() - 1;
                        if (upCount < 0) {
                            upCount = 0;
                        }
                        curItem.setUpCount(upCount);
                        tDao.updateUpCount(curItem.getId(), upCount, true); // 本地缓存更新

                        // The like record removed is the one for the user id that the response
                        // returns.
                        commentsDao.delComment(curItem.getId(), "0", obj.getUserId()); // 取消点赞是删除自己的点赞记录
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }

            }

        } else if (HttpRequest.CIRCLE_COLLECT.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                CircleOperateResponse obj = (CircleOperateResponse) data;

                Iterator<GuanzhuBean> iterator = beanList.iterator();
                while (iterator.hasNext()) {
                    GuanzhuBean curItem = iterator.next();
                    // Like the like branch, the check on the current flag makes a repeated success
                    // a no-op.
                    if (curItem.getId().equals(obj.getFriendCircleId()) && !curItem.isCollect()) {
                        curItem.setCollect(true);

                        tDao.updateCollect(curItem.getId(), true); // 本地缓存更新

                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

        } else if (HttpRequest.CIRCLE_CANCELCOLLECT.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                CircleOperateResponse obj = (CircleOperateResponse) data;

                Iterator<GuanzhuBean> iterator = beanList.iterator();
                while (iterator.hasNext()) {
                    GuanzhuBean curItem = iterator.next();
                    if (curItem.getId().equals(obj.getFriendCircleId()) && curItem.isCollect()) {
                        curItem.setCollect(false);

                        tDao.updateCollect(curItem.getId(), false); // 本地缓存更新

                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }

            }

        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        // Only list failures are handled; failures of like or collect requests show nothing and
        // leave the items unchanged.
        if (HttpRequest.CIRCLE_LIST.equalsIgnoreCase(requestAction)) {
            Toast.makeText(getActivity(),errorMsg,Toast.LENGTH_SHORT).show();
            // Load-more already advanced curPage, so a failure steps it back. For example, a
            // failed request for page 3 returns curPage to 2, and the next load-more asks for page
            // 3 again. Comparing with Integer.equals also handles a null mark without unboxing it.
            if (Integer.valueOf(REQUEST_MORE).equals(requestMark) && curPage > 1) {
                curPage--;
            }
            stopLoad();
        }
    }

    /**
     * The DAO writes run off the main thread; the list passed in is a copy, separate from
     * beanList.
     */
    private void saveCircleList(final ArrayList<GuanzhuBean> list){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Posts are saved first, then the like and comment records carried by the same
                // list.
                tDao.saveCircleList(list);
                commentsDao.saveUpDownComment(list);
            }
        }).start();
    }

    /**
     * The result comes back to onActivityResult with the source code for this feed.
     */
    private void onToDetail(String circleId) {
       Intent intent = new Intent(getActivity(),QuanziDetialActivity.class);
        intent.putExtra("circleId", circleId);
        startActivityForResult(intent, QuanziDetialActivity.REQUEST_CODE_SOURCE_GC);
    }

    private void onCollect(String circleId) {
        String userId = DataTransfer.getUserId();
        // TextUtils.isEmpty already treats null as empty, so the request is sent only for a
        // non-empty user id.
        if (userId == null || TextUtils.isEmpty(userId)) {
            Toast.makeText(getActivity(), MaiyaConstant.PLS_LOGIN,Toast.LENGTH_SHORT).show();
            return;
        }
        NetworkAPI.getNetworkAPI().circleCollect(circleId, REQUEST_COLLECT, null, this);
    }

    private void onCancelCollect(String circleId) {
        String userId = DataTransfer.getUserId();
        if (userId == null || TextUtils.isEmpty(userId)) {
            Toast.makeText(getActivity(),MaiyaConstant.PLS_LOGIN,Toast.LENGTH_SHORT).show();
            return;
        }
        NetworkAPI.getNetworkAPI().circleCancelCollect(circleId, REQUEST_CANCELCOLLECT, null, this);
    }

    private void onZan(String circleId) {
        String userId = DataTransfer.getUserId();
        if (userId == null || TextUtils.isEmpty(userId)) {
            Toast.makeText(getActivity(), MaiyaConstant.PLS_LOGIN,Toast.LENGTH_SHORT).show();
            return;
        }
        // The second argument is passed as an empty string; the same form is used when cancelling.
        NetworkAPI.getNetworkAPI().circleZan(circleId, "", REQUEST_ZAN, null, this);
    }

    private void onCancelZan(String circleId) {
        String userId = DataTransfer.getUserId();
        if (userId == null || TextUtils.isEmpty(userId)) {
            Toast.makeText(getActivity(), MaiyaConstant.PLS_LOGIN,Toast.LENGTH_SHORT).show();
            return;
        }
        NetworkAPI.getNetworkAPI().circleCancelZan(circleId, "", REQUEST_CANCELZAN, null, this);
    }

    /**
     * The new post is cached at once. It is added to the top of the list only when the adapter
     * exists, meaning the view was created; otherwise it appears from the cache when initData
     * runs.
     */
    public void onPublishSuccess(GuanzhuBean newItem){
        if(tDao==null) {
            tDao = new GuangchangDao(getActivity());
        }
        tDao.saveCircle(newItem);
        if(mAdapter!=null) {
            beanList.add(0,newItem);
            mAdapter.setData(beanList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends both the refresh and load-more states and sets the label to the current time from
     * DateUtil.getTime().
     */
    private void stopLoad(){
        mList.stopRefresh();
        mList.stopLoadMore();
        mList.setRefreshTime(DateUtil.getTime());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result from the detail screen carries the id of a post to drop from the
        // feed.
        if(QuanziDetialActivity.REQUEST_CODE_SOURCE_GC==requestCode&&Activity.RESULT_OK==resultCode){
            String circleId=data.getExtras().getString("circleId");
            if(beanList!=null&&!beanList.isEmpty()){
                for(GuanzhuBean gz:beanList){
                    if(gz.getId().equals(circleId)){
                        // Breaking out right after remove keeps the for-each from continuing over
                        // the changed list, which would throw ConcurrentModificationException.
                        beanList.remove(gz);
                        break;
                    }
                }
                // The adapter is reset and refreshed even when no post matched the id.
                mAdapter.setData(beanList);
                mAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
