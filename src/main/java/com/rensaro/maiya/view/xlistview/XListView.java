/*
 * Header and footer are inflated in init. The header is added at zero visible height, and the
 * footer only on the first setAdapter call. While the list is at its top, onTouchEvent turns
 * downward finger movement into header content height. Releasing past mHeaderHeight calls
 * startRefresh, and shorter pulls collapse. Loading more starts from a footer click or when
 * scrolling stops with the last row visible. mRefreshing and mLoading block repeated starts until
 * the matching stop method runs.
 */
package com.rensaro.maiya.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.common.util.DateUtil;
import com.rensaro.maiya.net.HttpRequest;

/**
 * 可下拉刷新、上拉加载更多的 ListView。
 * 在列表顶部下拉超过刷新头的高度后松手即刷新，回调 onRefresh(REQUEST_REFRESH)；
 * 滚到底部停下或点击底部“查看更多”即加载，回调 onLoadMore(REQUEST_MORE)。
 * 数据回来后由调用者 stopRefresh() / stopLoadMore() 收起。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * requestMark is HttpRequest.REQUEST_REFRESH for refresh and HttpRequest.REQUEST_MORE for
     * load-more.
     */
    public interface IXListViewListener {
        void onRefresh(int requestMark);

        void onLoadMore(int requestMark);
    }

    // 手指移动距离与刷新头拉开高度之比
    private static final float PULL_RATIO = 1.8f;

    /**
     * When null, refresh and load-more still change the header and footer but notify nobody.
     */
    private IXListViewListener mListener;

    private View mHeaderView;
    private View mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    // 刷新头完全显示时的高度，下拉超过它松手才刷新
    private int mHeaderHeight;

    private View mFooterView;
    private View mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    private boolean mFooterAdded;

    private boolean mPullRefreshEnable = true;
    /**
     * When false, the footer content is hidden and startLoadMore does nothing.
     */
    private boolean mPullLoadEnable = true;
    private boolean mRefreshing;
    private boolean mLoading;

    /**
     * -1 marks "no previous Y"; any action other than DOWN or MOVE resets it.
     */
    private float mLastY = -1;
    /**
     * True from the first pulling MOVE until the gesture ends; decides whether the release is
     * handled here.
     */
    private boolean mPulling;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderView = inflater.inflate(R.layout.view_xlistview_header, this, false);
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progress);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
        // The header starts collapsed and is added non-selectable, before any adapter is set.
        setHeaderVisibleHeight(0);
        addHeaderView(mHeaderView, null, false);

        mFooterView = inflater.inflate(R.layout.view_xlistview_footer, this, false);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progress);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });

        // Registers this on the parent, so a later outside setOnScrollListener call replaces it
        // and scroll-to-bottom loading stops.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部放在所有数据之后，只加一次
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // Only the footer's content is hidden; the footer view itself stays in the list.
        mFooterContent.setVisibility(enable ? VISIBLE : GONE);
        if (!enable) {
            stopLoadMore();
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    public void setRefreshTime(long time) {
        setRefreshTime(DateUtil.getStrTime(time));
    }

    /**
     * 显示刷新头并开始刷新（不用手指下拉）
     */
    public void startRefresh() {
        // Only mRefreshing is checked, so a refresh can start while a load-more is running.
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        // Shows the header at exactly its full height, which is also where a pull released past
        // that height snaps to.
        setHeaderVisibleHeight(mHeaderHeight);
        mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        mHeaderProgress.setVisibility(VISIBLE);
        setSelection(0);
        if (mListener != null) {
            mListener.onRefresh(HttpRequest.REQUEST_REFRESH);
        }
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderHint.setText(R.string.xlistview_header_hint_normal);
            mHeaderProgress.setVisibility(GONE);
            setHeaderVisibleHeight(0);
        }
    }

    private void startLoadMore() {
        // A load-more asked for during a refresh is ignored, not queued.
        if (!mPullLoadEnable || mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        mFooterHint.setText(R.string.xlistview_footer_hint_loading);
        mFooterProgress.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onLoadMore(HttpRequest.REQUEST_MORE);
        }
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
            mFooterProgress.setVisibility(GONE);
        }
    }

    private int getHeaderVisibleHeight() {
        // init's setHeaderVisibleHeight(0) replaces any XML value, so this is always a pixel count
        // of at least 0.
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        lp.height = Math.max(height, 0);
        mHeaderContent.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers a MOVE with no preceding DOWN seen here; that first MOVE then counts as
                // zero movement.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pulls only at the top, only while not refreshing, and only when the header is
                // already open or the finger moves down. An upward move with a closed header
                // scrolls the list normally.
                if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    if (!mPulling) {
                        // 下拉开始：取消列表自己对这次触摸的处理（点击、长按）
                        mPulling = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Example: a 90 px downward move grows the header by 90 / 1.8 = 50 px; moving
                    // up shrinks it the same way.
                    setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / PULL_RATIO));
                    mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    setSelection(0);
                    return true;
                }
                break;
            // Every action other than DOWN and MOVE lands here, including UP and CANCEL.
            default:
                mLastY = -1;
                if (mPulling) {
                    mPulling = false;
                    if (getHeaderVisibleHeight() > mHeaderHeight) {
                        startRefresh();
                    } else if (!mRefreshing) {
                        setHeaderVisibleHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚到底停下时加载更多
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    /**
     * Required by OnScrollListener; nothing happens per scroll frame.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
