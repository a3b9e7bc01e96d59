/*
 * Lets the user pick Alipay or WeChat Pay for an order whose amount, type and identifiers arrive
 * as intent extras, then starts the payment. Tapping the pay text validates the choice and amount
 * and asks the server for a signed payment through NetworkAPI.paysign. The success callback hands
 * the returned PayBean either to the Alipay SDK on a worker thread or to the WeChat client. The
 * list adapter and the click handler share the paymode field, which holds the selected row index
 * plus one. Each onResume re-queries the order by type and, when the returned record passes its
 * check, returns RESULT_OK with the order id to the caller.
 */
package com.rensaro.maiya.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.rensaro.maiya.R;
import com.rensaro.maiya.common.util.PayResult;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.PayBean;
import com.rensaro.maiya.net.response.model.PlatClubTicketBean;
import com.rensaro.maiya.net.response.model.PlatExchangeBean;
import com.rensaro.maiya.utils.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhifuActivity extends BaseActivity implements NetworkConnectListener{
    private ListView mlvpaymode;
    private List<PayModeBean> payModeBeans = new ArrayList<>();
    private ListViewAdapter adapter;
    /**
     * Selected payment mode: 0 means none, otherwise the selected row index plus one, so row 0
     * gives 1 (PAYMODE_ALIPAY) and row 1 gives 2 (PAYMODE_WXPAY); written by the adapter
     * constructor and row clicks, read by zhifurequest.
     */
    private int paymode = 0;
    private  static final int PAYMODE_ALIPAY = 1;
    private  static final int PAYMODE_WXPAY = 2;
    /**
     * Message codes for mHandler; only SDK_PAY_FLAG leads to any work.
     */
    private static final int SDK_AUTH_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created and registered in onCreate, so onCreate must run before wxzhifu uses it.
     */
    private IWXAPI api;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult wraps the map returned by PayTask.payV2; only the status code
                    // decides which toast appears.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ZhifuActivity.this, "支付成功", Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        Toast.makeText(ZhifuActivity.this, "支付失败", Toast.LENGTH_SHORT)
                                .show();

                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    break;
                }
                default:
                    break;
            }
        };
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhifu);
        // Registration must happen before wxzhifu calls sendReq; each PayReq carries the same app
        // id literal.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");
        setLeftBack();
        setTitleDetail("选择支付方式");
        hideAddres();
        // init must run before initData because initData sets the adapter on the mlvpaymode view
        // that init looks up.
        init();
        initData();
    }

    public void init(){
        mlvpaymode = (ListView)findViewById(R.id.lv_paymode);
        TextView zhifu = (TextView) findViewById(R.id.txt_zhifu);
        zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhifurequest();
            }
        });
    }
    private void initData(){
        PayModeBean payModeBean = new PayModeBean();
        payModeBean.setPayicon(R.drawable.alipaylogo);
        payModeBean.setPayname("支付宝");
        payModeBean.setPayremark("推荐支付宝用户使用");
        payModeBeans.add(payModeBean);
        payModeBean = new PayModeBean();
        payModeBean.setPayicon(R.drawable.wxpaylogo);
        payModeBean.setPayname("微信支付");
        payModeBean.setPayremark("亿万用户的选择，更快更安全");
        payModeBeans.add(payModeBean);

        // Passing 0 preselects the first row (Alipay), which also sets paymode to 1 inside the
        // adapter constructor.
        adapter = new ListViewAdapter(this,payModeBeans,0);
        mlvpaymode.setAdapter(adapter);
        mlvpaymode.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        TextView mtxtmoney = (TextView)findViewById(R.id.txt_money);
        // Shows the money extra as given, after a currency sign; the same string is validated and
        // sent in zhifurequest.
        mtxtmoney.setText("￥ "+getIntent().getStringExtra("money"));
    }
    private void zhifurequest(){
        String typeid = getIntent().getStringExtra("typeid"); //订单类型
        String userid = DataTransfer.getUserId(); //用户ID
        String unionid = getIntent().getStringExtra("unionid"); //订单编号
        String usermobile=getIntent().getStringExtra("usermobile"); //收件人手机
        String useraddress=getIntent().getStringExtra("useraddress"); //收件人地址
        String username = getIntent().getStringExtra("username"); //收件人姓名
        String vercode="";
        String theme="";
        String money=getIntent().getStringExtra("money");
        String spbillip = "127.0.0.1";  //用户ip
        String refercode="";
        // Checks run in order and stop at the first failure, e.g. paymode 1 with money "0" shows
        // the amount toast and sends nothing.
        if(paymode==0){
            showToast("请选择支付方式");
        }else if(StringUtils.isEmpty(money)||Float.parseFloat(money)<=0){
            showToast("支付金额不正确");
        }else if(StringUtils.isEmpty(userid)){
            showToast("请先登录");
        }else {
            // vercode, theme and refercode go out empty and spbillip is fixed; both server
            // callbacks dismiss the progress dialog shown here.
            NetworkAPI.getNetworkAPI().paysign(typeid,userid,unionid,usermobile,useraddress,username,vercode,theme,money,spbillip,refercode,paymode,showProgressDialog(),this);
        }
    }
    private class PayModeBean {
        private int payicon;
        private String payname;
        private String payremark;

        public int getPayicon() {
            return payicon;
        }

        public void setPayicon(int payicon) {
            this.payicon = payicon;
        }

        public String getPayname() {
            return payname;
        }

        public void setPayname(String payname) {
            this.payname = payname;
        }

        public String getPayremark() {
            return payremark;
        }

        public void setPayremark(String payremark) {
            this.payremark = payremark;
        }
    }
    public class ListViewAdapter extends BaseAdapter {
        /**
         * Row index last seen as selected while binding views; the click handler clears that row
         * before selecting the tapped one.
         */
        private int SELECTED;
        private List<PayModeBean> beans;
        private Context context;
        /**
         * Checked state per row index; the constructor adds an entry for every row, so states.get
         * returns a value for each valid position.
         */
        HashMap <Integer, Boolean> states= new HashMap <> ();
        public ListViewAdapter(Context context, List<PayModeBean> beans,int defaultSelect) {
            this.beans = beans;
            this.context = context;
            for (int i = 0; i <beans.size() ; i++) {
                if(defaultSelect==i){
                    states.put(i,true);
                    // Keeps the activity's paymode in step with the default selection; if
                    // defaultSelect is outside the list no row is checked and paymode keeps its
                    // previous value.
                    paymode = i+1;
                }else{
                    states.put(i,false);
                }
            }
        }


        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PayModeBean bean = beans.get(position);
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_paymode, null);
                holder = new ViewHolder();
                holder.payicon = (ImageView) convertView.findViewById(R.id.pay_icon);
                holder.payname = (TextView) convertView.findViewById(R.id.pay_name);
                holder.payremark = (TextView) convertView.findViewById(R.id.pay_remark);
                holder.rb_state=(RadioButton) convertView.findViewById(R.id.rb_status);
                // The radio button ignores touches, so only row clicks change the selection and
                // the states map decides what is checked.
                holder.rb_state.setClickable(false);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.payicon.setImageResource(bean.getPayicon());
            holder.payname.setText(bean.getPayname());
            holder.payremark.setText(bean.getPayremark());
            // Both branches set the radio button, so a recycled convertView never keeps a previous
            // row's check.
            boolean selected = states.get(position);
            if (selected){
                SELECTED=position;
                holder.rb_state.setChecked(true);
            }else{
                holder.rb_state.setChecked(false);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trace with row 0 selected: tapping row 1 sets paymode to 2, clears row 0
                    // and, since row 1 was false, sets it true. Tapping the selected row clears it
                    // first and then sets it true again, so it stays selected.
                    paymode = position+1;
                    states.put(SELECTED, false);
                    if (states.get(position)){
                        states.put(position,false);
                    }else{
                        states.put(position,true);
                    }
                    // Rebinding all rows refreshes the radio buttons and updates SELECTED.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView payicon;
            TextView payname;
            TextView payremark;
            RadioButton rb_state;
        }

    }

    private void wxzhifu(PayBean payBean){
        // 微信客户端支持支付的最低API版本
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        if(!isPaySupported){
            showToast("微信版本不支持微信支付");
        }else {
            // All fields except appId and packageValue come from the server's signed PayBean;
            // sendReq hands the request to the WeChat client, and this class has no handler for
            // that result beyond the status query in onResume.
            PayReq req = new PayReq();
            req.appId			= "YOUR_WX_APP_ID";
            req.partnerId		= payBean.getPartnerid();
            req.packageValue	= "Sign=WXPay";
            req.prepayId		= payBean.getPrepayid();
            req.nonceStr		= payBean.getNoncestr();
            req.timeStamp		= payBean.getTimestamp();
            req.sign			= payBean.getSign();
            api.sendReq(req);
        }
    }
    private void zfbzhifu(final PayBean payBean){
        final String orderInfo = payBean.getOrderInfo();   // 订单信息.

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs off the UI thread;
                // true asks the SDK to show its loading indicator.
                PayTask alipay = new PayTask(ZhifuActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map goes to mHandler so the Toast is shown on the activity's thread.
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies the unionid extra onto the launching intent under the key id and returns that intent
     * as the RESULT_OK data before closing.
     */
    private void zhifusuccess(){
        getIntent().putExtra("id",getIntent().getStringExtra("unionid"));
        setResult(RESULT_OK,getIntent());
        finish();
    }
    /**
     * typeid "1" queries an exchange record and "2" a club ticket; any other typeid sends no
     * request, so the screen stays open.
     */
    private void queryorderstatus(){
        String id = getIntent().getStringExtra("unionid");
        String typeid = getIntent().getStringExtra("typeid");
        if("1".equals(typeid)){
            NetworkAPI.getNetworkAPI().getExchangeByID(id,null,this);
        }else if("2".equals(typeid)){
            NetworkAPI.getNetworkAPI().getClubTicketByID(id,null,this);
        }
    }
    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        // Each branch matches the action name case-insensitively and skips null data; at most one
        // matches per call.
        if(HttpRequest.PAY_SIGN.equalsIgnoreCase(requestAction)&&data != null){
            PayBean payBean=(PayBean)data;
            if (payBean!=null){
                // requestMark 1 starts Alipay and 2 starts WeChat; any other value does nothing.
                switch(requestMark){
                    case PAYMODE_ALIPAY:
                        zfbzhifu(payBean);
                        break;
                    case PAYMODE_WXPAY:
                        wxzhifu(payBean);
                        break;
                }
            }
        }
        if(HttpRequest.PLAT_GETEXCHANGEBYID.equalsIgnoreCase(requestAction)&&data != null){
            PlatExchangeBean payBean=(PlatExchangeBean)data;
            // An exchange record with deleted equal to 0 closes the screen with success; deleted
            // 1, for example, leaves it open.
            if (payBean.getDeleted()==0){
                zhifusuccess();
            }

        }
        if(HttpRequest.PLAT_GETCLUBTICKETBYID.equalsIgnoreCase(requestAction)&&data != null){
            PlatClubTicketBean payBean=(PlatClubTicketBean)data;
            // A club ticket closes the screen only when its status string is exactly "1".
            if ("1".equals(payBean.getStatus())){
                zhifusuccess();
            }
        }
    }
    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        dismissProgressDialog();

        // Only the paysign request shows a toast on failure; failed status queries are silent and
        // run again on the next resume.
        if(HttpRequest.PAY_SIGN.equalsIgnoreCase(requestAction)){
            showToast("支付失败请重试");
        }
    }
    /**
     * Shows the bundled Alipay SDK version string in a short toast.
     */
    public void getSDKVersion() {
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first display, so an order the server already reports as settled closes the
        // screen at once; returning from another app triggers it again.
        queryorderstatus();
    }
}
