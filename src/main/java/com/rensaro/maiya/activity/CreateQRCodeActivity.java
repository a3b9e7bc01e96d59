/*
 * Shows the signed-in user's id encoded as a QR code image. The title bar is set up first; if
 * encoding throws WriterException, the trace is printed and the image view stays empty.
 */
package com.rensaro.maiya.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.rensaro.maiya.R;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.utils.QrCodeUtils;

/**
 * 显示当前用户的二维码
 */
public class CreateQRCodeActivity extends BaseActivity {

	private ImageView qrImgImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showqrcode);
		initData();
		try {
			init();
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	private void init() throws WriterException {
		qrImgImageView = (ImageView) findViewById(R.id.img_QRCode);
		String userid = DataTransfer.getUserId();
		// The user id from DataTransfer is the only content encoded in the code.
		Bitmap qrCodeBitmap = QrCodeUtils.Create2DCode(userid);
		qrImgImageView.setImageBitmap(qrCodeBitmap);
	}

	private void initData(){
		setLeftBack();
		hideAddres();
		setTitleDetail("扫描二维码");
	}

}
