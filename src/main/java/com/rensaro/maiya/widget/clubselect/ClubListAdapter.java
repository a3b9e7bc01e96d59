/*
 * Backs a club ListView and adds section jumping for fast scroll. setData and setInSearchMode both
 * rebuild the section table from each item's index key. getView inflates the row layout only when
 * no recycled view is given, then lets the subclass's populateDataForRow fill it. The sections
 * list and the parallel sectionPositions list are what the SectionIndexer methods read. Both stay
 * empty in search mode or when the data is null.
 */
package com.rensaro.maiya.widget.clubselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * 会所列表的适配器：每行用给定的布局，由子类填充；按索引字母分段（快速滚动用），搜索时不分段。
 */
public abstract class ClubListAdapter extends BaseAdapter implements SectionIndexer {

    private LayoutInflater inflater;
    private int resource;
    /**
     * Holds the caller's list itself. Later changes to that list show in getCount and getView, but
     * not in the sections until setData or setInSearchMode runs again.
     */
    private List<ClubItemInterface> data = new ArrayList<ClubItemInterface>();
    private boolean inSearchMode = false;
    private List<String> sections = new ArrayList<String>();
    private List<Integer> sectionPositions = new ArrayList<Integer>();

    public ClubListAdapter(Context _context, int _resource) {
        inflater = LayoutInflater.from(_context);
        resource = _resource;
    }

    public abstract void populateDataForRow(View parentView, ClubItemInterface item, int position);

    public void setData(List<ClubItemInterface> list) {
        data = list;
        buildSections();
    }

    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
        buildSections();
    }

    /**
     * Sections follow first appearance, so each key forms one run only if the list is already
     * sorted by index key. For example, keys #,B,B,W give sections [#,B,W] starting at rows
     * [0,1,3].
     */
    private void buildSections() {
        sections.clear();
        sectionPositions.clear();
        if (inSearchMode || data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            String index = data.get(i).getItemForIndex();
            if (!sections.contains(index)) {
                sections.add(index);
                sectionPositions.add(i);
            }
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = inflater.inflate(resource, parent, false);
        }
        populateDataForRow(row, data.get(position), position);
        return row;
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // With no sections (search mode or no data), every section maps to the top row.
        if (sectionPositions.isEmpty()) {
            return 0;
        }
        // An index past the end is clamped to the last section; a negative one goes to the first
        // through Math.max.
        if (sectionIndex >= sectionPositions.size()) {
            sectionIndex = sectionPositions.size() - 1;
        }
        return sectionPositions.get(Math.max(sectionIndex, 0));
    }

    @Override
    public int getSectionForPosition(int position) {
        // Scans from the last section backwards for the latest start not after the position. With
        // starts [0,1,3], position 2 gives section 1 and position 3 gives section 2.
        for (int i = sectionPositions.size() - 1; i >= 0; i--) {
            if (sectionPositions.get(i) <= position) {
                return i;
            }
        }
        return 0;
    }
}
