/*
 * Lists the signed-in user's course bookings in a pull-to-refresh grid and lets each booking be
 * cancelled after a confirmation dialog. onCreate sets up the title bar, binds the adapter to
 * beanList and sends the booking query. Replies come back through onRequestSucceed and
 * onRequestFailure, which tell the query and the cancel apart by requestAction. A successful query
 * replaces beanList and redraws the grid. A successful cancel sets RESULT_OK and queries again, so
 * the grid drops the cancelled booking. Each request opens a progress dialog through
 * showProgressDialog, and both callbacks close it.
 */
package com.rensaro.maiya.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.R;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.BookCourseResponse;
import com.rensaro.maiya.net.response.model.BookCourseBean;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyBookActivity extends BaseActivity implements
        View.OnClickListener, NetworkConnectListener {

    private MyBookAdapter mAdapter;
    private PullToRefreshGridView mpulltorefreshview;
    private GridView mlistView;
    /**
     * Starts empty so the adapter has a list to show before the first reply arrives. Each
     * successful query replaces it with the reply's list.
     */
    private List<BookCourseBean> beanList = new ArrayList<BookCourseBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        initData();
        // init ends by calling refresh, so the first booking query is sent from onCreate.
        init();
        initEvent();
    }

    private void initEvent() {
    }

    private void init() {
        mpulltorefreshview = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid_mybook);
        // The grid inside the pull-to-refresh wrapper is the view that takes the adapter.
        mlistView = mpulltorefreshview.getRefreshableView();
        mAdapter = new MyBookAdapter(this);
        mAdapter.setData(beanList);
        mlistView.setAdapter(mAdapter);
        refresh();
    }

    private void initData() {
        setTitleDetail("预订课程");
        setLeftBack();
        hideAddres();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction,
                                 Integer requestMark) {
        // Closed first, whatever the action, so the dialog never stays open after a reply.
        dismissProgressDialog();
        // Calling equalsIgnoreCase on the constant means a null requestAction matches nothing
        // instead of throwing.
        if (HttpRequest.CLUB_QUERYBOOKSEATNUMBERBYUSERID
                .equalsIgnoreCase(requestAction)) {
            if (data != null) {
                BookCourseResponse obj = (BookCourseResponse) data;
                if (obj != null) {
                    List<BookCourseBean> dataList = obj.getDataList();
                    // The reply's list becomes the activity's list and is handed to the adapter,
                    // so both refer to the same list.
                    beanList = dataList;
                    mAdapter.setData(beanList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        if (HttpRequest.CLUB_CANCLEBOOKCOURSE.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                showToast("取消预约成功");
                // RESULT_OK tells the calling screen that a booking changed. refresh then reloads
                // the grid without the cancelled entry.
                setResult(RESULT_OK);
                refresh();

            }


        }

    }

    @Override
    public void onRequestFailure(int errorCode, String errorMsg,
                                 String requestAction, Integer requestMark) {
        dismissProgressDialog();
        if (HttpRequest.CLUB_QUERYBOOKSEATNUMBERBYUSERID
                .equalsIgnoreCase(requestAction)) {
            // Only a toast is shown, so the grid keeps the last list it loaded.
            showToast("获取数据失败");
        }
        if (HttpRequest.CLUB_CANCLEBOOKCOURSE.equalsIgnoreCase(requestAction)) {
            showToast("取消预约失败");

        }

    }

    private void refresh() {
        // The query is keyed on the user id held in DataTransfer, and its reply comes back to this
        // activity's listener methods.
        NetworkAPI.getNetworkAPI().getBookCourseByUserid(
                DataTransfer.getUserId(), showProgressDialog(), this);
    }

    private void cancle(String id) {
        // The id comes from the booking whose cancel button was confirmed. Its reply goes to the
        // CLUB_CANCLEBOOKCOURSE branches.
        NetworkAPI.getNetworkAPI().cancelBookcourse(id, showProgressDialog(),
                this);
    }


    /**
     * Binds one booking per grid cell. BaseListAdapter passes the booking already resolved for the
     * position into getView.
     */
    private class MyBookAdapter extends BaseListAdapter<BookCourseBean> {

        public MyBookAdapter(Context context) {
            super(context);

        }

        @Override
        public View getView(int position, View cview,
                            final BookCourseBean item) {
            Holers vh = null;
            // View-holder pattern: a new cell is inflated once and its child views are cached in
            // the tag, so a recycled cell skips the findViewById lookups.
            if (cview == null) {
                cview = mInflater.inflate(R.layout.item_mybook, null);
                vh = new Holers();
                vh.mpic = (CircleImageView) cview
                        .findViewById(R.id.iv_bookpic);
                vh.mdate = (TextView) cview
                        .findViewById(R.id.tv_bookdate);
                vh.mname = (TextView) cview
                        .findViewById(R.id.tv_bookname);
                vh.mtime = (TextView) cview
                        .findViewById(R.id.tv_huisuo_kc_time);
                vh.mseatnumber = (TextView) cview
                        .findViewById(R.id.tv_bookseatnumber);
                vh.mbtncancle = (TextView) cview
                        .findViewById(R.id.btn_cancelyuyuekc);
                cview.setTag(vh);
            } else {
                vh = (Holers) cview.getTag();
            }

            UIHelper.displayImage(vh.mpic, item.getPicPath(),
                    R.drawable.myavatardefault);
            vh.mname.setText(item.getCourseName());
            // beginDate and endDate are epoch milliseconds. A booking from 09:00 to 10:30 shows
            // "09:00-10:30" on the time line.
            Calendar calendarbegin = Calendar.getInstance();
            calendarbegin
                    .setTimeInMillis(item.getBeginDate());
            Calendar calendarend = Calendar.getInstance();
            calendarend.setTimeInMillis(item.getEndDate());
            String beginendtime = DateFormat.format("HH:mm",
                    calendarbegin.getTime()).toString()
                    + "-"
                    + DateFormat.format("HH:mm",
                    calendarend.getTime()).toString();
            // The date line uses the begin time only, so a booking that runs past midnight shows
            // its starting day.
            vh.mdate.setText(DateFormat.format("yyyy年MM月dd日",
                    calendarbegin.getTime()).toString());
            vh.mtime.setText(beginendtime);
            vh.mseatnumber.setText(item.getSeatNumber());

            // The listener is set again on every bind, so a recycled cell's button cancels the
            // booking it shows now, not one it showed earlier.
            vh.mbtncancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("系统提示")
                            .setMessage("确定要取消预约吗？")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The dialog is closed before the request starts. The
                                            // cancel reply later triggers a refresh of the grid.
                                            cancle(item.getId());
                                        }
                                    })
                            .setNegativeButton("返回",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }).show();

                }
            });


            return cview;
        }

        @Override
        public void handleItemClick(int position, View view) {
        }

        /**
         * Caches one cell's child views, stored as the cell's tag.
         */
        class Holers {
            CircleImageView mpic;
            TextView mdate;
            TextView mname;
            TextView mtime;
            TextView mseatnumber;
            TextView mbtncancle;

        }

    }

}
