/*
 * Lets a user unbind their club card after getting a verification code. Both buttons go through
 * onClick, which first reads the user's stored cards to get a card number and club id, then either
 * requests a code or sends the unbind request through NetworkAPI. When the code is sent, the send
 * button is disabled and a 120-step countdown starts: a Timer posts a message each second to a
 * Handler, which lowers the displayed number and turns the button back on when it ends. After a
 * successful unbind, a RESULT_OK result is set, the club id is cleared in UserClubDao and
 * DataTransfer, the activity finishes, and the stored card numbers are deleted.
 */
package com.rensaro.maiya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dbhelp.dao.MyCardNumberDao;
import com.rensaro.maiya.dbhelp.dao.UserClubDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.LoginUserBean;
import com.rensaro.maiya.net.response.model.MyCardNumberBean;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CancelBindCardActivity extends BaseActivity implements View.OnClickListener, NetworkConnectListener, HttpRequest {
    /**
     * type 1、绑定 2取消绑定
     */
    private String type = "1";
    private LoginUserDao dao;
    private Button mbtnsend;
    private EditText mvercode;
    private LinearLayout mllyconfirm;
    private TextView mtxttimeback;
    /**
     * The timer thread writes this task, and the Handler cancels it when the countdown ends.
     */
    private TimerTask task;
    /**
     * Created in init on the main thread, so the countdown text and button are changed on the main
     * thread, not on the Timer's thread.
     */
    private Handler handler;
    private MyCardNumberDao myCardNumberDao;
    private UserClubDao userClubDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_cancelbindcard);
        initData();
        init();
    }

    /**
     * 初始化组件
     */
    private void init() {
        mvercode = (EditText) findViewById(R.id.txt_canclebindvercode);

        mllyconfirm = (LinearLayout) findViewById(R.id.lly_mycancelcard_confirm);
        mbtnsend = (Button) findViewById(R.id.btncanclesend);
        mtxttimeback = (TextView) findViewById(R.id.txt_cancletimeback);
        if(myCardNumberDao == null){
            myCardNumberDao = new MyCardNumberDao(this);
        }
        if (dao == null) {
            dao = new LoginUserDao(this);
        }
        mllyconfirm.setOnClickListener(this);
        mbtnsend.setOnClickListener(this);
        // 每秒倒计时一次，归零后恢复发送按钮
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // If the text is not a number, for example empty, the value stays 0 and the reset
                // branch below runs.
                int numreback = 0;
                try {
                    numreback = Integer.parseInt(mtxttimeback.getText().toString());
                } catch (NumberFormatException numberFormatException) {

                }

                // For example "120" becomes "119"; when the text reaches "1", the else branch
                // clears it, makes the button usable again and cancels the task, so the count
                // lasts about 120 seconds.
                if (numreback > 1) {
                    mtxttimeback.setText("" + (numreback - 1));
                } else {

                    mbtnsend.setBackgroundResource(R.drawable.btnsend);
                    mbtnsend.setClickable(true);
                    mtxttimeback.setText("");
                    task.cancel();
                }
            }
        };

    }

    /**
     * 初始化数据
     */
    private void initData() {
        setLeftBack();
        hideAddres();
        setTitleDetail("解除绑定");

    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        if (HttpRequest.MYINFO_BINDMYCARDNUMBERNew.equalsIgnoreCase(requestAction)) {
            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
            Toast.makeText(this,"解除绑定成功",Toast.LENGTH_SHORT).show();
            if (userClubDao==null){
                userClubDao = new UserClubDao(this);
            }
            // A bean with only the user id and an empty club id is saved, which clears the user's
            // club in UserClubDao.
            LoginUserBean lgb = new LoginUserBean();
            lgb.setId(DataTransfer.getUserId());
            lgb.setClubID("");
            userClubDao.saveLoginUser(lgb);

            DataTransfer.setClubID("");
            finish();
            myCardNumberDao.deleteAll();

        }
        if (HttpRequest.SEND_VERCODE.equalsIgnoreCase(requestAction)) {
            mbtnsend.setBackgroundResource(R.drawable.unsend);
            mbtnsend.setClickable(false);
            // The countdown starts from this text, and the Handler lowers it by one on each tick.
            mtxttimeback.setText("120");
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            // The Handler does not check what, so every message counts as one
                            // tick.
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    };
                    // The Timer is a daemon; the first tick comes after one second, then one tick
                    // each second.
                    Timer timer = new Timer(true);
                    timer.schedule(task, 1000, 1000);
                }
            }.start();
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        // Failures of both requests show the server's message.
        if (HttpRequest.MYINFO_BINDMYCARDNUMBERNew.equalsIgnoreCase(requestAction)) {
            showToast(errorMsg);
        }
        if (HttpRequest.SEND_VERCODE.equalsIgnoreCase(requestAction)) {
            showToast(errorMsg);
        }

    }

    @Override
    public void onClick(View view) {
        String userid = DataTransfer.getUserId();
        // The cards are read on every click before the button is checked, so with no cards both
        // buttons only show the toast.
        List<MyCardNumberBean> myCardNumberBean = myCardNumberDao.getMyCardNumberBeans(userid);
        String cardNumber = "";
        String clubID = "";
        if (!myCardNumberBean.isEmpty()){
            // Each card with a non-empty id overwrites the previous values, so the last such card
            // wins; if none match, both values stay empty.
            for (int i = 0;i < myCardNumberBean.size();i++){
                    if (!"".equals(myCardNumberBean.get(i).getId())){
                        cardNumber = myCardNumberBean.get(i).getClubCardNum();
                        clubID = myCardNumberBean.get(i).getClubID();
                    }
            }
        }else {
            Toast.makeText(this,"您还没有会员卡信息",Toast.LENGTH_SHORT).show();
            return;
        }
        String verCode = mvercode.getText().toString();
        switch (view.getId()) {

            case R.id.btncanclesend: //发送验证码
                // The literal 2 matches the unbind value given in the comment on the type field.
                NetworkAPI.getNetworkAPI().sendVerCode(2, cardNumber, clubID,null, this);
                break;
            case R.id.lly_mycancelcard_confirm://确定
                // The typed code is sent as it is, even when empty; the result returns through
                // onRequestSucceed or onRequestFailure.
                NetworkAPI.getNetworkAPI().bindCardNumber(2,userid,clubID,cardNumber, verCode, "", 0, null, this);
                break;
        }
    }
}
