/*
 * Lets the user book one seat of a course item that is passed in through the intent. The seat grid
 * is built locally from the item's maximum order count, and a server query supplies which seat
 * numbers are already taken; taken seats are drawn differently and ignore taps. Taps on free seats
 * toggle them in and out of mlistnumbert. The confirm button books either the number typed into
 * the text field or the single tapped seat after a confirmation dialog. Replies come back to this
 * activity as network listener and are dispatched on the action string.
 */
package com.rensaro.maiya.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.R;
import com.rensaro.maiya.dialog.RequestProgressDialog;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.BookCourseResponse;
import com.rensaro.maiya.net.response.model.BookCourseBean;
import com.rensaro.maiya.net.response.model.CourseItemBean;

import java.util.ArrayList;
import java.util.List;

public class BookCourseActivity extends BaseActivity implements View.OnClickListener, NetworkConnectListener {

    private GridView mgridView;
    private Context mContext = this;
    private BookKCAdapter mAdapter;
    private RequestProgressDialog dialog;
    private PullToRefreshGridView pullToRefreshGridView;
    private TextView mtxtbookcabinet;
    private EditText metcabinetnumber;
    private TextView mtxtconfirm;
    /**
     * ENUM_UNORDERED and ENUM_ORDERED are the values of BookCourseBean's ordered flag: setBeanList
     * writes them, and the adapter compares against them to pick a background and to decide
     * whether a tap is accepted.
     */
    private static final int TAG_CHECKED = 1;
    private static final int ENUM_UNORDERED = 0;
    private static final int ENUM_ORDERED = 1;
    private String areaId;
    /**
     * Read from the intent in onCreate before any other step; querybookcourse and setBeanList both
     * dereference it.
     */
    private CourseItemBean courseItemBean;

