/*
 * Shows a paged grid of records for the memberid passed in the intent, under three tabs. The first
 * and third tab both load the sign log and differ only in the row text. The second tab loads the
 * course log. Tapping a tab sets type and shows the cached first page for that log, or requests it
 * when nothing is cached. Pull-down asks for page 1 with mark 0, which replaces the list and
 * rewrites the cache; pull-up asks for the next page with mark 1, which appends. Both results come
 * back through onRequestSucceed or onRequestFailure.
 */
package com.rensaro.maiya.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.R;
import com.rensaro.maiya.cache.CacheManager;
import com.rensaro.maiya.common.enumeration.CacheName;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.CoursesLogResponse;
import com.rensaro.maiya.net.response.MemberSignLogResponse;
import com.rensaro.maiya.net.response.model.CourseLogBean;
import com.rensaro.maiya.net.response.model.MemberSignLogBean;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @目的b:我的-【记录】
 *
 */
public class CardLogActivity extends BaseActivity implements View.OnClickListener, NetworkConnectListener {
    private RadioGroup mRadioGroup;
    private RadioButton mrbtnsign;
    private RadioButton mrbtncourse;
    private RadioButton mrbtncabinet;
    private PullToRefreshGridView mpulltorefreshview;
    private GridView mlistView;
    /**
     * Rows shown by both the first and third tab; a page-1 result replaces the list and each later
     * page is added to its end.
     */
    private List<MemberSignLogBean> beanListsign = new ArrayList<MemberSignLogBean>();//健身

    /**
     * Course log rows, replaced and extended by the same rule as beanListsign.
     */
    private List<CourseLogBean> beanListcourselog=new ArrayList<CourseLogBean>();//课程

