/*
 * Lists the courses of one club, with a circular image and a name in each row. Tapping a row opens
 * the course detail screen, and the book button opens the booking screen; each receives the row's
 * CoursesBean as the extra "courseBean". Courses come from setCoursesData or, failing that, from
 * CoursesDao for the club given to setmClubId. Both setters only take effect if called before
 * onActivityCreated.
 */
package com.rensaro.maiya.fragment;

import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BaseListAdapter;
import com.rensaro.maiya.activity.BookCourseActivity;
import com.rensaro.maiya.activity.CoursesDetailActivity;
import com.rensaro.maiya.dbhelp.dao.CoursesDao;
import com.rensaro.maiya.net.response.model.CoursesBean;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;

import java.util.List;

public class CourseClubFragment extends ListFragment {
	private CoursesDao mCoursesDao;
	private List<CoursesBean> beanList;
	private KechengAdapter mAdapter;
	private String mClubId;

	public void setmClubId (String clubId) {
		this.mClubId = clubId;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mCoursesDao = new CoursesDao(getActivity());
		if (beanList == null) {

			beanList = mCoursesDao.getListCourses(mClubId);
		}
		mAdapter = new KechengAdapter(getActivity());
		ListView listView = getListView();
		listView.setVerticalScrollBarEnabled(false);
		mAdapter.setData(beanList);
		listView.setAdapter(mAdapter);
		setEmptyText("没有课程信息");
		setListShown(true);
	}

	/**
	 * An empty list is ignored, so an earlier list or the later database lookup stays in effect,
	 * while a null list throws on isEmpty. Calls after onActivityCreated change only the field,
	 * not the adapter already on screen.
	 */
	public void setCoursesData(List<CoursesBean> courses) {
		if (!courses.isEmpty()) {
			beanList = courses;
		}
	}

	private class KechengAdapter extends BaseListAdapter<CoursesBean> {


		public KechengAdapter(Context context) {
			super(context);
		}

		@Override
		public void handleItemClick(int position, View view) {

		}

		@Override
		public View getView(final int position, View convertView, final CoursesBean item) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_huisuo_myhs_kecheng, null);
				holder = new ViewHolder();
				holder.ivImage = (CircleImageView) convertView.findViewById(R.id.iv_huisuo_kc_icon);
				holder.tvKcName = (TextView) convertView.findViewById(R.id.tv_huisuo_kc_name);
				holder.courseItem = convertView.findViewById(R.id.club_course_list_item);
				holder.tvtime = (TextView) convertView.findViewById(R.id.tv_huisuo_kc_time);
				holder.tvshengyu = (TextView) convertView.findViewById(R.id.tv_huisuo_kc_shengyu);
				holder.btnyyy = (TextView) convertView.findViewById(R.id.btn_yuyuekc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UIHelper.displayImage(holder.ivImage, item.getPicPath(), R.drawable.hugh);
			holder.tvKcName.setText(item.getCourseName());

			// Listeners are set on every bind, not only when the row is created, so a recycled row
			// always opens the course it currently shows.
			holder.courseItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), CoursesDetailActivity.class);
					intent.putExtra("courseBean", item);
					startActivity(intent);
				}
			});

			holder.btnyyy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), BookCourseActivity.class);
					intent.putExtra("courseBean", item);
					startActivity(intent);
				}
			});

			return convertView;
		}

		private class ViewHolder {
			CircleImageView ivImage;
			TextView tvKcName;
			View courseItem;
			TextView tvtime;
			TextView tvshengyu;
			TextView btnyyy;
		}
	}
}
