/*
 * Lists a club's coaches, loaded from CoachsDao for mClubId when the fragment attaches. Each row
 * shows an avatar, the coach name, and the motto after a label from string resources. The adapter
 * class, though named ShouPaiAdapter, holds coach beans.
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
import com.rensaro.maiya.dbhelp.dao.CoachsDao;
import com.rensaro.maiya.net.response.model.CoachsBean;
import com.rensaro.maiya.utils.UIHelper;

import java.util.List;

public class TjJiaolianHSFragment extends ListFragment {
	private List<CoachsBean> beanList;
	private ShouPaiAdapter mAdapter;
	private CoachsDao mCoachsDao;
	private String mClubId;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mCoachsDao = new CoachsDao(this.getActivity());
		if (beanList == null) {
			beanList = mCoachsDao.getListCoachs(mClubId);
		}
		// The list is queried again for mClubId whichever branch ran above, so the rows always
		// come from the database.
		beanList = mCoachsDao.getListCoachs(mClubId);
		mAdapter = new ShouPaiAdapter(this.getActivity());
		ListView listView = getListView();
		mAdapter.setData(beanList);
		listView.setAdapter(mAdapter);
		setEmptyText("没有教练信息");
		setListShown(true);
	}

	/**
	 * Whatever is set here is replaced by the database query in onActivityCreated.
	 */
	public void setCoachsData(List<CoachsBean> coachs) {
		beanList = coachs;
	}

	/**
	 * Must be called before onActivityCreated, where the id drives the query.
	 */
	public void setmClubId(String clubID) {
		mClubId = clubID;
	}

	private class ShouPaiAdapter extends BaseListAdapter<CoachsBean> {

		public ShouPaiAdapter(Context context) {
			super(context);

		}

		@Override
		public void handleItemClick(int position, View view) {

		}

		private class ViewHolder {
			TextView tvName, tvZymName;
			public ImageView ivImage;

		}

		/**
		 * A recycled view brings its holder in the tag, so findViewById runs only for newly
		 * inflated rows.
		 */
		@Override
		public View getView(int position, View convertView,
				final CoachsBean item) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_huisuo_myhs_jiaolian, null);
				holder = new ViewHolder();
				holder.ivImage = (ImageView) convertView
						.findViewById(R.id.iv_huisuo_mhhs_jiaolian_avatar);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_huisuo_mhhs_jiaolian_name);
				holder.tvZymName = (TextView) convertView
						.findViewById(R.id.tv_huisuo_mhhs_jiaolian_zym);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UIHelper.displayImage(holder.ivImage, item.getPicPath(), R.drawable.hugh);
			holder.tvName.setText(item.getCocalName());
			// The motto is appended directly after the label resource text.
			holder.tvZymName.setText(getResources().getString(
					R.string.huisuo_jiaolian_zuoyoum)
					+ item.getMotto());

			return convertView;
		}

	}
}
