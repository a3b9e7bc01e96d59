/*
 * Shows one coach's duty schedule for a single week as a grid of seven day columns by three
 * time-slot rows, and lets the user book an open slot. The selected week lives in the shared
 * calendar field: setWeekList turns it into a Sunday-to-Sunday range and loads that week's local
 * rows into coachOnDutyBeans, then showCoachOnDutyBeans rebuilds the grid from that list.
 * onPullReFresh asks the server for the same week; on success the rows are saved through the DAO,
 * then reloaded and redrawn. Tapping a free slot opens a choice dialog whose answer is sent as a
 * booking request.
 */
package com.rensaro.maiya.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rensaro.maiya.R;
import com.rensaro.maiya.dbhelp.dao.CoachOnDutyDao;
import com.rensaro.maiya.dialog.CustomListDialog;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.CoachOnDutyListResponse;
import com.rensaro.maiya.net.response.model.CoachDutyOrderBean;
import com.rensaro.maiya.net.response.model.CoachOnDutyBean;
import com.rensaro.maiya.net.response.model.CoachsBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * 描述：预约私教课程表
 */

public class CoachBookActivity extends BaseActivity implements View.OnClickListener, NetworkConnectListener, HttpRequest {

	/**
	 * Pull-to-refresh container; each pull re-requests the selected week from the server.
	 */
	private PullToRefreshScrollView mpullrfsv;

	/**
	 * Column headers for Sunday (index 0) through Saturday (index 6), filled with MM-dd dates.
	 */
	private TextView mbegindate0;
	private TextView mbegindate1;
	private TextView mbegindate2;
	private TextView mbegindate3;
	private TextView mbegindate4;
	private TextView mbegindate5;
	private TextView mbegindate6;
	/**
	 * Rows for time types 0, 1 and 2; each gets seven equal-width cells per redraw.
	 */
	private LinearLayout mcoachweekmor;
	private LinearLayout mcoachweeknoon;
	private LinearLayout mcoachweeknight;

	private ImageView mpreweek; //上一周
	private ImageView mnextweek; //下一周

	private CoachsBean coachsBean;
	private CoachOnDutyDao coachOnDutyDao;
	private List<CoachOnDutyBean> coachOnDutyBeans;
	/**
	 * Anchor for the selected week; only its week matters for the grid, and it keeps the current
	 * time of day.
	 */
	private Calendar calendar;
	private static final int WEEK_DAY_NUMBER = 7; //一个星期7天
	/**
	 * Week range from setWeekList: begin is Sunday 00:00:00 and end is the following Sunday
	 * 00:00:00.
	 */
	private long begin;
	private long end;
	private int maxordernum; //最大预约人数
	private CustomListDialog customListDialog; // 选择界面弹出窗口

    /**
     * Slot backgrounds: grey for enableflag 1, red for booked, green for open and bookable.
     */
    private int[] colors = new int[] { Color.rgb(138, 139, 141), Color.rgb(102, 204, 0), Color.rgb(204, 0, 0) };
	Random random = new Random();

