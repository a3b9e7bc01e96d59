/*
 * Shows a paged list of hot content posts, first from the local HotContentDao cache with comments
 * attached from CircleCommentsDao, then from the network through pull-to-refresh and
 * pull-to-load-more. NetworkAPI reports back through onRequestSucceed and onRequestFailure, which
 * branch on the request action string and the request mark. A refresh replaces beanList and saves
 * the page to both DAOs on a background thread, while a load-more appends to it. The per-row
 * collect and up-vote buttons send requests only for a logged-in user. Each response updates the
 * matching item in beanList, persists it through HotContentDao and redraws the adapter.
 */
package com.rensaro.maiya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.common.util.DateUtil;
import com.rensaro.maiya.dbhelp.dao.CircleCommentsDao;
import com.rensaro.maiya.dbhelp.dao.HotContentDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.CircleListResponse;
import com.rensaro.maiya.net.response.CircleOperateResponse;
import com.rensaro.maiya.net.response.model.GuanzhuBean;
import com.rensaro.maiya.utils.MaiyaConstant;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;
import com.rensaro.maiya.view.multxlistview.MultXListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 热门内容
 */
public class HotContentActivity extends BaseActivity implements NetworkConnectListener, HttpRequest, MultXListView.IXListViewListener {

    /**
     * Request marks passed to NetworkAPI and returned as requestMark; the list callbacks read them
     * to tell a refresh from a load-more.
     */
    public static final int REQUEST_REFRESH = 1;
    public static final int REQUEST_MORE = 2;
    public static final int REQUEST_ZAN = 3;
    public static final int REQUEST_CANCELZAN = 4;
    public static final int REQUEST_COMMENT = 5;
    public static final int REQUEST_DELCOMMENT = 6;
    public static final int REQUEST_COLLECT = 7;
    public static final int REQUEST_CANCELCOLLECT = 8;
    private MultXListView mList;
    private StaggeredAdapter mAdapter;
    private Context mContent = this;

    /**
     * List backing the adapter; it is reassigned by the cache load and by each refresh, so the
     * adapter must be handed the new object through setData every time.
     */
    private List<GuanzhuBean> beanList = new ArrayList<GuanzhuBean>();

