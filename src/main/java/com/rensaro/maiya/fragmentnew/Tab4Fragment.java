/*
 * Hosts three feed tabs and a login screen in one container, switched by a radio group; the shown
 * child is hidden rather than replaced. The mGuanzhufragmeng tab gives way to loginFragment
 * whenever no user id is stored. Login and logout callbacks both re-run refreshdata to re-pick
 * that tab. For a logged-in user, the camera button picks one image, uploads it through the Qiniu
 * upload manager and opens PublishActivity. Its result becomes a new feed item, while
 * detail-screen results go to the child matching their request code.
 */
package com.rensaro.maiya.fragmentnew;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.rensaro.maiya.AppContext;
import com.rensaro.maiya.MaiyaApplication;
import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.PublishActivity;
import com.rensaro.maiya.activity.QuanziDetialActivity;
import com.rensaro.maiya.activitynew.AppStartActivity;
import com.rensaro.maiya.base.fragments.BaseFragment;
import com.rensaro.maiya.common.util.helper.AccountHelper;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dialog.CustomListDialog;
import com.rensaro.maiya.fragment.GuanchangFragment;
import com.rensaro.maiya.fragment.GuanzhuFragment;
import com.rensaro.maiya.fragment.LastonceFragment;
import com.rensaro.maiya.fragment.LoginFragment;
import com.rensaro.maiya.media.config.SelectOptions;
import com.rensaro.maiya.media.image.SelectImageActivity;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.CircleOperateResponse;
import com.rensaro.maiya.net.response.model.GuanzhuBean;
import com.rensaro.maiya.net.response.model.LoginUserBean;
import com.rensaro.maiya.utils.MaiyaConstant;
import com.rensaro.maiya.utils.StringUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class Tab4Fragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener ,NetworkConnectListener{
	private Context mContext;
	/**
	 * Child now shown; goFragment hides it before showing the next one and then stores the new one
	 * here.
	 */
	private Fragment curFragment;

	private Activity mActivity;
	private GuanzhuFragment mGuanzhufragmeng;
	private GuanchangFragment mGuanchangFragment;
	private LastonceFragment mLastonceFragment;

	private LoginFragment loginFragment;
	private CustomListDialog customListDialog;

	/**
	 * The activity's own fragment manager (not a child manager), set in initPage before the first
	 * switch.
	 */
	FragmentManager fManager;

	@Bind(R.id.circle_img_camer)
	ImageView btnCamer;


	@Bind(R.id.rg_view_quanzi_head)
	RadioGroup rgroup;

	@Bind(R.id.rbtn_view_quanzi_guanzu)
	RadioButton rbtguaunzhu;

	@Bind(R.id.rbtn_view_guangchan)
	RadioButton rbtguangchang;

	@Bind(R.id.rbtn_view_lastitem)
	RadioButton rbtlastitem;

	private static final int REG_CAMERA = 90041;
	private static final int REQ_PHOTO = 90042;
	private String maiyaTempDir = "/maiyatemp";
	private String maiyaTempFile = "";
	/**
	 * Request code for PublishActivity; onActivityResult matches it to build the newly published
	 * feed item.
	 */
	private static final int REG_PUBLISHSUCCESS = 10001;


	/**
	 * Display size in pixels, read once in initData.
	 */
	private int screenwidth;
	private int screenheight;
	private LoginUserDao loginDao;
	private LoginUserBean loginUser;

	/**
	 * Changes only which child the next goFragment call will hide; nothing is shown or hidden
	 * here.
	 */
	public void setCurFragment(Fragment curFragment) {
		this.curFragment = curFragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_quanzi;
	}
	/**
	 * Reads the display size, then runs initPage, which attaches listeners to the bound views, so
	 * those must already be set.
	 */
	@Override
	protected void initData() {
		super.initData();
		mContext = getContext();
		mActivity = getActivity();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenwidth = dm.widthPixels;
		screenheight = dm.heightPixels;
		initPage();
	}


	/**
	 * Re-registers the logout callback, so the host must be an AppStartActivity or the cast fails.
	 * That callback calls refreshdata itself, so each logout registers it again. Only when
	 * rbtguaunzhu is checked is the content re-picked: loginFragment without a user id,
	 * mGuanzhufragmeng with one. Other tabs are left as they are.
	 */
	@Override
	protected void refreshdata() {
		super.refreshdata();
		((AppStartActivity)getActivity()).setLogoutSuccess(new AppStartActivity.LogoutSuccess() {
			@Override
			public void success() {
				refreshdata();
			}
		});
		//在退出的时候 从登录刷新
		if(rbtguaunzhu.isChecked()){
			if(StringUtils.isEmpty(DataTransfer.getUserId())){
				goFragment(loginFragment);
			}else{
				goFragment(mGuanzhufragmeng);
			}
		}
	}

	/**
	 * Creates the four children once and shows mGuanchangFragment first, whitening its button text
	 * to mark it active. Later switches go through onCheckedChanged.
	 */
	private void initPage() {
		fManager = mActivity.getFragmentManager();
		mGuanzhufragmeng = new GuanzhuFragment();
		mGuanchangFragment = new GuanchangFragment();
		mLastonceFragment = new LastonceFragment();
		loginFragment = new LoginFragment();
		loginFragment.setArguments(new Bundle());

		goFragment(mGuanchangFragment);
		rgroup.setOnCheckedChangeListener(this);
		rbtguangchang.setTextColor(Color.WHITE);

		btnCamer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onCamer();
			}
		});


		//所用到的Fragment相应的登录回调
		loginFragment.setLoginSuccess(new LoginFragment.LoginSuccess() {
			@Override
			public void success() {
				// After login, refreshdata swaps loginFragment for mGuanzhufragmeng when
				// rbtguaunzhu is checked.
				refreshdata();
			}
		});
		//所用到的Activity相应的退出成功回调
		((AppStartActivity)getActivity()).setLogoutSuccess(new AppStartActivity.LogoutSuccess() {
			@Override
			public void success() {
				refreshdata();
			}
		});

	}

	/**fragement  切换**/
	private void goFragment(Fragment targetFragment) {
		// A request for a GuanzhuFragment while no user id is stored is redirected to
		// loginFragment, so onLogin and other callers need not check login first.
		if(TextUtils.isEmpty(DataTransfer.getUserId())&&(targetFragment instanceof GuanzhuFragment)){
			targetFragment = loginFragment;
		}
		FragmentTransaction ft = fManager.beginTransaction();
		// On the first switch nothing is shown yet, so there is nothing to hide.
		if(curFragment != null){
			ft.hide(curFragment);
		}
		// Each child is added to the container once and afterwards only hidden or shown, so its
		// views and state survive tab switches. Adding an already added fragment again would
		// throw.
		if (!targetFragment.isAdded()) {
			ft.add(R.id.flt_view_guanzhu_content, targetFragment);
		}
		ft.setCustomAnimations(R.animator.enter,R.animator.exit,R.animator.enter,R.animator.exit);
		ft.show(targetFragment);
		curFragment = targetFragment;
		// Lets the switch commit even after the activity has saved its state; such a switch is not
		// kept if that state is later restored.
		ft.commitAllowingStateLoss();
	}


	/**
	 * Resets all three buttons to the normal text color, then whitens the chosen one and shows its
	 * child. For example, checking rbtn_view_lastitem leaves only rbtlastitem white and shows
	 * mLastonceFragment. An id outside the three leaves every button in the normal color and the
	 * content unchanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		rbtguaunzhu.setTextColor(getResources().getColor(R.color.top_tab_raido_txtcolor));
		rbtguangchang.setTextColor(getResources().getColor(R.color.top_tab_raido_txtcolor));
		rbtlastitem.setTextColor(getResources().getColor(R.color.top_tab_raido_txtcolor));
		switch (checkedId) {
			case R.id.rbtn_view_guangchan:
				rbtguangchang.setTextColor(Color.WHITE);
				goFragment(mGuanchangFragment);
				break;
			case R.id.rbtn_view_lastitem:
				rbtlastitem.setTextColor(Color.WHITE);
				goFragment(mLastonceFragment);
				break;
			case R.id.rbtn_view_quanzi_guanzu:
				rbtguaunzhu.setTextColor(Color.WHITE);
				if(TextUtils.isEmpty(DataTransfer.getUserId())){
					goFragment(loginFragment);
				}else {
					goFragment(mGuanzhufragmeng);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Only with a non-empty user id does this open the picker, limited to one image and offering
	 * the camera. Otherwise it shows a login prompt toast.
	 */
	private void onCamer(){
		if (DataTransfer.getUserId() != null &&!TextUtils.isEmpty(DataTransfer.getUserId())) { // 已登录;
			SelectImageActivity.show(mActivity, new SelectOptions.Builder().setSelectCount(1)
					.setHasCam(true).setCallback(new SelectOptions.Callback() {
						@Override
						public void doSelected(final String[] images) {
							// Takes only the first path, matching the select count of one.
							final String path = images[0];
							uploadMemberPhoto(path);
						}
					}).build());
		}else{
			AppContext.showToast(MaiyaConstant.PLS_LOGIN);
		}
	}

	/**
	 * Stops with a toast on a missing or zero-length file. Otherwise it reads the image's
	 * dimensions and uploads the file. On success with a non-null response body, it passes the
	 * prefixed key and those dimensions to doPublish.
	 */
	private void uploadMemberPhoto(final String path) {
		File file = new File(path);
		// 检查图片是否存在且非空
		if (file == null || !file.exists() || file.length() == 0) {
			AppContext.showToast(getString(R.string.title_icon_null));
			return;
		}
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// inJustDecodeBounds makes decodeFile fill outWidth and outHeight without loading pixels;
		// both are -1 if the file cannot be decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// The key is the clock in milliseconds plus ".jpg"; a clock of 123456 gives "123456.jpg".
		// Two uploads in the same millisecond get the same key.
		String key = System.currentTimeMillis() + ".jpg";
		String token = MaiyaConstant.qiniutoken;
		final int width = options.outWidth;
		final int height = options.outHeight;

		if (file != null) {
			MaiyaApplication.getUploadManager().put(file, key, token,
					new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo info,
						                      JSONObject res) {
							// The key handed back by the upload, prefixed with PREFIX_QINIU,
							// becomes the picture path sent to PublishActivity. A failed upload
							// only shows a toast.
							if (info.isOK()) {
								if (res != null) {
									doPublish(MaiyaConstant.PREFIX_QINIU + key, width, height);
								}
							} else {
								AppContext.showToast("图片上传失败，请重新上传");
							}
						}
					},
					null);
		}
	}


		/**
		 * A publish result builds a GuanzhuBean from the returned CircleOperateResponse and the
		 * stored account. Detail-screen results pass unchanged to the tab whose source code
		 * matches, and any other code is ignored.
		 */
		@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (REG_PUBLISHSUCCESS == requestCode) {
			// A publish that returns no intent adds no item.
			if (data != null) {
				loginUser = AccountHelper.getUser();

				CircleOperateResponse obj = (CircleOperateResponse) data.getExtras().getSerializable(
						"publishRes");
				//动态创建gzbean
				GuanzhuBean newItem = new GuanzhuBean();
				newItem.setId(obj.getId());
				newItem.setType("0");
				newItem.setUserId(obj.getUserId());
				newItem.setUserName(loginUser.getNickname());
				newItem.setUserAvatar(loginUser.getAvatar());
				newItem.setImageUrl(obj.getPicPath());
				newItem.setContent(obj.getContent());
				newItem.setCreateTime(obj.getCreateTime());
				newItem.setBrand(obj.getBrand());
				newItem.setModel(obj.getModel());
				// The single uploaded picture also becomes the one-item image list.
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(obj.getPicPath());
				newItem.setImageUrls(imageUrls);
				if (mGuanchangFragment != null) {
					// The new item reaches mGuanchangFragment only when the account's user type id
					// is "1"; mLastonceFragment receives it for every account.
					if (loginUser != null && loginUser.getUserTypeID() != null && loginUser.getUserTypeID().equals("1")) {
						mGuanchangFragment.onPublishSuccess(newItem);
					}
				}
				if (mLastonceFragment != null) {
					mLastonceFragment.onPublishSuccess(newItem);
				}
			}
		} else if (QuanziDetialActivity.REQUEST_CODE_SOURCE_GC == requestCode) {  //详情页过来的更新状态
			if (mGuanchangFragment != null) {
				mGuanchangFragment.onActivityResult(requestCode, resultCode, data);
			}
		} else if (QuanziDetialActivity.REQUEST_CODE_SOURCE_ZX == requestCode) {
			if (mLastonceFragment != null) {
				mLastonceFragment.onActivityResult(requestCode, resultCode, data);
			}
		} else if (QuanziDetialActivity.REQUEST_CODE_SOURCE_GZ == requestCode) {
			if (mGuanzhufragmeng != null) {
				mGuanzhufragmeng.onActivityResult(requestCode, resultCode, data);
			}
		}
	}


	/**
	 * Opens PublishActivity for a result, passing the uploaded picture path and its pixel size;
	 * the result returns to onActivityResult under REG_PUBLISHSUCCESS.
	 */
	public void doPublish(String picPath, int width, int height) {
		dismissProgressDialog();
		Intent intent = new Intent(mActivity, PublishActivity.class);
		intent.putExtra("picPath", picPath);
		intent.putExtra("width", width);
		intent.putExtra("height", height);
		startActivityForResult(intent, REG_PUBLISHSUCCESS);
	}


	/**
	 * Encodes the bitmap as PNG into memory. PNG is lossless, so the quality argument 0 has no
	 * effect.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 0, baos);
		return baos.toByteArray();
	}


	/**
	 * Only a CIRCLE_PUBLISH result shows a toast with the returned picture path; other actions
	 * just dismiss the progress dialog.
	 */
	@Override
	public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
		dismissProgressDialog();
		if (HttpRequest.CIRCLE_PUBLISH.equals(requestAction)) {
			CircleOperateResponse obj = (CircleOperateResponse) data;
			AppContext.showToast("发布成功:" + obj.getPicPath());

		}
	}

	@Override
	public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
		// Every failure, whatever the action, dismisses the dialog and shows the given message.
		dismissProgressDialog();
		AppContext.showToast(errorMsg);
	}

	//登录后返回 刷新关注界面
	public void onLogin(){
		// goFragment still redirects to loginFragment if no user id is stored yet.
		goFragment(mGuanzhufragmeng);
	}
}
