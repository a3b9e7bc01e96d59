/*
 * Shows the comments on one knowledge item and lets the user post a new one. It starts with the
 * comments that came with the item passed in the Intent, then asks the server for page 1.
 * Pull-down reloads from page 1, pull-up requests the next page, and both results arrive in
 * onRequestSucceed, told apart by requestMark (1 for refresh, 2 for load more). curPage is moved
 * forward before a load-more request and moved back when that page fails or comes back empty. A
 * successful post saves the comment locally, returns RESULT_OK and closes the screen.
 */
package com.rensaro.maiya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensaro.maiya.R;
import com.rensaro.maiya.dbhelp.dao.ActiviteCommentsDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.ActiviteCommentResponse;
import com.rensaro.maiya.net.response.model.ActiviteCommentBean;
import com.rensaro.maiya.net.response.model.KnowLedgeBean;
import com.rensaro.maiya.utils.MaiyaConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识的评论：评论列表（分页）和评论输入
 */
public class KnowLedgeCommentActivity extends BaseActivity implements NetworkConnectListener {
    /**
     * Content type sent with both the list and the save requests, so that both address the same
     * kind of content.
     */
    private static final String CONTENTTYPE = "knowledge";

    private PullToRefreshListView mpulltorefreshview;
    private CommentAdapter mAdapter;
    private List<ActiviteCommentBean> commentList = new ArrayList<ActiviteCommentBean>();
    private EditText etComment;
    private KnowLedgeBean knowLedgeBean;
    private ActiviteCommentsDao activiteCommentsDao;
    /**
     * Number of the last page requested; pages count from 1.
     */
    private int curPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_comment);
        setTitleDetail("评论");
        setLeftBack();
        hideAddres();
        if (activiteCommentsDao == null) {
            activiteCommentsDao = new ActiviteCommentsDao(this);
        }
        // The caller must pass the item as a Serializable extra named "item". Without it,
        // knowLedgeBean is null and the lines below throw.
        knowLedgeBean = (KnowLedgeBean) getIntent().getSerializableExtra("item");

        mpulltorefreshview = (PullToRefreshListView) findViewById(R.id.pull_refresh_knowledge_comment);
        mpulltorefreshview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onPullReFresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onPullLoadMore();
            }
        });
        mAdapter = new CommentAdapter(this);
        // 先显示详情带来的评论，再以服务器的第一页为准
        if (knowLedgeBean.getCommentUserList() != null) {
            for (ActiviteCommentBean bean : knowLedgeBean.getCommentUserList()) {
                // Keeps only comments whose type is "2", the same type string the list and save
                // requests send.
                if ("2".equals(bean.getType())) {
                    commentList.add(bean);
                }
            }
        }
        // Because commentList is a List, the adapter uses this same list object, so later
        // additions to commentList show up in the adapter.
        mAdapter.setData(commentList);
        mpulltorefreshview.getRefreshableView().setAdapter(mAdapter);

        etComment = (EditText) findViewById(R.id.et_knowledge_comment_input);
        Button btnPublish = (Button) findViewById(R.id.btn_knowledge_publish);
        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doComment();
            }
        });
        // Loads page 1 at once, so the server's comments replace the ones shown from the Intent.
        onPullReFresh();
    }

    private void onPullReFresh() {
        // A refresh always restarts from page 1. The request mark 1 tells onRequestSucceed to
        // replace the list instead of appending to it.
        curPage = 1;
        NetworkAPI.getNetworkAPI().getKnowLegeCommentList(true, knowLedgeBean.getId(), "2", CONTENTTYPE, curPage, MaiyaConstant.PAGE_SIZE, 1, null, this);
    }

    private void onPullLoadMore() {
        // The page number is moved forward before the request is sent. onRequestSucceed or
        // onRequestFailure moves it back if the page turns out empty or fails. For example, with
        // pages 1 and 2 loaded, this asks for page 3.
        curPage++;
        NetworkAPI.getNetworkAPI().getKnowLegeCommentList(false, knowLedgeBean.getId(), "2", CONTENTTYPE, curPage, MaiyaConstant.PAGE_SIZE, 2, null, this);
    }

    /**
     * 提交评论
     */
    private void doComment() {
        String content = etComment.getText().toString().trim();
        // Content is trimmed first, so input made only of spaces counts as empty and is not sent.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // The progress dialog shown here is passed along with the request, and it is dismissed
            // again at the start of both callbacks.
            NetworkAPI.getNetworkAPI().activitycommentsave(knowLedgeBean.getId(), DataTransfer.getUserId(), "2", content,
                    "", "", CONTENTTYPE, showProgressDialog(), this);
        }
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        // Only ends the pull animation if one is running, because a post or the first load in
        // onCreate has no pull in progress.
        if (mpulltorefreshview.isRefreshing()) {
            mpulltorefreshview.onRefreshComplete();
        }
        if (HttpRequest.COMMENTCOLLECT_GETLISTBYCONTENTID.equalsIgnoreCase(requestAction) && data != null) {
            List<ActiviteCommentBean> dataList = ((ActiviteCommentResponse) data).getDataList();
            if (dataList != null) {
                // Every page that comes back is also saved locally under the item's id before the
                // list is updated.
                activiteCommentsDao.saveActiviteCommentList(knowLedgeBean.getId(), dataList);
                if (1 == requestMark) {
                    // A refresh replaces the list with the server's page. From then on,
                    // commentList is the response's own list, and later pages are appended to it.
                    commentList = dataList;
                } else if (dataList.size() > 0) {
                    commentList.addAll(dataList);
                } else {
                    // An empty load-more page moves curPage back. For example, if page 3 comes
                    // back empty, curPage goes from 3 to 2, and the next pull-up asks for page 3
                    // again.
                    curPage--;
                }
                mAdapter.setData(commentList);
                mAdapter.notifyDataSetChanged();
            }
        }
        if (HttpRequest.COMMENTCOLLECT_SAVE.equalsIgnoreCase(requestAction) && data != null) {
            ActiviteCommentBean obj = (ActiviteCommentBean) data;
            // Only a saved comment whose content id matches this item closes the screen. The
            // Intent that opened the screen is returned with RESULT_OK.
            if (knowLedgeBean.getId().equals(obj.getContentid())) {
                activiteCommentsDao.saveActiviteCommentBean(knowLedgeBean.getId(), obj);
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        // Called even when no pull is running, so a failed request never leaves the refresh header
        // stuck.
        mpulltorefreshview.onRefreshComplete();
        if (HttpRequest.COMMENTCOLLECT_GETLISTBYCONTENTID.equalsIgnoreCase(requestAction)) {
            // Only a failed load-more moves the page back. A failed refresh leaves curPage at 1
            // and the current list unchanged.
            if (2 == requestMark) {
                curPage--;
            }
            showToast("获取评论失败");
        }
        if (HttpRequest.COMMENTCOLLECT_SAVE.equalsIgnoreCase(requestAction)) {
            Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws each comment as a single line of HTML text with the user names in colour. When a
     * reply-to name is present, it shows "name 回复 name：content".
     */
    private class CommentAdapter extends BaseListAdapter<ActiviteCommentBean> {

        public CommentAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View cview, ActiviteCommentBean item) {
            if (cview == null) {
                // Rows are inflated only when there is no recycled view to reuse, and the recycled
                // view's text is always overwritten below.
                cview = mInflater.inflate(R.layout.item_activite_comment, null);
            }
            TextView tvContent = (TextView) cview.findViewById(R.id.tv_activite_comment_name);
            if (item.getReplyuserName() != null && !TextUtils.isEmpty(item.getReplyuserName())) {
                tvContent.setText(Html.fromHtml("<font color=\"#69bce6\">" + item.getUserName() + "</font>回复<font color=\"#69bce6\">" + item.getReplyuserName() + "</font>：" + item.getContent()));
            } else {
                tvContent.setText(Html.fromHtml("<font color=\"#69bce6\">" + item.getUserName() + "</font>：" + item.getContent()));
            }
            return cview;
        }

        @Override
        public void handleItemClick(int position, View view) {

        }
    }
}
