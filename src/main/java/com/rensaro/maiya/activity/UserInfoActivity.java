/*
 * Shows another user's profile by placing a MyPhotoFragment that receives the same "useinfo"
 * extra, and lets the current user blacklist that profile. showMore reveals a 更多 button whose
 * popup holds the blacklist entry. After a confirm dialog, addBlackList sends the logged-in user's
 * id and the profile's id through NetworkAPI. Both callbacks close the progress dialog and report
 * the outcome in a toast.
 */
package com.rensaro.maiya.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.fragment.MyPhotoFragment;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.UserInfoBean;

public class UserInfoActivity extends BaseActivity implements NetworkConnectListener{
    private Context mContext=null;
    //我的照片信息
    private MyPhotoFragment myPhotoFragment;
    private String userid;
    private String blackuserid;
    private UserInfoBean usb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myphoto);
         mContext  = UserInfoActivity.this;
          myPhotoFragment = new MyPhotoFragment();
           Bundle bundle=new Bundle();
           usb=  (UserInfoBean)getIntent().getSerializableExtra("useinfo");
           // The id of the user to blacklist is read once here from the "useinfo" bean. The extra
           // is a precondition, since getId is called on it directly.
           blackuserid =usb.getId();
           bundle.putSerializable("useinfo", getIntent().getSerializableExtra("useinfo"));
           myPhotoFragment.setArguments(bundle);
           getFragmentManager().beginTransaction().add(R.id.id_myinfofm, myPhotoFragment).commit();
    }
    /**
     * The button is looked up in the current content view, so this only works after onCreate has
     * set the layout.
     */
    public void showMore() {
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



    /**
     * PopupWindow
     */
    private void showPopupWindow(View view) {

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_window, null);
        // 设置按钮的点击事件
        final PopupWindow popupWindow = new PopupWindow(contentView, -2, -2, true);
        // The popup is built with -2 for width and height, the platform's WRAP_CONTENT, and is
        // focusable so that it takes input while shown.
        TextView button = (TextView) contentView.findViewById(R.id.tv_black);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // userid is refreshed on every tap, so the request always carries whoever is
                // logged in at that moment.
                userid = DataTransfer.getUserId();
                // A missing or empty user id is treated as not logged in. In that case no dialog
                // opens and only the login toast is shown.
                if(DataTransfer.getUserId() != null && !TextUtils.isEmpty(DataTransfer.getUserId())) {
                    new AlertDialog.Builder(mContext).setTitle("加入黑名单")
                            .setMessage("加入黑名单后，你将看不到对方的朋友圈？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Only the confirm button sends the request. The 返回 button
                                    // just closes the dialog.
                                    addBlackList();
                                }
                            }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }else {
                    showToast("请先登录");
                }
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set because older Android versions do not dismiss a popup on
        // outside touches without one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        popupWindow.showAsDropDown(view);

    }

    private void addBlackList() {
        // showProgressDialog() runs before the request is sent, and its return value is passed
        // into the call. Each callback below dismisses the dialog again.
        NetworkAPI.getNetworkAPI().addBlackList(userid,blackuserid,showProgressDialog(),this);
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // The dialog is dismissed before the action is checked, so any finished request hides it.
        dismissProgressDialog();
        if (HttpRequest.BLACKLIST_ADDBLACKLIST.equalsIgnoreCase(requestAction)) {
            // A successful callback with a null payload shows no toast at all.
            if(data != null)
                showToast("添加成功");
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        if (HttpRequest.BLACKLIST_ADDBLACKLIST.equalsIgnoreCase(requestAction)) {
            // errorMsg is not shown, so every failure of this action produces the same toast.
            showToast("添加失败");
        }
    }
}
