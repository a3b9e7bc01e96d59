/*
 * Binds a club card to the current user. On start the screen requests the club list for the user's
 * city and fills ClubAdapter with it. The user picks a club through ClubSelectActivity, which sets
 * clubID, and may scan a referral code with NewCaptureActivity. The user then requests a
 * verification code and confirms the binding. Network replies come back through onRequestSucceed
 * and onRequestFailure and are dispatched by requestAction. A sent code starts a 120-step
 * countdown in which a Timer posts to a main-thread Handler. A successful bind saves the club id
 * and card number in DataTransfer and finishes the screen with RESULT_OK.
 */
package com.rensaro.maiya.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.dbhelp.dao.HuiSuoDao;
import com.rensaro.maiya.dbhelp.dao.UserClubDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.HuisuoMoreResponse;
import com.rensaro.maiya.net.response.model.HuisuoBean;
import com.rensaro.maiya.net.response.model.MyCardNumberBean;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 描述：绑卡
 * 
 */
public class BindCardActivity extends BaseActivity implements View.OnClickListener, NetworkConnectListener, HttpRequest {

	/**
	 * These request codes tell the scan result and the club-picker result apart in
	 * onActivityResult.
	 */
	private static final int SCAN = 50003;
	private static final int clubSelectRequestId = 50002;
	private ClubAdapter mAdapter;
	private List<HuisuoBean> beanList;
	private EditText mclub, mcardnumber, mvercode, mrefercode;
	private TextView mclubvalue;
	private LinearLayout mllyconfirm;
	private Button mbtnsend;
	private HuiSuoDao mHuiSuoDao;

	private ImageView mivscan;
	private TextView mtxttimeback;
	private Handler handler;
	private TimerTask task;

	private UserClubDao userClubDao;

