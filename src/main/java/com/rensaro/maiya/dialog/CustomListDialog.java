/*
 * Shows a string array as a tappable list inside a dialog that has a fixed width and wraps its
 * content's height. The constructor inflates the layout and binds the inner adapter. That adapter
 * reads the dialog's data array directly, so setData only has to replace the array and notify the
 * list. The setters return the dialog so calls can be chained before show(). Item taps go straight
 * to the caller's listener with the row position.
 */
package com.rensaro.maiya.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensaro.maiya.R;

public class CustomListDialog extends Dialog {

    private TextView tvTitle;
    private ListView mList;
    /**
     * Read by MyAdapter on every count and row request; null gives an empty list.
     */
    String[] data;
    private MyAdapter mAdapter;
    private View vTopline;

    public CustomListDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
        initDialogView(v);
        int width = context.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        setContentView(v, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
    }

    private void initDialogView(View v) {
        tvTitle = (TextView) v.findViewById(R.id.tv_dialog_title);
        vTopline = v.findViewById(R.id.v_top_line);
        mList = (ListView) v.findViewById(R.id.lv_dialog);
        mAdapter = new MyAdapter(getContext());
        mList.setAdapter(mAdapter);
    }

    /**
     * Hides the title and shows the top-line view in its place.
     */
    public CustomListDialog hideTitle() {
        tvTitle.setVisibility(View.GONE);
        vTopline.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomListDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public CustomListDialog setData(String[] data) {
        this.data = data;
        // Without this notify the ListView keeps the old row count and could ask for positions
        // outside the new array.
        this.mAdapter.notifyDataSetChanged();
        return this;
    }

    public CustomListDialog setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mList.setOnItemClickListener(listener);
        return this;
    }

    class MyAdapter extends BaseAdapter {
        final LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return data != null ? data.length : 0;
        }

        /**
         * Items are not exposed here, so a click listener has to use the position to index the
         * array passed to setData.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        /**
         * Every row reports id 0, so listeners cannot tell rows apart by id, only by position.
         */
        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the ListView supplies one and inflates only for new rows.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_dialog_list, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_item_dialog);
            tv.setText(data[position]);
            return convertView;
        }
    }
}
