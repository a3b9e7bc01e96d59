/*
 * checkUpdate registers a listener with the update agent and then starts the query, so the
 * listener is in place before update() runs. When an update is found, the listener opens a dialog
 * built from the returned version, log and path. Otherwise it shows a status toast, but only when
 * showDialog was true. Confirming the dialog passes an Update to the caller set through setCaller,
 * which returns this for chaining.
 */
package com.rensaro.maiya.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rensaro.maiya.net.response.model.Update;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 检查新版本：问友盟更新服务是否有新版本，有则提示下载，下载前交给调用者申请存储权限
 */
public class CheckUpdateManager {
    private static final int STATUS_HAS_UPDATE = 0;
    private static final int STATUS_NO_UPDATE = 1;

    private final Context mContext;
    private final boolean mIsShowDialog;
    private RequestPermissions mCaller;

    public CheckUpdateManager(Context context, boolean showDialog) {
        this.mContext = context;
        this.mIsShowDialog = showDialog;
    }

    public CheckUpdateManager setCaller(RequestPermissions caller) {
        this.mCaller = caller;
        return this;
    }

    public void checkUpdate() {
        // Turns off the agent's own popup so the only prompt is the dialog shown here.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // A has-update status with null info falls to the else branch. With showDialog
                // true that toasts the failure text, because the status is not STATUS_NO_UPDATE.
                if (updateStatus == STATUS_HAS_UPDATE && updateInfo != null) {
                    showUpdateDialog(updateInfo);
                } else if (mIsShowDialog) {
                    Toast.makeText(mContext, updateStatus == STATUS_NO_UPDATE ? "已经是最新版本了" : "检查更新失败",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        UmengUpdateAgent.update(mContext);
    }

    private void showUpdateDialog(UpdateResponse updateInfo) {
        JsonObject json = new JsonObject();
        json.addProperty("downloadUrl", updateInfo.path);
        // The path reaches Update by running a one-property JSON object through Gson, so it lands
        // in whichever Update field Gson maps to the name downloadUrl.
        final Update update = new Gson().fromJson(json, Update.class);
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本V" + updateInfo.version)
                .setMessage(updateInfo.updateLog)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no caller set, tapping the update button only closes the dialog.
                        if (mCaller != null) {
                            mCaller.call(update);
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    public interface RequestPermissions {
        void call(Update update);
    }
}
