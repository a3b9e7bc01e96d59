/*
 * Lets a user edit the profile passed in as an argument, inside the host photo activity. The view
 * is filled first from the local user-info table, then from a fresh server fetch. The activity's
 * publish button sends nickname, sex, birthday, signature, height and weight back to the server.
 * Avatar changes take two routes: an image selector that uploads a file, or camera or gallery
 * results cropped to 320x320 that upload bitmap bytes. Both routes then post the uploaded URL to
 * the server. Each successful reply goes through setValue, is stored in the user-info table, and
 * is merged into the stored and cached login user by saveLoginUser.
 */
package com.rensaro.maiya.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.rensaro.maiya.MaiyaApplication;
import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.MyPhotoActivity;
import com.rensaro.maiya.cache.CacheManager;
import com.rensaro.maiya.common.enumeration.CacheName;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dbhelp.dao.UserInfoDao;
import com.rensaro.maiya.dialog.CustomListDialog;
import com.rensaro.maiya.media.config.SelectOptions;
import com.rensaro.maiya.media.image.SelectImageActivity;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.LoginUserBean;
import com.rensaro.maiya.net.response.model.UserInfoBean;
import com.rensaro.maiya.utils.MaiyaConstant;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 个人信息修改
 */
public class MyInfoFragment extends Fragment implements View.OnClickListener, NetworkConnectListener, HttpRequest {
    /**
     * Inflated once and kept across onCreateView calls, so the views found in init stay bound to
     * this same layout when the fragment's view is requested again.
     */
    private View root;
    /**
     * Belongs to the host activity's layout, not this fragment's; init makes it visible and
     * relabels it.
     */
    private Button btnPublish;
    //    宿主activity的实例
    private MyPhotoActivity myPhotoActivity;
    //    fragment传递接收参数的id
    private String userid;
    private EditText mnickname;
    /**
     * Holds the birthday as year-month-day text with no zero padding; the date dialog writes it
     * and onClick parses it back.
     */
    private EditText mage;
    //    圆形头像
    private CircleImageView macircleiv;
    //    个性签名
    private EditText msign;
    //    用户信息表userinfodao
    private UserInfoDao userInfoDao;
    //    用radiogroup来装radiobutton
    private RadioGroup mradiogroup;
    //    上传头像的布局
    private LinearLayout mllyupload;

    private CustomListDialog customListDialog;
    /**
     * Joined to the external storage root to locate the camera photo in onActivityResult.
     */
    private String maiyaTempDir = "/maiyatemp"; // 迈雅的暂时缓存文件夹
    // 本地相册——相机拍照
    private static final int CAMERA_REQUEST_CODE = 90041;
    // 本地相册
    private static final int IMAGE_REQUEST_CODE = 90042;
    // 相机拍照， 或者 本地相册选择都需要使用
    private static final int RESULT_REQUEST_CODE = 2;
    //    相机拍照的图片文件名
    private String maiyaTempFile = "";

    /**
     * Shows height with a cm suffix added by setValue; onClick strips it before sending.
     */
    private EditText mheight;

    /**
     * Shows weight with a kg suffix added by setValue; onClick strips it before sending.
     */
    private EditText mweight;

    private EditText showDate = null;
    private Button pickDate = null;
    private int mYear;
    private int mMonth;
    private int mDay;
    private static final int DATE_DIALOG_ID = 1;
    private static final int TIME_DIALOG_ID = 3;
    private static final int SHOW_TIMEPICK = 2;
    private static final int SHOW_DATAPICK = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast requires the host to be MyPhotoActivity; the title, toasts and DAOs all go
        // through this reference.
        myPhotoActivity = (MyPhotoActivity) getActivity();
//     初始化fragment传递的值
        UserInfoBean usb = (UserInfoBean) getArguments().getSerializable(
                "useinfo");
        // The id from the argument bean is kept for every later request, even when no stored copy
        // is found below.
        userid = usb.getId();
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(myPhotoActivity);
        }
        // Replaces the argument bean with the locally stored record for the same id. This may be
        // null when nothing is stored yet, and then the fields stay empty until the server reply
        // arrives.
        usb = userInfoDao.getUserInfo(usb.getId());
//        初始化toptitle
        initTitle();
        // Views are looked up, wired and filled only on first inflation. Later calls reuse root
        // and rely on the server reply below to refresh the values.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_myinfo, null);
//            初始化控件
            init();