    /**
     * One-based page number: reset to 1 on refresh, raised before each load-more request and
     * lowered again when that request fails.
     */
    private int curPage = 1;
    private HotContentDao tDao;
    private CircleCommentsDao commentsDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotcontent);
        hideAddres();
        setLeftBack();
        setTitleDetail("热门内容");
        mList = (MultXListView) findViewById(R.id.mlv_hotcontent_listview);
        mList.setPullLoadEnable(true);
        mList.setPullRefreshEnable(true);
        mList.setXListViewListener(this);
        // initData reassigns beanList, so setData below must come after it or the adapter would
        // keep the empty initial list.
        initData();
        mAdapter = new StaggeredAdapter(this);
        mList.setAdapter(mAdapter);
        mAdapter.setData(beanList);
    }

    private void initData() {
        if (tDao == null) {
            tDao = new HotContentDao(this);
        }

        if (commentsDao == null) {
            commentsDao = new CircleCommentsDao(this);
        }
        // Cached posts replace the empty initial list; a null or empty result skips the comment
        // and refresh-time steps below.
        beanList = tDao.getCircleList(0);
        if (beanList != null && !beanList.isEmpty()) {
            for (GuanzhuBean gz : beanList) {
                // The reply count is taken from the cached comments, so a post with 3 stored
                // comments shows 3.
                gz.setCommentList(commentsDao.listComments(gz.getId()));
                gz.setReplyCount(gz.getCommentList().size());
            }
            // The refresh label shows the creation time of the first cached post until a network
            // refresh succeeds.
            mList.setRefreshTime(DateUtil.getStrTime(beanList.get(0).getCreateTime()));
        }
        mList.startRefresh();
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // Both indicators are stopped for every successful action, so whichever one is showing is
        // cleared.
        mList.stopRefresh();
        mList.stopLoadMore();
        if (HttpRequest.HOTCONTENT_LIST.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                CircleListResponse obj = (CircleListResponse) data;
                // Any mark other than REQUEST_REFRESH is treated as a load-more, whose page is
                // appended.
                boolean isRefresh = REQUEST_REFRESH == requestMark ? true : false;
                ArrayList<GuanzhuBean> dataList = obj.getDataList();
                // A null or empty page leaves the current list as it is, though a refresh still
                // updates the refresh time below.
                if (dataList != null && !dataList.isEmpty()) {
                    if (isRefresh) {
                        // The saving thread gets its own ArrayList copy, so later load-more
                        // appends to beanList do not change the list it iterates; the GuanzhuBean
                        // objects themselves are shared.
                        saveCircleList(new ArrayList<GuanzhuBean>(dataList));
                        beanList = dataList;
                    } else {
                        beanList.addAll(dataList);
                    }
                    // setData is needed because a refresh puts a new list object in beanList.
                    mAdapter.setData(beanList);
                    mAdapter.notifyDataSetChanged();
                }
                if (isRefresh) {
                    long time = System.currentTimeMillis();
                    mList.setRefreshTime(DateUtil.getStrTime(time));
                }
            }
        } else if (HttpRequest.CIRCLE_ZAN.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                CircleOperateResponse obj = (CircleOperateResponse) data;
                //不管请求成功与否
                for (GuanzhuBean curItem : beanList) {
                    // Matching requires the item not to be up yet, so a repeated response for the
                    // same id counts once: upCount 4 becomes 5, and a second response finds isUp
                    // true and is skipped.
                    if (curItem.getId().equals(obj.getFriendCircleId()) && !curItem.isUp()) {
                        curItem.setUp(true);
                        curItem.setUpCount(curItem.getUpCount() + 1);
                        tDao.updateUpCount(curItem.getId(), curItem.getUpCount(), true);
                        mAdapter.notifyDataSetChanged();
                        // Only the first item with a matching id is changed.
                        break;
                    }
                }
            }
        } else if (HttpRequest.CIRCLE_CANCELZAN.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                CircleOperateResponse obj = (CircleOperateResponse) data;
                //修改是否赞后更新页面，不管请求成功与否
                for (GuanzhuBean curItem : beanList) {
                    if (curItem.getId().equals(obj.getFriendCircleId()) && curItem.isUp()) {
                        curItem.setUp(false);
                        // The count is clamped at zero, so an item showing 0 stays at 0 instead of
                        // going to -1.
                        int upCount = curItem.getUpCount() - 1;
                        if (upCount < 0) {
                            upCount = 0;
                        }
                        curItem.setUpCount(upCount);
                        tDao.updateUpCount(curItem.getId(), upCount, true);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else if (HttpRequest.CIRCLE_COMMENT.equalsIgnoreCase(requestAction)) {
            //无需处理
        } else if (HttpRequest.CIRCLE_DELCOMMENT.equalsIgnoreCase(requestAction)) {
            //无需处理
        } else if (HttpRequest.CIRCLE_COLLECT.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                CircleOperateResponse obj = (CircleOperateResponse) data;
                for (GuanzhuBean curItem : beanList) {
                    // Mirrors the cancel branch below: the flag flips only if it differs, so a
                    // repeated response changes nothing.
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
                //修改是否收后更新页面，不管请求成功与否
                for (GuanzhuBean curItem : beanList) {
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

    /**
     * Writes the page to the post cache and the comment cache on a new thread so the UI thread
     * does not block; nothing waits for it to finish.
     */
    private void saveCircleList(final ArrayList<GuanzhuBean> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                tDao.saveCircleList(list);
                commentsDao.saveUpDownComment(list);
            }
        }).start();
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        // Failures of the collect and up-vote actions are not handled here, so those items keep
        // their previous state.
        if (HttpRequest.HOTCONTENT_LIST.equalsIgnoreCase(requestAction)) {
            Toast.makeText(mContent, errorMsg, Toast.LENGTH_SHORT).show();
            // A failed load-more undoes the curPage increment from onLoadMore, so the next
            // load-more asks for the page that failed again.
            if (Integer.valueOf(REQUEST_MORE).equals(requestMark) && curPage > 1) {
                curPage--;
            }
            // Any mark other than REQUEST_REFRESH stops the load-more indicator.
            if (REQUEST_REFRESH == requestMark) {
                mList.stopRefresh();
            } else {
                mList.stopLoadMore();
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for page 1, and its success replaces the whole list.
        curPage = 1;
        NetworkAPI.getNetworkAPI().getHotContentList(true, curPage, MaiyaConstant.PAGE_SIZE, REQUEST_REFRESH, null, this);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request: with page 1 shown this asks for page 2, and a
        // failure brings curPage back to 1.
        curPage += 1;
        NetworkAPI.getNetworkAPI().getHotContentList(false, curPage, MaiyaConstant.PAGE_SIZE, REQUEST_MORE, null, this);
    }
    /**
     * Binds each GuanzhuBean to a row; BaseListAdapter passes the item straight into getView.
     */
    private class StaggeredAdapter extends BaseListAdapter<GuanzhuBean> {
        public StaggeredAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, final GuanzhuBean item) {
            ViewHolder holder;
            // Each new row is inflated once and its views are cached in a holder kept in the tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_quanzi_guangc_infolist, null);
                holder = new ViewHolder();
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_user_avatar);
                holder.username = (TextView) convertView.findViewById(R.id.tv_user_username);
                holder.imgUrl = (ImageView) convertView.findViewById(R.id.iv_content_image);
                holder.contents = (TextView) convertView.findViewById(R.id.iv_content_text);
                holder.upCount = (TextView) convertView.findViewById(R.id.tv_item_praise);
                holder.commentCount = (TextView) convertView.findViewById(R.id.tv_item_comment);

                holder.ivCollectImg = (ImageView) convertView.findViewById(R.id.tv_item_img_collect);
                holder.ivZanImg = (ImageView) convertView.findViewById(R.id.tv_item_img_zan);
                holder.ivCommentImg = (ImageView) convertView.findViewById(R.id.tv_item_img_comment);
                holder.ivCollectImgParent = convertView.findViewById(R.id.tv_item_img_collect_parent);
                holder.ivZanImgParent = convertView.findViewById(R.id.tv_item_img_zan_parent);
                holder.ivCommentImgParent = convertView.findViewById(R.id.tv_item_img_comment_parent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Listeners are set on every bind because a recycled row would otherwise still open or
            // toggle the item it showed before.
            holder.imgUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToDetail(item.getId());
                }
            });
            holder.contents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToDetail(item.getId());
                }
            });
            final String circleId = item.getId();
            // The flags are captured when the row is bound. A tap acts on the state last drawn,
            // and each response redraws the rows through notifyDataSetChanged.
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

            // The query suffix asks the image host for a 150 by 150 avatar; the content image
            // below asks for 600 by 800.
            UIHelper.displayImage(holder.avatar, item.getUserAvatar() + "?imageView2/1/w/150/h/150", R.drawable.hugh_h);

            if (position % 2 == 0) {
                UIHelper.displayImage(holder.imgUrl, item.getFirstImageUrl() + "?imageView2/1/w/600/h/800", R.drawable.hugh_h);
            } else {
                UIHelper.displayImage(holder.imgUrl, item.getFirstImageUrl() + "?imageView2/1/w/600/h/800", R.drawable.hugh_h);
            }

            holder.username.setText(item.getUserName());
            holder.contents.setText(item.getContent());
            // Appending an empty string turns the count into text; an int passed to setText would
            // be read as a string resource id.
            holder.upCount.setText(item.getUpCount() + "");
            holder.commentCount.setText(item.getReplyCount() + "");

            // Icons are set in both states on every bind so a recycled row never keeps the
            // previous item's icon.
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
            TextView username;
            ImageView imgUrl;
            TextView contents;
            TextView upCount;
            TextView commentCount;
            ImageView ivCollectImg;
            ImageView ivZanImg;
            ImageView ivCommentImg;
            View ivCollectImgParent;
            View ivZanImgParent;
            View ivCommentImgParent;
        }

        /**
         * Left empty because taps are handled by the listeners set on individual views in getView.
         */
        @Override
        public void handleItemClick(int position, View view) {

        }
    }

    /**
     * Opens the detail screen, passing the post id under the "circleId" extra key.
     */
    private void onToDetail(String circleId) {
        Intent intent = new Intent(mContent, QuanziDetialActivity.class);
        intent.putExtra("circleId", circleId);
        startActivity(intent);
    }

    private void onCollect(String circleId) {
        // A user id that is null or empty counts as logged out: a toast is shown and no request is
        // sent.
        if (DataTransfer.getUserId() != null && !TextUtils.isEmpty(DataTransfer.getUserId())) {
            NetworkAPI.getNetworkAPI().circleCollect(circleId, REQUEST_COLLECT, null, this);
        } else {
            Toast.makeText(mContent, MaiyaConstant.PLS_LOGIN, Toast.LENGTH_SHORT).show();
        }
    }

    private void onCancelCollect(String circleId) {
        // Same login check as onCollect; the response is handled in the CIRCLE_CANCELCOLLECT
        // branch.
        if (DataTransfer.getUserId() != null && !TextUtils.isEmpty(DataTransfer.getUserId())) {
            NetworkAPI.getNetworkAPI().circleCancelCollect(circleId, REQUEST_CANCELCOLLECT, null, this);
        } else {
            Toast.makeText(mContent, MaiyaConstant.PLS_LOGIN, Toast.LENGTH_SHORT).show();
        }
    }

    private void onZan(String circleId) {
        // Same login check; the response reaches the CIRCLE_ZAN branch, which raises the count.
        if (DataTransfer.getUserId() != null && !TextUtils.isEmpty(DataTransfer.getUserId())) {
            NetworkAPI.getNetworkAPI().circleZan(circleId, "", REQUEST_ZAN, null, this);
        } else {
            Toast.makeText(mContent, MaiyaConstant.PLS_LOGIN, Toast.LENGTH_SHORT).show();
        }
    }

    private void onCancelZan(String circleId) {
        // Same login check; the response reaches the CIRCLE_CANCELZAN branch, which lowers the
        // count but never below zero.
        if (DataTransfer.getUserId() != null && !TextUtils.isEmpty(DataTransfer.getUserId())) {
            NetworkAPI.getNetworkAPI().circleCancelZan(circleId, "", REQUEST_CANCELZAN, null, this);
        } else {
            Toast.makeText(mContent, MaiyaConstant.PLS_LOGIN, Toast.LENGTH_SHORT).show();
        }
    }
}
