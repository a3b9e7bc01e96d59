/*
 * Settings screen hosted in MyPhotoActivity: it sets the host's title bar, wires four rows as
 * click targets and reads the user bean from its arguments. The QR code row opens
 * CreateQRCodeActivity, and the scan row opens the capture activity for a result. An OK result
 * sends a follow request through NetworkAPI with the scanned text. As the NetworkConnectListener,
 * the fragment shows a toast with the outcome, but only for the follow action.
 */
package com.rensaro.maiya.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.CreateQRCodeActivity;
import com.rensaro.maiya.activity.MyPhotoActivity;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.UserInfoBean;
import com.zxing.activity.CaptureActivity;

//设置
public class MySetFragment extends Fragment  implements View.OnClickListener, NetworkConnectListener {
    /**
     * The host, cast once in onCreateView; it is the Context for the intents and toasts here.
     */
    private MyPhotoActivity myPhotoActivity;
    private View root;
    private LinearLayout mllycreateQRCode, mllyscanQRCode, mllyclear, mllyconfirm;
    private String userID="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getActivity must return a MyPhotoActivity or this cast throws; initData then calls its
        // title bar methods.
        myPhotoActivity = (MyPhotoActivity)getActivity();
        initData();
        // The inflated view is kept across calls, so a recreated view reuses the same root, while
        // init and initEvent look up and rebind the rows each time.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_myset, null);
        }
        init();
        initEvent();
        // Arguments must carry a UserInfoBean under "useinfo"; with no arguments or no such entry,
        // the getSerializable or getId call throws a NullPointerException.
        UserInfoBean usb=(UserInfoBean)getArguments().getSerializable("useinfo");
        userID=usb.getId();
        return root;
    }

    private void initEvent() {
        mllycreateQRCode.setOnClickListener(this);
        mllyscanQRCode.setOnClickListener(this);
        mllyclear.setOnClickListener(this);
        mllyconfirm.setOnClickListener(this);
    }


    private void init() {
        mllycreateQRCode = (LinearLayout) root.findViewById(R.id.lly_myset_QRCode);
        mllyscanQRCode  = (LinearLayout) root.findViewById(R.id.lly_myset_scanQRCode);
        mllyclear=(LinearLayout)root.findViewById(R.id.lly_myset_clear);
        mllyconfirm=(LinearLayout)root.findViewById(R.id.lly_btnconfirm);

    }


    private void initData() {
        myPhotoActivity.setTitleDetail("设置");
        myPhotoActivity.setLeftBack();
        myPhotoActivity.hideAddres();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lly_myset_QRCode:
                Intent intent=new Intent(myPhotoActivity, CreateQRCodeActivity.class);
                myPhotoActivity.startActivity(intent);
                break;
            case R.id.lly_myset_scanQRCode:
                Intent openCameraIntent = new Intent(myPhotoActivity,CaptureActivity.class);
                // Started from the fragment with request code 0, so the result comes back to this
                // fragment's onActivityResult; clear and confirm clicks fall through with no action.
                startActivityForResult(openCameraIntent, 0);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any OK result from an activity started by this fragment
        // triggers the follow call.
        super.onActivityResult(requestCode, resultCode, data);
        // The scanned text is the id of the user to follow, as on MySetActivity.
        if (resultCode == Activity.RESULT_OK) {
            NetworkAPI.getNetworkAPI().forlowUser(data.getExtras().getString("result"), "true", this);
        }
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // Results for other actions are ignored, and a success with a null payload shows nothing.
        if (HttpRequest.HOTUSER_FORLOW.equalsIgnoreCase(requestAction) && data != null) {
            Toast.makeText(myPhotoActivity, "关注成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        if (HttpRequest.HOTUSER_FORLOW.equalsIgnoreCase(requestAction)) {
            // Only failures of the follow action are shown, with errorMsg as the toast text.
            Toast.makeText(myPhotoActivity, "" + errorMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
