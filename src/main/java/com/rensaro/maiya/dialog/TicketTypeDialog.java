/*
 * Shows any ListAdapter the caller supplies in a list dialog whose title can be hidden and whose
 * item taps go to a caller's listener. The adapter is stored before the views are bound. The
 * dialog stays open when the user taps outside it. The setters return the dialog for chaining.
 */
package com.rensaro.maiya.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensaro.maiya.R;

public class TicketTypeDialog<T extends ListAdapter> extends Dialog {

	private TextView tvTitle;
	private ListView mList;
	private T mAdapter;
	private View vTopline;

	public TicketTypeDialog(Context context, T adapter) {
		super(context, R.style.CustomProgressDialog);
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_list,
				null);
		// Must come before initDialogView, which attaches mAdapter to the list; in the reverse
		// order the list would receive null.
		mAdapter = adapter;
		initDialogView(v);
		int width = context.getResources().getDimensionPixelOffset(
				R.dimen.dialog_width);
		// Uses one and a half times the standard dialog width with integer division, so 300px
		// gives 450px and 301px gives 451px.
		setContentView(v, new ViewGroup.LayoutParams(
				width * 3 / 2,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setCanceledOnTouchOutside(false);
	}

	private void initDialogView(View v) {
		tvTitle = (TextView) v.findViewById(R.id.tv_dialog_title);
		vTopline = v.findViewById(R.id.v_top_line);
		mList = (ListView) v.findViewById(R.id.lv_dialog);
		mList.setAdapter(mAdapter);
	}

	public TicketTypeDialog hideTitle() {
		tvTitle.setVisibility(View.GONE);
		vTopline.setVisibility(View.VISIBLE);
		return this;
	}

	public TicketTypeDialog setTitle(String title) {
		tvTitle.setText(title);
		return this;
	}

	public TicketTypeDialog setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.mList.setOnItemClickListener(listener);
		return this;
	}
}
