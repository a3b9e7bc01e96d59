/*
 * Shows a QR code image in a full-screen dialog that closes on an outside tap. setcontents encodes
 * the given text with QrCodeUtils and puts the resulting bitmap into the image view found by the
 * constructor.
 */
package com.rensaro.maiya.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.rensaro.maiya.R;
import com.rensaro.maiya.utils.QrCodeUtils;

public class QrcodeDialog extends Dialog {

	private ImageView qrcode;

	public QrcodeDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_qrcode,
				null);
		initDialogView(v);

		context.getResources().getDimensionPixelOffset(
				R.dimen.dialog_width);
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setCanceledOnTouchOutside(true);
	}

	private void initDialogView(View v) {
		qrcode = (ImageView) v.findViewById(R.id.iv_qrcode);
	}


	public void setcontents(String contents) {
		// If encoding throws WriterException, the bitmap stays null and the image view is cleared
		// instead of keeping an older code.
		Bitmap bitmap = null;
		try {
			bitmap = QrCodeUtils.Create2DCode(contents);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		qrcode.setImageBitmap(bitmap);
	}
}