	/**
	 * Paging for the club-list request; curCityCode is replaced in init by the city from
	 * DataTransfer.
	 */
	private int pageSize = 50;
	private int curPage = 1;
	private String type = "3";
	private String curCityCode = "02001";
	/**
	 * Empty until a club is chosen; the send and bind requests use whatever value it holds.
	 */
	private String clubID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_bindcard);
		// initData runs first so that mAdapter exists before init issues the club-list request,
		// whose callback uses the adapter.
		initData();
		init();
	}

	private void init() {
		mclub = (EditText) findViewById(R.id.txt_club);
		// TYPE_NULL keeps the soft keyboard from opening, so the field acts as a button that opens
		// the club picker.
		mclub.setInputType(InputType.TYPE_NULL);
		curCityCode = DataTransfer.getCityCode();
		mcardnumber = (EditText) findViewById(R.id.txt_cardnumber);
		mvercode = (EditText) findViewById(R.id.txt_vercode);
		mllyconfirm = (LinearLayout) findViewById(R.id.lly_mycard_confirm);
		mclubvalue = (TextView) findViewById(R.id.tv_clubvalue);
		mrefercode = (EditText) findViewById(R.id.txt_refercode);
		mivscan = (ImageView) findViewById(R.id.iv_scan);

		mclub.setOnClickListener(this);
		mllyconfirm.setOnClickListener(this);
		mivscan.setOnClickListener(this);
		mbtnsend = (Button) findViewById(R.id.btnsend);
		mbtnsend.setOnClickListener(this);
		mtxttimeback = (TextView) findViewById(R.id.txttimeback);

		// The Handler is created on the UI thread, so handleMessage runs there and can update
		// views on behalf of the Timer's background thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A parse failure leaves 0 and ends the countdown; with the text at "120" a tick
				// shows "119", and when it reaches "1" the else branch re-enables the button,
				// clears the text and cancels the task.
				int currentCountDown = 0;
				try {
					currentCountDown = Integer.parseInt(mtxttimeback.getText().toString());
				} catch (NumberFormatException ex) {
				}
				// 执行倒数结束动作
				if (currentCountDown > 1) {
					mtxttimeback.setText("" + (currentCountDown - 1));
				} else {
					mbtnsend.setBackgroundResource(R.drawable.btnsend);
					mbtnsend.setClickable(true);
					mtxttimeback.setText("");
					task.cancel();
				}
			}
		};
		// 俱乐部列表
		NetworkAPI.getNetworkAPI().getHuisuoList(true, curCityCode, curPage, pageSize, 1, null, this);
	}

	private void initData() {
		setLeftBack();
		hideAddres();
		setTitleDetail("绑定");
		mAdapter = new ClubAdapter(this);
		mAdapter.setData(beanList);
	}

	@Override
	public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
		if (HttpRequest.ALL_HUISUO.equalsIgnoreCase(requestAction) && data != null) {
			HuisuoMoreResponse obj = (HuisuoMoreResponse) data;
			if (obj != null) {
				if (1 == requestMark) {
				}
				List<HuisuoBean> data2 = obj.getDataList();
				// A null or empty list keeps the adapter's previous data, but the adapter is
				// notified either way.
				if (data2 != null && !data2.isEmpty()) {
					mAdapter.setData(data2);
				}
				mAdapter.notifyDataSetChanged();
			}
		}
		// After a bind succeeds, the returned club id and card number are stored, and the
		// launching intent is returned with RESULT_OK.
		if (HttpRequest.MYINFO_BINDMYCARDNUMBERNew.equalsIgnoreCase(requestAction)) {
			Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
			MyCardNumberBean bean = (MyCardNumberBean) data;
			if(bean!=null){
				DataTransfer.setClubID(bean.getClubID());
				DataTransfer.setClubCardNum(bean.getClubCardNum());
			}
			Intent intent = this.getIntent();
			setResult(Activity.RESULT_OK, intent);
			this.finish();
		}

		if (HttpRequest.SEND_VERCODE.equalsIgnoreCase(requestAction)) {
			// The send button is disabled and shown in its unsent style, and the countdown starts
			// at 120.
			mbtnsend.setBackgroundResource(R.drawable.unsend);
			mbtnsend.setClickable(false);
			mtxttimeback.setText("" + 120);
			// The thread only schedules the task; Timer(true) runs on a daemon thread and fires
			// first after 1000 ms, then every 1000 ms. The task field keeps the latest task, which
			// the handler cancels.
			new Thread() {
				@Override
				public void run() {
					super.run();
					task = new TimerTask() {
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
			}.start();
		}
	}

	@Override
	public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
		// Only bind and send-code failures are shown to the user; a failed club-list request shows
		// nothing.
		if (HttpRequest.MYINFO_BINDMYCARDNUMBERNew.equalsIgnoreCase(requestAction)) {
			showToast(errorMsg);
		}
		if (HttpRequest.SEND_VERCODE.equalsIgnoreCase(requestAction)) {
			showToast(errorMsg);
		}
	}

	@Override
	public void onClick(View v) {
		// All input fields are read on every click, even for the scan and club-picker taps that do
		// not use them.
		final String userid = DataTransfer.getUserId();
		final String cardNumber = mcardnumber.getText().toString();
		final String verCode = mvercode.getText().toString();

		final String refercode = mrefercode.getText().toString();
		switch (v.getId()) {
		case R.id.iv_scan:
			Intent openCameraIntent2 = new Intent(BindCardActivity.this, NewCaptureActivity.class);
			startActivityForResult(openCameraIntent2, SCAN);
			break;
		case R.id.txt_club:
			Intent intent = new Intent(this, ClubSelectActivity.class);
			startActivityForResult(intent, clubSelectRequestId);
			break;
		case R.id.btnsend:
			// Requests a code for the typed card number at the selected club.
			NetworkAPI.getNetworkAPI().sendVerCode(1, cardNumber, clubID, null, this);
			break;
		case R.id.lly_mycard_confirm:
			// Sends the user id, club, card number, verification code and referral code together.
			NetworkAPI.getNetworkAPI().bindCardNumber(1, userid, clubID, cardNumber, verCode, refercode, 0, null, this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chosen club's id is kept in clubID for requests and also shown in mclubvalue.
		if (clubSelectRequestId == requestCode && resultCode == Activity.RESULT_OK) {
			String id = data.getStringExtra("id");
			String clubName = data.getStringExtra("clubName");
			clubID = data.getStringExtra("id");
			mclub.setText(clubName);
			mclubvalue.setText(id);
		}
		// The scanner returns its text under the "result" key, and that text becomes the referral
		// code.
		if (SCAN == requestCode && resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			String result = extras.getString("result");
			mrefercode.setText(result);
		}
	}

	class ClubAdapter extends BaseListAdapter<HuisuoBean> {

		public ClubAdapter(Context context) {
			super(context);
		}

		@Override
		public void handleItemClick(int position, View view) {

		}

		/**
		 * Rows use the holder pattern: the layout is inflated only when no recycled view is given,
		 * and its labels are cached in the view's tag.
		 */
		@Override
		public View getView(int position, View convertView, HuisuoBean item) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_club, null);
				holder = new ViewHolder();
				holder.txtClubName = (TextView) convertView.findViewById(R.id.txt_clubleft);

				holder.txtID = (TextView) convertView.findViewById(R.id.txt_clubright);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each row shows the club name on one side and its id on the other.
			holder.txtClubName.setText(item.getClubName());
			holder.txtID.setText(item.getId());
			return convertView;
		}

		private class ViewHolder {
			TextView txtClubName;
			TextView txtID;
		}
	}

}
