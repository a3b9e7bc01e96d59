/*
 * Runs the screen for buying a club ticket card. The user picks a club through ClubSelectActivity,
 * which triggers a fetch of that club's ticket types; the types are shown in a dialog backed by
 * the inner adapter. The user then enters name, mobile and verification code, and the card is
 * locked on the server before ZhifuActivity is opened for payment. After payment the user is
 * offered membership binding. Every NetworkAPI call reports back to this activity, and replies are
 * routed by requestAction. Choosing a row sets clubid-dependent state (tickettypeid, money) that
 * getticket requires, so a club must be chosen before a type, and a type before the card lock.
 */
package com.rensaro.maiya.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.dialog.DataUpdateDialog;
import com.rensaro.maiya.dialog.TicketTypeDialog;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.TicketTypeResponse;
import com.rensaro.maiya.net.response.model.MyCardNumberBean;
import com.rensaro.maiya.net.response.model.PlatClubTicketBean;
import com.rensaro.maiya.net.response.model.PlatClubTicketTypeBean;
import com.rensaro.maiya.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GetTicketCardActivity extends BaseActivity implements View.OnClickListener, NetworkConnectListener{
    /**
     * Replaced wholesale by each ticket-type reply; its size decides whether showtickettype opens
     * the dialog or fetches again.
     */
    private List<PlatClubTicketTypeBean> platClubTicketTypeBeanList = new ArrayList<PlatClubTicketTypeBean>();
    private TicketTypeAdapter ticketAdapter;

    /**
     * Set only from the ClubSelectActivity result; it is required by the type fetch, the type
     * dialog and the card lock.
     */
    private String clubid;
    /**
     * Set together with money and the visible type name only when a row in the type dialog is
     * tapped.
     */
    private String tickettypeid;
    private TextView mrefercode;
    private EditText musername;
    private EditText musermobile;
    private EditText mvercode;
    private TextView msendcode;
    private TextView mgetticket;
    private TextView mtickettypename;
    /**
     * Price of the chosen type; the lock reply's price must equal it before payment starts.
     */
    private BigDecimal money;
    /**
     * Seconds left in the resend countdown; countdown resets it to 60.
     */
    private int curIndex=60;
    /**
     * Built anew on each showtickettype; adapter row clicks dismiss it, so rows are only tappable
     * while it exists.
     */
    private TicketTypeDialog<TicketTypeAdapter> dialog;
    Handler activeHandler=new Handler();

    /**
     * Each tick lowers curIndex and shows it, then reposts itself one second later until it
     * reaches 0, when the resend label replaces the number. From 60, the first tick after one
     * second shows 59, and the sixtieth shows the resend label.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            curIndex--;
            msendcode.setText(curIndex+"");
            if (curIndex == 0) {

                msendcode.setText("重新发送");
            }else {
                activeHandler.postDelayed(runnable,1000);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the helpers below look up views; init must run before
        // initEvent, which attaches listeners to the fields init assigns.
        setContentView(R.layout.activity_getticketcard);

        showMore();
        initData();
        init();
        initEvent();
    }

    private void showMore() {
        Button btn = (Button) findViewById(R.id.btn_more);
        btn.setText("更多");
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
    }

    private void showPopupWindow(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        // Passing focusable as true lets the popup take touches, and the background drawable
        // together with outside-touchable lets a tap outside close it.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        TextView button = (TextView) contentView.findViewById(R.id.tv_black);
        button.setText("购卡记录");

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
                showcard();
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.showAsDropDown(v);
    }

    private void showcard() {
        Intent intent = new Intent(this, TicketCardActivity.class);
        startActivity(intent);
    }


    private void initEvent() {
        msendcode.setOnClickListener(this);
        mgetticket.setOnClickListener(this);
        mtickettypename.setOnClickListener(this);
        mrefercode.setOnClickListener(this);
    }


    /**
     * Binds the input views and creates the adapter that the type dialog and ticket-type replies
     * share.
     */
    private void init() {
        mrefercode=(TextView)findViewById(R.id.txt_club);
        musername=(EditText)findViewById(R.id.txt_username);
        musermobile=(EditText)findViewById(R.id.txt_usermobile);
        mvercode=(EditText)findViewById(R.id.txt_vercode);
        msendcode=(TextView)findViewById(R.id.btn_sendVerCode);
        mgetticket=(TextView)findViewById(R.id.btn_getticket);
        mtickettypename=(TextView)findViewById(R.id.txt_tickettypename);
        ticketAdapter=new TicketTypeAdapter(this);
    }


    private void initData() {
        //填充title区域
        setTitleDetail("购卡");

        //设置title左侧返回
        setLeftBack();
        hideAddres();
    }

    /**
     * Asks the server for the club's ticket types; the reply is handled in the PLAT_GETTICKETTYPE
     * branch of onRequestSucceed.
     */
    private void checkrefercode(final String clubids) {
        if(checkrequire(new String[]{clubids},new String[]{"会所"})){
            NetworkAPI.getNetworkAPI().gettickettype(clubids, "", showProgressDialog(),this);
        }
    }
    /**
     * Checks the five required fields in order and stops at the first empty one. It then requires
     * a price above zero, since compareTo returns -1 only when zero is less than money, before
     * asking the server to lock the card.
     */
    private void getticket(){

        String username=musername.getText().toString();
        String usermobile=musermobile.getText().toString();
        String vercode=mvercode.getText().toString();
        if(checkrequire(new String[]{clubid,username,usermobile, vercode,tickettypeid
        }, new
                String[]{"会所","姓名", "手机号","验证码", "卡类型"})){
            if((BigDecimal.ZERO).compareTo(money)==-1) {
                NetworkAPI.getNetworkAPI().lockticketcard(DataTransfer.getUserId(), clubid, tickettypeid,
                        username, usermobile, vercode,
                       showProgressDialog(), this);

            }else {
                showToast("数据错误");
            }
        }

    }

    /**
     * Request code 100 ties the payment result back to onActivityResult, which offers binding.
     */
    public  void pay(String unionid,String moneyreturn){
        Intent intent=new Intent(this,ZhifuActivity.class);
        intent.putExtra("typeid","2");
        intent.putExtra("unionid",unionid);
        intent.putExtra("money",moneyreturn);
        startActivityForResult(intent, 100);
    }

    /**
     * The two arrays are parallel: the caption at the same index names the empty field. For
     * example, if the second value is empty, the toast asks for 姓名 and later fields are not
     * checked.
     */
    private boolean checkrequire(String[] stringname, String[] stringcaption) {
        boolean result = true;
        for (int i = 0; i < stringname.length; i++) {
            if (StringUtils.isEmpty(stringname[i])) {
                showToast("请输入" + stringcaption[i]);
                result= false;
                break;
            }
        }

        return result;
    }


    /**
     * On success the SEND_VERCODE branch starts the countdown; an empty mobile number stops here
     * with a toast.
     */
    private void sendvercode() {
        String usermobile = musermobile.getText().toString();
        if (checkrequire(new String[]{usermobile}, new String[]{"手机号"})) {
            NetworkAPI.getNetworkAPI().sendVerCode(usermobile, 3, showProgressDialog(), this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sendVerCode:
                sendvercode();
                break;
            case R.id.txt_tickettypename:
                showtickettype();
                break;
            case R.id.btn_getticket:
                getticket();
                break;
            // Request code 1000 marks the club selection result.
            case R.id.txt_club:
                Intent intent = new Intent(this, ClubSelectActivity.class);
                startActivityForResult(intent, 1000);
                break;
            default:break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode,resultCode,data);
        // Results other than RESULT_OK, such as a back press from either screen, are ignored.
        if(resultCode==RESULT_OK) {
            if (1000 == requestCode) {
                // Choosing a club fetches its types at once, and a non-empty reply opens the type
                // dialog without a further tap.
                String clubName = data.getStringExtra("clubName");
                clubid = data.getStringExtra("id");
                mrefercode.setText(clubName);
                checkrefercode(clubid);

            }
            if (100 == requestCode) {
                DataUpdateDialog dataUpdateDialog = new DataUpdateDialog(this,
                        new DataUpdateDialog.OnFinishListener() {
                            @Override   //点击OK的回调函数
                            public boolean onFinish(View view) {
                                // The "id" extra returned by the payment screen is what gets bound
                                // as the member card.
                                bindmember(data.getStringExtra("id"));
                                return true;
                            }

                            @Override //点击Cancel的回调函数
                            public boolean onCancel(View view) {
                                // Declining to bind closes the purchase screen.
                                finish();
                                return true;
                            }
                        });

                dataUpdateDialog.setSelfTitle("提示");
                String message = "购卡成功，";
                // A stored club id means a card is already bound, so the prompt asks to replace it
                // instead of to bind.
                if (!StringUtils.isEmpty(DataTransfer.getClubID())) {

                    message += "您已经绑定过会员卡，是否替换";
                } else {

                    message += "是否绑定";
                }

                dataUpdateDialog.setMessage(message);
                dataUpdateDialog.setNagtiveButton("否");
                dataUpdateDialog.setPositiveButton("是");

                dataUpdateDialog.show();
            }
        }
    }

    private void bindmember(String id){
        NetworkAPI.getNetworkAPI().bindmember(DataTransfer.getUserId(),id,showProgressDialog(),this);
    }
    /**
     * If types are already loaded, the dialog opens. Otherwise they are fetched, and the reply
     * calls back here only when it holds items, so a club with no types shows no dialog.
     */
    private void showtickettype(){
        if(checkrequire(new String[]{clubid},new String[]{"会所"})){
        if(platClubTicketTypeBeanList.size()>0){


            dialog = new TicketTypeDialog<TicketTypeAdapter>(this, ticketAdapter);
            dialog.setTitle("请选择券类型");
            dialog.show();

        }else{
            checkrefercode(clubid);
        }
    }}

    private void countdown(){

        // drop any countdown still pending so only one runs at a time
        activeHandler.removeCallbacks(runnable);
        curIndex = 60;
        // The first tick fires one second after the code is sent.
        activeHandler.postDelayed(runnable,1000);
    }
    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        dismissProgressDialog();

        // Each branch matches one request action and skips a null payload.
        if(HttpRequest.PLAT_GETTICKETTYPE.equalsIgnoreCase(requestAction)&&data!=null) {
            TicketTypeResponse  response=(TicketTypeResponse)data;
            if(response!=null){
                // The whole list is replaced with the server's list. If it holds items,
                // showtickettype opens the dialog at once; if it is empty, nothing is opened.
                platClubTicketTypeBeanList=response.getDataList();
                ticketAdapter.setData(platClubTicketTypeBeanList);
                if(platClubTicketTypeBeanList.size()>0) {
                    showtickettype();
                }

             }else{
                platClubTicketTypeBeanList.clear();
                ticketAdapter.setData(platClubTicketTypeBeanList);
            }


        }
        if(HttpRequest.PLAT_GETTICKETCARD.equalsIgnoreCase(requestAction)&&data!=null) {
            PlatClubTicketBean  response=(PlatClubTicketBean)data;
            if(response!=null){

                BigDecimal moneyreturn=response.getMoney();
                // Payment goes ahead only if the server price is above zero and numerically equal
                // to the chosen price; compareTo ignores scale, so 10.0 and 10.00 match.
                // setScale(2) then formats 10 as "10.00", and it throws if the price has more than
                // two decimals.
                if((BigDecimal.ZERO).compareTo(moneyreturn)==-1&&money.compareTo(moneyreturn)==0){

                    pay(response.getId(),moneyreturn.setScale(2)+"");
                 }else{
                    // On a price mismatch the types are reloaded, which reopens the dialog so a
                    // type can be picked again.
                    showToast("价格变动，正在刷新");
                    checkrefercode(clubid);
                }


            }

        }
        if(HttpRequest.MYINFO_BINDMEMBER.equalsIgnoreCase(requestAction)&&data!=null) {
            MyCardNumberBean myCardNumberBean = (MyCardNumberBean)data;
            if(myCardNumberBean!=null){
                // Stores the bound club and card number for use elsewhere, then closes the screen.
                DataTransfer.setClubID(myCardNumberBean.getClubID());
                DataTransfer.setClubCardNum(myCardNumberBean.getClubCardNum());
                showToast("绑定成功");
                finish();
            }
        }

        if(HttpRequest.SEND_VERCODE.equalsIgnoreCase(requestAction)&&data!=null) {
            countdown();
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        // Type-fetch and lock failures only show the server message; a bind failure also closes
        // the screen, since payment has already succeeded.
        if(HttpRequest.PLAT_GETTICKETTYPE.equalsIgnoreCase(requestAction)) {
           showToast(errorMsg);
           }

        if(HttpRequest.PLAT_GETTICKETCARD.equalsIgnoreCase(requestAction)) {
            showToast(errorMsg);

        }
        if(HttpRequest.MYINFO_BINDMEMBER.equalsIgnoreCase(requestAction)) {
            showToast("绑定失败，请至我的会员卡界面重新绑定");
            finish();
        }

    }

    /**
     * Builds dialog rows with a view holder. Tapping a row writes the chosen type into the
     * activity's fields and dismisses the dialog.
     */
    private class TicketTypeAdapter extends BaseListAdapter<PlatClubTicketTypeBean> {
        public TicketTypeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position,View cview,final PlatClubTicketTypeBean item){
            Holers vh;
            // Recycled rows reuse the holder stored in their tag instead of looking views up
            // again.
            if(cview==null){

                cview=mInflater.inflate(R.layout.item_tickettype,null);
                vh=new Holers();
                vh.mclubname=(TextView)cview.findViewById(R.id.tv_clubname);
                vh.mtypename=(TextView)cview.findViewById(R.id.tv_tickettypename);
                vh.mcardvalue=(TextView)cview.findViewById(R.id.tv_cardvaue);
                vh.mmoney=(TextView)cview.findViewById(R.id.tv_money);
                vh.mcishu=(TextView)cview.findViewById(R.id.tv_cishu);
                cview.setTag(vh);
            }else{
                vh=(Holers)cview.getTag();
            }

            // Membertypeid "0" marks a period card counted in months, and "1" marks a count card
            // counted in uses.
            if("0".equals(item.getMembertypeid())){
                vh.mtypename.setText("期卡·"+item.getName());
                vh.mcishu.setText("×"+item.getCishu()+"月");
            }else if("1".equals(item.getMembertypeid())){
                vh.mtypename.setText("次卡·"+item.getName());
                vh.mcishu.setText("×"+item.getCishu()+"次");
            }
            vh.mclubname.setText(item.getClubname());

            vh.mcardvalue.setText("原："+item.getCardvalue());
            vh.mmoney.setText("特："+item.getMoney());
            // The listener is attached on every bind so a recycled row always selects its current
            // item.
            cview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tickettypeid=item.getId();
                    mtickettypename.setText(item.getName());
                    money=item.getMoney();
                    dialog.dismiss();
                }
            });
            return cview;
        }
        @Override
        public  void handleItemClick(int number,View v){}
        class Holers{
            TextView mclubname;
            TextView mtypename;
            TextView mmoney;
            TextView mcardvalue;
            TextView mcishu;

        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // The countdown stops when the screen pauses and is not restarted on return, leaving
        // curIndex and the button text at their last values.
        activeHandler.removeCallbacks(runnable);
    }
}
