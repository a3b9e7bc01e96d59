/*
 * Lists a club's course sessions (CourseItemBean), each row showing an image, name, start–end
 * time, places left and a book button. onActivityCreated builds and attaches the adapter, and
 * updateAdapter later replaces its rows. Calling updateAdapter before onActivityCreated throws,
 * because mAdapter and listView are still null. Tapping a row opens the session detail screen, and
 * the book button opens the booking screen; both receive the row's bean.
 */
package com.rensaro.maiya.fragment;

import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BaseListAdapter;
import com.rensaro.maiya.activity.BookCourseActivity;
import com.rensaro.maiya.activity.CoursesItemDetailActivity;
import com.rensaro.maiya.dbhelp.dao.CoursesDao;
import com.rensaro.maiya.net.response.model.CourseItemBean;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;

import java.util.Calendar;
import java.util.List;

public class CourseItemFragment extends ListFragment {
	private CoursesDao mCoursesDao;
	private List<CourseItemBean> beanList;
	private KechengAdapter mAdapter;
	private String mClubId;
	/**
	 * Kept from onActivityCreated so that updateAdapter can reattach the adapter.
	 */
	private ListView listView;

	public void setmClubId (String clubId) {
		this.mClubId = clubId;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAdapter = new KechengAdapter(getActivity());
		listView = getListView();
		listView.setVerticalScrollBarEnabled(false);
		// beanList is never assigned in this class, so the rows shown come only from a later
		// updateAdapter call.
		mAdapter.setData(beanList);
		listView.setAdapter(mAdapter);
		setEmptyText("没有课程信息");
		setListShown(true);
	}

	/**
	 * Gives the adapter the new list, attaches it to the list again and asks it to redraw.
	 */
	public void updateAdapter(List<CourseItemBean> beanListnew) {
			mAdapter.setData(beanListnew);
	        listView.setAdapter(mAdapter);
	        mAdapter.notifyDataSetChanged();

	    }
	private class KechengAdapter extends BaseListAdapter<CourseItemBean> {


		public KechengAdapter(Context context) {
			super(context);
		}

		@Override
		public void handleItemClick(int position, View view) {

		}

		@Override
		public View getView(final int position, View convertView, final CourseItemBean item) {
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

			//时间
			Calendar calendarbegin = Calendar.getInstance();
			// Begin and end are epoch milliseconds, shown as 24-hour HH:mm in the device's time
			// zone and joined by a dash. For example, a 09:00 start and a 10:30 end give
			// "09:00-10:30", and the date is dropped.
			calendarbegin.setTimeInMillis(item.getBeginDate());
			Calendar calendarend = Calendar.getInstance();
			calendarend.setTimeInMillis(item.getEndDate());
			String beginendtime = DateFormat.format("HH:mm",calendarbegin.getTime()).toString() + "-"+ DateFormat.format("HH:mm",calendarend.getTime()).toString();
			holder.tvtime.setText( beginendtime );

			//剩余名额
			String syNumber = String.format(getResources().getString(R.string.club_kecheng_book_yyy), item.getMaxOrderNum() - item.getOrderNum() );
			// Places left are maxOrderNum minus orderNum, filled into the club_kecheng_book_yyy
			// string; for example, 20 and 15 give 5. If orders exceed the maximum, the number
			// shown is negative.
			holder.tvshengyu.setText(syNumber);


			holder.courseItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), CoursesItemDetailActivity.class);
					intent.putExtra("courseItemBean", item);
					startActivity(intent);
				}
			});

			holder.btnyyy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), BookCourseActivity.class);
					// The extra key here is courseItemBean, while CourseClubFragment opens the
					// same BookCourseActivity with the key courseBean.
					intent.putExtra("courseItemBean", item);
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