    private List<BookCourseBean> beanList = new ArrayList<>();
    /**
     * Seat numbers currently tapped into the selected state, in tap order; the adapter's click
     * listener adds and removes them, and onClick and customBook read them.
     */
    private List<String> mlistnumbert = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookcourses);

        // Must come before querybookcourse, which sends this item's id.
        courseItemBean = (CourseItemBean) getIntent().getSerializableExtra("courseItemBean");

        // init creates the views and the adapter before initEvents attaches listeners to them and
        // before any reply can reach setBeanList.
        init();
        initData();
        initEvents();
        querybookcourse();
    }

    public void querybookcourse() {
        NetworkAPI.getNetworkAPI().getBookCourse(courseItemBean.getId(), showProgressDialog(), this);
    }

    private void initEvents() {
        mtxtbookcabinet.setOnClickListener(this);
        mtxtconfirm.setOnClickListener(this);
    }

    private void initData() {
        hideAddres();
        setLeftBack();
        setTitleDetail("预约课程");
    }

    /**
     * 初始化控件
     */
    private void init() {
        pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gv_mykc);
        mgridView = pullToRefreshGridView.getRefreshableView();
        metcabinetnumber = (EditText) findViewById(R.id.et_kcnumber);
        mtxtbookcabinet = (TextView) findViewById(R.id.txt_bookkc);
        mtxtconfirm = (TextView) findViewById(R.id.btn_kcconfirm);


        dialog = new RequestProgressDialog(this);

        mAdapter = new BookKCAdapter(this);
        mAdapter.setData(beanList);
        mgridView.setAdapter(mAdapter);

    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        dismissProgressDialog();

        // A query reply is turned into the full seat grid; the seat list inside it only marks
        // which seats are taken.
        if (HttpRequest.CLUB_QUERYBOOKSEATNUMBER.equalsIgnoreCase(requestAction) && data != null) {
            BookCourseResponse obj=(BookCourseResponse)data;
            if(obj!=null){
                setBeanList(obj.getDataList());
            }
        }

        // RESULT_OK is set with the launching intent, but the activity stays open, so the result
        // is delivered only when the user leaves it.
        if (HttpRequest.CLUB_BOOKCOURSE.equalsIgnoreCase(requestAction)) {
            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
            showToast("预约成功");
        }
    }

    private void setBeanList(List<BookCourseBean> dataList) {
        // One seat is made for each slot from 1 to getMaxOrderNum, with its number as a string,
        // and it is marked ordered when any returned seat number equals that string. For example,
        // a maximum of 4 with returned seats "2" and "4" gives 1 free, 2 taken, 3 free, 4 taken; a
        // maximum of 0 gives no seats, and a null list leaves every seat free.
        for (int i = 0; i <courseItemBean.getMaxOrderNum(); i++) {// 存进beanlist中
            BookCourseBean bookbean = new BookCourseBean();
            bookbean.setCourseItemID(courseItemBean.getId());
            bookbean.setSeatNumber((i + 1) + "");
            bookbean.setOrdered(ENUM_UNORDERED);

            if(dataList!=null){
                for(int j = 0;j<dataList.size();j++){
                    // Matching is exact string equality, so a returned "02" would not mark seat 2.
                    if((i+1+"").equals(dataList.get(j).getSeatNumber())){
                        bookbean.setOrdered(ENUM_ORDERED);
                    }
                }
            }
            // Seats are appended to the existing beanList rather than replacing it.
            beanList.add(bookbean);
        }

        mAdapter.setData(beanList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        // A failed query shows a fixed message, while a failed booking shows the server's
        // errorMsg.
        if (HttpRequest.CLUB_QUERYBOOKSEATNUMBER.equalsIgnoreCase(requestAction)) {

            showToast("数据查询失败");
        }

        if (HttpRequest.CLUB_BOOKCOURSE.equalsIgnoreCase(requestAction)) {
            showToast(errorMsg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_kcconfirm:
                // When a number is typed, the tapped selection is not checked at all. When the
                // field is empty, exactly one tapped seat is required, and each break leaves the
                // switch before any dialog opens.
                final String cabinetnumber = metcabinetnumber.getText().toString().toString();
                if(cabinetnumber==null||"".equals(cabinetnumber)){
                    if(mlistnumbert.size()<1){
                        showToast("请选择要预约的课程");
                        break;
                    }
                    if(mlistnumbert.size()>1){
                        showToast("只能选择一个课程");
                        break;
                    }
                }

                new AlertDialog.Builder(mContext).setTitle("系统提示").setMessage("确定要预约课程吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();

                                // The captured text picks the path: a typed number goes to
                                // singlecustomBook, otherwise the one tapped seat goes to
                                // customBook.
                                if(cabinetnumber!=null&&!"".equals(cabinetnumber)) {
                                    singlecustomBook();
                                }else{
                                    customBook();
                                }
                            }
                        })
                        .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * 按输入的编号预约
     */
    private void singlecustomBook(){
        // Reads the field again instead of reusing the value checked in onClick.
        String cabinetnumber = metcabinetnumber.getText().toString();
        NetworkAPI.getNetworkAPI().courseSingleCustomBook(cabinetnumber.toString(),courseItemBean.getId(),showProgressDialog(),this);
    }
    /**
     * 按选中的座位预约
     */
    private void customBook(){
        // toArray fills a new array when the empty one is too small; element 0 is the single
        // selection that onClick required when the field was empty.
        String[] cabinets = new String[]{};
        NetworkAPI.getNetworkAPI().courseSingleCustomBook(mlistnumbert.toArray(cabinets)[0].toString(),courseItemBean.getId(),showProgressDialog(),this);
    }

    /**
     * 座位列表的适配器
     */
    private class BookKCAdapter extends BaseListAdapter<BookCourseBean> {
        public BookKCAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public View getView(int position, View convertView, final BookCourseBean item) {
            ViewHolder holder;
            // A row layout is inflated only for a new row, and its two text views are cached in a
            // ViewHolder set as the row's plain tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_bookcabinet, null);
                holder = new ViewHolder();

                holder.mtxtcabinetnumber = (TextView) convertView.findViewById(R.id.txt_cabinetnumber);
                holder.mtxtcabinetid = (TextView) convertView.findViewById(R.id.txt_cabinetid);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both text views show the seat number; the click listener reads txt_cabinetid, so
            // that view's text is what enters mlistnumbert.
            holder.mtxtcabinetnumber.setText(item.getSeatNumber());
            holder.mtxtcabinetid.setText(item.getSeatNumber());

            //设置可预约和不可预约状态
            if(item.getOrdered()==ENUM_UNORDERED){
                convertView.setBackgroundResource(R.drawable.corners_graybx);
            }else{
                convertView.setBackgroundResource(R.drawable.corners_gray);
            }

            //点击切换选中状态
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView txtnumber = (TextView) v.findViewById(R.id.txt_cabinetid);
                    // The selection flag is a keyed tag on the row, so it does not overwrite the
                    // ViewHolder held in the plain tag. String.valueOf turns a missing tag into
                    // the text "null", so the first tap on a row goes to the select branch.
                    String checked = String.valueOf(v.getTag(R.id.txt_cabinetid));
                    // Taps on taken seats change nothing.
                    if(item.getOrdered()==ENUM_UNORDERED){
                        if(checked==null||"null".equals(checked)){
                            v.setTag(R.id.txt_cabinetid, "true");
                            v.setBackgroundResource(R.drawable.corners_greenlight);
                            mlistnumbert.add(txtnumber.getText().toString());
                        }else{
                            // Later taps alternate: "true" deselects and removes the number,
                            // "false" selects and adds it again, so one row's toggling never
                            // leaves its number in the list twice.
                            if("true".equals(checked)){
                                v.setTag(R.id.txt_cabinetid, "false");
                                v.setBackgroundResource(R.drawable.corners_graybx);
                                mlistnumbert.remove(txtnumber.getText().toString());
                            }
                            else{
                                v.setTag(R.id.txt_cabinetid, "true");
                                v.setBackgroundResource(R.drawable.corners_greenlight);
                                mlistnumbert.add(txtnumber.getText().toString());
                            }
                        }
                    }
                }
            };
            // A new listener on each bind captures the current item, so the ordered check follows
            // the seat the row shows now.
            convertView.setOnClickListener(listener);

            return convertView;
        }

        @Override
        public void handleItemClick(int position, View view) {

        }
        //复用类
        private class ViewHolder {
            TextView mtxtcabinetid;
            TextView mtxtcabinetnumber;
        }
    }

}
