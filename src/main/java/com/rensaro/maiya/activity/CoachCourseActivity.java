/*
 * Shows one coach's courses grouped by day: a horizontal row of date radio buttons above a
 * pull-to-refresh grid listing the courses for the selected day. On start it draws dates and
 * per-day course lists cached in the two DAOs, then asks the network for the coach's course dates;
 * a successful reply is cached and the date row is rebuilt. Choosing a date, or setFirstClick
 * choosing the first one, stores its yyyy-MM-dd tag in beginDate and shows that day's list.
 * Pulling the grid refetches the club's courses for beginDate, keeps those taught by this coach,
 * caches them and shows them. A confirmed booking refreshes the grid and marks this activity's
 * result OK.
 */
package com.rensaro.maiya.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.R;
import com.rensaro.maiya.dbhelp.dao.CoachCoursesItemDateDao;
import com.rensaro.maiya.dbhelp.dao.CoursesDao;
import com.rensaro.maiya.dbhelp.dao.CoursesItemDao;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.CourseItemResponse;
import com.rensaro.maiya.net.response.model.CoachsBean;
import com.rensaro.maiya.net.response.model.CourseItemBean;
import com.rensaro.maiya.net.response.model.CourseItemDateBean;
import com.rensaro.maiya.net.response.model.CourseItemDateListBean;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 教练课程
 */
public class CoachCourseActivity extends BaseActivity implements View.OnClickListener, NetworkConnectListener, HttpRequest
{
	/**
	 * Request code for BookCourseActivity; onActivityResult matches it to know a booking screen
	 * has returned.
	 */
	private static int REQUEST_CODE_BOOKCOURSE = 300000;

	private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private KechengAdapter mAdapter;
    private CoursesDao mCoursesDao;
    
    private HorizontalScrollView mkcdate;
	private RadioGroup rgkechengtime;
	
	/**
	 * Date of the selected button in yyyy-MM-dd form, set by a date click or setFirstClick; it
	 * stays null until some date button has been selected.
	 */
	private String beginDate;
	
	private String mClubId;
	
	/**
	 * Per-day course data behind the date buttons, first filled from the cache and then replaced
	 * by the network reply.
	 */
	private CourseItemDateListBean dates;
	private CoachsBean coachsBean;
	
