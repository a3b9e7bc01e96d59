/*
 * Contract for showing a wait dialog with default, resource or text message, and hiding it.
 */
package com.tallalix.zxing.activity;

import android.app.ProgressDialog;

public interface DialogControl {

    public ProgressDialog showWaitDialog();

    public ProgressDialog showWaitDialog(int resid);

    public ProgressDialog showWaitDialog(String text);

    public void hideWaitDialog();

}
