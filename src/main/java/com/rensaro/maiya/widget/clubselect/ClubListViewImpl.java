/*
 * A ListView that turns fast scroll off while searching and back on otherwise, matching the
 * adapter's empty sections in search mode.
 */
package com.rensaro.maiya.widget.clubselect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 会所列表：搜索时关掉按字母的快速滚动，退出搜索时再打开。
 */
public class ClubListViewImpl extends ListView {

    public ClubListViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInSearchMode(boolean inSearchMode) {
        setFastScrollEnabled(!inSearchMode);
    }
}
