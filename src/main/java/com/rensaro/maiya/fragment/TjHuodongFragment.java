/*
 * Lists a club's activities, read from ActivesDao for mClubId unless a list was supplied before
 * attach. Each row shows an image, the detail text, a date range and an address, each text
 * prefixed with a label from string resources. setHuisuoData replaces the list later and pushes it
 * straight into the adapter.
 */
package com.rensaro.maiya.fragment;

import android.app.ListFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BaseListAdapter;
import com.rensaro.maiya.common.util.DateUtil;
import com.rensaro.maiya.dbhelp.dao.ActivesDao;
import com.rensaro.maiya.net.response.model.ActivesBean;
import com.rensaro.maiya.utils.UIHelper;

import java.util.List;

public class TjHuodongFragment extends ListFragment {

	private HuisuoAdapter mAdapter;
	private List<ActivesBean> beanList;
	private ActivesDao activesDao;
	private String mClubId;// 会所id

	/**
	 * Must be called before onActivityCreated, where the id drives the database query.
	 */
	public void setmClubId(String mClubId) {
		this.mClubId = mClubId;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activesDao = new ActivesDao(this.getActivity());
		// The database is read only when no list has been set before attaching, so a supplied
		// list is kept.
		if (beanList == null) {
			beanList = activesDao.getListActives(mClubId);
		}

		mAdapter = new HuisuoAdapter(this.getActivity());
		ListView listView = getListView();

		mAdapter.setData(beanList);
		listView.setAdapter(mAdapter);
		setListShown(true);
		setEmptyText("没有活动信息");
	}

	/**
	 * Uses mAdapter, which exists only once onActivityCreated has run, so call this only after
	 * that point.
	 */
	public void setHuisuoData(List<ActivesBean> beanListData) {
		beanList = beanListData;
		mAdapter.setData(beanList);
	}

	private class HuisuoAdapter extends BaseListAdapter<ActivesBean> {

		public HuisuoAdapter(Context context) {
			super(context);

		}

		@Override
		public void handleItemClick(int position, View view) {

		}

		private class ViewHolder {
			TextView tvMark, tvDate, tvAdres;
			public ImageView ivImage;

		}

		/**
		 * Reuses the holder stored in a recycled view's tag, so the id lookups run once per
		 * inflated view.
		 */
		@Override
		public View getView(int position, View convertView, final ActivesBean item) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_huisuo_myhs_huodong, null);
				holder = new ViewHolder();
				holder.ivImage = (ImageView) convertView
						.findViewById(R.id.iv_huisuo_mhhs_hudong);
				holder.tvMark = (TextView) convertView
						.findViewById(R.id.tv_huisuo_mhhs_hudong_mark);
				holder.tvDate = (TextView) convertView
						.findViewById(R.id.tv_huisuo_mhhs_hudong_date);
				holder.tvAdres = (TextView) convertView
						.findViewById(R.id.tv_huisuo_mhhs_hudong_adrs);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UIHelper.displayImage(holder.ivImage, item.getPicPath(), R.drawable.hugh);
			holder.tvMark.setText(getResources().getString(
					R.string.huisuo_huodong_mark)+ item.getActDetail());
			// Begin and end dates are stored as long values, formatted with DateUtil.longToStr and
			// joined by " - ".
			holder.tvDate.setText(getResources().getString(
					R.string.huisuo_huodong_date)
					+ DateUtil.longToStr(item.getBeginDate())
					+ " - " + DateUtil.longToStr(item.getEndDate()));
			holder.tvAdres.setText(getResources().getString(
					R.string.huisuo_huodong_adrs)
					+ item.getAddress());
			return convertView;
		}

	}
}
