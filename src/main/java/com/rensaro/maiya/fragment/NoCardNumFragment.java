/*
 * Shows a placeholder image for a user with no bound membership card. Tapping the image opens
 * BindCardActivity for a result, and a RESULT_OK reply is passed to the BindSuccess listener that
 * the owner sets. The view is inflated once and reused on later onCreateView calls.
 */
package com.rensaro.maiya.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BindCardActivity;
import com.rensaro.maiya.view.HuisuoView;

/**
 *
 * 没有绑定会员卡
 *
 */
public class NoCardNumFragment extends Fragment implements View.OnClickListener{
    private View root;
    private ImageView ivUnlogin;
    private LayoutInflater minflater;
    /**
     * Request code that links the bind screen's result to this fragment's onActivityResult.
     */
    public static int REQUEST_CODE_BIND_CARD = 220010;
    private HuisuoView hsView;
    private BindSuccess bindSuccess;

    public BindSuccess getBindSuccess() {
        return bindSuccess;
    }

    public void setBindSuccess(BindSuccess bindSuccess) {
        this.bindSuccess = bindSuccess;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the HuisuoView only when it is the container's grandparent; otherwise hsView keeps
        // its earlier value.
        if (container != null && container.getParent() != null && container.getParent().getParent() != null && container.getParent().getParent() instanceof HuisuoView) {
            hsView =  (HuisuoView)container.getParent().getParent();

        }
        minflater = inflater;
        init();
        initEvent();
        return root;
    }
    private void init(){
        // The root survives view recreation, so layout inflation and the view lookup run only on
        // the first call.
        if(root == null){
            root = minflater.inflate(R.layout.fragment_huisuonew_nocardnum, null);
            ivUnlogin = (ImageView) root.findViewById(R.id.iv_unloginnew);
        }
    }
    private void initEvent(){
        // On a reused root this sets the same listener again, which changes nothing.
        ivUnlogin.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_unloginnew:
                Intent intent = new Intent(getActivity(),BindCardActivity.class);
                startActivityForResult(intent,REQUEST_CODE_BIND_CARD);
                break;
            default:
                break;

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK means the bind screen finished successfully.
        if(REQUEST_CODE_BIND_CARD == requestCode&&Activity.RESULT_OK == resultCode){
            //绑定成功
            if(null != bindSuccess) {
                // With no listener set, a successful bind has no further effect.
                bindSuccess.success();
            }
        }
    }
    /**
     * Callback that the owner sets through setBindSuccess to react to a completed bind.
     */
    public interface BindSuccess{
        void success();
    }

}
