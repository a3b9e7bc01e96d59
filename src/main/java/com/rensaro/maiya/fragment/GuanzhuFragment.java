/*
 * Shows a pull-to-refresh list of circle posts: onCreateView loads cached posts from GuanzhuDao
 * with their comment records from CircleCommentsDao, then network pages from NetworkAPI replace or
 * extend beanList. Results come back through onRequestSucceed and onRequestFailure, which pick a
 * branch by the action string and use the request mark to tell a refresh from a load-more. Refresh
 * results are written back to the cache on a background thread. Row buttons send like and collect
 * requests after a login check, and the success callbacks flip the matching post's flags and
 * counts, update the cache and redraw. beanList is the state shared by the callbacks, the adapter,
 * onPublishSuccess and onActivityResult, and curPage holds the last page requested.
 */
package com.rensaro.maiya.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BaseListAdapter;
import com.rensaro.maiya.activity.QuanziDetialActivity;
import com.rensaro.maiya.activity.UserInfoActivity;
import com.rensaro.maiya.common.util.DateUtil;
import com.rensaro.maiya.dbhelp.dao.CircleCommentsDao;
import com.rensaro.maiya.dbhelp.dao.GuanzhuDao;
import com.rensaro.maiya.media.image.ImageGalleryActivity;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.request.GetCircleListRequest;
import com.rensaro.maiya.net.response.CircleListResponse;
import com.rensaro.maiya.net.response.CircleOperateResponse;
import com.rensaro.maiya.net.response.model.CircleCommentBean;
import com.rensaro.maiya.net.response.model.CommentBean;
import com.rensaro.maiya.net.response.model.GuanzhuBean;
import com.rensaro.maiya.net.response.model.UserInfoBean;
import com.rensaro.maiya.utils.MaiyaConstant;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;
import com.rensaro.maiya.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子->关注
 */
