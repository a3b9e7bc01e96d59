/*
 * Builds a two-button message dialog with a title and a message, driven entirely by a caller's
 * listener. The constructor inflates the layout, looks up the views and wires both buttons to ask
 * the listener. The dialog cancels only when the listener answers true. The text setters can be
 * called at any time after construction.
 */
package com.rensaro.maiya.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rensaro.maiya.R;

public class VipUpdateDialog extends Dialog {

    /**
     * If this is null, neither button does anything, not even close the dialog.
     */
    OnFinishListener finishListener = null;
    // 弹出对话框的左边按钮
    TextView btnLeft;
    // 弹出对话框的右边按钮
    TextView btnRight;
    // 对话框标题
    private final TextView tvTitle;
    // 对话框信息
    private final TextView tvMessage;

    /**
     * 生成对话框，当前总是返回null
     */
    public static VipUpdateDialog getOkCancelDialog(String ok, String cancel, String msg,
                                                 OnFinishListener finishInterface) {
        return null;
    }


    public VipUpdateDialog(Context context, OnFinishListener listener) {
        super(context, R.style.CustomProgressDialog);
        this.finishListener = listener;
        setContentView(R.layout.layout_update);
        tvTitle = (TextView) this.findViewById(R.id.tvTitle);
        btnLeft = (TextView) this.findViewById(R.id.tvLeft);
        btnRight = (TextView) this.findViewById(R.id.tvRight);
        tvMessage = (TextView) this.findViewById(R.id.tvMessage);

        btnLeft.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (finishListener != null) {
                    // Only a true result closes the dialog; false leaves it showing. The right
                    // button follows the same rule with onFinish.
                    if (finishListener.onCancel(v)) {
                        cancel();
                    }
                }
            }
        });
        btnRight.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (finishListener != null) {
                    if (finishListener.onFinish(v)) {
                        cancel();
                    }
                }
            }
        });
    }

    public void setPositiveButton(String btn) {
        btnRight.setText(btn);
    }

    public void setMessage(String btn) {
        tvMessage.setText(btn);
    }

    public void setNagtiveButton(String btn) {
        btnLeft.setText(btn);
    }

    public void setSelfTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Each method returns whether the dialog should cancel after its button is tapped: onCancel
     * for the left button and onFinish for the right.
     */
    public interface OnFinishListener {
        public boolean onCancel(View v);
        public boolean onFinish(View v);
    }
}
