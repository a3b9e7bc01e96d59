/*
 * Builds a two-button message dialog with a title, a message and a middle container that can hold
 * extra views. Both constructors inflate the same layout and look up the same views; they differ
 * only in what the buttons do. With the one-argument constructor either button simply cancels the
 * dialog. With a listener, each button asks the listener first and cancels only when it returns
 * true. The setters change text or visibility after construction.
 */
package com.rensaro.maiya.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensaro.maiya.R;

/**
 * 数据更新dialog
 */
public class DataUpdateDialog extends Dialog {

    /**
     * Read only by the button handlers of the two-argument constructor; if it is null there,
     * tapping either button does nothing, not even close the dialog.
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
    // 对话框中间view
    private final LinearLayout mllyview;

    public DataUpdateDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.layout_updateversion);
        tvTitle = (TextView) this.findViewById(R.id.tvTitle);
        btnLeft = (TextView) this.findViewById(R.id.tvLeft);
        btnRight = (TextView) this.findViewById(R.id.tvRight);
        tvMessage = (TextView) this.findViewById(R.id.tvMessage);
        mllyview = (LinearLayout) findViewById(R.id.lly_view);

        // Without a listener both buttons behave the same and always close the dialog.
        btnLeft.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        btnRight.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * 生成对话框，当前总是返回null
     */
    public static DataUpdateDialog getOkCancelDialog(String ok, String cancel, String msg,
                                                 OnFinishListener finishInterface) {
        return null;
    }


    public DataUpdateDialog(Context context, OnFinishListener listener) {
        super(context, R.style.CustomProgressDialog);
        this.finishListener = listener;
        setContentView(R.layout.layout_updateversion);
        tvTitle = (TextView) this.findViewById(R.id.tvTitle);
        btnLeft = (TextView) this.findViewById(R.id.tvLeft);
        btnRight = (TextView) this.findViewById(R.id.tvRight);
        tvMessage = (TextView) this.findViewById(R.id.tvMessage);
        mllyview = (LinearLayout) findViewById(R.id.lly_view);

        btnLeft.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returning false from onCancel keeps the dialog open.
                if (finishListener != null) {
                    if (finishListener.onCancel(v)) {
                        cancel();
                    }
                }
            }
        });
        btnRight.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The right button follows the same rule: only a true result from onFinish closes
                // the dialog.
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

    /**
     * Passing true hides the right button; false leaves its current visibility unchanged, so this
     * cannot show it again.
     */
    public void setPositiveVisible(boolean flag){
        if (flag){
            btnRight.setVisibility(View.GONE);
        }
    }

    public void setMessage(String btn) {
        tvMessage.setText(btn);
    }

    public void setNagtiveButton(String btn) {
        btnLeft.setText(btn);
    }

    /**
     * Same one-way rule for the left button: true hides it and false changes nothing.
     */
    public void setNagtiveVisible(boolean flag){
        if (flag){
            btnLeft.setVisibility(View.GONE);
        }
    }

    public void setSelfTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 给layout中间添加自定义view
     *
     * @param view 中间想要添加的view
     */
    public void setView(View view) {
        // Each call appends another child, so two calls show both views in the order they were
        // added.
        mllyview.addView(view);
    }

    /**
     * Each method returns whether the dialog should cancel after that button's tap.
     */
    public interface OnFinishListener {
        public boolean onCancel(View v);
        public boolean onFinish(View v);
    }
}