	private CoursesItemDao coursesItemDao;
	private CoachCoursesItemDateDao coachCoursesItemDateDao;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        init();
        initData();
    }

    private void init()
    {
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid_course);
        // Both pull directions do the same thing: refetch the courses for the currently selected
        // date.
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				setKeChengListView(beginDate);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				setKeChengListView(beginDate);
			}
		});
        mGridView = mPullRefreshGridView.getRefreshableView();
        mAdapter = new KechengAdapter(this);
        mkcdate = (HorizontalScrollView) findViewById(R.id.hsv_kcdatenew);
    	rgkechengtime = (RadioGroup) findViewById(R.id.rg_kechengtimenew);
    	
    	// Creates each DAO only if it is not already set.
    	if(coursesItemDao == null)
    		coursesItemDao = new CoursesItemDao(this);
    	if(coachCoursesItemDateDao == null)
    		coachCoursesItemDateDao = new CoachCoursesItemDateDao(this);
    }
    
    private void initData()
    {
		setLeftBack();
		hideAddres();
		setTitleDetail("课程");
		dates = new CourseItemDateListBean();
		// The intent must carry a "coachsBean" extra, since its club and id are read straight away
		// with no null check.
		coachsBean = (CoachsBean) getIntent().getSerializableExtra("coachsBean");
		mClubId = coachsBean.getClubID();
		// Cached dates are looked up by both club id and coach id.
		List<CourseItemDateBean> courseItemDateBeans = coachCoursesItemDateDao.getListCourseItemDateBeans(coachsBean.getClubID(), coachsBean.getId());
		if(courseItemDateBeans != null && courseItemDateBeans.size() > 0)
		{
			for (int i=0; i < courseItemDateBeans.size(); i++) 
			{
				Calendar calendar = Calendar.getInstance();
			    calendar.setTimeInMillis(courseItemDateBeans.get(i).getBeginDate());
			    // Uses the same yyyy-MM-dd pattern as the button tags and the saved lists, so
			    // cache keys line up.
			    SimpleDateFormat formatdate = new SimpleDateFormat("yyyy-MM-dd");  
			    String strdate = formatdate.format(calendar.getTime());  
				List<CourseItemBean> courseItemBean = coursesItemDao.getListCoursesItem(coachsBean.getClubID(), coachsBean.getId(), strdate);
				// When the cache has nothing for a day, the date bean keeps whatever data it
				// already carries.
				if(courseItemBean != null)
					courseItemDateBeans.get(i).setData(courseItemBean);
			}
			
			dates.setCourseItemDateBeans(courseItemDateBeans);
			// Shows the cached data at once, before the network reply arrives.
			coachCourseItemDate(dates);
		}
		// Sent whether or not cached data was found; the reply comes back to this activity's
		// listener methods.
		NetworkAPI.getNetworkAPI().getCoachCourseItemDate(coachsBean.getId(), coachsBean.getClubID(), null, this);
    }
    
    private void coachCourseItemDate(CourseItemDateListBean dates)
    {
    	// Clears the old buttons so that rebuilding after a network reply does not duplicate
    	// dates.
    	rgkechengtime.removeAllViews();
    	if(dates != null && dates.getCourseItemDateBeans().size() > 0)
		{
    		for (int i=0; i < dates.getCourseItemDateBeans().size(); i++) 
    		{
    			RadioButton rbt = new RadioButton(this);
    			LinearLayout.LayoutParams margin1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    			// The radio circle is hidden, so the chosen date is shown only by its red text
    			// color.
    			rbt.setButtonDrawable(android.R.color.transparent);
    			rbt.setTextColor(getResources().getColor(R.color.huisuotextgray));
    			rbt.setGravity(Gravity.CENTER);
    			rbt.setPadding(0, 0, 50, 0);
    			Calendar calendar = Calendar.getInstance();
    		    calendar.setTimeInMillis(dates.getCourseItemDateBeans().get(i).getBeginDate());
    		    SimpleDateFormat format = new SimpleDateFormat("MM月dd日");  
    		    SimpleDateFormat dateFm = new SimpleDateFormat("EEEE"); 
    		    SimpleDateFormat formatdate = new SimpleDateFormat("yyyy-MM-dd");  
    		    // The label is the month and day followed by the full weekday name; the tag keeps
    		    // the machine form used as beginDate and as a cache key.
    		    String datenow = format.format(calendar.getTime()) + dateFm.format(calendar.getTime());
    			rbt.setText(datenow);
    			rbt.setTag(formatdate.format(calendar.getTime()));
    			// Copy of the index that the click listener can capture.
    			final int item = i;
    			rbt.setOnClickListener(new View.OnClickListener() {
    	    		@Override
    				public void onClick(View v) {
    					// Resets every button to gray before marking the tapped one red, so only
    					// one date is highlighted.
    					for (int i = 0; i < rgkechengtime.getChildCount(); i++) 
    					{
    						((RadioButton) rgkechengtime.getChildAt(i)).setTextColor(getResources().getColor(R.color.huisuotextgray));
    					}
    					((RadioButton)v).setTextColor(getResources().getColor(R.color.red));
    					beginDate = v.getTag().toString();
    					// Shows the list already held in this date's bean; no network request is
    					// made.
    					updateKeChengList(dates.getCourseItemDateBeans().get(item).getData());
    				}
    			});
    			rgkechengtime.addView(rbt, margin1);
    		}
		}
    	// Called even when there are no dates; setFirstClick then does nothing.
    	setFirstClick();
    }
    
    private void setKeChengListView(String beginDate)
    {
    	// Asks for the club's courses on that date; coach filtering is done when the reply arrives
    	// in onRequestSucceed.
    	NetworkAPI.getNetworkAPI().getCourseItem(mClubId, beginDate, null, this);
    }
    
	private void updateKeChengList(List<CourseItemBean> courseItemBeans)
	{
		mAdapter.setData(courseItemBeans);
    	// The adapter is attached again on every update as well as notified.
    	mGridView.setAdapter(mAdapter);
    	mAdapter.notifyDataSetChanged();
	}
    
    private class KechengAdapter extends BaseListAdapter<CourseItemBean>{

		public KechengAdapter(Context context) {
			super(context);
		}

		@Override
		public void handleItemClick(int position, View view) {
			
		}

		@Override
		public View getView(int position, View convertView,
				final CourseItemBean item) {
			ViewHolder holder;
			// Inflates and caches the child views only for a new row; recycled rows reuse their
			// ViewHolder tag.
			if(convertView == null)
			{
				convertView = mInflater.inflate(R.layout.item_huisuo_myhs_kecheng, null);
				holder = new ViewHolder();
            	holder.ivImage = (CircleImageView) convertView.findViewById(R.id.iv_huisuo_kc_icon);
            	holder.tvKcName = (TextView) convertView.findViewById(R.id.tv_huisuo_kc_name);
            	holder.courseItem = convertView.findViewById(R.id.club_course_list_item);
            	holder.tvtime = (TextView) convertView.findViewById(R.id.tv_huisuo_kc_time);
            	holder.tvshengyu = (TextView) convertView.findViewById(R.id.tv_huisuo_kc_shengyu);
            	holder.btnyyy = (TextView) convertView.findViewById(R.id.btn_yuyuekc);
            	convertView.setTag(holder);
			}else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			UIHelper.displayImage(holder.ivImage, item.getPicPath(), R.drawable.hugh);
			holder.tvKcName.setText(item.getCourseName());
			
			Calendar calendarbegin = Calendar.getInstance();
		    calendarbegin.setTimeInMillis(item.getBeginDate());
		    
		    Calendar calendarend = Calendar.getInstance();
		    calendarend.setTimeInMillis(item.getEndDate());
		    
		    // Builds a time range, e.g. a course from 9:30 to 11:00 shows "09:30-11:00".
		    String beginendtime = DateFormat.format("HH:mm", calendarbegin.getTime()).toString() + "-"
			    		+ DateFormat.format("HH:mm", calendarend.getTime()).toString();
			holder.tvtime.setText(beginendtime);
			// Seats left are the maximum minus those already booked, e.g. 20 and 12 give 8, put
			// into the format string resource.
			String syNumber = String.format(getResources().getString(R.string.club_kecheng_book_yyy), (item.getMaxOrderNum() - item.getOrderNum()));
			holder.tvshengyu.setText(syNumber);
			// Listeners are set on every bind because rows are recycled, so each one must capture
			// the item now shown.
			holder.courseItem.setOnClickListener(new View.OnClickListener() {
	    		@Override
				public void onClick(View v) {
					Intent intent = new Intent(CoachCourseActivity.this, CoursesItemDetailActivity.class);
	    			intent.putExtra("courseItemBean", item);
	    			startActivity(intent);
				}
			});
			
			holder.btnyyy.setOnClickListener(new View.OnClickListener() {
	    		@Override
				public void onClick(View v) {
	    			Intent intent = new Intent(CoachCourseActivity.this, BookCourseActivity.class);
	    			intent.putExtra("courseItemBean", item);
	    			startActivityForResult(intent, REQUEST_CODE_BOOKCOURSE);
				}
			});
			return convertView;
		}
		private class ViewHolder
		{
			CircleImageView ivImage;
	        TextView tvKcName;
	        TextView tvtime;
	        TextView tvshengyu;
	        TextView btnyyy;
			View courseItem;
		}
    }
    
    /**
     * Highlights the first date button and shows its courses, as if the user had tapped it.
     */
    private void setFirstClick()
	{
    	if (rgkechengtime.getChildCount() > 0) 
		{
			for (int i = 0; i < rgkechengtime.getChildCount(); i++) 
			{
				((RadioButton) rgkechengtime.getChildAt(i)).setTextColor(getResources().getColor(R.color.huisuotextgray));
			}
			((RadioButton) rgkechengtime.getChildAt(0)).setTextColor(getResources().getColor(R.color.red));
			// Finds the date bean whose formatted date equals the first button's tag; that bean's
			// list is shown and its date becomes beginDate.
			if(dates != null && dates.getCourseItemDateBeans().size() > 0)
			{
				for (int j=0; j < dates.getCourseItemDateBeans().size(); j++) 
				{
					Calendar calendar = Calendar.getInstance();
				    calendar.setTimeInMillis(dates.getCourseItemDateBeans().get(j).getBeginDate());
				    SimpleDateFormat formatdate = new SimpleDateFormat("yyyy-MM-dd");  
				    String strdate = formatdate.format(calendar.getTime());  
					if(((RadioButton) rgkechengtime.getChildAt(0)).getTag().toString().equals(strdate))
					{
						beginDate = strdate;
						updateKeChengList(dates.getCourseItemDateBeans().get(j).getData());
					}
				}
			}
		}
	}

	@Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark)
    {
		// Stops the refresh animation for any reply, whichever request it belongs to.
		if(mPullRefreshGridView != null)
			mPullRefreshGridView.onRefreshComplete();
		dismissProgressDialog();
		if(HttpRequest.COURSEITEM_GETCOACHCOURSES.equalsIgnoreCase(requestAction))
		{
			if(data != null)
			{
				CourseItemDateListBean obj = (CourseItemDateListBean)data;
				if (obj != null)
				{
					// The whole date list is cached under club and coach before the per-day lists
					// are saved.
					coachCoursesItemDateDao.saveCourseItemDateList(coachsBean.getClubID(), coachsBean.getId(), obj);
					if(obj.getCourseItemDateBeans() != null)
					{
						for (int i = 0; i < obj.getCourseItemDateBeans().size(); i++) {
							Calendar calendar = Calendar.getInstance();
						    calendar.setTimeInMillis(obj.getCourseItemDateBeans().get(i).getBeginDate());
						    SimpleDateFormat formatdate = new SimpleDateFormat("yyyy-MM-dd");
							// Each day's courses are cached under the club id and that day's
							// yyyy-MM-dd date.
							coursesItemDao.saveCoursesItem(coachsBean.getClubID(), formatdate.format(calendar.getTime()), obj.getCourseItemDateBeans().get(i).getData());
							dates = obj;
							coachCourseItemDate(dates);
						}
					}
				}
				else
				{
					coachCourseItemDate(null);
				}
			}
		}
		// A separate check, so the two actions are handled independently of each other.
		if(HttpRequest.CLUB_COURSEITEM.equalsIgnoreCase(requestAction))
		{
			if(data != null)
			{
				CourseItemResponse obj = (CourseItemResponse) data;
				List<CourseItemBean> courseItemBeans = new ArrayList<CourseItemBean>();
				// The new empty list is replaced by the reply's own list, which the loop below
				// then changes in place.
				courseItemBeans = obj.getDataList();
				// keep only the courses taught by this coach
				for (int i = 0; i < courseItemBeans.size(); i++) {
					if(!coachsBean.getId().equals(courseItemBeans.get(i).getTeacherID()))
					{
						// Stepping i back is needed because removal shifts the next item into slot
						// i; e.g. for [A, B, C] where B and C are another teacher's, B is removed
						// at i=1, i returns to 1, and C is checked next.
						courseItemBeans.remove(i);
						i--;
					}
				}
				// Saved under the currently selected date.
				coursesItemDao.saveCoursesItem(coachsBean.getClubID(), beginDate, courseItemBeans);
				updateKeChengList(courseItemBeans);
			}
		}
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
    	if(mPullRefreshGridView != null)
			mPullRefreshGridView.onRefreshComplete();
    	dismissProgressDialog();
        if (HttpRequest.CLUB_COURSEITEM.equalsIgnoreCase(requestAction))
            showToast("获取数据失败，请检查网络连接");
        if (HttpRequest.COURSEITEM_GETCOACHCOURSES.equalsIgnoreCase(requestAction))
            showToast("获取数据失败，请检查网络连接");
    }

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a booking screen that returned RESULT_OK causes a refresh.
		if (REQUEST_CODE_BOOKCOURSE == requestCode&&Activity.RESULT_OK == resultCode) 
		{
			setKeChengListView(beginDate);
			Intent intent = getIntent();
			// Passes the success on to whoever started this activity, returning the intent it was
			// started with.
			setResult(Activity.RESULT_OK, intent);
		}
    }
}
