// Replacement for the PullToRefresh library's base view (com.handmark.pulltorefresh.library.PullToRefreshBase),
// which is not served: a LinearLayout that wraps a real refreshable view made in the constructor
// (children declared in XML go into that view) and tells its listener of a pull. autoRefresh() is
// a pull from the top (down), pullUp() a pull from the bottom; what the finger would do, a test calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private boolean mRefreshing;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        T view = createRefreshableView(context, attrs);
        // the XML attributes went to the inner view too: the id and visibility stay with this view
        view.setId(View.NO_ID);
        view.setVisibility(View.VISIBLE);
        super.addView(view, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRefreshableView = view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Adds a view to this layout itself, beside the refreshable view. */
    protected final void addViewInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("The refreshable view takes no child");
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Only clears the flag; the library also hides its loading header.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
    }

    /** Refreshes as a pull from the top would. */
    public final void autoRefresh() {
        pull(true);
    }

    /** Loads more as a pull from the bottom would. */
    public final void pullUp() {
        pull(false);
    }

    private void pull(boolean fromTop) {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromTop) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