	/**
	 * 初始化
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coachbook);
		setTitleDetail("私教在班表");
		hideAddres();
		setLeftBack();
		initPage();
		initData();
	}

	/**
	 * Binds the views and registers this activity as the click handler for both week arrows.
	 */
	private void initPage() {
		mpullrfsv = (PullToRefreshScrollView) findViewById(R.id.pullrfsv);
		mbegindate0 = (TextView)findViewById(R.id.coach_begindate0);
		mbegindate1 = (TextView)findViewById(R.id.coach_begindate1);
		mbegindate2 = (TextView)findViewById(R.id.coach_begindate2);
		mbegindate3 = (TextView)findViewById(R.id.coach_begindate3);
		mbegindate4 = (TextView)findViewById(R.id.coach_begindate4);
		mbegindate5 = (TextView)findViewById(R.id.coach_begindate5);
		mbegindate6 = (TextView)findViewById(R.id.coach_begindate6);
		mcoachweekmor = (LinearLayout)findViewById(R.id.coach_weekmor);
		mcoachweeknoon = (LinearLayout)findViewById(R.id.coach_weeknoon);
		mcoachweeknight = (LinearLayout)findViewById(R.id.coach_weeknight);

		mpreweek = (ImageView)findViewById(R.id.coach_preweek);
		mnextweek = (ImageView)findViewById(R.id.coach_nextweek);

		mpullrfsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				onPullReFresh();
			}
		});
		mpreweek.setOnClickListener(this);
		mnextweek.setOnClickListener(this);
	}
	/**
	 * 初始化数据
	 */
	private void initData() {

		// The coach id read here is used in every week-list request, so the caller must pass this
		// extra.
		coachsBean = (CoachsBean) getIntent().getSerializableExtra("coachsBean");
		coachOnDutyBeans = new ArrayList<CoachOnDutyBean>();
		calendar = Calendar.getInstance();

		if(coachOnDutyDao ==null){
			coachOnDutyDao =new CoachOnDutyDao(this);
		}

		// The cached rows are drawn before the network reply arrives, so the grid is not empty
		// while it loads.
		setWeekList(); //取出某周的数据
		showCoachOnDutyBeans(coachOnDutyBeans);
		onPullReFresh();//下拉查询接口
	}

	/**
	 * 下拉刷新
	 */
	private void onPullReFresh() {
		// Sends the selected day as yyyy-MM-dd; the reply arrives in onRequestSucceed under
		// ONDUTY_GETWEEKLIST.
		NetworkAPI.getNetworkAPI().getWeekList(coachsBean.getId(), DateFormat.format("yyyy-MM-dd", calendar.getTime()).toString(), null, this);
	}

	/**
	 * 取出当前所选周的本地在班数据
	 */
	private void setWeekList() {
		Calendar newcalendar = Calendar.getInstance();
		// Works on a copy so that the shared calendar is not moved.
		newcalendar.setTime(calendar.getTime());
		//设定这一个星期的起始时间（一周的开始是星期天，所以要加1）
		newcalendar.add(Calendar.DATE, 1-newcalendar.get(Calendar.DAY_OF_WEEK));
		newcalendar.set(Calendar.HOUR_OF_DAY, 0);
		newcalendar.set(Calendar.MINUTE, 0);
		newcalendar.set(Calendar.SECOND, 0);
		begin = newcalendar.getTimeInMillis();
		//设定这一个星期的结束时间
		newcalendar.add(Calendar.DATE, WEEK_DAY_NUMBER-newcalendar.get(Calendar.DAY_OF_WEEK));
		// After the previous step the copy is a Sunday (1), so adding 7-1 = 6 reaches Saturday.
		// Setting hour 24 on the lenient Calendar rolls over to the next Sunday at 00:00.
		newcalendar.set(Calendar.HOUR_OF_DAY, 24);
		newcalendar.set(Calendar.MINUTE, 0);
		newcalendar.set(Calendar.SECOND, 0);
		end = newcalendar.getTimeInMillis();

		// Replaces the shared list, so callers must pass the new coachOnDutyBeans to
		// showCoachOnDutyBeans after this call.
		coachOnDutyBeans = coachOnDutyDao.getAllCoachOnDutysByWeek(begin,end); //查询本周的在班数据
	}

	private void showCoachOnDutyBeans(List<CoachOnDutyBean> coachOnDutyBeans) {
		// Clears the old cells first; otherwise each redraw would add seven more cells to every
		// row.
		mcoachweekmor.removeAllViews();
		mcoachweeknoon.removeAllViews();
		mcoachweeknight.removeAllViews();
		LayoutInflater mInflater = (LayoutInflater) this.mbegindate0.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Calendar newcalendar = Calendar.getInstance();
		newcalendar.setTime(calendar.getTime());
		for(int j=0;j< WEEK_DAY_NUMBER;j++){
			// Adds the offset from the current weekday to day j, so each pass lands on Sunday+j.
			// For example, at j=1 the copy is still Sunday (1), so it moves by 1+1-1 = 1 to
			// Monday.
			newcalendar.add(Calendar.DATE, j+1-newcalendar.get(Calendar.DAY_OF_WEEK));
			switch (j) {
				case 0:
					mbegindate0.setText(DateFormat.format("MM-dd", newcalendar.getTime()).toString());
					break;
				case 1:
					mbegindate1.setText(DateFormat.format("MM-dd", newcalendar.getTime()).toString());
					break;
				case 2:
					mbegindate2.setText(DateFormat.format("MM-dd", newcalendar.getTime()).toString());
					break;
				case 3:
					mbegindate3.setText(DateFormat.format("MM-dd", newcalendar.getTime()).toString());
					break;
				case 4:
					mbegindate4.setText(DateFormat.format("MM-dd", newcalendar.getTime()).toString());
					break;
				case 5:
					mbegindate5.setText(DateFormat.format("MM-dd", newcalendar.getTime()).toString());
					break;
				case 6:
					mbegindate6.setText(DateFormat.format("MM-dd", newcalendar.getTime()).toString());
					break;
			}
			// One cell per time type: 0 goes to the first row, 1 to the second and 2 to the third.
			for(int i=0;i<3;i++) {
				CoachOnDutyBean coachOnDutyBean = new CoachOnDutyBean();
				coachOnDutyBean.setTimetype(i);
				// Builds a placeholder whose date is day j of the selected week. Only its day is
				// compared later, never its time.
				Calendar settime = Calendar.getInstance();
				settime.setTime(calendar.getTime());
				settime.add(Calendar.DATE, j+1-settime.get(Calendar.DAY_OF_WEEK));
				coachOnDutyBean.setBeginDate(settime.getTimeInMillis());
				View tab03gdflow = mInflater.inflate(R.layout.item_weekpaike, null);
				// Width 0 with weight 1 gives all seven cells in a row the same width.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
				TextView mtxtbegintime = (TextView)tab03gdflow.findViewById(R.id.txtbegintime);
				TextView mtxtbegintoend = (TextView)tab03gdflow.findViewById(R.id.txtbegintoend);
				TextView mtxtendtime = (TextView)tab03gdflow.findViewById(R.id.txtendtime);

				boolean findflag = false;
				if(coachOnDutyBeans != null){
					for (CoachOnDutyBean coachOnDutyBeanloacl:coachOnDutyBeans) {
						Calendar calendarloacl = Calendar.getInstance();
						Calendar calendarsys = Calendar.getInstance();

						calendarloacl.setTimeInMillis(coachOnDutyBeanloacl.getBeginDate());
						calendarsys.setTimeInMillis(coachOnDutyBean.getBeginDate());

						// A local row matches when it has the same time type and the same day of
						// year. The first match fills the placeholder, and the loop then stops.
						if((coachOnDutyBeanloacl.getTimetype() == coachOnDutyBean.getTimetype())&&(calendarloacl.get(Calendar.DAY_OF_YEAR) == calendarsys.get(Calendar.DAY_OF_YEAR))){
							findflag = true;
							coachOnDutyBean.setId(coachOnDutyBeanloacl.getId());
							coachOnDutyBean.setBeginDate(coachOnDutyBeanloacl.getBeginDate());
							coachOnDutyBean.setEndDate(coachOnDutyBeanloacl.getEndDate());
							coachOnDutyBean.setTimetype(coachOnDutyBeanloacl.getTimetype());
							coachOnDutyBean.setDeleted(coachOnDutyBeanloacl.getDeleted());
							coachOnDutyBean.setMaxOrderNum(coachOnDutyBeanloacl.getMaxOrderNum());
							coachOnDutyBean.setCoachid(coachOnDutyBeanloacl.getCoachid());
							coachOnDutyBean.setOrderNum(coachOnDutyBeanloacl.getOrderNum());
							coachOnDutyBean.setBookflag(coachOnDutyBeanloacl.getBookflag());
							coachOnDutyBean.setEnableflag(coachOnDutyBeanloacl.getEnableflag());
							break;
						}
					}
				}

				// Unmatched cells stay blank, have no listener and keep the layout's background.
				if(findflag){
					mtxtbegintime.setText(DateFormat.format("HH:mm", coachOnDutyBean.getBeginDate()).toString());
					mtxtbegintoend.setText("|");
					mtxtendtime.setText(DateFormat.format("HH:mm", coachOnDutyBean.getEndDate()).toString());
					// Disabled slots are greyed out before the booked check, so they are never
					// clickable.
					if(coachOnDutyBean.getEnableflag() ==1){
						tab03gdflow.setBackgroundColor(colors[0]);
					}
					else{
						if(coachOnDutyBean.getBookflag() ==1){
							tab03gdflow.setBackgroundColor(colors[2]);
						}
						else{
							tab03gdflow.setBackgroundColor(colors[1]);
							// Only open, unbooked slots get a listener, and it passes the id
							// copied from the matching local row.
							tab03gdflow.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									bookCoach(coachOnDutyBean.getId());
								}
							});
						}
					}
				}
				else{
					mtxtbegintime.setText("");
					mtxtbegintoend.setText("");
					mtxtendtime.setText("");
				}
				if(i==0){
					mcoachweekmor.addView(tab03gdflow, params);
				}
				if(i==1){
					mcoachweeknoon.addView(tab03gdflow, params);
				}
				if(i==2){
					mcoachweeknight.addView(tab03gdflow, params);
				}
			}

		}


	}

	/**
	 * 选择是否为免费试听课程
	 */
	private void bookCoach(final String ondutyid) {
		// Offers two choices. Position 0 sends booking type 0 (direct booking) and position 1
		// sends type 1 (free trial).
		customListDialog = new CustomListDialog(this).setData(new String[]{"直接预约","免费体验"}).hideTitle()
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					int type = 0;
					if (position == 0) {
						type = 0;
					} else if (position == 1) {
						type = 1;
					}
					save(ondutyid, type);
				}
			});
		customListDialog.show();

	}
	//保存预约信息
	private void save(String ondutyid,int type) {
		// Books for the current user, with a progress dialog that is dismissed in either callback.
		NetworkAPI.getNetworkAPI().bookCoach(ondutyid, DataTransfer.getUserId(), type, showProgressDialog(), this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.coach_preweek: //上一周
				// Moving back is not limited, and each move reloads the cached rows, redraws and
				// re-queries the server.
				calendar.add(Calendar.WEEK_OF_YEAR, -1);
				setWeekList();
				showCoachOnDutyBeans(coachOnDutyBeans);
				onPullReFresh();
				break;
			case R.id.coach_nextweek: //下一周
				// Blocks a move when the selected week is already exactly one past the current
				// week. For example, with today in week 20 and the calendar in week 21, the next
				// arrow only shows a toast.
				if(calendar.get(Calendar.WEEK_OF_YEAR) - Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) == 1){
					showToast("最多预约下周的课");
					break;
				}
				calendar.add(Calendar.WEEK_OF_YEAR, 1);
				setWeekList();
				showCoachOnDutyBeans(coachOnDutyBeans);
				onPullReFresh();
				break;
		}
	}

	@Override
	public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
		// The refresh indicator is stopped for every reply, including booking replies.
		mpullrfsv.onRefreshComplete();

		if (HttpRequest.ONDUTY_GETWEEKLIST.equalsIgnoreCase(requestAction)&& data!=null ) {
			CoachOnDutyListResponse obj = (CoachOnDutyListResponse) data;
			if (obj!=null){
				// The server's rows go through the DAO first, so the reload below reads the merged
				// local data.
				coachOnDutyDao.saveCoachOnDutys(obj.getDataList());
			}
			setWeekList();
			showCoachOnDutyBeans(coachOnDutyBeans);
		}

		if (HttpRequest.COACHORDER_BOOK.equalsIgnoreCase(requestAction)) {
			dismissProgressDialog();
			if (data != null) {
				CoachDutyOrderBean obj = (CoachDutyOrderBean) data;
				if(obj!=null){

					// Marks the booked slot locally with bookflag 1, so the redraw shows it red
					// and without a click listener.
					CoachOnDutyBean coachOnDutyBeanloacl = coachOnDutyDao.getCoachOnDutyById(obj.getDutyid());
					coachOnDutyBeanloacl.setBookflag(1);
					coachOnDutyDao.saveCoachOnDuty(coachOnDutyBeanloacl);
				}
				customListDialog.dismiss();
				showToast("预约成功");
				setWeekList();
				showCoachOnDutyBeans(coachOnDutyBeans);

				Intent intent = getIntent();
				// Returns RESULT_OK to the caller with the launching intent, so it can tell that a
				// booking was made.
				setResult(RESULT_OK, intent);
			}
		}
	}

	@Override
	public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
		mpullrfsv.onRefreshComplete();
		// A failed week request leaves the cached grid as it was.
		if (HttpRequest.ONDUTY_GETWEEKLIST.equalsIgnoreCase(requestAction)) {
			showToast("查询失败，请重试");
		}
		if(HttpRequest.COACHORDER_BOOK.equalsIgnoreCase(requestAction)){
			dismissProgressDialog();
			customListDialog.dismiss();
			showToast(errorMsg);
			showToast("预约失败");
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the superclass; this activity starts no activities for a result.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
