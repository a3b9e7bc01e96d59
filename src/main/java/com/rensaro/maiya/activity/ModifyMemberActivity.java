/*
 * Edits the current user's member card: name, birthday, sex, remark and avatar. The form is filled
 * from the cached MyCardNumberBean and refreshed from the server when the cache is reported stale.
 * The "完成" button sends the edited fields. An avatar tap starts a chain: the card is refetched, a
 * confirmation dialog opens if the card allows it, the image picker opens, the image is uploaded
 * to Qiniu, and the resulting address goes to the server. The uploadRequested flag is the shared
 * state that tells a card response whether to fill the form or continue that chain.
 */
package com.rensaro.maiya.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rensaro.maiya.MaiyaApplication;
import com.rensaro.maiya.R;
import com.rensaro.maiya.cache.CacheManager;
import com.rensaro.maiya.common.enumeration.CacheName;
import com.rensaro.maiya.dialog.DataUpdateDialog;
import com.rensaro.maiya.media.config.SelectOptions;
import com.rensaro.maiya.media.image.SelectImageActivity;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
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
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 修改会员
 */
public class ModifyMemberActivity extends BaseActivity implements
        View.OnClickListener, NetworkConnectListener {
    /**
     * Title-bar button, shown and labelled in initTitle, that sends the edited fields.
     */
    private Button btnPublish;
    private EditText mname,mremark;
    private TextView mbirthday,mmobile;
    private RadioGroup mradiogroup;
    private LinearLayout mllyuploadpic;
    private CircleImageView mivavatar;
    /**
     * Current card: first from cache, then the first server entry. Its avatar is updated after an
     * upload, and it is saved back to cache.
     */
    private MyCardNumberBean myCardNumberBeanpic;
    /**
     * True while a card refetch belongs to the avatar chain; the card response branches and the
     * fetch failure set it back to false.
     */
    private boolean uploadRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initTitle must precede initEvent because btnPublish is found there; init must precede
        // initData because initmember writes to the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifymember);
        initTitle();
        init();
        initEvent();
        initData();
    }

    private void initTitle() {
        setTitleDetail("会员信息");
        setLeftBack();
        hideAddres();
        btnPublish = (Button) findViewById(R.id.btn_publish);
        btnPublish.setVisibility(View.VISIBLE);
        btnPublish.setText("完成");
    }

    private void init() {
        mradiogroup= (RadioGroup) findViewById(R.id.rg_myinfo_sex);
        mmobile=(TextView) findViewById(R.id.txt_mobile);
        mname=(EditText) findViewById(R.id.et_name);
        mbirthday=(TextView) findViewById(R.id.txt_birthday);
        mremark=(EditText) findViewById(R.id.et_remark);
        mllyuploadpic=(LinearLayout) findViewById(R.id.lly_uploadavater);
        mivavatar=(CircleImageView) findViewById(R.id.iv_mycard_avatar);
    }

    private void initEvent() {
        mbirthday.setOnClickListener(this);
        btnPublish.setOnClickListener(this);
        mllyuploadpic.setOnClickListener(this);
    }

    private void initData() {
        // The cached card fills the form at once; a server fetch follows only when
        // isCacheDataFailure returns true.
        myCardNumberBeanpic = (MyCardNumberBean) CacheManager.readObject(this,
                CacheName.MYCARDNUMBERBEAN.value(), false);
        if (myCardNumberBeanpic != null) {
            initmember(myCardNumberBeanpic);
        }
        if (CacheManager.isCacheDataFailure(this,
                CacheName.MYCARDNUMBERBEAN.value())) {
            refreshmember();
        }
    }
    private void initmember(MyCardNumberBean myCardNumberBeanpic) {
        mmobile.setText(myCardNumberBeanpic.getMobile());
        mname.setText(myCardNumberBeanpic.getName());
        mbirthday.setText(myCardNumberBeanpic.getBirthday());
        // The group's first child is taken as male and the second as female; any other sex value
        // leaves the group as laid out.
        if("男".equals(myCardNumberBeanpic.getSex())){
            ((RadioButton) mradiogroup.getChildAt(0)).setChecked(true);
        }
        if("女".equals(myCardNumberBeanpic.getSex())){
            ((RadioButton) mradiogroup.getChildAt(1)).setChecked(true);
        }
        mremark.setText(myCardNumberBeanpic.getRemark());
        // Shows the card's avatar, with myavatardefault as the fallback drawable.
        UIHelper.displayImage(mivavatar, myCardNumberBeanpic.getAvatar(), R.drawable.myavatardefault);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The upload does not start here; the card is refetched first so the isCover check in
            // the response uses current data.
            case R.id.lly_uploadavater:
                uploadRequested = true;
                refreshmember();
                break;
            case R.id.txt_birthday:
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);//获取系统当前年份，以便将其设为DatePickerDialog的初始化参数
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                // Parses an existing birthday so the picker opens on it. The text is split on "-":
                // 1990-5-3 gives year 1990, month 4 (zero-based, as DatePickerDialog expects) and
                // day 3. Missing parts keep today's values, and a non-numeric part makes
                // Integer.parseInt throw.
                if(!TextUtils.isEmpty(mbirthday.getText().toString())&&!"--".equals(mbirthday.getText().toString())){
                    String[] times=mbirthday.getText().toString().split("-");
                    for(int i=0;i<times.length;i++){
                        if(i==0){
                            year=Integer.parseInt(times[0]);
                        }
                        if(i==1){
                            month=Integer.parseInt(times[1])-1;
                        }
                        if(i==2){
                            day=Integer.parseInt(times[2]);
                        }
                    }

                }
                new DatePickerDialog(ModifyMemberActivity.this, new DatePickerDialog.OnDateSetListener(){
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1; there is no zero padding, so
                        // May 3 1990 becomes 1990-5-3, which the parse above reads back.
                        mbirthday.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                    }
                },year,month,day).show();

                break;
            case R.id.btn_publish:
                modifymember();
                break;
        }
    }
    //获取会员卡信息
    private void refreshmember() {
        // The reply comes back under MYINFO_MYCARDNUMBER; no progress dialog is passed.
        NetworkAPI.getNetworkAPI().getMyCardNumberList(DataTransfer.getUserId(), 0, null, this);
    }
    // 修改会员头像
    private void modifymemberpic() {
        // Requires a loaded card with a club card number; otherwise only a toast is shown.
        if (myCardNumberBeanpic != null&&!StringUtils.isEmpty(myCardNumberBeanpic.getClubCardNum())) {
            DataUpdateDialog dataUpdateDialog = new DataUpdateDialog(this, new DataUpdateDialog.OnFinishListener() {

                @Override
                public boolean onFinish(View view) {
                    // Confirming opens the image picker.
                    showpic();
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
        }else{
            showToast("请先绑定会员卡");
        }
    }

    private void showpic() {
        // Allows one image, from the gallery or the camera, cropped to 700 by 700; the callback
        // uses the first returned path.
        SelectImageActivity.show(this, new SelectOptions.Builder()
                .setSelectCount(1).setHasCam(true).setCrop(700, 700)
                .setCallback(new SelectOptions.Callback() {

                    @Override
                    public void doSelected(String[] images) {
                        String path = images[0];// 返回：图片地址
                        uploadMemberPhoto( path);
                    }
                }).build());
    }

    // 上传会员头像图片
    private void uploadMemberPhoto( String path) {
        File file = new File(path);
        // A missing or zero-length file stops the upload with a toast.
        if (file == null || !file.exists() || file.length() == 0) {
            showToast(getString(R.string.title_icon_null));
            return;
        }
        // 上传图片到七牛服务器上
        String key = System.currentTimeMillis() + ".jpg";
        String token = MaiyaConstant.qiniutoken;
        if (file != null) {
            // In the callback, an OK response with a non-null body forwards the address to the
            // server. An OK response with a null body does nothing, and a failed one resets the
            // avatar view to the default drawable.
            MaiyaApplication.getUploadManager().put(file, key, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    if (info.isOK()) {
                        if (res != null) {
                            String picpath = MaiyaConstant.PREFIX_QINIU + key;
                            uploadmemberpic(picpath);
                        }
                    } else {

                        mivavatar.setImageResource(R.drawable.myavatardefault);
                        showToast("图片上传失败，请重新上传");
                    }
                }
            }, null);
        }

    }

    //上传修改的会员头像
    private void uploadmemberpic(String picpath) {
        // Sends the card id and new address; the reply arrives under MYINFO_UPLOADMEMBERPIC.
        NetworkAPI.getNetworkAPI().uploadMemberpic(myCardNumberBeanpic.getId(),picpath, null, this);
    }
    private void modifymember() {
        // Needs a card with an id. The sex sent is the checked button's label, or an empty string
        // when neither button is checked.
        if (myCardNumberBeanpic != null&&!StringUtils.isEmpty(myCardNumberBeanpic.getId())) {
            String id = myCardNumberBeanpic.getId();
            String name = mname.getText().toString();
            String birthday = mbirthday.getText().toString();
            RadioButton male = ((RadioButton) mradiogroup.getChildAt(0));
            RadioButton female = ((RadioButton) mradiogroup.getChildAt(1));
            String sex = male.isChecked() ? male.getText().toString() : (female.isChecked() ? female
                    .getText().toString() : "");
            String remark = mremark.getText().toString();
            NetworkAPI.getNetworkAPI().modifymemberinfo(id,name,birthday,sex,remark,showProgressDialog(),this);
        }else{
            showToast("请重试");
        }
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction,
                                 Integer requestMark) {
        dismissProgressDialog();
        // Only the first card in the list is used; an empty list deletes the cached card and ends
        // any pending avatar chain.
        if (HttpRequest.MYINFO_MYCARDNUMBER.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                MyCardNumberResponse myCardNumberResponse = (MyCardNumberResponse) data;
                if (myCardNumberResponse != null) {
                    List<MyCardNumberBean> dataList = myCardNumberResponse.getDataList();
                    if (dataList.size() > 0) {
                        myCardNumberBeanpic = dataList.get(0);
                        if (myCardNumberBeanpic != null && !myCardNumberBeanpic.equals(null)) {
                            // Without a pending avatar request the card fills the form. With one,
                            // the confirmation opens only when getIsCover() is 0; any other value
                            // shows a toast instead. The flag is cleared in both of those cases.
                            if (!uploadRequested) {
                                initmember(myCardNumberBeanpic);
                            } else if (myCardNumberBeanpic.getIsCover() == 0) {
                                uploadRequested = false;
                                // 修改会员头像
                                modifymemberpic();
                            } else {
                                uploadRequested = false;
                                showToast("请联系会所管理员授权");
                            }
                            // Runs whichever branch above was taken, so the cache always holds the
                            // last non-null first card.
                            CacheManager.saveObject(this, myCardNumberBeanpic,
                                    CacheName.MYCARDNUMBERBEAN.value());

                        }
                    } else {
                        uploadRequested = false;
                        CacheManager.delete(this, CacheName.MYCARDNUMBERBEAN.value());
                    }
                }
            }
        }

        if(HttpRequest.MYINFO_MODIFYMEMBERINFO.equalsIgnoreCase(requestAction)){
            if(data!=null){
                showToast("更新成功");
                // Refetches the card to refresh the cache; the reply refills the form unless an
                // avatar request is pending.
                refreshmember();
            }
        }
        if(HttpRequest.MYINFO_UPLOADMEMBERPIC.equalsIgnoreCase(requestAction)){
            if(data!=null){
                DataPicBean dataPicBean=(DataPicBean)data;
                if(dataPicBean!=null) {
                    // Storing the new address in the cached card lets the next initData show it
                    // without a fetch.
                    myCardNumberBeanpic.setAvatar(dataPicBean.getPicPath());
                    CacheManager.saveObject(this, myCardNumberBeanpic,
                            CacheName.MYCARDNUMBERBEAN.value());
                    showToast("头像上传成功");
                    UIHelper.displayImage(mivavatar, dataPicBean.getPicPath(), R.drawable.myavatardefault);
                    // The extra is put on this activity's own intent, which goes back as the result.
                    getIntent().putExtra("avatar",dataPicBean.getPicPath());
                    // The caller receives RESULT_OK with the avatar extra when this activity
                    // finishes.
                    setResult(RESULT_OK, getIntent());
                }
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg,
                                 String requestAction, Integer requestMark) {
        // Runs for every failed action, even those sent without a dialog.
        dismissProgressDialog();

        if (HttpRequest.MYINFO_MYCARDNUMBER.equalsIgnoreCase(requestAction)) {
            // Clearing the flag makes the next card reply fill the form instead of continuing the
            // avatar chain.
            uploadRequested = false;
            showToast(errorMsg);
        }
        if (HttpRequest.MYINFO_MODIFYMEMBERINFO.equalsIgnoreCase(requestAction)) {
            showToast("更新失败，请重试");
        }
        if (HttpRequest.MYINFO_UPLOADMEMBERPIC.equalsIgnoreCase(requestAction)) {
            showToast(errorMsg);
        }
    }
}