public class GuanzhuFragment extends Fragment implements
        XListView.IXListViewListener, NetworkConnectListener, HttpRequest {

    private static final String TAG = "GuanzhuFragment";

    /**
     * Request marks are sent with each request and come back in the callbacks; only
     * REQUEST_REFRESH and REQUEST_MORE are compared in this class, to split list results and
     * failures.
     */
    public static final int REQUEST_REFRESH = 1;
    public static final int REQUEST_MORE = 2;
    public static final int REQUEST_ZAN = 3;
    public static final int REQUEST_CANCELZAN = 4;
    public static final int REQUEST_COMMENT = 5;
    public static final int REQUEST_DELCOMMENT = 6;
    public static final int REQUEST_COLLECT = 7;
    public static final int REQUEST_CANCELCOLLECT = 8;

    private GuanzhuDao tDao;
    private CircleCommentsDao commentsDao;
    private GuanzhuAdapter mAdapter;
    private XListView mList;
    private View root;
    /**
     * Replaced by initData and by each non-empty refresh, and appended to by load-more. The
     * adapter receives this same list through setData after each change.
     */
    private List<GuanzhuBean> beanList = new ArrayList<GuanzhuBean>();
    /**
     * Starts at 1. Load-more raises it before sending the request, and a failed load-more lowers
     * it again, so it tracks the last page that loaded.
     */
    private int curPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The DAOs and the root view are created only once and then kept, so a second onCreateView
        // returns the same inflated view with its list and data instead of building a new one.
        if (tDao == null) {
            tDao = new GuanzhuDao(getActivity());
        }
        if (commentsDao == null) {
            commentsDao = new CircleCommentsDao(getActivity());
        }
        if (root == null) {
            root = inflater
                    .inflate(R.layout.fragment_quanzi_guanzu, null);
            mList = (XListView) root.findViewById(R.id.lv_quanzi_gz_listview);
            mList.setPullLoadEnable(true);
            mList.setPullRefreshEnable(true);
            mList.setXListViewListener(this);
            mAdapter = new GuanzhuAdapter(getActivity());
            // Must run after mList is assigned, because initData sets its refresh time and load
            // state. setData follows because initData replaces beanList with the cached list.
            initData();
            mAdapter.setData(beanList);
            mList.setAdapter(mAdapter);

        }

        return root;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Attaches each cached post's comment records and sets its reply count to the number of
        // records, so a post with 3 cached records shows 3. The first post's creation time becomes
        // the list's refresh time.
        beanList = tDao.getCircleList(0l);
        if (beanList != null && !beanList.isEmpty()) {
            for (GuanzhuBean gz : beanList) {
                gz.setCommentList(commentsDao.listComments(gz.getId()));
                gz.setReplyCount(gz.getCommentList().size());
            }
            mList.setRefreshTime(beanList.get(0).getCreateTime());
            mList.setPullLoadEnable(true);
        }else{
            // With no cached posts, pull-up loading is turned off until a list request returns a
            // non-empty page and turns it back on.
            mList.setPullLoadEnable(false);
        }
        // Puts the list into its refreshing state right after the cached rows are bound, so the
        // cache stays visible while fresh data is fetched.
        mList.startRefresh();
    }

    @Override
    public void onRefresh(int requestMark) {
        // A refresh always asks for page 1 and resets the counter, so a later load-more asks for
        // page 2. The mark REQUEST_REFRESH lets onRequestSucceed replace the list instead of
        // appending.
        curPage = 1;
        NetworkAPI.getNetworkAPI().getCircleList(true, GetCircleListRequest.CAT_GZ, 1, MaiyaConstant.PAGE_SIZE, REQUEST_REFRESH, null, this);
    }

    @Override
    public void onLoadMore(int requestMark) {
        // Nothing is loaded for an empty list and the footer is only stopped. Otherwise the page
        // number goes up before the request; for example, 2 becomes 3, and a failure turns it back
        // to 2.
        if (!beanList.isEmpty()) {
            curPage++;
            NetworkAPI.getNetworkAPI().getCircleList(false, GetCircleListRequest.CAT_GZ, curPage, MaiyaConstant.PAGE_SIZE, REQUEST_MORE, null, this);
        } else {
            stopLoad();
        }
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        if (HttpRequest.CIRCLE_LIST.equalsIgnoreCase(requestAction)) {
            // The loading indicators stop before the data check, so an empty or null response
            // still ends the spinner.
            stopLoad();
            if (data != null) {
                CircleListResponse obj = (CircleListResponse) data;
                boolean isRefresh = (REQUEST_REFRESH == requestMark.intValue());
                ArrayList<GuanzhuBean> dataList = obj.getDataList();
                if (dataList != null && !dataList.isEmpty()) {
                    if (isRefresh) {
                        // The background save gets its own copy because beanList becomes dataList
                        // itself, and a later load-more appends to that list while the save may
                        // still be reading it.
                        saveCircleList(new ArrayList<GuanzhuBean>(dataList));
                        beanList = dataList;
                    } else {
                        beanList.addAll(dataList);
                    }
                    mAdapter.setData(beanList);
                    mAdapter.notifyDataSetChanged();
                    // Only a non-empty page turns pull-up loading back on. An empty page leaves
                    // the rows and the load state as they were.
                    mList.setPullLoadEnable(true);
                }
                if (isRefresh) {
                    // A successful refresh overwrites the time set by stopLoad with the current
                    // clock, even when the page was empty.
                    long time = System.currentTimeMillis();
                    mList.setRefreshTime(time);
                }
            }
        } else if (HttpRequest.CIRCLE_ZAN.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                CircleOperateResponse obj = (CircleOperateResponse) data;
                for (GuanzhuBean curItem : beanList) {
                    // The not-already-liked check keeps a repeated response from counting twice. A
                    // count of 4 becomes 5, is written to the cache, and a comment record of type
                    // "0" is stored with the server's id and time.
                    if (curItem.getId().equals(obj.getFriendCircleId()) && !curItem.isUp()) {
                        curItem.setUp(true);
                        curItem.setUpCount(curItem.getUpCount() + 1);
                        tDao.updateUpCount(curItem.getId(), curItem.getUpCount(), true);
                        commentsDao.addComments(curItem.getId(), obj.getId(), obj.getCreateTime(), "0");
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else if (HttpRequest.CIRCLE_CANCELZAN.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                CircleOperateResponse obj = (CircleOperateResponse) data;
                for (GuanzhuBean curItem : beanList) {
                    if (curItem.getId().equals(obj.getFriendCircleId()) && curItem.isUp()) {
                        curItem.setUp(false);
                        // The count is clamped so it never goes below zero: 0 would become -1 and
                        // is stored as 0. The type "0" record for the responding user is removed
                        // from the cache.
                        int upCount = curItem.getUpCount() - 1;
                        upCount = upCount < 0 ? 0 : upCount;
                        curItem.setUpCount(upCount);
                        tDao.updateUpCount(curItem.getId(), upCount, true);
                        commentsDao.delComment(curItem.getId(), "0", obj.getUserId());
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else if (HttpRequest.CIRCLE_COLLECT.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                CircleOperateResponse obj = (CircleOperateResponse) data;
                for (GuanzhuBean curItem : beanList) {
                    // Only the first post with a matching id that is not yet collected is changed,
                    // and its collect flag is persisted with updateCollect.
                    if (curItem.getId().equals(obj.getFriendCircleId()) && !curItem.isCollect()) {
                        curItem.setCollect(true);
                        tDao.updateCollect(curItem.getId(), true);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else if (HttpRequest.CIRCLE_CANCELCOLLECT.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                CircleOperateResponse obj = (CircleOperateResponse) data;
                for (GuanzhuBean curItem : beanList) {
                    // This mirrors the collect branch: only a matching post that is currently
                    // collected is cleared in memory and in the cache.
                    if (curItem.getId().equals(obj.getFriendCircleId()) && curItem.isCollect()) {
                        curItem.setCollect(false);
                        tDao.updateCollect(curItem.getId(), false);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg,
                                 String requestAction, Integer requestMark) {
        // Only list requests are handled here. Failed like or collect requests change nothing, so
        // those rows keep their state.
        if (HttpRequest.CIRCLE_LIST.equalsIgnoreCase(requestAction)) {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            // Comparing through Integer.valueOf(...).equals avoids unboxing a null mark. The page
            // is lowered only for a failed load-more and never below 1; for example, a failed
            // request for page 3 sets curPage back to 2.
            if (Integer.valueOf(REQUEST_MORE).equals(requestMark) && curPage > 1) {
                curPage--;
            }
            stopLoad();
        }
    }

    /**
     * 缓存列表数据
     */
    private void saveCircleList(final ArrayList<GuanzhuBean> list) {
        // Writing to the database runs off the UI thread. The list passed here is a copy, separate
        // from beanList.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The posts are saved first, then their like and comment records, in order on the
                // same worker thread.
                tDao.saveCircleList(list);
                commentsDao.saveUpDownComment(list);
            }
        }).start();
    }

    private void showComment(final String circleId) {
    }

    /**
     * 收藏
     */
    private void onCollect(final String circleId) {
        // Without a user id, a login prompt is shown and no request is sent. The same check guards
        // unCollect, like and cancel-like.
        if (DataTransfer.getUserId() == null || TextUtils.isEmpty(DataTransfer.getUserId())) {
            Toast.makeText(getActivity(), MaiyaConstant.PLS_LOGIN, Toast.LENGTH_SHORT).show();
            return;
        }
        NetworkAPI.getNetworkAPI().circleCollect(circleId, REQUEST_COLLECT, null, this);
    }

    /**
     * 取消收藏
     */
    private void onCancelCollect(final String circleId) {
        if (DataTransfer.getUserId() == null || TextUtils.isEmpty(DataTransfer.getUserId())) {
            Toast.makeText(getActivity(), MaiyaConstant.PLS_LOGIN, Toast.LENGTH_SHORT).show();
            return;
        }
        NetworkAPI.getNetworkAPI().circleCancelCollect(circleId, REQUEST_CANCELCOLLECT, null, this);
    }

    /**
     * 点赞
     */
    private void onZan(final String circleId) {
        if (DataTransfer.getUserId() == null || TextUtils.isEmpty(DataTransfer.getUserId())) {
            Toast.makeText(getActivity(), MaiyaConstant.PLS_LOGIN, Toast.LENGTH_SHORT).show();
            return;
        }
        // The result comes back through onRequestSucceed's CIRCLE_ZAN branch, which updates the
        // post only when the response's circle id matches one in beanList.
        NetworkAPI.getNetworkAPI().circleZan(circleId, "", REQUEST_ZAN, null, this);
    }

    /**
     * 取消点赞
     */
    private void onCancelZan(final String circleId) {
        if (DataTransfer.getUserId() == null || TextUtils.isEmpty(DataTransfer.getUserId())) {
            Toast.makeText(getActivity(), MaiyaConstant.PLS_LOGIN, Toast.LENGTH_SHORT).show();
            return;
        }
        NetworkAPI.getNetworkAPI().circleCancelZan(circleId, "", REQUEST_CANCELZAN, null, this);
    }

    private void onComment(final String circleId, final String content) {
    }

    /**
     * 删除评论
     */
    private void onDelComment(String id, String circleId) {
        // Unlike the like and collect actions, this sends its request without checking for a
        // logged-in user.
        NetworkAPI.getNetworkAPI().circleDelComment(id, circleId, "", REQUEST_DELCOMMENT, null, this);
    }

    /**
     * 圈子列表的adapter
     */
    private class GuanzhuAdapter extends BaseListAdapter<GuanzhuBean> {

        public GuanzhuAdapter(Context context) {
            super(context);
        }

        @Override
        public void handleItemClick(int position, View view) {
        }

        /**
         * Holds the single text view of a comment row for CommentAdapter's view reuse.
         */
        class Holers {
            TextView tvContent;
        }

        /**
         * Caches one post row's views in the row's tag so that reused rows skip findViewById.
         */
        private class ViewHolder {

            CircleImageView ivAvatar;
            TextView tvName, tvDate, tvContent, tvComment, tvPraise;
            View rlt_item_guanzhu_list_user;
            ImageView ivContentimg, ivCollectImg, ivZanImg, ivCommentImg;
            ListView listView;

        }

        @Override
        public View getView(int position, View convertView, final GuanzhuBean item) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_quanzi_guanzhu,
                        null);

                holder = new ViewHolder();
                holder.ivAvatar = (CircleImageView) convertView.findViewById(R.id.iv_item_guanzhu_list_avatar);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_guanzhu_list_name);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tv_item_guanzhu_list_date);
                holder.ivContentimg = (ImageView) convertView.findViewById(R.id.iv_item_guanzhu_contentimg);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_item_guanzhu_list_content);
                holder.tvPraise = (TextView) convertView.findViewById(R.id.tv_item_praise);
                holder.tvComment = (TextView) convertView.findViewById(R.id.tv_item_comment);
                holder.ivCollectImg = (ImageView) convertView.findViewById(R.id.tv_item_img_collect);
                holder.ivZanImg = (ImageView) convertView.findViewById(R.id.tv_item_img_zan);
                holder.ivCommentImg = (ImageView) convertView.findViewById(R.id.tv_item_img_comment);
                holder.listView = (ListView) convertView.findViewById(R.id.ll_comment_listitem);

                holder.rlt_item_guanzhu_list_user = convertView.findViewById(R.id.rlt_item_guanzhu_list_user);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Listeners are set again on every bind because a reused row may now show another
            // post, and each listener captures the current item.
            holder.rlt_item_guanzhu_list_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setNickname(item.getUserName());
                    userInfoBean.setId(item.getUserId());
                    userInfoBean.setAvatar(item.getUserAvatar());
                    intent.putExtra("useinfo", userInfoBean);
                    startActivity(intent);
                }
            });

            holder.ivContentimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), QuanziDetialActivity.class);
                    intent.putExtra("circle", item);
                    // The detail screen is started through the hosting activity with
                    // REQUEST_CODE_SOURCE_GZ, the same code that onActivityResult checks before
                    // removing a post.
                    getActivity().startActivityForResult(intent, QuanziDetialActivity.REQUEST_CODE_SOURCE_GZ);
                }
            });

            final String circleId = item.getId();
            // The flags are captured at bind time. After a success callback changes them,
            // notifyDataSetChanged rebinds the row, so the next click sends the opposite request.
            final boolean isUp = item.isUp();
            final boolean isCollect = item.isCollect();

            holder.ivCollectImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isCollect) {
                        onCancelCollect(circleId);
                    } else {
                        onCollect(circleId);
                    }
                }
            });
            holder.ivZanImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isUp) {
                        onCancelZan(circleId);
                    } else {
                        onZan(circleId);
                    }
                }
            });
            holder.ivCommentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showComment(circleId);
                }
            });
            UIHelper.displayImage(holder.ivAvatar,
                    item.getUserAvatar() + "?imageView2/1/w/150/h/150",
                    R.drawable.hugh);
            holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageGalleryActivity.show(mContext, item.getUserAvatar());
                }
            });
            holder.tvName.setText(item.getUserName());
            holder.tvDate.setText(DateUtil.getDefTime(item.getCreateTime()));
            UIHelper.displayImage(holder.ivContentimg,
                    item.getFirstImageUrl() + "?imageView2/0/w/600",
                    R.drawable.hugh);
            holder.tvContent.setText(item.getContent());
            // Concatenating with "" passes a String. An int passed to setText would be read as a
            // string resource id instead.
            holder.tvPraise.setText("" + item.getUpCount());
            holder.tvComment.setText("" + item.getReplyCount());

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

            // Only records of type "2" become visible comments, so the type "0" records stored by
            // likes are counted in the reply count but never listed.
            List<CommentBean> comments = new ArrayList<CommentBean>();
            if (item.getCommentList() != null && item.getCommentList().size() > 0) {
                for (CircleCommentBean ccb : item.getCommentList()) {
                    if (ccb.getType().equals("2")) {
                        CommentBean comment = new CommentBean();
                        comment.setcName(ccb.getNickName());
                        comment.setcContent(ccb.getContent());
                        comments.add(comment);
                    }
                }
            }

            CommentAdapter commentAdapter = new CommentAdapter(comments);
            holder.listView.setAdapter(commentAdapter);
            // Called after setAdapter so that the height is worked out from the newly set comment
            // rows.
            UIHelper.setListViewHeightBasedOnChildren(holder.listView);
            return convertView;
        }

        /**
         * Each post row gets a new CommentAdapter over that post's filtered comments. Item ids are
         * simply the positions.
         */
        private class CommentAdapter extends BaseAdapter {
            private List<CommentBean> commentBeans;

            public CommentAdapter(List<CommentBean> cl) {
                commentBeans = cl;
            }

            @Override
            public int getCount() {
                return commentBeans.size();
            }

            @Override
            public Object getItem(int position) {
                return commentBeans.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View cview, ViewGroup parent) {
                Holers vh = null;
                if (cview == null) {
                    cview = mInflater.inflate(R.layout.item_quanzi_guanzhu_comment,
                            null);
                    vh = new Holers();
                    vh.tvContent = (TextView) cview.findViewById(R.id.tv_qz_gzcomment_name);
                    cview.setTag(vh);
                } else {
                    vh = (Holers) cview.getTag();
                }
                // Each line shows the nickname inside a fixed-colour font tag, then a full-width
                // colon and the comment text, rendered through Html.fromHtml.
                vh.tvContent.setText(Html
                        .fromHtml("<font color=\"#69bce6\">"
                                + commentBeans.get(position).getcName() + "</font>："
                                + commentBeans.get(position).getcContent()));
                return cview;
            }
        }
    }

    /**
     * Both the refresh and load-more indicators are stopped whichever one was running, and the
     * refresh time is set to DateUtil.getTime().
     */
    private void stopLoad() {
        mList.stopRefresh();
        mList.stopLoadMore();
        mList.setRefreshTime(DateUtil.getTime());
    }

    /**
     * 发布圈子后，将新条目加到列表顶部
     */
    public void onPublishSuccess(GuanzhuBean newItem) {
        // The new post goes to the top of the list in memory only; it is not written to the DAO.
        // mAdapter must already exist, so onCreateView has to have run first.
        beanList.add(0, newItem);
        mAdapter.setData(beanList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (QuanziDetialActivity.REQUEST_CODE_SOURCE_GZ == requestCode && Activity.RESULT_OK == resultCode) {
            // A RESULT_OK result must carry an Intent with a "circleId" extra, since getExtras()
            // is read without a null check.
            String circleId = data.getExtras().getString("circleId");
            if (beanList != null && !beanList.isEmpty()) {
                for (GuanzhuBean gz : beanList) {
                    if (gz.getId().equals(circleId)) {
                        // Only the first post with a matching id is removed, and the loop breaks
                        // right away. Continuing to iterate after remove would make the for-each
                        // iterator throw ConcurrentModificationException.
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

}
