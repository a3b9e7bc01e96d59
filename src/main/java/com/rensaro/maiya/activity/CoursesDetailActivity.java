/*
 * Shows one course: its picture, description and a list of bookable sessions that the user can
 * book or cancel. onCreate reads the course from the intent, reloads it and its cached orders from
 * the local database, and then asks the server for fresh session details. Each network response
 * goes to onRequestSucceed, keyed by request action. There the database cache is updated, beanList
 * is replaced and handed to CoursesAdapter. beanList, mDao and mAdapter are shared between these
 * callbacks and the adapter's click handlers, which send book and cancel requests back to this
 * activity.
 */
package com.rensaro.maiya.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.common.util.DateUtil;
import com.rensaro.maiya.dbhelp.dao.CourseOrderDao;
import com.rensaro.maiya.dbhelp.dao.CoursesDao;
import com.rensaro.maiya.dialog.RequestProgressDialog;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.CoursesOrderResponse;
import com.rensaro.maiya.net.response.model.CourseOrderBean;
import com.rensaro.maiya.net.response.model.CoursesBean;
import com.rensaro.maiya.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能 ： 课程详情页面
 */
public class CoursesDetailActivity extends BaseActivity implements NetworkConnectListener {
    private ListView mList;
    /**
     * Given to book and cancel requests from list rows, so those calls carry a progress dialog
     * that the callbacks dismiss.
     */
    private RequestProgressDialog mDialog;
    private CoursesAdapter mAdapter;

    /**
     * Starts as the bean passed in the intent, then is replaced in initData by the stored database
     * row with the same id, or by an empty bean if none was passed.
     */
    private CoursesBean mBean;
    private CoursesDao coursesDao;

    // record user orders list.
    private List<CourseOrderBean> beanList;
    /**
     * Local cache of session orders, keyed by course id; every successful response writes through
     * it before the list is refreshed.
     */
    private CourseOrderDao mDao;
    // number of yy people. show at list item.
    String mNums = "";
    // coach count.
    String mCoach = "";

    /**
     * initData must run before initView, because initView reads beanList and dereferences mBean;
     * initData guarantees both are non-null by substituting an empty list and bean when the intent
     * carried nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses);
        hideAddres();
        setLeftBack();

        mDialog = new RequestProgressDialog(this);
        // get currently data. last uri carried.
        mBean = (CoursesBean) getIntent().getSerializableExtra("courseBean");
        // init data
        initData();
        // init view
        initView();
    }

    /** init view */
    private void initView() {
        // 人
        mNums = getResources().getString(R.string.coures_order_yyue_nums);
        // Format strings shared by every row: mNums takes the booked and maximum counts, mCoach
        // takes the teacher name.
        mCoach = getResources().getString(R.string.coures_order_coachs);
        mList = (ListView) findViewById(R.id.lv_courses_appointment);
        // initial list adapter.
        mAdapter = new CoursesAdapter(this);
        // Shows the cached orders at once; the server response replaces them later through
        // setData.
        mAdapter.setData(beanList);
        mList.setAdapter(mAdapter);
        // set header view.
        ImageView ivPic = (ImageView) findViewById(R.id.iv_course_head_pic);
        UIHelper.displayImage(ivPic, mBean.getPicPath(), R.drawable.hugh);
        TextView tvInfo = (TextView) findViewById(R.id.tv_courses_info);
        // course description
        tvInfo.setText(mBean.getCourseInfo());
    }

