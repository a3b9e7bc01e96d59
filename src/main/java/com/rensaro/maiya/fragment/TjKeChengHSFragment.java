/*
 * Lists a club's courses, each row showing an image and the course name. The data comes from
 * CoursesDao for mClubId, unless setCoursesData supplied a list before the fragment attached.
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
import com.rensaro.maiya.dbhelp.dao.CoursesDao;
import com.rensaro.maiya.net.response.model.CoursesBean;
import com.rensaro.maiya.utils.UIHelper;

import java.util.List;

public class TjKeChengHSFragment extends ListFragment {

	private List<CoursesBean> beanList;
	private KechengAdapter mAdapter;
	private CoursesDao mCoursesDao;
	private String mClubId;// 会所id

	public void setmClubId(String mClubId) {
		this.mClubId = mClubId;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mCoursesDao = new CoursesDao(this.getActivity());
		// The query runs only when no list was set earlier, so a supplied list, even an empty one,
		// is kept.
		if (beanList == null) {
			beanList = mCoursesDao.getListCourses(mClubId);
		}
		mAdapter = new KechengAdapter(this.getActivity());
		ListView listView = getListView();
		mAdapter.setData(beanList);
		listView.setAdapter(mAdapter);
		setEmptyText("没有课程信息");
		setListShown(true);
	}

	/**
	 * The adapter is not updated here, so this only affects the display when called before
	 * onActivityCreated.
	 */
	public void setCoursesData(List<CoursesBean> courses) {
		beanList = courses;
	}

	private class KechengAdapter extends BaseListAdapter<CoursesBean> {

		public KechengAdapter(Context context) {
			super(context);

		}

		@Override
		public void handleItemClick(int position, View view) {

		}

		private class ViewHolder {
			TextView tvKcName;
			public ImageView ivImage;

		}

		/**
		 * Reuses the holder stored in a recycled view's tag instead of looking the views up again.
		 */
		@Override
		public View getView(int position, View convertView,
				final CoursesBean item) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_huisuo_myhs_kecheng, null);
				holder = new ViewHolder();
				holder.ivImage = (ImageView) convertView
						.findViewById(R.id.iv_huisuo_kc_icon);
				holder.tvKcName = (TextView) convertView
						.findViewById(R.id.tv_huisuo_kc_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UIHelper.displayImage(holder.ivImage, item.getPicPath(), R.drawable.hugh);
			holder.tvKcName.setText(item.getCourseName());

			return convertView;
		}

	}
}
