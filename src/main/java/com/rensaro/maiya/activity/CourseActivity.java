/*
 * Lists a club's courses for one day at a time in a pull-to-refresh grid. initData reads the club
 * id and the available dates from the starting intent and adds one radio button per date.
 * setFirstClick then selects the first date and loads its courses. A date tap, a pull gesture or a
 * successful booking sends getCourseItem for the club and the selected day, and onRequestSucceed
 * puts the returned courses into KechengAdapter. In the grid, tapping a course image opens its
 * detail screen and tapping the row starts a booking for a result.
 */
package com.rensaro.maiya.activity;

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
import com.rensaro.maiya.dbhelp.dao.CoursesDao;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.CourseItemResponse;
import com.rensaro.maiya.net.response.model.CourseItemBean;
import com.rensaro.maiya.net.response.model.CourseItemDateListBean;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CourseActivity extends BaseActivity implements View.OnClickListener, NetworkConnectListener, HttpRequest {
    private PullToRefreshGridView mPullRefreshGridView; //课程列表
    private GridView mGridView;
    private KechengAdapter mAdapter; //课程适配器
    private HorizontalScrollView mkcdate;
    private RadioGroup rgkechengtime;
    private CoursesDao mCoursesDao;
    private String mClubId;
    /**
     * Dates passed in by the caller; each entry's begin date becomes one button in the date bar.
     */
    private CourseItemDateListBean dates; // 课程时间
    private List<CourseItemBean> beanList; //课程列表  CourseItemBean
    /**
     * Request code that lets onActivityResult pick out results from BookCourseActivity.
     */
    private static int REQUEST_CODE_BOOKCOURSE = 300000; //预约课程
    /**
     * Selected day as yyyy-MM-dd, taken from the chosen button's tag. It stays null until a date
     * is chosen, so a pull before that sends a null date.
     */
    private String beginDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        init();
        initData();
    }

    /**
     * 初始化控件
     */
    private void init() {
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid_course);
        // Both pull directions reload the same day; there is no paging, so pulling up repeats the
        // current request.
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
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
    }

    /**
     * 初始化以及加载数据(包括课程时间设置以及课程列表)
     */
    private void initData() {
        setLeftBack();
        hideAddres();
        setTitleDetail("课程");
        //课程时间
        mClubId = getIntent().getStringExtra("clubid");
        dates = (CourseItemDateListBean) getIntent().getSerializableExtra("coursedate");
        rgkechengtime.removeAllViews();
        if (dates != null && dates.getCourseItemDateBeans().size() > 0) {
            for (int i = 0; i < dates.getCourseItemDateBeans().size(); i++) {
                RadioButton rbt = new RadioButton(CourseActivity.this);
                LinearLayout.LayoutParams margin1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // A transparent button drawable hides the radio circle so each date reads as a
                // text tab; text colour, not the checked state, marks the selection.
                rbt.setButtonDrawable(android.R.color.transparent);
                rbt.setTextColor(getResources().getColor(R.color.huisuotextgray));
                rbt.setGravity(Gravity.CENTER);
                rbt.setPadding(0, 0, 50, 0);
                // Calendar and SimpleDateFormat use the device's default time zone and locale, so
                // the label and tag show the local day and the weekday name in the device
                // language.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(dates.getCourseItemDateBeans().get(i).getBeginDate());
                SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
                SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");
                SimpleDateFormat formatdate = new SimpleDateFormat("yyyy-MM-dd");
                // The visible label is the MM月dd日 text followed directly by the full weekday name,
                // with no space between them.
                String datenow = format.format(calendar.getTime()) + dateFm.format(calendar.getTime());
                rbt.setText(datenow);
                // The tag holds the same day as yyyy-MM-dd, the form sent to the server and
                // compared in setFirstClick.
                rbt.setTag(formatdate.format(calendar.getTime()));
                rbt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every button goes back to gray before the tapped one turns red, so only
                        // one day is highlighted at a time.
                        for (int i = 0; i < rgkechengtime.getChildCount(); i++) {
                            ((RadioButton) rgkechengtime.getChildAt(i)).setTextColor(getResources().getColor(R.color.huisuotextgray));
                        }
                        ((RadioButton) v).setTextColor(getResources().getColor(R.color.red));
                        beginDate = v.getTag().toString();
                        setKeChengListView(beginDate);
                    }
                });
                rgkechengtime.addView(rbt, margin1);
            }
        }
        setFirstClick(); //首日默认点击事件
    }

    private List<Long> toLongList(List<String> datesstr) {
        // Converts each string with Long.valueOf; null input gives null rather than an empty list,
        // and a non-numeric entry throws NumberFormatException.
        List<Long> list = null;
        if (datesstr == null) {
            list = null;
        } else {
            list = new ArrayList<>();
            for (int i = 0; i < datesstr.size(); i++) {
                list.add(Long.valueOf(datesstr.get(i)));
            }
        }
        return list;
    }

    private void setKeChengListView(String beginDate) {
        // Replies from every caller of this method come back through onRequestSucceed or
        // onRequestFailure under the CLUB_COURSEITEM action.
        NetworkAPI.getNetworkAPI().getCourseItem(mClubId, beginDate, null, this);
    }

    /**
     * 刷新课程列表
     *
     * @param bean
     */
    private void updateKeChengList(List<CourseItemBean> bean) {
        // The adapter is attached here rather than in init, so the grid has no adapter until the
        // first successful load.
        mAdapter.setData(bean);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void setFirstClick() {
        // With no dates the bar is empty, nothing is loaded and beginDate stays null.
        if (rgkechengtime.getChildCount() > 0) {
            for (int i = 0; i < rgkechengtime.getChildCount(); i++) {
                ((RadioButton) rgkechengtime.getChildAt(i)).setTextColor(getResources().getColor(R.color.huisuotextgray));
            }
            ((RadioButton) rgkechengtime.getChildAt(0)).setTextColor(getResources().getColor(R.color.red));
            if (dates != null && dates.getCourseItemDateBeans().size() > 0) {
                // Each date is formatted the same way as the button tags and compared with the
                // first button's tag, so the first entry always matches. Any later entry on the
                // same local day also matches and sends another request for that day.
                for (int j = 0; j < dates.getCourseItemDateBeans().size(); j++) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(dates.getCourseItemDateBeans().get(j).getBeginDate());
                    SimpleDateFormat formatdate = new SimpleDateFormat("yyyy-MM-dd");
                    String strdate = formatdate.format(calendar.getTime());
                    if (((RadioButton) rgkechengtime.getChildAt(0)).getTag().toString().equals(strdate)) {
                        beginDate = strdate;
                        setKeChengListView(beginDate);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // The refresh indicator is stopped on success and on failure alike; otherwise a pull would
        // keep showing as in progress.
        if (mPullRefreshGridView != null) {
            mPullRefreshGridView.onRefreshComplete();
        }
        dismissProgressDialog();
        if (HttpRequest.CLUB_COURSEITEM.equalsIgnoreCase(requestAction)) {
            // A null data object leaves the grid showing the courses it already had.
            if (data != null) {
                CourseItemResponse obj = (CourseItemResponse) data;
                List<CourseItemBean> courseItemBeans = new ArrayList<>();
                courseItemBeans = obj.getDataList();
                updateKeChengList(courseItemBeans);  //课程列表
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        if (mPullRefreshGridView != null) {
            mPullRefreshGridView.onRefreshComplete();
        }
        dismissProgressDialog();
        if (HttpRequest.CLUB_COURSEITEM.equalsIgnoreCase(requestAction)) {
            showToast("获取数据失败，请检查网络连接");
        }
    }

    /**
     * 课程适配器
     */
    private class KechengAdapter extends BaseListAdapter<CourseItemBean> {
        public KechengAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, final CourseItemBean item) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_huisuo_myhs_kecheng, null);
                holder = new ViewHolder();
                holder.ivImage = (CircleImageView) convertView.findViewById(R.id.iv_huisuo_kc_icon);
                holder.tvKcName = (TextView) convertView.findViewById(R.id.tv_huisuo_kc_name);
                holder.courseItem = convertView.findViewById(R.id.club_course_list_item);
                holder.tvCoachName = (TextView) convertView.findViewById(R.id.tv_huisuo_coach_name);
                holder.tvtime = (TextView) convertView.findViewById(R.id.tv_huisuo_kc_time);
                holder.tvKcgrade = (TextView) convertView.findViewById(R.id.tv_huisuo_kc_grade);
                holder.tvKcAddress = (TextView) convertView.findViewById(R.id.tv_huisuo_kc_address);
                holder.tvshengyu = (TextView) convertView.findViewById(R.id.tv_huisuo_kc_shengyu);
                holder.btnyyy = (TextView) convertView.findViewById(R.id.btn_yuyuekc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 课程头像
            UIHelper.displayImage(holder.ivImage,
                    item.getPicPath(),
                    R.drawable.hugh);

            holder.tvKcName.setText(item.getCourseName());
            Calendar calendarbegin = Calendar.getInstance();
            calendarbegin.setTimeInMillis(item.getBeginDate());
            Calendar calendarend = Calendar.getInstance();
            calendarend.setTimeInMillis(item.getEndDate());
            // Start and end millis are shown as local 24-hour times joined by a dash; for example,
            // a 09:00 start and a 10:30 end give "09:00-10:30".
            String beginendtime = DateFormat.format("HH:mm", calendarbegin.getTime()).toString()+"-"+DateFormat.format("HH:mm", calendarend.getTime()).toString();
            holder.tvtime.setText(beginendtime);
            holder.tvCoachName.setText(item.getTeacherName());
            // Remaining places are the maximum order count minus the orders taken, formatted into
            // the club_kecheng_book_yyy string; for example, a maximum of 20 with 15 taken gives
            // 5.
            String syNumber = String.format(getResources().getString(R.string.club_kecheng_book_yyy), (item.getMaxOrderNum() - item.getOrderNum()));
            holder.tvshengyu.setText(syNumber);
            holder.tvKcgrade.setText(item.getDiffstar());
            holder.tvKcAddress.setText(item.getStudyplace());

            //课程头像点击跳转（课程详情）
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both listeners are set again on every bind because a recycled row may show
                    // another course; each captures this bind's item.
                    Intent intent = new Intent(CourseActivity.this, CoursesItemDetailActivity.class);
                    intent.putExtra("courseItemBean", item);
                    startActivity(intent);
                }
            });
            /**
             * 预约课程
             */
            holder.courseItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Booking starts for a result with REQUEST_CODE_BOOKCOURSE, so a successful
                    // booking reloads the list in onActivityResult.
                    Intent intent = new Intent(CourseActivity.this, BookCourseActivity.class);
                    intent.putExtra("courseItemBean", item);
                    startActivityForResult(intent, REQUEST_CODE_BOOKCOURSE);
                }
            });

            return convertView;
        }

        @Override
        public void handleItemClick(int position, View view) {
        }

        private class ViewHolder {
            CircleImageView ivImage;
            TextView tvKcName, tvCoachName, tvtime, tvKcgrade, tvKcAddress, tvshengyu,btnyyy;
            View courseItem;
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful booking the current day is reloaded so the remaining-places count
        // updates. RESULT_OK with the starting intent is then queued for this screen's caller
        // without closing the screen.
        if (REQUEST_CODE_BOOKCOURSE == requestCode && RESULT_OK == resultCode) {
            setKeChengListView(beginDate);
            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
        }
    }
}
