/*
 * Lets the user book cabinets in one area, whose id comes in as the "areaId" intent extra. After
 * the views and adapter are set up, the area's cabinets are requested and shown in a grid; free
 * cabinets toggle a selection on tap and booked ones ignore taps. The confirm button books either
 * the number typed into the text field or the single selected cabinet after a confirmation dialog,
 * with a different request for each path. This activity is the listener for all its requests,
 * dispatches replies on the action string and sets RESULT_OK after a booking succeeds.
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
import com.rensaro.maiya.net.response.CabinetsResponse;
import com.rensaro.maiya.net.response.model.BookCabinetsBean;

import java.util.ArrayList;
import java.util.List;

public class BookcabinetActivity extends BaseActivity implements View.OnClickListener,NetworkConnectListener {
    private GridView mgridView;
    private Context mContext = this;
    private BookCabinetAdapter mAdapter;
    /**
     * Built once in init and passed by onPullRefesh in place of the dialog from
     * showProgressDialog.
     */
    private RequestProgressDialog dialog;
    private PullToRefreshGridView pullToRefreshGridView;
    private TextView mtxtbookcabinet;
    private EditText metcabinetnumber;
    private TextView mtxtconfirm;
    private static final int TAG_CHECKED = 1;
    /**
     * Set from the intent in initData; both the cabinet query and the typed-number booking send
     * it.
     */
    private String areaId;

    private List<BookCabinetsBean> beanList = new ArrayList<>();
    /**
     * Cabinet ids of the cabinets tapped into the selected state; the adapter's click listener
     * fills it, and onClick and customBook read it.
     */
    private List<String> mlistnumbert = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookcabinet);

        // The request is sent last because it needs areaId from initData, and its reply needs the
        // adapter from init.
        init();
        initData();
        initEvents();

        NetworkAPI.getNetworkAPI().getCabinetByAreaId(areaId, showProgressDialog(), this);
    }

    public void onPullRefesh(){
        NetworkAPI.getNetworkAPI().getCabinetByAreaId(areaId, dialog, this);
    }
    private void initEvents() {
        mtxtbookcabinet.setOnClickListener(this);
        mtxtconfirm.setOnClickListener(this);
    }

    private void initData() {
        hideAddres();
        setLeftBack();
        setTitleDetail("指定预约");
        areaId = getIntent().getStringExtra("areaId");
    }

    /**
     * 初始化控件
     */
    private void init() {
        pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gv_mycabinet);
        mgridView = pullToRefreshGridView.getRefreshableView();
        metcabinetnumber =(EditText) findViewById(R.id.et_cabinetnumber);
        mtxtbookcabinet = (TextView)findViewById(R.id.txt_bookcabinet);
        mtxtconfirm =(TextView) findViewById(R.id.txt_confirm);

        dialog = new RequestProgressDialog(this);

        mAdapter = new BookCabinetAdapter(this);
        mAdapter.setData(beanList);
        mgridView.setAdapter(mAdapter);
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        dismissProgressDialog();

        // The reply list replaces beanList, but only a non-empty list is handed to the adapter, so
        // a null or empty reply leaves the grid showing what it showed before.
        if(HttpRequest.GETCABINETBYAREAID.equalsIgnoreCase(requestAction)&&data!=null){
            CabinetsResponse obj=(CabinetsResponse)data;
            if(obj!=null){
                beanList = obj.getDataList();
                if(beanList!=null&&beanList.size()>0){
                    mAdapter.setData(beanList);
                    mAdapter.notifyDataSetChanged();
                }else{
                    TextView txtnotice = new TextView(mContext);
                    txtnotice.setText("暂无可以预约的柜子");
                }
            }
        }

        // Both booking paths share this handler; a reply without data gets no toast and no result.
        if(HttpRequest.CABINETCUSTOMBOOK.equalsIgnoreCase(requestAction) ||HttpRequest.SINGLECABINETCUSTOMBOOK.equalsIgnoreCase(requestAction) ){
            if(data!=null){
                showToast("预约成功");
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        // A failed fetch shows a fixed retry hint, while a failed booking shows the server's
        // errorMsg.
        if(HttpRequest.GETCABINETBYAREAID.equalsIgnoreCase(requestAction)){
            showToast("获取数据失败，请刷新重试");
        }

        if(HttpRequest.CABINETCUSTOMBOOK.equalsIgnoreCase(requestAction) ||HttpRequest.SINGLECABINETCUSTOMBOOK.equalsIgnoreCase(requestAction)){
            showToast(errorMsg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_confirm:
                // A typed number takes priority and skips the selection check; with an empty
                // field, zero or more than one selected cabinet stops here with a toast before any
                // dialog.
                final String cabinetnumber = metcabinetnumber.getText().toString().toString();
                if(cabinetnumber==null||"".equals(cabinetnumber)){
                    if(mlistnumbert.size()<1){
                        showToast("请选择要预约的手牌");
                        break;
                    }
                    if(mlistnumbert.size()>1){
                        showToast("只能选择一个手牌");
                        break;
                    }
                }

                    new AlertDialog.Builder(mContext).setTitle("系统提示").setMessage("确定要预约柜子吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();

                                    // A non-empty field sends the typed number through
                                    // singlecustomBook; otherwise customBook sends the tapped
                                    // selection.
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
        String cabinetnumber = metcabinetnumber.getText().toString();
        // The typed number is sent together with areaId, whereas customBook sends cabinet ids
        // without it.
        NetworkAPI.getNetworkAPI().cabinetSingleCustomBook(cabinetnumber.toString(),areaId,showProgressDialog(),this);
    }
    /**
     * 按选中的柜子预约
     */
    private void customBook(){
        // All selected ids go out as one array; after the check in onClick it holds exactly one
        // entry.
        String[] cabinets = new String[]{};
        NetworkAPI.getNetworkAPI().cabinetCustomBook(mlistnumbert.toArray(cabinets),showProgressDialog(),this);
    }

    /** 柜子列表的适配器**/
    private class BookCabinetAdapter extends BaseListAdapter<BookCabinetsBean> {
        public BookCabinetAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public View getView(int position, View convertView, final BookCabinetsBean item) {
            ViewHolder holder ;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_bookcabinet, null);
                holder = new ViewHolder();

                holder.mtxtcabinetnumber = (TextView) convertView.findViewById(R.id.txt_cabinetnumber);
                holder.mtxtcabinetid = (TextView) convertView.findViewById(R.id.txt_cabinetid);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The number is shown, but the id goes into txt_cabinetid, and the click listener
            // collects that view's text. As a result mlistnumbert holds ids, while a typed entry
            // is a number.
            holder.mtxtcabinetnumber.setText(item.getNumber());
            holder.mtxtcabinetid.setText(item.getId());

            //设置状态
            if(item.getOrdered()==0){
                convertView.setBackgroundResource(R.drawable.corners_graybx);
            }else{
                convertView.setBackgroundResource(R.drawable.corners_gray);
            }

            //点击切换选中状态
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag sits on the id TextView's own tag because the row's plain tag holds
                    // the ViewHolder, which getView reads back when recycling; putting the flag
                    // there would overwrite it.
                    TextView txtnumber = (TextView) v.findViewById(R.id.txt_cabinetid);
                    // The branches read the id view's tag text: "true" counts as selected, anything
                    // else as unselected. Each toggle swaps the background and adds or removes the
                    // id in mlistnumbert.
                    String checked = String.valueOf(txtnumber.getTag());
                    // Cabinets whose ordered value is not 0 ignore taps.
                    if(item.getOrdered()==0){
                        // String.valueOf turns a missing tag into the text "null", so the first
                        // tap on a row always selects it.
                        if(checked==null||"null".equals(checked)){
                            txtnumber.setTag("true");
                            v.setBackgroundResource(R.drawable.corners_greenlight);
                            mlistnumbert.add(txtnumber.getText().toString());
                        }else{
                            if("true".equals(checked)){
                                txtnumber.setTag("false");
                                v.setBackgroundResource(R.drawable.corners_graybx);
                                mlistnumbert.remove(txtnumber.getText().toString());
                            }
                            else{
                                txtnumber.setTag("true");
                                v.setBackgroundResource(R.drawable.corners_greenlight);
                                mlistnumbert.add(txtnumber.getText().toString());
                            }
                        }
                    }
                }
            };
            // A new listener on each bind captures the current item, so the ordered check follows
            // the cabinet the row shows now.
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
