/*
 * A ListView that turns fast scroll off while searching and back on otherwise, matching the
 * adapter's empty sections in search mode.
 */
package com.rensaro.maiya.widget.cityselect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 城市列表：搜索时关掉按字母的快速滚动，退出搜索时再打开。
 */
public class CityListViewImpl extends ListView {

    public CityListViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInSearchMode(boolean inSearchMode) {
        setFastScrollEnabled(!inSearchMode);
    }
}
