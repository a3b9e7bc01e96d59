// Replacement for the PullToRefresh library's scroll view (com.handmark.pulltorefresh.library.PullToRefreshScrollView),
// which is not served: wraps a real ScrollView made from the same XML attributes; the XML child goes into it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context, attrs);
    }
}
