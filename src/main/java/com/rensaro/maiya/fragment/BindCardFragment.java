/*
 * Lets the user bind a card to a club, all inside MyPhotoActivity. init sends the club-list
 * request, and onRequestSucceed fills ClubAdapter with the reply. Tapping the club field shows
 * that adapter in a dialog, and the chosen row sets clubID and the visible club name. The send
 * button requests a verification code and starts a countdown driven by a Timer and the UI-thread
 * handler. The confirm button sends the stored login user's id together with the typed card number
 * and code. Every request reports back through onRequestSucceed or onRequestFailure, which act on
 * requestAction, so a club should be picked before sending or confirming.
 */
package com.rensaro.maiya.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BaseListAdapter;
import com.rensaro.maiya.activity.MyPhotoActivity;
import com.rensaro.maiya.dbhelp.dao.HuiSuoDao;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.HuisuoMoreResponse;
import com.rensaro.maiya.net.response.model.HuisuoBean;
import com.rensaro.maiya.net.response.model.LoginUserBean;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BindCardFragment extends Fragment implements View.OnClickListener, NetworkConnectListener, HttpRequest {

    private MyPhotoActivity myPhotoActivity;
    private View root;

    private Button mbtnsend;
    private TextView mtxttimeback;
    private EditText mclub;
    private EditText mcardnumber;
    private EditText mvercode;
    private LinearLayout mllyconfirm;

    private Handler handler;

    private List<HuisuoBean> beanList;
    private ClubAdapter mAdapter;
    private HuiSuoDao mHuiSuoDao;
    /**
     * Paging arguments for the club-list request in init: page 1 with up to 50 clubs. Nothing here
     * changes them, so each request asks for that same first page.
     */
    private int pageSize = 50;
    private int curPage = 1;
    private String type = "3";
    /**
     * City code sent with the club-list request; it is fixed here, so every request asks for the
     * same city.
     */
    private String curCityCode = "02001";
    /**
     * Id of the club picked in the dialog. It stays empty until a pick is made, and that empty
     * value is then what sendVerCode and bindCardNumber receive.
     */
    private String clubID = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myPhotoActivity = (MyPhotoActivity)getActivity();
        initData();
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_bindcard, null);
        }
        init();
        return root;
    }

    private void init() {
        mclub = (EditText) root.findViewById(R.id.txt_club);
        mcardnumber = (EditText)root.findViewById(R.id.txt_cardnumber);
        mvercode = (EditText)root.findViewById(R.id.txt_vercode);
        mllyconfirm = (LinearLayout)root.findViewById(R.id.lly_mycard_confirm);

        mclub.setOnClickListener(this);
        mllyconfirm.setOnClickListener(this);

        mtxttimeback = (TextView)root.findViewById(R.id.txttimeback);
        mbtnsend = (Button)root.findViewById(R.id.btnsend);
        mbtnsend.setOnClickListener(this);

        // Created on the UI thread that runs onCreateView, so messages posted from the timer
        // thread are handled where the countdown TextView may be changed. Each message lowers the
        // shown number by one while it is above 1: from 120 it reaches 1 after 119 ticks and then
        // stays there. Text that does not parse counts as 0 and is left unchanged.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int currentCountDown = 0;
                try {
                    currentCountDown = Integer.parseInt(mtxttimeback.getText().toString());
                }catch (NumberFormatException e){

                }
                if (currentCountDown > 1) {
                    mtxttimeback.setText("" + (currentCountDown -1));
                }

            }
        };

        // This fragment is passed as the listener, so the reply comes back through
        // onRequestSucceed with action ALL_HUISUO, or through onRequestFailure.
        NetworkAPI.getNetworkAPI().getHuisuoList(true,curCityCode,curPage,pageSize,1, null,this);
    }

    /**
     * Sets the host's back button, hides its address and sets the bind title. It also creates the
     * club adapter while beanList is still null, so the adapter has no data until the club list
     * arrives.
     */
    private void initData() {
        myPhotoActivity.setLeftBack();
        myPhotoActivity.hideAddres();
        myPhotoActivity.setTitleDetail("绑定");
        mAdapter =  new ClubAdapter(getActivity());
        mAdapter.setData(beanList);
    }
    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {

        if (HttpRequest.ALL_HUISUO.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                HuisuoMoreResponse obj = (HuisuoMoreResponse) data;
                if (obj != null) {
                    if (1 == requestMark.intValue()) {
                    }
                    List<HuisuoBean> dataList = obj.getDataList();
                    if (dataList != null && !dataList.isEmpty()) {
                        mAdapter.setData(dataList);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        if (HttpRequest.MYINFO_BINDMYCARDNUMBERNew.equalsIgnoreCase(requestAction)) {
            Toast.makeText(myPhotoActivity,"绑定成功",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        Toast.makeText(myPhotoActivity, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_club:
                AlertDialog.Builder builder = new AlertDialog.Builder(myPhotoActivity);
                builder.setAdapter(mAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // which is the tapped row's position in the adapter, so indexing getData
                        // with it gives the club whose id is sent later and whose name fills the
                        // field.
                        clubID = mAdapter.getData().get(which).getId();
                        mclub.setText(mAdapter.getData().get(which).getClubName());

                    }
                });
                builder.show();
                break;
            case R.id.btnsend:
                // The code goes to the phone of the card in the chosen club, as on BindCardActivity.
                NetworkAPI.getNetworkAPI().sendVerCode(1, mcardnumber.getText().toString(), clubID, null, this);
                // Greys the send button and shows 120 as the starting count, which the handler
                // then lowers.
                mbtnsend.setBackgroundResource(R.drawable.unsend);
                mtxttimeback.setText("120");
                // The thread only creates a daemon Timer that waits one second and then posts a
                // message to the handler every second. Passing true means the timer thread does
                // not keep the process alive.
                Thread thread = new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        };

                        Timer timer = new Timer(true);
                        timer.schedule(task, 1000, 1000);
                    }
                };
                thread.start();
                break;
            case R.id.lly_mycard_confirm:
                getArguments();
                // The user id comes from the locally stored login user. The bind request sends it
                // with the picked clubID, the card number and the typed code, plus an empty string
                // and 0 for the remaining arguments.
                LoginUserDao dao = new LoginUserDao(getActivity());
                LoginUserBean usb = dao.getLoginUser();
                String userid = usb.getId();
                String cardNumber = mcardnumber.getText().toString();
                String verCode = mvercode.getText().toString();
                NetworkAPI.getNetworkAPI().bindCardNumber(1,userid,clubID,cardNumber,verCode,"",0,null,this);
                break;

        }
    }

    /**
     * Backs the picker dialog. Each row shows a club's name on the left and its id on the right,
     * and recycled rows are reused through the ViewHolder kept in the view's tag.
     */
    class ClubAdapter extends BaseListAdapter<HuisuoBean> {

        public ClubAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, HuisuoBean item) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_club, null);
                holder = new ViewHolder();
                holder.txtClubName = (TextView) convertView.findViewById(R.id.txt_clubleft);
                holder.txtID = (TextView) convertView.findViewById(R.id.txt_clubright);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txtClubName.setText(item.getClubName());
            holder.txtID.setText(item.getId());

            return convertView;
        }

        /**
         * Left empty because selection is handled by the dialog's own click listener in onClick.
         */
        @Override
        public void handleItemClick(int position, View view) {

        }

        private class ViewHolder {
            TextView txtClubName;
            TextView txtID;
        }
    }

}
