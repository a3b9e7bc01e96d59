/*
 * Hosts the circle screen. A radio-button header switches among three content fragments inside one
 * container. A camera button lets a logged-in user take or pick a photo; the photo is scaled down,
 * uploaded through the application's upload manager, and then handed to PublishActivity. The
 * hosting activity must forward onActivityResult here: camera and gallery codes drive the upload,
 * code 90043 inserts the new post into two fragments, and detail-screen codes go back to the
 * fragment that opened them. curFragment is the single record of which fragment is shown, so each
 * switch hides it before showing the next.
 */
package com.rensaro.maiya.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.rensaro.maiya.MaiyaApplication;
import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.PublishActivity;
import com.rensaro.maiya.activity.QuanziDetialActivity;
import com.rensaro.maiya.common.util.DateUtil;
import com.rensaro.maiya.common.util.ImageTool;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dialog.CustomListDialog;
import com.rensaro.maiya.fragment.GuanchangFragment;
import com.rensaro.maiya.fragment.GuanzhuFragment;
import com.rensaro.maiya.fragment.LastonceFragment;
import com.rensaro.maiya.fragment.LoginFragment;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.CircleOperateResponse;
import com.rensaro.maiya.net.response.model.GuanzhuBean;
import com.rensaro.maiya.net.response.model.LoginUserBean;
import com.rensaro.maiya.utils.MaiyaConstant;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class QuanziView extends BaseMainView implements
		RadioGroup.OnCheckedChangeListener, NetworkConnectListener {
	/**
	 * Cached logged-in user, read from the DAO at construction and reloaded in onActivityResult if
	 * still null; it supplies the nickname and avatar for newly published items.
	 */
	private LoginUserBean loginUser;
	private Activity mActivity;
	private Context mContext;
	private ImageView btnCamer;
	/**
	 * Request codes matched in onActivityResult by an if/else chain, so they must differ from the
	 * 90043 publish code and the detail-screen codes, or the earlier branch would take the result.
	 */
	private static final int REG_CAMERA = 90041;
	private static final int REQ_PHOTO = 90042;
	private final static String TAG = "QuanziView";
	private LoginUserDao loginDao;
	/**
	 * Camera output location: the directory under external storage, and the file name chosen just
	 * before the capture intent. onActivityResult rebuilds the same path from both, so
	 * maiyaTempFile must keep its value between the two calls.
	 */
	private String maiyaTempDir = "/maiyatemp";
	private String maiyaTempFile = "";
	
	/** fragment管理器 */
	FragmentManager fManager;
	/** 关注Fragment */
	private GuanzhuFragment mGuanzhufragmeng;
	/** 广场Fragment */
	private GuanchangFragment mGuanchangFragment;
	/** 最新Fragment */
	private LastonceFragment mLastonceFragment;

	/** 登录或注册或找回密码的Fragment对象 */
	private LoginFragment loginFragment;

	/**
	 * Created on each camera tap; onActivityResult dismisses it for camera and gallery results,
	 * which assumes onCamer ran first.
	 */
	private CustomListDialog customListDialog;

	/**
	 * Fragment currently shown in the content container; goFragment hides it before showing the
	 * target, so it must refer to what was last shown.
	 */
	private Fragment curFragment;

	/**
	 * Overwrites the record of the visible fragment; the next goFragment hides whatever is stored
	 * here, whether or not it is on screen.
	 */
	public void setCurFragment(Fragment curFragment) {
		this.curFragment = curFragment;
	}

	/**
	 * initView shows the default fragment before loginDao and loginUser are set, so nothing
	 * reached from initView may use them.
	 */
	public QuanziView(Context context, Activity activity) {
		super(context, activity);
		mContext = context;
		mActivity = activity;
		setContentView(R.layout.view_quanzi);
		initView();
		loginDao = new LoginUserDao(context);
		loginUser = loginDao.getLoginUser();
	}

	private void initView() {
		fManager = mAct.getFragmentManager();

		mGuanzhufragmeng = new GuanzhuFragment();
		mGuanchangFragment = new GuanchangFragment();
		mLastonceFragment = new LastonceFragment();
		loginFragment = new LoginFragment();
		loginFragment.setArguments(new Bundle());

		// GuanchangFragment is the default page; its radio button is painted white below to match.
		goFragment(mGuanchangFragment);

		RadioGroup rgroup = (RadioGroup) findViewById(R.id.rg_view_quanzi_head);
		rgroup.setOnCheckedChangeListener(this);

		((RadioButton) findViewById(R.id.rbtn_view_guangchan))
				.setTextColor(Color.WHITE);

		btnCamer = (ImageView) findViewById(R.id.circle_img_camer);
		btnCamer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCamer();
			}
		});
	}

	/**
	 * Only hides the login fragment: curFragment still refers to it, and no other fragment is
	 * shown by this call.
	 */
	public void hideLoginFragment() {
		FragmentTransaction ft = fManager.beginTransaction();
		ft.hide(loginFragment);
		ft.commitAllowingStateLoss();
	}

	/**
	 * 转向指定的Fragment
	 * 
	 * @param targetFragment
	 */
	private void goFragment(Fragment targetFragment) {
		// Without a user id, a request for the GuanzhuFragment is redirected to the login
		// fragment, so anonymous users land on login from every path into that tab.
		if (TextUtils.isEmpty(DataTransfer.getUserId())
				&& targetFragment instanceof GuanzhuFragment) {
			targetFragment = loginFragment;
		}

		FragmentTransaction ft = fManager.beginTransaction();
		if (curFragment != null) {
			ft.hide(curFragment);
		}

		// The isAdded check adds each instance to the container at most once; later switches only
		// hide and show, so fragments stay attached and keep their state.
		if (!targetFragment.isAdded()) {
			ft.add(R.id.flt_view_guanzhu_content, targetFragment);
		}

		ft.setCustomAnimations(R.animator.enter, R.animator.exit,
				R.animator.enter, R.animator.exit);
		ft.show(targetFragment);
		curFragment = targetFragment;
		// commitAllowingStateLoss avoids the exception commit throws after the activity has saved
		// its state, at the cost of losing this switch if the activity is later restored.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Resets all three tab texts to the default color and then whitens the checked one, so exactly
	 * one tab stands out.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		((RadioButton) this.findViewById(R.id.rbtn_view_quanzi_guanzu))
				.setTextColor(getResources().getColor(
						R.color.top_tab_raido_txtcolor));
		((RadioButton) this.findViewById(R.id.rbtn_view_guangchan))
				.setTextColor(getResources().getColor(
						R.color.top_tab_raido_txtcolor));
		((RadioButton) this.findViewById(R.id.rbtn_view_lastitem))
				.setTextColor(getResources().getColor(
						R.color.top_tab_raido_txtcolor));

		((RadioButton) this.findViewById(checkedId)).setTextColor(Color.WHITE);

		switch (checkedId) {
		case R.id.rbtn_view_quanzi_guanzu:
			// Performs the same login redirect as goFragment; either way an anonymous user ends up
			// on the login fragment.
			if (TextUtils.isEmpty(DataTransfer.getUserId())) {
				goFragment(loginFragment);
			} else {
				goFragment(mGuanzhufragmeng);
			}
			break;
		case R.id.rbtn_view_guangchan:
			goFragment(mGuanchangFragment);
			break;
		case R.id.rbtn_view_lastitem:
			goFragment(mLastonceFragment);
			break;
		}
	}

	/**
	 * A null or empty user id shows a login prompt and returns without opening the dialog.
	 */
	private void onCamer() {
		if (DataTransfer.getUserId() == null
				|| TextUtils.isEmpty(DataTransfer.getUserId())) {
			Toast.makeText(mActivity, MaiyaConstant.PLS_LOGIN, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		customListDialog = new CustomListDialog(mActivity)
				.setData(new String[] { "拍照", "相册" }).hideTitle()
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 starts the camera, position 1 starts the gallery picker, and
						// any other position does nothing.
						if (position == 0) {
							// 执行拍照前，应该先判断SD卡是否存在
							String SDState = Environment.getExternalStorageState();
							if (SDState.equals(Environment.MEDIA_MOUNTED)) {
								try {
									// 在maiya临时目录下创建临时文件，用于保存拍照结果
									File dir = new File(Environment.getExternalStorageDirectory() + maiyaTempDir);
									if (!dir.exists()) {
										dir.mkdirs();
									}

									// The name is a system-time string plus .jpg. It is kept in a
									// field because onActivityResult must rebuild the path, and
									// the camera result does not carry it back.
									maiyaTempFile = DateUtil.getSystemTime()+".jpg";
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									File f = new File(dir, maiyaTempFile);
									Uri u = Uri.fromFile(f);
									intent.putExtra("orientation", 0);
									// EXTRA_OUTPUT makes the camera app write the full image to
									// this file URI instead of returning a thumbnail in the result
									// intent.
									intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
									mActivity.startActivityForResult(intent,
											REG_CAMERA);
								} catch (ActivityNotFoundException e) {
									Toast.makeText(mActivity, "没有找到储存目录",
											Toast.LENGTH_LONG).show();
								}

							} else {
								Toast.makeText(mActivity, "没有储存卡",
										Toast.LENGTH_LONG).show();
							}
						} else if (position == 1) {
							Intent intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							mActivity.startActivityForResult(intent, REQ_PHOTO);
						}
					}
				});

		customListDialog.show();
	}

	// read the rows of a mediastore cursor
	private void getColumnData(Cursor cur) {
		// An empty cursor does nothing, because moveToFirst returns false. Otherwise the column
		// indexes are looked up once and reused for every row.
		if (cur.moveToFirst()) {
			int _idColumn = cur.getColumnIndex(MediaStore.Images.Media._ID);
			int image_idColumn = cur
					.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
			int dataColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);
			do {
				// Get the field values
				int _id = cur.getInt(_idColumn);
				int image_id = cur.getInt(image_idColumn);
				String image_path = cur.getString(dataColumn);

				Log.i(TAG, _id + " image_id:" + image_id + " path:" + image_path
						+ "---");
				HashMap hash = new HashMap();
				hash.put("image_id", image_id + "");
				hash.put("path", image_path);

			} while (cur.moveToNext());
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both photo sources share one upload path. A progress dialog is shown, the key becomes
		// "circle/" plus the current millisecond count plus ".jpg", and the image is scaled by
		// ImageTool. Each outcome then dismisses the dialog: cancel, a null cursor, an exception,
		// a failed upload, or doPublish after success.
		if (REG_CAMERA == requestCode || REQ_PHOTO == requestCode) {
			customListDialog.dismiss();

			showProgressDialog();
			String key = "circle/" + System.currentTimeMillis() + ".jpg";
			String token = MaiyaConstant.qiniutoken;
			// Final so the completion handler can read them; assigned only once a bitmap exists.
			final int width;
			final int height;
			Bitmap bitmap = null;
			try {
				if (REG_CAMERA == requestCode) {
					if (resultCode == Activity.RESULT_OK) {
						// Rebuilds the path onCamer gave the camera, from maiyaTempDir and
						// maiyaTempFile.
						String picturePath = new File(Environment.getExternalStorageDirectory() + maiyaTempDir + "/" + maiyaTempFile).getAbsolutePath();
						// 验证数据的有效性
						bitmap = ImageTool.createImageThumbnail(picturePath,
								640, 800, -1);
					}
				} else if (REQ_PHOTO == requestCode && Activity.RESULT_OK == resultCode && null != data) {
					// 取得图片路径，即获取相册的图片地址
					Uri selectedImage = data.getData();
					// Turns the picked content URI into a file path by reading the DATA column of
					// the first row, because ImageTool takes a path.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor c = mActivity.getContentResolver().query(
							selectedImage, filePathColumn, null, null, null);
					if (c != null) {
						c.moveToFirst();
						int columnIndex = c.getColumnIndex(filePathColumn[0]);
						String picturePath = c.getString(columnIndex);
						c.close();

						// 验证数据的有效性
						bitmap = ImageTool.createImageThumbnail(picturePath, 640, 800, -1);
					}
				}
				// Width and height are those of the scaled bitmap, not the original photo;
				// doPublish passes them on to PublishActivity.
				if (bitmap != null) {
					width = bitmap.getWidth();
					height = bitmap.getHeight();
					// The upload runs asynchronously. The handler treats a null JSON response as
					// failure; otherwise it prefixes the returned key and calls doPublish.
					MaiyaApplication.getUploadManager().put(
							Bitmap2Bytes(bitmap), key, token,
							new UpCompletionHandler() {
								@Override
								public void complete(String key,
										ResponseInfo info, JSONObject res) {
									if (res != null) {
										doPublish(MaiyaConstant.PREFIX_QINIU + key, width, height);
									} else {
										dismissProgressDialog();
										Toast.makeText(mActivity, "发布失败", Toast.LENGTH_LONG).show();
									}
								}
							}, null);
				} else {
					dismissProgressDialog();
				}
			} catch (Exception ex) {
				dismissProgressDialog();
				Log.e(TAG, "发布失败");
				Toast.makeText(mActivity, "发布失败", Toast.LENGTH_LONG).show();
			}
		} else if (90043 == requestCode) {
			// Result from PublishActivity under the code doPublish uses. It builds a type "0"
			// GuanzhuBean with a single image from the returned CircleOperateResponse, plus the
			// cached user's nickname and avatar.
			if (data != null) {
				if (loginUser == null) {
					loginUser = loginDao.getLoginUser();
				}

				CircleOperateResponse obj = (CircleOperateResponse) data
						.getExtras().getSerializable("publishRes");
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
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(obj.getPicPath());
				newItem.setImageUrls(imageUrls);
				// GuanchangFragment gets the new item only when the user type id is "1";
				// LastonceFragment gets it whenever it exists.
				if (mGuanchangFragment != null && loginUser != null && loginUser.getUserTypeID()!=null) {
					if (loginUser.getUserTypeID().equals("1")) {
						mGuanchangFragment.onPublishSuccess(newItem);
					}
				}
				if (mLastonceFragment != null)
					mLastonceFragment.onPublishSuccess(newItem);
			}
		} else if (QuanziDetialActivity.REQUEST_CODE_SOURCE_GC == requestCode) {
			// Results from the detail screen go back to the fragment whose list opened it, with
			// one request code per fragment.
			if (mGuanchangFragment != null) {
				mGuanchangFragment.onActivityResult(requestCode, resultCode,
						data);
			}
		} else if (QuanziDetialActivity.REQUEST_CODE_SOURCE_ZX == requestCode) {
			if (mLastonceFragment != null) {
				mLastonceFragment.onActivityResult(requestCode, resultCode,
						data);
			}
		} else if (QuanziDetialActivity.REQUEST_CODE_SOURCE_GZ == requestCode) {
			if (mGuanzhufragmeng != null) {
				mGuanzhufragmeng.onActivityResult(requestCode, resultCode,
						data);
			}
		}
	}

	/**
	 * Closes the upload progress dialog and opens PublishActivity with the image URL and bitmap
	 * size; its result returns to onActivityResult with code 90043.
	 */
	public void doPublish(String picPath, int width, int height) {
		dismissProgressDialog();
		Intent intent = new Intent(mActivity, PublishActivity.class);
		intent.putExtra("picPath", picPath);
		intent.putExtra("width", width);
		intent.putExtra("height", height);
		mActivity.startActivityForResult(intent, 90043);
	}

	/**
	 * PNG is lossless, so the quality argument 0 has no effect and the whole scaled bitmap is
	 * encoded.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 0, baos);
		return baos.toByteArray();
	}

	// 处理发布结果
	@Override
	public void onRequestSucceed(Object data, String requestAction,
			Integer requestMark) {
		dismissProgressDialog();
		// Apart from closing the dialog, only CIRCLE_PUBLISH results are handled.
		if (HttpRequest.CIRCLE_PUBLISH.equals(requestAction)) {
			CircleOperateResponse obj = (CircleOperateResponse) data;
			Toast.makeText(mActivity, "发布成功:" + obj.getPicPath(),
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onRequestFailure(int error, String errorMsg,
			String requestAction, Integer requestMark) {
		// Every failed request, whatever its action, closes the dialog and shows the returned
		// message.
		dismissProgressDialog();
		showToast(errorMsg);
	}

	/**
	 * After login, goFragment hides curFragment, which is the login fragment if that tab was
	 * showing, and shows GuanzhuFragment.
	 */
	public void onLogin() {
		goFragment(mGuanzhufragmeng);
	}
}
