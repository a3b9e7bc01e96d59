/*
 * Screen for claiming a ticket in several steps. The user types or scans a referral code, and the
 * server check of that code returns the ticket types to choose from. The user picks one in a
 * dialog, requests an SMS verification code, and submits the form. Each request goes through
 * NetworkAPI with this activity as listener, and the replies are told apart in onRequestSucceed
 * and onRequestFailure by their request action. The type list, the chosen type id and the resend
 * countdown are shared between the click handlers, the callbacks and the adapter.
 */
package com.rensaro.maiya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.dialog.TicketTypeDialog;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.TicketTypeResponse;
import com.rensaro.maiya.net.response.model.PlatClubTicketBean;
import com.rensaro.maiya.net.response.model.PlatClubTicketTypeBean;
import com.rensaro.maiya.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GetTicketActivity extends BaseActivity implements View.OnClickListener, NetworkConnectListener {

    private TextView mcheckrefercode;
    private EditText mrefercode;
    private EditText musername;
    private EditText musermobile;
    private EditText mvercode;
    private TextView msendcode;
    private TextView mgetticket;
    private TextView mtickettypename;
    private ImageView mivscan;
    /**
     * Starts empty, so showtickettype does nothing until a successful ticket-type reply replaces
     * this list.
     */
    private List<PlatClubTicketTypeBean> platClubTicketTypeBeanList = new ArrayList<>();
    /**
     * A new dialog is built on each showtickettype call; row clicks dismiss whichever instance was
     * built last.
     */
    private TicketTypeDialog<TicketTypeAdapter> dialog;
    /**
     * Set only when a row in the type dialog is tapped; until then getticket's required-field
     * check refuses to submit.
     */
    private String tickettypeid;
    private TicketTypeAdapter ticketAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getticket);
        initData();
        // init must run before initEvent, because initEvent attaches listeners to the views that
        // init looks up.
        init();
        initEvent();
    }

    private void initEvent() {
        msendcode.setOnClickListener(this);
        mcheckrefercode.setOnClickListener(this);
        mgetticket.setOnClickListener(this);
        mtickettypename.setOnClickListener(this);
        mivscan.setOnClickListener(this);
    }

    private void init() {

        mrefercode = (EditText) findViewById(R.id.txt_refercode);
        mcheckrefercode = (TextView) findViewById(R.id.btn_checkrefercode);
        musername = (EditText) findViewById(R.id.txt_username);
        musermobile = (EditText) findViewById(R.id.txt_usermobile);
        mvercode = (EditText) findViewById(R.id.txt_vercode);
        msendcode = (TextView) findViewById(R.id.btn_sendVerCode);
        mgetticket = (TextView) findViewById(R.id.btn_getticket);
        mtickettypename = (TextView) findViewById(R.id.txt_tickettypename);
        mivscan= (ImageView) findViewById(R.id.iv_scan);
        ticketAdapter=new TicketTypeAdapter(this);
    }

    private void initData() {
        setTitleDetail("领取券");
        setLeftBack();
        hideAddres();
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.iv_scan:
               Intent openCameraIntent= new Intent(GetTicketActivity.this,NewCaptureActivity.class);
               // Request code 0; onActivityResult checks only the result code, not this request
               // code.
               startActivityForResult(openCameraIntent, 0);
               break;
           case R.id.btn_checkrefercode:
               checkrefercode();
               break;
           case R.id.btn_sendVerCode:
               sendvercode();
               break;
           case R.id.txt_tickettypename:
               showtickettype();
               break;
           case R.id.btn_getticket:
               getticket();
               break;
       }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理扫描结果（在界面上显示）
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A successful scan puts the string stored under "result" into the code field and
            // verifies it at once, exactly as the check button does.
            String result = data.getExtras().getString("result");
            mrefercode.setText(result);
            checkrefercode();
        }
    }
    private void showtickettype() {
        // An empty list means no referral code has produced ticket types yet, so tapping the type
        // field is ignored.
        if(platClubTicketTypeBeanList.size()>0){
            dialog = new TicketTypeDialog<>(this,ticketAdapter).setTitle("请选择券类型");
            dialog.show();
        }
    }
    //验证推荐码 获取券类型
    private void checkrefercode(){
        String referCode =mrefercode.getText().toString();
        if(checkrequire(new String[]{referCode},new String[]{"推荐码"})){
            NetworkAPI.getNetworkAPI().gettickettype("", referCode, showProgressDialog(), this);
        }
    }
    //获取券
    private void getticket(){
        String referCode =mrefercode.getText().toString();
        String userName =musername.getText().toString();
        String userMobile=musermobile.getText().toString();
        String verCode=mvercode.getText().toString();
        // Values and captions are matched by index. Including tickettypeid makes a submit without
        // a chosen type show the type caption in a toast.
        if(checkrequire(new String[]{referCode,userName,userMobile,verCode,tickettypeid},new String[]{"推荐码","姓名","手机号","验证码","优惠券类型"})) {
            NetworkAPI.getNetworkAPI().getticket(DataTransfer.getUserId(),referCode,tickettypeid,userName,userMobile,verCode,showProgressDialog(), this);
        }
    }
    //验证必填参数
    private boolean checkrequire(String[] stringname,String[] stringcaption){
        // Stops at the first empty value. For example, with inputs {"abc", ""} only the second
        // caption is shown in a toast, false is returned, and later entries are not checked.
        boolean flag=true;
        for(int i=0;i<stringname.length;i++){
            if(StringUtils.isEmpty(stringname[i])){
                showToast("请输入" +stringcaption[i]);
                flag=false;
                break;
            }
        }
        return flag;
    }
    //发送验证码
    private void sendvercode() {
        String userMobile=musermobile.getText().toString();
        if(checkrequire(new String[]{userMobile},new String[]{"手机号"})){
            NetworkAPI.getNetworkAPI().sendVerCode(userMobile, 3, showProgressDialog(), this);
        }
    }
    //验证码发送后60秒倒计时
    int curIndex=60;
    Handler activeHandler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Decrements before display, so the first tick, one second after the send, shows 59.
            // At 0 the button shows the resend text and the runnable stops re-posting itself.
            curIndex--;
            msendcode.setText(curIndex+"");
            if (curIndex == 0) {
                msendcode.setText("重新发送");

            }else{
                activeHandler.postDelayed(runnable, 1000);
            }
        }
    };
    private void countdown(){
            // Removing any pending tick first means a second successful send restarts the count
            // instead of running two chains that would each decrement once per second.
            activeHandler.removeCallbacks(runnable);
            curIndex = 60;
            activeHandler.postDelayed(runnable, 1000);
    }
    //请求网络成功后返回操作
    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        if (HttpRequest.PLAT_GETTICKETTYPE.equalsIgnoreCase(requestAction)&& data != null) {
            // After a code yields types, the field is locked so the code submitted later is the
            // one the types were loaded for.
            mrefercode.setEnabled(false);
            TicketTypeResponse response=(TicketTypeResponse) data;
            if(response!=null) {
                platClubTicketTypeBeanList=response.getDataList();
                // The same list feeds the adapter rows and the non-empty check in showtickettype,
                // and the dialog opens straight away.
                ticketAdapter.setData(platClubTicketTypeBeanList);
                showtickettype();
            }
        }
        if (HttpRequest.PLAT_GETTICKET.equalsIgnoreCase(requestAction)&& data != null) {
            PlatClubTicketBean platClubTicketBean=(PlatClubTicketBean)data;
            if(platClubTicketBean!=null){
                // Marks success for the calling activity but leaves this screen open, showing the
                // new ticket number in a toast.
                setResult(RESULT_OK);
                showToast("领取成功，券号"+platClubTicketBean.getTicketno());
            }
        }
        if (HttpRequest.SEND_VERCODE.equalsIgnoreCase(requestAction) && data != null) {
            // The countdown starts only after the server confirms that the code was sent.
            countdown();
        }
    }
    //请求网络失败后返回的操作
    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        // Only the two ticket actions show the server message; a failed code send just closes the
        // progress dialog.
        if (HttpRequest.PLAT_GETTICKETTYPE.equalsIgnoreCase(requestAction)) {
            showToast(errorMsg);
        }
        if (HttpRequest.PLAT_GETTICKET.equalsIgnoreCase(requestAction)) {
            showToast(errorMsg);
        }
    }

    /**
     * 券类型Adapter——展示
     */
    private class TicketTypeAdapter extends BaseListAdapter<PlatClubTicketTypeBean> {
        public TicketTypeAdapter(Context context) {
            super(context);
        }

        /**
         * Left empty: selection is handled by the listener that getView sets on each row.
         */
        @Override
        public void handleItemClick(int position, View view) {
        }

        @Override
        public View getView(int position, View cview, final PlatClubTicketTypeBean item) {
            // View-holder reuse: a row is inflated once, its child views are stored in the tag,
            // and recycled rows skip findViewById.
            Holers vh = null;
            if (cview == null) {
                cview = mInflater.inflate(
                        R.layout.item_tickettype, null);
                vh = new Holers();
                vh.mclubname = (TextView) cview.findViewById(R.id.tv_clubname);
                vh.mtypename = (TextView) cview.findViewById(R.id.tv_tickettypename);
                vh.mcardvalue = (TextView) cview.findViewById(R.id.tv_cardvaue);
                vh.mmoney = (TextView) cview.findViewById(R.id.tv_money);
                vh.mcishu= (TextView) cview.findViewById(R.id.tv_cishu);
                cview.setTag(vh);
            } else {
                vh = (Holers) cview.getTag();
            }
            vh.mclubname.setText(item.getClubname());
            vh.mtypename.setText(item.getName());
            vh.mcardvalue.setText("原：" + item.getCardvalue());
            vh.mmoney.setText("优：" + item.getMoney());
            vh.mcishu.setText("×"+item.getCishu());
            // The listener is replaced on every bind so it captures the item now shown in this
            // recycled row. A tap stores that item's id and label and then closes the dialog.
            cview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tickettypeid=item.getId();
                    mtickettypename.setText(item.getName());
                    dialog.dismiss();
                }
            });
            return cview;
        }
        class Holers {
            TextView mclubname;
            TextView mtypename;
            TextView mcardvalue;
            TextView mmoney;
            TextView mcishu;
        }
    }
    @Override
     public void onPause() {
        super.onPause();
        // Stops the countdown while the screen is paused; the button keeps its last number until a
        // new send restarts the count.
        activeHandler.removeCallbacks(runnable);
    }
}
