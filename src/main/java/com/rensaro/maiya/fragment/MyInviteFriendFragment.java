/*
 * Shows the invite-friend layout, inflating it only on the first onCreateView and returning that
 * same root afterwards. initData runs before the check on every call. The network callbacks take
 * no action on success or failure.
 */
package com.rensaro.maiya.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkConnectListener;

public class MyInviteFriendFragment extends Fragment implements NetworkConnectListener, HttpRequest {
    private View root;
    private GridView mGridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initData();
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_invitefriend, null);
        }
        return root; // root可能之前已经被使用
    }

    private void initData() {


    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {

    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {

    }
}