//            初始化各个事件
            initEvent();
            if (usb != null) {
                setValue(usb);
            }
        }
        // Fetches the latest profile on every onCreateView. The reply comes back to
        // onRequestSucceed under USER_INFO, which refreshes the view and both local stores.
        NetworkAPI.getNetworkAPI().getUserInfo(userid, 0, null, this);
        return root; // root可能之前已经被使用
    }

    // 回调结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three request codes form one chain: camera and gallery results go to the crop activity,
        // whose result returns under RESULT_REQUEST_CODE and is uploaded by getImageToView.
        switch (requestCode) {
            case RESULT_REQUEST_CODE: // 截取图片之后的结果
                // data must be present because the crop result carries the bitmap in its extras.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    getImageToView(data);
                }
                break;
            case CAMERA_REQUEST_CODE: // 相机拍照
                if (resultCode == Activity.RESULT_OK) {
                    // The camera photo is looked for in the temp folder under external storage, so
                    // without mounted storage no crop is started.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) { // 判断是否有SD卡
                        try {
                            File dir = new File(Environment
                                    .getExternalStorageDirectory()
                                    + maiyaTempDir);
                            File f = new File(dir, maiyaTempFile);
                            Uri u = Uri.fromFile(f);
//                            获取到照片后进行裁剪
                            startPhotoZoom(u);
                        } catch (ActivityNotFoundException anfe) {
                            Toast.makeText(myPhotoActivity, "没有找到储存目录",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(myPhotoActivity, "没有储存卡", Toast.LENGTH_LONG)
                                .show();
                    }
                }
                break;
            case IMAGE_REQUEST_CODE: // 本地相册
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery result's data URI goes straight to the crop step.
                    startPhotoZoom(data.getData());
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从相机拍照的裁剪
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Uses the crop intent action string; a device with no handler for it throws
        // ActivityNotFoundException.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 上传会员头像
     *
     * @param path 图片路径
     */
    private void uploadMemberPhoto(String path) {
        // path comes from the image selector callback in onCamer.
        File file = new File(path);
        // An absent or zero-length file is refused with a toast instead of starting an upload.
        if (file != null && file.exists() && file.length() != 0) {
            // The key is the current time in milliseconds plus .jpg. The avatar URL is built from
            // the key the upload hands back, e.g. the prefix plus 123.jpg for key 123.jpg.
            String key = System.currentTimeMillis() + ".jpg";
            String token = MaiyaConstant.qiniutoken;
            if (file != null) {
                MaiyaApplication.getUploadManager().put(file, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // Both an OK status and a non-null response body are needed before the
                        // server is told the new URL. An OK status with a null body does nothing
                        // at all.
                        if(info.isOK()) {
                            if (res != null) {
                                //	即为上传成功的结果
                                String url = MaiyaConstant.PREFIX_QINIU + key;
                                // The reply goes to this inner listener rather than to the
                                // fragment's own callbacks, filtered by the
                                // MYINFO_MODIFIEDMYINFOAVATAR action.
                                NetworkAPI.getNetworkAPI().modifiedUserAvatarInfo(
                                        1, userid, url, 0, null, new NetworkConnectListener() {

                                            @Override
                                            public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
                                                if (HttpRequest.MYINFO_MODIFIEDMYINFOAVATAR.equalsIgnoreCase(requestAction)) {
                                                    String content = data.toString();
                                                    if (content != null) {
                                                        // The cast assumes the network layer delivers a
                                                        // UserInfoBean for this action.
                                                        UserInfoBean usb = (UserInfoBean) data;
                                                        if (null == userInfoDao) {
                                                            userInfoDao = new UserInfoDao(myPhotoActivity);
                                                        }
                                                        setValue(usb);
                                                        userInfoDao.saveUserInfo(usb);
                                                        saveLoginUser(usb);
                                                        // Reloads the avatar after setValue already did,
                                                        // using the URL from the returned bean.
                                                        UIHelper.displayImage(macircleiv, usb.getAvatar(), R.drawable.myavatardefault);
                                                        Toast.makeText(myPhotoActivity, "头像上传成功", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
                                                if (HttpRequest.MYINFO_MODIFIEDMYINFOAVATAR.equalsIgnoreCase(requestAction)) {
                                                    Toast.makeText(myPhotoActivity, "头像上传失败", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            }
                        } else {
                            // Upload failure is reported through the host activity's toast helper.
                            myPhotoActivity.showToast("图片上传失败，请重新上传");
                        }
                    }
                }, null);
            }
        } else {
            myPhotoActivity.showToast(getString(R.string.title_icon_null));
        }
    }

    /**
     * 选择图片进行裁剪之后的返回
     *
     * @param data
     */
    private void getImageToView(Intent data) {
        // Unlike uploadMemberPhoto, this key carries an avatar/ folder prefix, e.g.
        // avatar/123.jpg, and that same key flows into the stored URL.
        String key = "avatar/" + System.currentTimeMillis() + ".jpg";
        String token = MaiyaConstant.qiniutoken;

        Bundle extras = data.getExtras();
        if (extras != null) {
            // The cropped bitmap arrives in extras because startPhotoZoom set return-data. A
            // missing bundle or bitmap returns with no message.
            Bitmap photo = extras.getParcelable("data");
            if (photo != null) {
                // Uploads in-memory bytes from Bitmap2Bytes rather than a file, so no temp file is
                // written.
                MaiyaApplication.getUploadManager().put(Bitmap2Bytes(photo), key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // The ResponseInfo status must be OK before the avatar URL is sent to the server.
                        if (key != null && info.isOK()) {
                            //	即为上传成功的结果
                            String url = MaiyaConstant.PREFIX_QINIU + key;
                            // Same avatar-update request and success handling as in
                            // uploadMemberPhoto; only the upload source differs.
                            NetworkAPI.getNetworkAPI().modifiedUserAvatarInfo(
                                    1, userid, url, 0, null, new NetworkConnectListener() {
                                        @Override
                                        public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
                                            if (HttpRequest.MYINFO_MODIFIEDMYINFOAVATAR.equalsIgnoreCase(requestAction)) {
                                                String content = data.toString();
                                                if (content != null) {
                                                    UserInfoBean usb = (UserInfoBean) data;
                                                    if (null == userInfoDao) {
                                                        userInfoDao = new UserInfoDao(myPhotoActivity);
                                                    }
                                                    setValue(usb);
                                                    userInfoDao.saveUserInfo(usb);
                                                    saveLoginUser(usb);
                                                    UIHelper.displayImage(macircleiv, usb.getAvatar(), R.drawable.myavatardefault);
                                                    Toast.makeText(myPhotoActivity, "头像上传成功", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
                                            if (HttpRequest.MYINFO_MODIFIEDMYINFOAVATAR.equalsIgnoreCase(requestAction)) {
                                                Toast.makeText(myPhotoActivity, "头像上传失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        }
                    }
                }, null);
            }
        }
    }

    // 修改后的登录人信息保存到数据库
    public void saveLoginUser(UserInfoBean usb) {
        // City, token, account, rank, user type and signature are copied from the stored login
        // user, while id, avatar, nickname and counts come from the new profile. This assumes a login
        // user is already stored; if not, getLoginUser could yield null and these lines would
        // fail.
        LoginUserDao loginuserdao = new LoginUserDao(myPhotoActivity);
        // A fresh bean is filled field by field, so only the fields set below reach saveLoginUser.
        LoginUserBean loginben = new LoginUserBean();
        loginben.setId(usb.getId());
        loginben.setAvatar(usb.getAvatar());
        loginben.setNickname(usb.getNickname());
        loginben.setFansNum(usb.getNumberFans());
        loginben.setLikeNum(usb.getNumberGuanzhu());
        // Each copied field calls getLoginUser again, which is one lookup per field.
        loginben.setCityCode(loginuserdao.getLoginUser().getCityCode());
        loginben.setCityName(loginuserdao.getLoginUser().getCityName());
        loginben.setToken(loginuserdao.getLoginUser().getToken());
        loginben.setAccount(loginuserdao.getLoginUser().getAccount());
        loginben.setRankTypeID(loginuserdao.getLoginUser().getRankTypeID());
        loginben.setUserTypeID(loginuserdao.getLoginUser().getUserTypeID());
        loginben.setSignature(loginuserdao.getLoginUser().getSignature());
        loginuserdao.saveLoginUser(loginben);
        // The cached login user is patched separately. When a cached entry exists, only its avatar
        // changes and its nickname and counts stay as they were. When none exists, the newly built
        // bean is cached instead.
        LoginUserBean loginUserBean = (LoginUserBean) CacheManager.readObject(myPhotoActivity, CacheName.LOGINUSER.value(), false);

        if (loginUserBean != null) {
            loginUserBean.setAvatar(usb.getAvatar());
        } else {
            loginUserBean = loginben;
        }
        CacheManager.saveObject(myPhotoActivity, loginUserBean, CacheName.LOGINUSER.value());
    }

    // 把Bitmap 转化为byte 数组，七牛云可以上传byte数组
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 does not lower image quality; the bytes are
        // the cropped bitmap encoded as PNG.
        bm.compress(Bitmap.CompressFormat.PNG, 0, baos);
        return baos.toByteArray();
    }

    /**
     * 初始化各个点击事件
     */
    private void initEvent() {
        btnPublish.setOnClickListener(this);
        // Clicks on the birthday field open the date dialog instead of allowing typing.
        mage.setOnClickListener(this);
        mllyupload.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void init() {
        mnickname = (EditText) root.findViewById(R.id.et_mynickname);
        mage = (EditText) root.findViewById(R.id.et_myage);
        // TYPE_NULL keeps the soft keyboard from editing the birthday, so it only changes through
        // the date dialog in onClick.
        mage.setInputType(InputType.TYPE_NULL);
        msign = (EditText) root.findViewById(R.id.et_mysign);
        // Looked up in the activity, so the host layout must contain btn_publish; this fragment
        // changes that shared button's label and visibility.
        btnPublish = (Button) getActivity().findViewById(R.id.btn_publish);
        btnPublish.setVisibility(View.VISIBLE);
        btnPublish.setText("完成");
        macircleiv = (CircleImageView) root
                .findViewById(R.id.iv_myinfo_avatar);
        mradiogroup = (RadioGroup) root.findViewById(R.id.rg_myinfo_sex);

        mllyupload = (LinearLayout) root.findViewById(R.id.lly_uploadavater);

        mheight = (EditText) root.findViewById(R.id.et_height);
        mweight = (EditText) root.findViewById(R.id.et_weight);
    }

    /**
     * Fills the editable views from a bean. init must have run first, since every view field is
     * used here.
     */
    private void setValue(UserInfoBean usb) {
        mnickname.setText(usb.getNickname());
        mage.setText(usb.getBirthday());
        // Only the two literal values select a radio button; any other value leaves the group's
        // current check unchanged.
        if ("男".equals(usb.getSex())) {
            ((RadioButton) mradiogroup.getChildAt(0)).setChecked(true);
        }
        if ("女".equals(usb.getSex())) {
            ((RadioButton) mradiogroup.getChildAt(1)).setChecked(true);
        }
        // Signature, height and weight are skipped when null or the text null, which leaves the
        // previous field content in place.
        if (usb.getSign() != null && !"null".equals(usb.getSign())) {
            msign.setText(usb.getSign());
        }
        if (usb.getHeight() != null && !"null".equals(usb.getHeight())) {
            // Adds the unit for display, e.g. height 170 shows as 170cm.
            mheight.setText(usb.getHeight() + "cm");

        }
        if (usb.getWeight() != null && !"null".equals(usb.getWeight())) {
            mweight.setText(usb.getWeight() + "kg");
        }

        UIHelper.displayImage(macircleiv, usb.getAvatar(), R.drawable.myavatardefault);
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        // Runs on every onCreateView, even when the view is reused, so the host title is reset
        // each time.
        myPhotoActivity.setTitleDetail("资料编辑");
        myPhotoActivity.setLeftBack();
        myPhotoActivity.hideAddres();
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction,
                                 Integer requestMark) {
        // Dispatches on the action string because this fragment is the listener for both the
        // profile fetch and the profile save.
        if (HttpRequest.USER_INFO.equalsIgnoreCase(requestAction)) {
            String content = data.toString();
            if (content != null) {
                UserInfoBean usb = (UserInfoBean) data;
                if (null == userInfoDao) {
                    userInfoDao = new UserInfoDao(myPhotoActivity);
                }
                // Refresh order is the view, then the user-info table, then the login user record
                // and cache.
                setValue(usb);
                userInfoDao.saveUserInfo(usb);
                saveLoginUser(usb);
            }
        }
        if (HttpRequest.MYINFO_MODIFIEDMYINFO.equalsIgnoreCase(requestAction)) {
            String content = data.toString();
            if (content != null) {
                UserInfoBean usb = (UserInfoBean) data;
                if (null == userInfoDao) {
                    userInfoDao = new UserInfoDao(myPhotoActivity);
                }
                setValue(usb);
                userInfoDao.saveUserInfo(usb);
                saveLoginUser(usb);
                // Only the save path shows a success toast; the fetch path updates quietly.
                Toast.makeText(myPhotoActivity, "修改成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg,
                                 String requestAction, Integer requestMark) {
        // Errors for either request are shown with the server's message; other actions are
        // ignored.
        if (HttpRequest.USER_INFO.equalsIgnoreCase(requestAction)) {
            Toast.makeText(myPhotoActivity, errorMsg, Toast.LENGTH_SHORT)
                    .show();
        }
        if (HttpRequest.MYINFO_MODIFIEDMYINFO.equalsIgnoreCase(requestAction)) {
            Toast.makeText(myPhotoActivity, errorMsg, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 选择图片并上传头像
     */
    private void onCamer() {
        // Requires a non-empty user id from DataTransfer; otherwise only a login prompt toast is
        // shown.
        if (DataTransfer.getUserId() != null && !TextUtils.isEmpty(DataTransfer.getUserId())) {
            // Asks the selector for one image, with the camera allowed and a 700x700 crop. The
            // chosen path reaches uploadMemberPhoto through doSelected.
            SelectImageActivity.show(myPhotoActivity, new SelectOptions.Builder().setSelectCount(1).setHasCam(true).setCrop(700,700).setCallback(new SelectOptions.Callback() {
                @Override
                public void doSelected(String[] images) {
                    // With a select count of 1, only the first entry is read.
                    String path = images[0];
                    uploadMemberPhoto(path);
                }
            }).build());
        } else {
            Toast.makeText(myPhotoActivity, MaiyaConstant.PLS_LOGIN, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; btn_publish arrives here because initEvent registered this
        // fragment on the activity's button.
        switch (v.getId()) {
            // 上传头像
            case R.id.lly_uploadavater:
                onCamer();
                break;
            // 完成
            case R.id.btn_publish:
                String nickName = mnickname.getText().toString();
                RadioButton male = ((RadioButton) mradiogroup.getChildAt(0));
                RadioButton femaie = ((RadioButton) mradiogroup
                        .getChildAt(1));
                // Sex is the checked button's label text, or empty when neither button is checked.
                String sex = "";
                if (male.isChecked()) {
                    sex = male.getText().toString();
                } else if (femaie.isChecked()) {
                    sex = femaie.getText().toString();
                }
                String birthday = mage.getText().toString();
                String sign = msign.getText().toString();
                String height = "";
                // Strips the unit suffix added by setValue and sends an empty result as 0. For
                // example, 170cm becomes 170, while cm alone becomes empty and then 0.
                if (TextUtils.isEmpty(mheight.getText().toString().replace("cm", ""))) {
                    height = "0";
                } else {
                    height = mheight.getText().toString().replace("cm", "");
                }
                String weight = "";
                if (TextUtils.isEmpty(mweight.getText().toString().replace("kg", ""))) {
                    weight = "0";
                } else {
                    weight = mweight.getText().toString().replace("kg", "");
                }
                // The reply returns to onRequestSucceed under MYINFO_MODIFIEDMYINFO.
                NetworkAPI.getNetworkAPI().modifiedUserInfo(userid, nickName,
                        sex, birthday, sign, height, weight, 0, null, this);
                break;
            // 点击出现时间控件
            case R.id.et_myage:
                //获取本地的时间赋给控制器初始化
                final Calendar c = Calendar.getInstance();
                // Defaults to today when the field is empty or shows --. These locals are separate
                // from the fields of the same names.
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                if (!TextUtils.isEmpty(mage.getText().toString()) && !"--".equals(mage.getText().toString())) {
                    // Splits the stored year-month-day text; each part present overrides the
                    // default, so text with only a year keeps today's month and day.
                    String[] date = mage.getText().toString().split("-");
                    for (int i = 0; i < date.length; i++) {
                        if (i == 0) {
                            mYear = Integer.parseInt(date[0]);
                        }
                        if (i == 1) {
                            // The stored month is one-based while DatePickerDialog takes
                            // zero-based months, so 5 becomes 4 here.
                            mMonth = Integer.parseInt(date[1]) - 1;
                        }
                        if (i == 2) {
                            mDay = Integer.parseInt(date[2]);
                        }
                    }
                }
                new DatePickerDialog(getActivity(),
//                设置日期改变的监听，更新button显示
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Adds 1 back to the zero-based month and writes no zero padding,
                                // e.g. month index 4 and day 7 end in -5-7, the same form parsed
                                // above.
                                mage.setText(year + "-" + (monthOfYear + 1)
                                        + "-" + dayOfMonth);
                            }
                        },
                        mYear, mMonth, mDay).show();
                break;
            default:
                break;
        }

    }

}
