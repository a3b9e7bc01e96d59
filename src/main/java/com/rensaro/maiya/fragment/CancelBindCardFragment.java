/*
 * Shows the unbind screen inside MyPhotoActivity. onCreateView sets the host's back button, hides
 * its address, sets the unbind title, and inflates the layout once, keeping it in root for later
 * calls. Its setup, network callbacks and click handler have empty bodies, so the screen shows
 * only its layout and reacts to no taps or replies.
 */
package com.rensaro.maiya.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.MyPhotoActivity;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.view.CircleImageView;

public class CancelBindCardFragment extends Fragment implements View.OnClickListener, NetworkConnectListener, HttpRequest {

    private MyPhotoActivity myPhotoActivity;
    private View root;
    private LinearLayout mllycancelbindcard;
    private LinearLayout mllybindcard;

    private TextView museDay;
    private TextView mtxtvalidate;
    private TextView mtxtclubphonenumber;
    private CircleImageView mcircleimgview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myPhotoActivity = (MyPhotoActivity)getActivity();
        initData();
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_cancelbindcard, null);
        }
        init();
        return root;
    }

    private void init() {

    }

    private void initData() {
        myPhotoActivity.setLeftBack();
        myPhotoActivity.hideAddres();
        myPhotoActivity.setTitleDetail("解除绑定");
    }
    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {

    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {

    }

    @Override
    public void onClick(View v) {

    }
}
