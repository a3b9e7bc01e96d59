/*
 * A modal waiting dialog built from the app's own style and layout.
 */
package com.rensaro.maiya.dialog;

import android.app.Dialog;
import android.content.Context;

import com.rensaro.maiya.R;

/**
 * 请求进行中的等待框：一个转圈和一行字，请求结束时由 NetworkConnection 关闭。
 */
public class RequestProgressDialog extends Dialog {

    public RequestProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.dialog_request_progress);
        // Touches outside do not close it; the back key still can.
        setCanceledOnTouchOutside(false);
    }
}
