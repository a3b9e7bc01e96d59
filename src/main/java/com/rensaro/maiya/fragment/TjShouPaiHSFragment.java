/*
 * Shows a club's cabinets for display only. Loading and image cycling match the booking list, but
 * rows show just the district name and either a booking description or a free count. Nothing here
 * sends requests or reacts to taps. setmClubId and setCabinetsData must be called before
 * onActivityCreated to take effect.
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
import com.rensaro.maiya.dbhelp.dao.CabinetsDao;
import com.rensaro.maiya.net.response.model.CabinetsBean;
import com.rensaro.maiya.utils.UIHelper;

import java.util.List;

public class TjShouPaiHSFragment extends ListFragment {
	private List<CabinetsBean> beanList;
	private ShouPaiAdapter mAdapter;
	private CabinetsDao mCabinetsDao;
	private String mClubId;
	/**
	 * Five placeholder images, assigned to cabinets in turn by list position.
	 */
	private int[] res = new int[] { R.drawable.a, R.drawable.b, R.drawable.c,
			R.drawable.d, R.drawable.e };

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mCabinetsDao = new CabinetsDao(this.getActivity());
		if (beanList == null) {
			beanList = mCabinetsDao.getListCabinets(mClubId);
		}

		{
			// The index wraps after 4, so six cabinets get res[0] to res[4], then res[0].
			int i = 0;
			if (beanList != null) {
				for (CabinetsBean item : beanList) {
					item.setPicPath("drawable://" + res[i]);
					i++;
					if (i > 4)
						i = 0;
				}
			}

		}
		mAdapter = new ShouPaiAdapter(this.getActivity());
		ListView listView = getListView();

		mAdapter.setData(beanList);
		listView.setAdapter(mAdapter);
		setListShown(true);
		setEmptyText("没有柜子可以预约");
	}

	/**
	 * Any non-null list is accepted, including an empty one. That skips the query in
	 * onActivityCreated and shows the empty text. A null list lets the query run.
	 */
	public void setCabinetsData(List<CabinetsBean> beanListData) {
		beanList = beanListData;
	}

	public void setmClubId(String clubID) {
		mClubId = clubID;
	}

	private class ShouPaiAdapter extends BaseListAdapter<CabinetsBean> {

		public ShouPaiAdapter(Context context) {
			super(context);

		}

		@Override
		public void handleItemClick(int position, View view) {

		}

		private class ViewHolder {
			View llYyue, llYyOk;
			TextView tvYInfo, tvQyu, tvSpNUm, tvYbtn;
			public ImageView ivImage;

		}

		/**
		 * Recycled rows bring their holder in the tag; both panels get their visibility set on
		 * every call so a reused row is fully reset.
		 */
		@Override
		public View getView(int position, View convertView,
				final CabinetsBean item) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_huisuo_myhs_shoupai, null);
				holder = new ViewHolder();
				holder.ivImage = (ImageView) convertView
						.findViewById(R.id.iv_huisuo_sp_icon);
				holder.llYyue = convertView
						.findViewById(R.id.lt_shoupai_item_wyy);
				holder.llYyOk = convertView
						.findViewById(R.id.lt_shoupai_item_yyok);
				holder.tvYInfo = (TextView) convertView
						.findViewById(R.id.tv_huisuo_yyue_info);
				holder.tvYbtn = (TextView) convertView
						.findViewById(R.id.tv_huisuo_yybtn);
				holder.tvQyu = (TextView) convertView
						.findViewById(R.id.tv_huisuo_sp_quyu);
				holder.tvSpNUm = (TextView) convertView
						.findViewById(R.id.tv_huisuo_sp_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UIHelper.displayImage(holder.ivImage, item.getPicPath(), R.drawable.hugh);
			// The district name is shown without any suffix.
			holder.tvQyu.setText(item.getDistrinctName());
			// An ordered value of 1 shows the booked panel with the stored description; any other
			// value shows the free count.
			if (item.getOrdered() == 1) {
				holder.llYyue.setVisibility(View.GONE);
				holder.llYyOk.setVisibility(View.VISIBLE);
				holder.tvYInfo.setText(item.getOrderedDistDesc());
				// The button text is only recoloured here; this list sets no listener on it.
				holder.tvYbtn.setTextColor(getResources().getColor(
						R.color.font_color_default_red));
			} else {
				holder.llYyue.setVisibility(View.VISIBLE);
				holder.llYyOk.setVisibility(View.GONE);
				// A free count of zero or less shows the full text instead of a number.
				if (item.getFreeCou() > 0) {
					holder.tvSpNUm.setText(getResources().getString(
							R.string.huisuo_huodong_shenyunum)
							+ item.getFreeCou());
				} else {
					holder.tvSpNUm.setText(R.string.huisuo_huodong_yiman);
				}

			}
			return convertView;
		}

	}
}