    private TextView mtxtnolist;
    /**
     * 1-based page number that the next request sends; pulldown sets it to 1 and pullup raises it
     * before the request reads it.
     */
    private int currpage = 1;
    private int pagesize = 10;
    /**
     * Selected tab: 0 and 2 both request the sign log and 1 the course log. The sign adapter also
     * reads it while binding each row.
     */
    private int type = 0;
    private CourseLogAdapter mAdaptercourserlog;//课程
    private String memberid;
    private String userid;
    private MemberSignLogAdapter mAdaptersign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberlog);
        initData();
        // init must come before initEvent because initEvent attaches listeners to the views that
        // init looks up. The gocheck call at the end of init needs both adapters and the grid
        // already created.
        init();
        initEvent();
    }

    private void initEvent() {
        mrbtnsign.setOnClickListener(this);
        mrbtncourse.setOnClickListener(this);
        mrbtncabinet.setOnClickListener(this);
        // OnRefreshListener2 reports the two gestures separately, so pull-down can reload from
        // page 1 while pull-up fetches the next page.
        mpulltorefreshview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                pulldown();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                pullup();
            }
        });
    }

    /**
     * Requests the next page with mark 1, which makes onRequestSucceed append the rows instead of
     * replacing the list. A failed request gives the page back, so a retry asks for it again.
     */
    private void pullup() {
        // Raised before the request because refreshsign and refreshcourselog read currpage when
        // they are called; e.g. with page 1 shown, this asks for page 2 of 10 rows.
        currpage++;
        switch (type) {
            case 0:
                refreshsign(1);
                break;
            case 1:
                refreshcourselog(1);
                break;
            // The third tab loads the same sign log as the first; only the text each row shows
            // differs.
            case 2:
                refreshsign(1);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the current tab from page 1 with mark 0, so onRequestSucceed replaces the list and
     * saves the response to the cache.
     */
    private void pulldown() {
        currpage = 1;
        switch (type) {
            case 0:
                refreshsign(0);
                break;
            case 1:
                refreshcourselog(0);
                break;
            case 2:
                refreshsign(0);
                break;
            default:
                break;
        }
    }

    private void init() {
        // memberid is sent with both log requests; userid is added only to the course log request.
        memberid = getIntent().getStringExtra("memberid");
        userid = DataTransfer.getUserId();
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_toolbar_myinformation);
        mrbtnsign = (RadioButton) findViewById(R.id.rd_noread);
        mrbtncourse = (RadioButton) findViewById(R.id.rd_read);
        mrbtncabinet = (RadioButton) findViewById(R.id.rd_all);

        mtxtnolist = (TextView) findViewById(R.id.txt_nolist);
        mrbtnsign.setText("健身");
        mrbtncourse.setText("课程");
        mrbtncabinet.setText("手牌");
        mpulltorefreshview = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid_myinformation);//关联哪个布局
        mlistView = mpulltorefreshview.getRefreshableView();//获取其中的
        mAdaptersign = new MemberSignLogAdapter(this);
        mAdaptercourserlog=new CourseLogAdapter(this);
        // setChecked only marks the first tab and fires no click listener, and none is attached
        // yet anyway, so gocheck is called directly to load its data.
        mrbtnsign.setChecked(true);
        gocheck(R.id.rd_noread);
    }


    private void initData() {
        findViewById(R.id.lly_information).setVisibility(View.VISIBLE);
        setLeftBack();
        hideAddres();
    }

    @Override
    public void onClick(View v) {
        gocheck(v.getId());
    }

    /**
     * Maps a tab view id to type and shows that tab; any other id leaves type and the grid
     * unchanged.
     */
    private void gocheck(int id) {
        switch (id) {
            case R.id.rd_noread:
                type = 0;
                showsign();
                break;
            case R.id.rd_read:
                type = 1;
                showcourselog();
                break;
            case R.id.rd_all:
                type = 2;
                showsign();
                break;
            default:
                break;
        }
    }

    private void showsign() {
        // Only mark-0 responses are cached, so the cache holds a first page. currpage goes back to
        // 1 so that a later pull-up asks for page 2. Without a cache entry, pulldown requests page
        // 1 instead.
        MemberSignLogResponse obj = (MemberSignLogResponse) CacheManager.readObject(this, CacheName.MEMBERSIGNLOG.value(), true);
        if (obj != null) {
            currpage = 1;
            beanListsign = obj.getDataList();
            mAdaptersign.setData(beanListsign);
            // setAdapter rebinds every visible row even when the sign adapter is already shown.
            // Switching between the first and third tab therefore re-reads type and swaps remark
            // for cabinet text.
            mlistView.setAdapter(mAdaptersign);
        } else {
            pulldown();
        }
    }

    private void showcourselog() {
        // Same steps as showsign, using the course log cache entry and its own adapter.
        CoursesLogResponse obj = (CoursesLogResponse) CacheManager.readObject(this, CacheName.COURSELOG.value(), true);
        if (obj != null) {
            currpage = 1;
            beanListcourselog = obj.getDataList();
            mAdaptercourserlog.setData(beanListcourselog);
            mlistView.setAdapter(mAdaptercourserlog);
        } else {
            pulldown();
        }
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // Runs first for every response, so the indicator stops and the progress dialog closes
        // whichever request finished.
        mpulltorefreshview.onRefreshComplete();
        dismissProgressDialog();
        if (HttpRequest.MYINFO_MEMBERSIGNLOG.equalsIgnoreCase(requestAction) && data != null) {
            MemberSignLogResponse obj = (MemberSignLogResponse) data;
            if (obj != null) {
                List<MemberSignLogBean> dataList = obj.getDataList();
                // Mark 0 comes from pulldown: the response is cached and its rows replace the
                // list. Any other mark comes from pullup, and the new page is appended to the rows
                // already shown.
                if (requestMark == 0) {
                    CacheManager.saveObject(this, obj, CacheName.MEMBERSIGNLOG.value());
                    beanListsign = dataList;
                    mAdaptersign.setData(beanListsign);
                    mlistView.setAdapter(mAdaptersign);
                    mAdaptersign.notifyDataSetChanged();
                } else {
                    beanListsign.addAll(dataList);
                    mAdaptersign.setData(beanListsign);
                    mlistView.setAdapter(mAdaptersign);
                    mAdaptersign.notifyDataSetChanged();
                }
            }
        }
        if (HttpRequest.MYINFO_COURSELOG.equalsIgnoreCase(requestAction)) {
            mpulltorefreshview.onRefreshComplete();
            if (data != null) {
                CoursesLogResponse obj = (CoursesLogResponse) data;
                if (obj != null) {
                    List<CourseLogBean> dataList = obj.getDataList();
                    // Same replace-or-append rule as the sign log, using the course cache entry
                    // and adapter.
                    if (requestMark == 0) {
                        CacheManager.saveObject(this, obj, CacheName.COURSELOG.value());
                        beanListcourselog = dataList;
                        mAdaptercourserlog.setData(beanListcourselog);
                        mlistView.setAdapter(mAdaptercourserlog);
                        mAdaptercourserlog.notifyDataSetChanged();
                    } else {
                        beanListcourselog.addAll(dataList);
                        mAdaptercourserlog.setData(beanListcourselog);
                        mlistView.setAdapter(mAdaptercourserlog);
                        mAdaptercourserlog.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        mpulltorefreshview.onRefreshComplete();
        dismissProgressDialog();
        // Only the two log requests show the failure toast. The refresh indicator is stopped
        // above, as on success.
        if (HttpRequest.MYINFO_MEMBERSIGNLOG.equalsIgnoreCase(requestAction) || HttpRequest.MYINFO_COURSELOG.equalsIgnoreCase(requestAction)) {
            // Only a failed pull-up gives its page back; e.g. a failed request for page 3 leaves
            // currpage at 2, so the next pull-up asks for page 3 again. The currpage > 1 test
            // keeps it from dropping below 1.
            if (requestMark != null && requestMark == 1 && currpage > 1) {
                currpage--;
            }
            showToast("获取数据失败");
        }
    }

    /**
     * Both request methods read currpage at call time, so callers set it first; this activity
     * receives the result as the listener.
     */
    private void refreshcourselog(int requestMark) {
        NetworkAPI.getNetworkAPI().courselog(userid, memberid, currpage, pagesize, requestMark, null, this);
    }

    private void refreshsign(int requestMark) {
        NetworkAPI.getNetworkAPI().membersignlog(memberid, currpage, pagesize, requestMark, null, this);
    }


    /**
     * Row adapter shared by the first and third tab; recycled rows reuse the views stored in their
     * Holers tag instead of looking them up again.
     */
    private class MemberSignLogAdapter extends BaseListAdapter<MemberSignLogBean> {
        public MemberSignLogAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View cview, MemberSignLogBean item) {
            MemberSignLogAdapter.Holers vh;
            if (cview == null) {
                cview = mInflater.inflate(R.layout.item_memberlog, null);
                vh = new Holers();
                vh.mdate = (TextView) cview.findViewById(R.id.tv_informtime);
                vh.mmessage = (TextView) cview.findViewById(R.id.tv_message);
                cview.setTag(vh);
            } else {
                vh = (MemberSignLogAdapter.Holers) cview.getTag();
            }
            Calendar calendarbegin = Calendar.getInstance();
            // createDate is read as epoch milliseconds and shown in the device's time zone as
            // month-day and hour:minute.
            calendarbegin.setTimeInMillis(item.getCreateDate());
            vh.mdate.setText(DateFormat.format("MM-dd HH:mm", calendarbegin.getTime()).toString());
            // 健身页显示备注，手牌页显示柜号
            vh.mmessage.setText(type == 0 ? item.getRemark() : item.getUsecabinet());
            return cview;
        }

        /**
         * Tapping a sign log row does nothing.
         */
        @Override
        public void handleItemClick(int position, View view) {

        }

        class Holers {
            CircleImageView mpic;
            TextView mtitle;
            TextView mdate;
            TextView mmessage;
            TextView mbtncancle;
        }


    }

    //课程

    private class CourseLogAdapter extends BaseListAdapter<CourseLogBean>{
        public CourseLogAdapter(Context context)
        {
            super(context);
        }
        @Override
        public View getView(int position, View convertView, CourseLogBean item) {
            Holers holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_courselog, null);
                holder = new Holers();
                holder.ivImage = (CircleImageView) convertView.findViewById(R.id.iv_huisuo_kc_icon);
                holder.tvKcName = (TextView) convertView.findViewById(R.id.tv_huisuo_kc_name);
                holder.courseItem = convertView.findViewById(R.id.club_course_list_item);
                holder.tvCoachName = (TextView) convertView.findViewById(R.id.tv_huisuo_coach_name);
                holder.tvtime=(TextView)convertView.findViewById(R.id.tv_huisuo_kc_time);
                holder.tvKcgrade = (TextView) convertView.findViewById(R.id.tv_huisuo_kc_grade);
                holder.tvKcAddress = (TextView) convertView.findViewById(R.id.tv_huisuo_kc_address);
                holder.tvshengyu= (TextView) convertView.findViewById(R.id.tv_huisuo_kc_shengyu);
                convertView.setTag(holder);
            } else {
                holder = (Holers) convertView.getTag();
            }
            // R.drawable.hugh is passed as the default picture for the row image.
            UIHelper.displayImage(holder.ivImage, item.getPicPath(), R.drawable.hugh);
            holder.tvKcName.setText(item.getCourseName());
            holder.tvCoachName.setText(item.getTeacherName());
            holder.tvKcAddress.setText(item.getStudyplace());
            Calendar calendarbegin=Calendar.getInstance();
            calendarbegin.setTimeInMillis(item.getBeginDate());
            Calendar calendarend=Calendar.getInstance();
            calendarend.setTimeInMillis(item.getEndDate());
            // Only the start and end times are shown, not the day; e.g. a 09:00 start and a 10:30
            // end give "09:00-10:30".
            String beginendtime=DateFormat.format("HH:mm", calendarbegin.getTime()).toString() + "-" + DateFormat.format("HH:mm", calendarend.getTime()).toString();
            holder.tvtime.setText(beginendtime);
            String syNumber=item.getSeatNumber();
            holder.tvshengyu.setText(syNumber);
            return convertView;
        }

        @Override
        public void handleItemClick(int position, View view) {

        }

        class Holers {
            CircleImageView ivImage;
            TextView tvKcName;
            View courseItem;
            TextView tvCoachName;
            TextView tvtime;
            TextView tvKcgrade;
            TextView tvKcAddress;
            TextView tvshengyu;
        }
    }
}
