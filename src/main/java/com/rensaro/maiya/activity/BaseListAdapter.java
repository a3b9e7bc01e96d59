/*
 * Base class for list adapters that keeps the rows' data in one list and answers the standard
 * BaseAdapter queries from it. The list-based getView looks up the row's item and passes it to the
 * typed getView, so subclasses only build a row from its item. Row ids are the row positions, and
 * click handling is left to subclasses.
 */
package com.rensaro.maiya.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器基类：持有一组数据，子类只需按一条数据画出一行（getView(int, View, T)）。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    private List<T> mDatas = new ArrayList<T>();

    public BaseListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 设置数据：List 直接使用（之后对它的增删在 notifyDataSetChanged 后可见），
     * 其他集合（如 Set）按遍历顺序复制一份；null 表示没有数据。
     */
    public void setData(Collection<T> datas) {
        if (datas == null) {
            mDatas = new ArrayList<T>();
        } else if (datas instanceof List) {
            // The cast is unchecked: the adapter keeps the caller's own list object, so later
            // changes the caller makes to it show up here.
            mDatas = (List<T>) datas;
        } else {
            mDatas = new ArrayList<T>(datas);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // Returns the live list rather than a copy, so changes made through it take effect after
        // notifyDataSetChanged.
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from the list.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever rows above it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Hands the typed item to the subclass's getView, so subclasses never see the parent
        // ViewGroup.
        return getView(position, convertView, mDatas.get(position));
    }

    /**
     * 画出第 position 行，item 是这一行的数据
     */
    public abstract View getView(int position, View convertView, T item);

    /**
     * 第 position 行被点击
     */
    public abstract void handleItemClick(int position, View view);
}