    /** init dates. */
    private void initData() {
        mDao = new  CourseOrderDao(this);
        coursesDao = new CoursesDao(this);
        if (mBean != null) {
            // The intent's bean is replaced by the database copy so the title and list come from
            // stored data, not from the serialized extra.
            mBean = coursesDao.getCourseBean(mBean.getId());
            // currently data not bind parent class data. so regain it and search user course list.
            beanList = mDao.listCourseOrder(mBean.getId());
            setTitleDetail(mBean.getCourseName());
            // get course detail info.
            NetworkAPI.getNetworkAPI().getCoursesOrderDetial(mBean.getId(), null, this);
        } else {
            beanList = new ArrayList<>();
            mBean = new CoursesBean();
            Toast.makeText(this, "信息错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches on requestAction: detail loads replace the whole cache for the course, while book
     * and cancel results store the single returned order and reload that course's list from the
     * database.
     */
    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        // get course detail info load succeed.
        if (HttpRequest.COURSE_DETAIL.equalsIgnoreCase(requestAction) && data != null) {
            CoursesOrderResponse response = (CoursesOrderResponse) data;
            if (response != null) {
                beanList = response.getItemList();
                // cache it.
                mDao.delCourseForCoursesId(response.getId());
                mDao.saveListCourseOrder(response.getItemList());
                mAdapter.setData(beanList);
            }// course order book succeed.1.update to db.2.refresh list.
        } else if (HttpRequest.COURSE_BOOK.equalsIgnoreCase(requestAction) && data != null) {
            // the user order who response equals beanList.
            CourseOrderBean orderBean = (CourseOrderBean) data;
            if (orderBean != null) {
                mDao.saveCourseOrder(orderBean);
                // Reloads by the course id carried in the returned order, so the list shows the
                // database view including the order just saved.
                beanList = mDao.listCourseOrder(orderBean.getCourderID());
                mAdapter.setData(beanList);
            }// course cancel book succeed.
        } else if (HttpRequest.COURSE_BOOK_CANCEL.equalsIgnoreCase(requestAction)
                && data != null) {
            // the user order who response equals beanList.
            CourseOrderBean orderBean = (CourseOrderBean) data;
            if (orderBean != null) {
                mDao.saveCourseOrder(orderBean);
                beanList = mDao.listCourseOrder(orderBean.getCourderID());
                mAdapter.setData(beanList);
                Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handing the adapter the unchanged list lets rows be rebound from their stored ordered flag,
     * rather than the checkbox state the user's click left behind.
     */
    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        Toast.makeText(this, "" + errorMsg, Toast.LENGTH_SHORT).show();
        mAdapter.setData(beanList);
    }

    /**
     * 类说明 :预约列表adapter
     */
    class CoursesAdapter extends BaseListAdapter<CourseOrderBean> {

        public CoursesAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, final CourseOrderBean item) {

            final ViewHolder holder;
            if (null == convertView) {
                holder = new ViewHolder();
                // Inflated with no parent, so the row's root layout parameters are not taken from
                // the ListView.
                convertView = mInflater.inflate(R.layout.item_courses_order, null);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tv_courses_date);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_courses_bwtime);
                holder.tvPersonNum = (TextView) convertView.findViewById(R.id.tv_courses_ynums);
                holder.tvCoach = (TextView) convertView.findViewById(R.id.tv_courses_coachs);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_courses_status);
                // 名额已满
                holder.tvStat = (TextView) convertView.findViewById(R.id.tv_courses_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 日期
            holder.tvDate.setText(DateUtil.getTimeDiffDesc(DateUtil.longToDate(item.getBeginDate())));
            // 时间段
            holder.tvTime.setText(DateUtil.dateToString(DateUtil.longToDate(item.getBeginDate()), "HH:mm") + "-"
                    + DateUtil.dateToString(DateUtil.longToDate(item.getEndDate()), "HH:mm"));
            // 预约人数
            holder.tvPersonNum.setText(String.format(mNums, item.getOrderNum(), item.getMaxOrderNum()));
            // 教练
            holder.tvCoach.setText(String.format(mCoach,
                    item.getTeacherName() == null ? "" : item.getTeacherName()));

            // 预约/取消
            final ViewHolder clickHolder = holder;
            // CheckBox toggles its checked state before the click listener runs, so isChecked
            // reports the new state: an unbooked row tapped becomes checked and sends a book
            // request, a booked row tapped becomes unchecked and sends a cancel request.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // book the course order.
                    if (clickHolder.checkBox.isChecked()) {
                        NetworkAPI.getNetworkAPI().setCoursesOrderBook(item.getId(), mDialog, CoursesDetailActivity.this);
                        // cancel the course order.
                    } else {
                        NetworkAPI.getNetworkAPI().setCoursesOrderCancelBook(item.getId(), mDialog, CoursesDetailActivity.this);
                    }
                }
            });

            // Only the exact string "false" counts as not booked; "true", null or any other value
            // shows the row as booked with the cancel label.
            if ("false".equals(item.getOrdered())) {
                selectCheckBox(false, holder);
            } else {
                selectCheckBox(true, holder);
            }

            // The full label shows only when the counts are equal, e.g. 10 of 10 shows it and 9 of
            // 10 hides it; when the maximum is null the visibility is left as the recycled row had
            // it.
            if (item.getMaxOrderNum() != null) {
                if ((item.getMaxOrderNum()).equals(item.getOrderNum())) {
                    holder.tvStat.setVisibility(View.VISIBLE);
                } else {
                    holder.tvStat.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        @Override
        public void handleItemClick(int position, View view) {

        }

        private class ViewHolder {
            TextView tvDate;

            TextView tvTime;

            TextView tvPersonNum;

            TextView tvCoach;

            CheckBox checkBox;

            TextView tvStat;
        }

        /**
         * Keeps the checked state, label and colour in step: checked means booked and offers
         * cancel in red, unchecked offers booking in black.
         */
        private void selectCheckBox(boolean checked, ViewHolder holder) {
            if (checked) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setText(getResources().getString(R.string.coures_order_cancel));
                holder.checkBox.setTextColor(getResources().getColor(R.color.defalut_color_red));
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setText(getResources().getString(R.string.coures_order_yyue));
                holder.checkBox.setTextColor(getResources().getColor(R.color.defalut_color_black));
            }
        }
    }

}
