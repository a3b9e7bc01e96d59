/*
 * Shows the current user's referral code as text and as a QR image. Opening the screen requests
 * the existing code. If none is returned, a create button appears, and it requests a new code.
 * Both responses go through the same branch: it fills the text, draws the QR, shows the copy
 * button and hides the create button, or does the reverse when there is no code. Copy places the
 * displayed text on the clipboard.
 */
package com.rensaro.maiya.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.rensaro.maiya.R;
import com.rensaro.maiya.common.util.TDevice;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.PlatUserReferCodeBean;
import com.rensaro.maiya.utils.QrCodeUtils;
import com.rensaro.maiya.utils.StringUtils;

public class RefercodeActivity extends BaseActivity implements View.OnClickListener,NetworkConnectListener {

    private TextView mrefercode,mcopycode,mcreatecode;
    private ImageView mivqrcode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refercode);
        // The title bar is set first; `init` then binds the views and starts the fetch, so it must
        // run after `setContentView`.
        initData();
        init();
    }

    private void init() {
        mrefercode= (TextView) findViewById(R.id.txt_refercode);
        mcopycode= (TextView) findViewById(R.id.txt_copycode);
        mcreatecode= (TextView) findViewById(R.id.txt_createcode);
        mivqrcode= (ImageView) findViewById(R.id.iv_qrcode);
        mcopycode.setOnClickListener(this);
        mcreatecode.setOnClickListener(this);
        refercode();
    }

    private void refercode() {
        NetworkAPI.getNetworkAPI().getrefercode(DataTransfer.getUserId(), null, this);
    }

    private void initData() {
        setLeftBack();
        hideAddres();
        setTitleDetail("邀请码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_copycode:
                copycode();
                break;
            case R.id.txt_createcode:
                createcode();
                break;
            default:
                break;
        }
    }

    private void createcode() {
        NetworkAPI.getNetworkAPI().createtuijiancode(DataTransfer.getUserId(), null, this);
    }

    private void copycode() {
        // Copies whatever text is displayed. The copy button is visible only when a code was
        // received, so in practice that is the code.
        TDevice.copyTextToBoard(mrefercode.getText().toString());
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // Create and fetch results are handled the same way. A non-empty code shows copy and hides
        // create; a null or empty code shows the placeholder text and the create button.
        if(HttpRequest.PLAT_CREATETUIJIANCODE.equalsIgnoreCase(requestAction)&&data!=null){

            PlatUserReferCodeBean platUserReferCodeBean= (PlatUserReferCodeBean) data;
            if(platUserReferCodeBean!=null && !StringUtils.isEmpty(platUserReferCodeBean.getRefercode())){
                mrefercode.setText(platUserReferCodeBean.getRefercode());
                qrcode(platUserReferCodeBean.getRefercode());
                mcopycode.setVisibility(View.VISIBLE);
                mcreatecode.setVisibility(View.GONE);
            }else{
                mrefercode.setText("没有邀请码");
                mcopycode.setVisibility(View.GONE);
                mcreatecode.setVisibility(View.VISIBLE);
            }
        }
        if(HttpRequest.PLAT_GETREFERCODE.equalsIgnoreCase(requestAction)&&data!=null){
            PlatUserReferCodeBean platUserReferCodeBean= (PlatUserReferCodeBean) data;
            if(platUserReferCodeBean!=null&& !StringUtils.isEmpty(platUserReferCodeBean.getRefercode())){
                mrefercode.setText(platUserReferCodeBean.getRefercode());
                qrcode(platUserReferCodeBean.getRefercode());
                mcopycode.setVisibility(View.VISIBLE);
                mcreatecode.setVisibility(View.GONE);
            }else{
                mrefercode.setText("没有邀请码");
                mcopycode.setVisibility(View.GONE);
                mcreatecode.setVisibility(View.VISIBLE);
            }
        }
    }

    private void qrcode(String refercode) {
        if(!StringUtils.isEmpty(refercode)){
            Bitmap qrCodeBitmap = null;
            try {
                // If encoding throws, the bitmap stays null and `setImageBitmap(null)` clears the
                // image.
                qrCodeBitmap = QrCodeUtils.Create2DCode(refercode);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            mivqrcode.setImageBitmap(qrCodeBitmap);
        }

    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        // A create failure also shows the server's message. A fetch failure only resets to the
        // placeholder and the create button, without a toast.
        if(HttpRequest.PLAT_CREATETUIJIANCODE.equalsIgnoreCase(requestAction)){
            showToast(errorMsg);
            mrefercode.setText("没有邀请码");
            mcopycode.setVisibility(View.GONE);
            mcreatecode.setVisibility(View.VISIBLE);
        }
        if(HttpRequest.PLAT_GETREFERCODE.equalsIgnoreCase(requestAction)){
            mrefercode.setText("没有邀请码");
            mcopycode.setVisibility(View.GONE);
            mcreatecode.setVisibility(View.VISIBLE);
        }
    }
}
