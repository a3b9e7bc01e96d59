/*
 * Wraps a listener whose callbacks take no arguments inside XListView's own listener type,
 * dropping the request mark it receives; behaviour is otherwise XListView's.
 */
package com.rensaro.maiya.view.multxlistview;

import android.content.Context;
import android.util.AttributeSet;

import com.rensaro.maiya.view.xlistview.XListView;

/**
 * 与 XListView 相同的下拉刷新、加载更多列表，回调不带请求标记。
 */
public class MultXListView extends XListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public MultXListView(Context context) {
        super(context);
    }

    public MultXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This overloads rather than overrides the parent method because the parameter type differs.
     * Passing null clears the parent's listener, so no callbacks run.
     */
    public void setXListViewListener(final IXListViewListener listener) {
        super.setXListViewListener(listener == null ? null : new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int requestMark) {
                listener.onRefresh();
            }

            @Override
            public void onLoadMore(int requestMark) {
                listener.onLoadMore();
            }
        });
    }
}
