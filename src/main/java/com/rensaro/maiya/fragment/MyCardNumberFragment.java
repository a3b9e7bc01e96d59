/*
 * Shows the signed-in user's membership card: avatar, card number, card type, validity and
 * remaining days or uses, plus buttons to bind, unbind, view the card log, edit member details and
 * show a QR code. On creation it draws the cached card at once, then asks the server for the card
 * list and redraws from the first entry, saving it back to the cache. All network replies arrive
 * through onRequestSucceed and onRequestFailure and are sorted by request action. Binding and
 * avatar changes go through activity results, and a refresh marked with the bind request code
 * offers an avatar upload. The field myCardNumberBeanpic is the one card state that rendering,
 * click checks and uploads all read.
 */
package com.rensaro.maiya.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensaro.maiya.MaiyaApplication;
import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BindCardActivity;
import com.rensaro.maiya.activity.CardLogActivity;
import com.rensaro.maiya.activity.ModifyMemberActivity;
import com.rensaro.maiya.activity.MyPhotoActivity;
import com.rensaro.maiya.cache.CacheManager;
import com.rensaro.maiya.common.enumeration.CacheName;
import com.rensaro.maiya.common.util.DateUtil;
import com.rensaro.maiya.dbhelp.dao.UserClubDao;
import com.rensaro.maiya.dialog.DataUpdateDialog;
import com.rensaro.maiya.dialog.QrcodeDialog;
import com.rensaro.maiya.media.config.SelectOptions;
import com.rensaro.maiya.media.image.SelectImageActivity;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.NetworkConnection;
import com.rensaro.maiya.net.response.MyCardNumberResponse;
import com.rensaro.maiya.net.response.model.DataPicBean;
import com.rensaro.maiya.net.response.model.MyCardNumberBean;
import com.rensaro.maiya.utils.MaiyaConstant;
import com.rensaro.maiya.utils.StringUtils;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class MyCardNumberFragment extends Fragment implements
		View.OnClickListener, NetworkConnectListener,HttpRequest {
	private LinearLayout mllybindcard,mllycancelbindcard,mllymodifymember;
	private CircleImageView mcircleimgview;
	private TextView mtxtclubphonenumber,museDay;
	private TextView mtxtvalidate,mtxtcardtype;
	private LinearLayout mllyuserlog;
	private ImageView mivqrcode;//二维码
	private static final int REQUESTCODE_BINDCARD = 1;// 绑定会员卡
	private static final int REQUESTCODE_CANCLEBINDCARD = 2;// 解除绑定
	private static final int REQUESTCODE_MODIFYAVATAR = 3;// 修改头像
	/**
	 * Current card, or null when none is known; every click that needs a bound card checks that it
	 * is non-null and has a card number.
	 */
	private MyCardNumberBean myCardNumberBeanpic;// 会员卡对象
	private MyPhotoActivity myPhotoActivity;
	/**
	 * Set in initData and reused by the refresh in onActivityResult, so a bind result that arrives
	 * before initData runs would send a null id.
	 */
	private String userid;

	private View root;
    private UserClubDao userClubDao;
	private CancelBindCardFragment mcancelbindcar;// 解除绑定会员卡
	private BindCardFragment mbindcard;// 绑定会员卡
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The host must be MyPhotoActivity; the cast fails with ClassCastException under any other
		// activity.
		myPhotoActivity = (MyPhotoActivity) getActivity();
		// The inflated view is kept across view recreation, but init and initData still run every
		// time, so listeners are set again and a fresh server request is made.
		if (root == null) {
			root = inflater.inflate(R.layout.fragment_mycardnumber, null);
		}
		init();
		initData();
		return root;
	}

	/**
	 * Looks up every view from root and sets this fragment as the click listener. It must run
	 * before setValue, which writes to these views.
	 */
	private void init() {
		mllybindcard = (LinearLayout) root.findViewById(R.id.lly_bindCard);// 绑定会员卡
		museDay = (TextView) root.findViewById(R.id.txt_useDay);//使用天数
		mcircleimgview = (CircleImageView) root
				.findViewById(R.id.iv_mycard_avatar);// 会员卡头像
		mtxtclubphonenumber = (TextView) root
				.findViewById(R.id.txt_clubphonenumber);// 会员号码
		mtxtvalidate = (TextView) root.findViewById(R.id.txt_validate);// 有效期
		mllycancelbindcard = (LinearLayout) root
				.findViewById(R.id.lly_cancelbindcard);// 会员卡解除绑定
		mivqrcode = (ImageView) root.findViewById(R.id.iv_qrcode);//二维码
		mllyuserlog = (LinearLayout) root.findViewById(R.id.lly_userlog);//办卡记录
		mtxtcardtype = (TextView) root.findViewById(R.id.txt_type);//卡的类型
		mllymodifymember = (LinearLayout) root.findViewById(R.id.lly_modifymember);//修改办卡信息

		mllybindcard.setOnClickListener(this);
		mllycancelbindcard.setOnClickListener(this);

		mllyuserlog.setOnClickListener(this);
		mivqrcode.setOnClickListener(this);
		mbindcard = new BindCardFragment();
		mcancelbindcar = new CancelBindCardFragment();
		mllymodifymember.setOnClickListener(this);
	}


	private void initData() {
		myPhotoActivity.setLeftBack();
		myPhotoActivity.hideAddres();
		myPhotoActivity.setTitleDetail("我的会员卡");
		// The cached card is shown first so the screen is filled before the network reply; the
		// request then overwrites it through onRequestSucceed.
		userid = DataTransfer.getUserId();
		//加载本地缓存数据
		myCardNumberBeanpic = (MyCardNumberBean) CacheManager.readObject(
				myPhotoActivity, CacheName.MYCARDNUMBERBEAN.value(), false);
		if (myCardNumberBeanpic!=null){
			setValue(myCardNumberBeanpic);
		}
		// Mark 0 here differs from the 1 used after binding, so this plain load never opens the
		// avatar upload prompt.
		NetworkAPI.getNetworkAPI().getMyCardNumberList(userid, 0, null, this);
	}

	/**
	 * A null card or an empty card number both show the unbound state: the bind button is visible
	 * and unbind is hidden. The card type text is left as it was.
	 */
	private void setValue(MyCardNumberBean myCardNumberBean) {
		if (myCardNumberBean != null) {
			UIHelper.displayImage(mcircleimgview,
					myCardNumberBean.getAvatar(), R.drawable.myavatardefault);
			if (TextUtils.isEmpty(myCardNumberBean.getClubCardNum())) {
				mtxtvalidate.setText("");
				mtxtclubphonenumber.setText("");
				museDay.setText("");
				mllybindcard.setVisibility(View.VISIBLE);
				mllycancelbindcard.setVisibility(View.GONE);
			} else {
				// Type "0" is shown as a period card and any other type as a count card; only
				// period cards use the create and delete dates.
				if ("0".equals(myCardNumberBean.getTypeid())) {
					mtxtcardtype.setText("期卡·"+(StringUtils.isEmpty(myCardNumberBean.getClassname())? "" : myCardNumberBean.getClassname()));
					mtxtclubphonenumber.setText(myCardNumberBean.getClubCardNum());
					mtxtvalidate.setText(DateUtil.dateToString(DateUtil.longToDate(myCardNumberBean.getCreateDate()),"yyyy/MM/dd")
							+"-"+DateUtil.dateToString(DateUtil.longToDate(myCardNumberBean.getDelDate()), "yyyy/MM/dd"));
                    // Negative remaining time shows the expired label. For example, 12 shows "12天"
                    // and -3 shows "已过期".
                    museDay.setText(myCardNumberBean.getValidTime()<0?"已过期":myCardNumberBean.getValidTime()+"天");
				} else {
					mtxtcardtype.setText("次卡·"+(StringUtils.isEmpty(myCardNumberBean.getClassname())? "" : myCardNumberBean.getClassname()));
					mtxtclubphonenumber.setText(myCardNumberBean.getClubCardNum());
					// For count cards the validity field holds the bare use count, and the day
					// field shows the same count with the 次 suffix.
					mtxtvalidate.setText(myCardNumberBean.getCishu() + "");
					museDay.setText(Integer.toString(myCardNumberBean.getCishu()) + "次");
				}
				mllybindcard.setVisibility(View.GONE);
				mllycancelbindcard.setVisibility(View.VISIBLE);

			}
		} else {
			UIHelper.displayImage(mcircleimgview, "",
					R.drawable.myavatardefault);
			mtxtvalidate.setText("");
			mtxtclubphonenumber.setText("");
			museDay.setText("");
			mllybindcard.setVisibility(View.VISIBLE);
			mllycancelbindcard.setVisibility(View.GONE);
		}

	}

	/**
	 * Handles three actions: the card list, unbinding and the avatar save. The checks are separate
	 * ifs rather than else-ifs, but each compares against a different action string.
	 */
	@Override
	public void onRequestSucceed(Object data, String requestAction,
								 Integer requestMark) {
		// 名下会员卡列表
		if (HttpRequest.MYINFO_MYCARDNUMBER.equalsIgnoreCase(requestAction)&& data != null) {
			MyCardNumberResponse myCardNumberResponse = (MyCardNumberResponse) data;
			if (myCardNumberResponse != null) {
				List<MyCardNumberBean> dataList = myCardNumberResponse
						.getDataList();
				// Only the first card in the list is used. An empty list resets the screen to the
				// unbound state through setValue(null).
				if (dataList.size() > 0) {
					myCardNumberBeanpic = dataList.get(0);
					if (myCardNumberBeanpic != null&& !myCardNumberBeanpic.equals(null)) {
						setValue(myCardNumberBeanpic);
						CacheManager.saveObject(myPhotoActivity,myCardNumberBeanpic, CacheName.MYCARDNUMBERBEAN.value());
					}
					// After a bind refresh, a card whose isCover is 1 already has a confirmed
					// avatar, so the user only gets a toast and the upload dialog is skipped.
					if (requestMark.intValue()==REQUESTCODE_BINDCARD){// 绑定会员卡后刷新，提示上传头像
						if (myCardNumberBeanpic.getIsCover()==1){
							myPhotoActivity.showToast("头像已确认，请联系管理员修改");
							return;
						}
						DataUpdateDialog dataUpdateDialog = new DataUpdateDialog(
								myPhotoActivity,
								new DataUpdateDialog.OnFinishListener() {
									@Override
									public boolean onCancel(View view) {
										return true;
									}

									@Override
									public boolean onFinish(View view) {
										// One image with camera option, cropped to 700 by 700; the
										// first selected path goes straight into
										// uploadMemberPhoto.
										SelectImageActivity.show(
												myPhotoActivity,
												new SelectOptions.Builder()
														.setSelectCount(1)
														.setHasCam(true)
														.setCrop(700,
																700)
														.setCallback(
																new SelectOptions.Callback() {
																	@Override
																	public void doSelected(
																			String[] images) {
																		String path = images[0];
																		uploadMemberPhoto(path);
																	}
																}).build());
										return true;
									}
								});
						dataUpdateDialog.setSelfTitle("提示");
						String message = "请上传本人真实头像，上传后无法修改，是否确定上传？";
						dataUpdateDialog.setMessage(message);
						dataUpdateDialog.setNagtiveButton("否");
						dataUpdateDialog.setPositiveButton("是");
						dataUpdateDialog.show();
					}
				} else {
					setValue(null);
				}
			}
		}
		// 解除会员卡
		if (HttpRequest.MYINFO_BINDMYCARDNUMBERNew.equalsIgnoreCase(requestAction)) {
			mtxtvalidate.setText("");
			mtxtclubphonenumber.setText("");
			museDay.setText("");
			mllybindcard.setVisibility(View.VISIBLE);
			mllycancelbindcard.setVisibility(View.GONE);
			UIHelper.displayImage(mcircleimgview, "", R.drawable.myavatardefault);
			myPhotoActivity.showToast("解除绑定成功");
			myCardNumberBeanpic = null;
			DataTransfer.setClubID("");
			CacheManager.delete(myPhotoActivity, CacheName.MYCARDNUMBERBEAN.value());
		}
		// 上传会员卡头像
		if (HttpRequest.MYINFO_UPLOADMEMBERPIC
				.equalsIgnoreCase(requestAction)&&data!=null) {
			DataPicBean dataPicBean = (DataPicBean) data;
			if (dataPicBean != null) {
				// The returned path is turned into a full URL for display, while the bean stores
				// the path as returned and is saved so the cache keeps the new avatar.
				Glide.with(this).
						load(NetworkConnection.serverUrl(dataPicBean.getPicPath())).
						asBitmap().into(mcircleimgview);
				myCardNumberBeanpic.setAvatar(dataPicBean.getPicPath());
				CacheManager.saveObject(myPhotoActivity, myCardNumberBeanpic,
						CacheName.MYCARDNUMBERBEAN.value());
			}
		}

	}

	/**
	 * Failures show a toast only for the card list, with a generic message, and for unbinding,
	 * with the server's message. Other actions fail with no message.
	 */
	@Override
	public void onRequestFailure(int error, String errorMsg,
								 String requestAction, Integer requestMark) {
		// 名下会员卡列表
		if (HttpRequest.MYINFO_MYCARDNUMBER.equalsIgnoreCase(requestAction)) {
			myPhotoActivity.showToast("获取数据失败");
		}
		// 解除绑定
		if (HttpRequest.MYINFO_BINDMYCARDNUMBERNew.equalsIgnoreCase(requestAction)) {
			myPhotoActivity.showToast(errorMsg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The outcome is handled in onActivityResult under REQUESTCODE_BINDCARD.
			case R.id.lly_bindCard:// 绑定会员卡
				Intent intent = new Intent(myPhotoActivity,
						BindCardActivity.class);
				startActivityForResult(intent,REQUESTCODE_BINDCARD);
				break;
			// Unbinding needs a confirm click; dismissing or pressing 返回 sends nothing.
			case R.id.lly_cancelbindcard:// 解除绑定会员卡
				new AlertDialog.Builder(myPhotoActivity)
						.setTitle("系统提示")
						.setMessage("确定要解除会员卡绑定吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();
										canclebind();
									}
								})
						.setNegativeButton("返回",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();

									}
								}).show();
				break;
			case R.id.lly_userlog:
				// A card counts as bound only if the bean exists and its card number is non-empty.
				// The same check guards the modify, avatar and QR code actions.
				if (myCardNumberBeanpic!=null&&!StringUtils.isEmpty(myCardNumberBeanpic.getClubCardNum())) {
					Intent intentlog = new Intent(myPhotoActivity, CardLogActivity.class);
					// The card's id is passed under the "memberid" extra.
					intentlog.putExtra("memberid",myCardNumberBeanpic.getId());
					startActivity(intentlog);
				} else {
					myPhotoActivity.showToast("请先绑定会员卡");
				}
				break;
			case R.id.lly_modifymember:
				if (myCardNumberBeanpic!=null&&!StringUtils.isEmpty(myCardNumberBeanpic.getClubCardNum())) {
					Intent intentmodify = new Intent(myPhotoActivity, ModifyMemberActivity.class);
					// Uses REQUESTCODE_MODIFYAVATAR so onActivityResult can read the "avatar"
					// extra that comes back.
					startActivityForResult(intentmodify,REQUESTCODE_MODIFYAVATAR);
				} else {
					myPhotoActivity.showToast("请先绑定会员卡");
				}
				break;
			case R.id.iv_mycard_avatar:// 修改头像
				// Only the unbound case acts here: it shows a toast and returns before any dialog
				// is built.
				if (myCardNumberBeanpic!=null&&!StringUtils.isEmpty(myCardNumberBeanpic.getClubCardNum())) {
				} else {
					myPhotoActivity.showToast("请先绑定会员卡");
					return;
				}
				DataUpdateDialog dataUpdateDialog = new DataUpdateDialog(
						myPhotoActivity,
						new DataUpdateDialog.OnFinishListener() {

							@Override
							public boolean onFinish(View view) {
								SelectImageActivity.show(
										myPhotoActivity,
										new SelectOptions.Builder()
												.setSelectCount(1)
												.setHasCam(true)
												.setCrop(700,
														700)
												.setCallback(
														new SelectOptions.Callback() {
															@Override
															public void doSelected(
																	String[] images) {
																String path = images[0];
																uploadMemberPhoto(path);
															}
														}).build());
								return true;
							}

							@Override
							public boolean onCancel(View view) {
								return true;
							}
						});
				dataUpdateDialog.setSelfTitle("提示");
				String message = "请上传本人真实头像，上传后无法修改，是否确定上传？";
				dataUpdateDialog.setMessage(message);
				dataUpdateDialog.setNagtiveButton("否");
				dataUpdateDialog.setPositiveButton("是");
				dataUpdateDialog.show();
				break;
			case R.id.iv_qrcode:// 二维码
				if (myCardNumberBeanpic!=null&&!StringUtils.isEmpty(myCardNumberBeanpic.getClubCardNum())) {
					QrcodeDialog dialog = new QrcodeDialog(myPhotoActivity);
					// The QR code content is the card number itself.
					dialog.setcontents(myCardNumberBeanpic.getClubCardNum());
					dialog.show();
				} else {
					myPhotoActivity.showToast("请先绑定会员卡");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 上传头像
	 *
	 * @param path
	 */
	private void uploadMemberPhoto(String path) {
		// Paths that are missing or point at an empty file stop here with a toast, before any
		// upload starts.
		File file = new File(path);
		if (file != null && file.exists() && file.length() != 0) {
		} else {
			myPhotoActivity.showToast(getString(R.string.title_icon_null));
			return;
		}
		// The storage key is the current millisecond count plus ".jpg". The same key, with the
		// prefix added, becomes the stored avatar path.
		final String key = System.currentTimeMillis() + ".jpg";
		String token = MaiyaConstant.qiniutoken;
		if (file != null) {
			MaiyaApplication.getUploadManager().put(file, key, token,
					new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo info,
											 JSONObject res) {
							// A successful upload with a non-null response body passes the path on
							// to the server. A failed upload shows a placeholder image and a
							// toast. A successful upload with a null body does nothing.
							if (info.isOK()) {
								if (res != null) {// 上传成功
									String picpath = MaiyaConstant.PREFIX_QINIU
											+ key;
									uploadmemberpic(picpath);
								}
							} else {
								mcircleimgview
										.setImageResource(R.mipmap.ph_no);
								myPhotoActivity.showToast("图片上传失败，请重新上传");
							}
						}
					}, null);
		}
	}

	/**
	 * Sends the uploaded path with the current card's id. The reply returns under
	 * MYINFO_UPLOADMEMBERPIC, where the bean and the cache are updated.
	 */
	private void uploadmemberpic(String picpath) {
		NetworkAPI.getNetworkAPI().uploadMemberpic(myCardNumberBeanpic.getId(),picpath, null, this);
	}
	
	/**
	 * 取消绑定
	 */
	private void canclebind() {
		// Unbinding reuses the bind call with empty card fields and REQUESTCODE_CANCLEBINDCARD.
		// The success reply is the MYINFO_BINDMYCARDNUMBERNew branch.
		NetworkAPI.getNetworkAPI().bindCardNumber(REQUESTCODE_CANCLEBINDCARD,
				DataTransfer.getUserId(), "", "", "", "", 0, null, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful bind the card list is fetched again with mark 1, equal to
		// REQUESTCODE_BINDCARD, which is what makes onRequestSucceed offer the avatar upload.
		if (REQUESTCODE_BINDCARD == requestCode && resultCode == myPhotoActivity.RESULT_OK) {
			//提交成功后重新去网络请求
			NetworkAPI.getNetworkAPI().getMyCardNumberList(userid, 1, null, this);
		}

		if (REQUESTCODE_MODIFYAVATAR==requestCode&&resultCode==myPhotoActivity.RESULT_OK){
			// Only the returned avatar is redrawn; myCardNumberBeanpic and the cache are not
			// updated here.
			String avatar = data.getStringExtra("avatar");
			UIHelper.displayImage(mcircleimgview, avatar,R.drawable.myavatardefault);
		}
	}
	
}
