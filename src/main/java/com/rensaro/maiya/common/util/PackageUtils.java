/*
 * Runs the app's update check through the Umeng update SDK and drives the resulting dialog and
 * install. checkVersionUpdate turns off the SDK's own popup, registers a listener and starts the
 * check. When an update exists, umengUpdateByConfig reads the AForceUpdate online config value and
 * passes it to showUpdateDialog as the force flag. Confirming the dialog calls
 * downloadFromResponse, which installs an already downloaded package or starts a download that
 * installs when it ends. In forced mode the activity is finished after either button.
 */
package com.rensaro.maiya.common.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.rensaro.maiya.activity.BaseActivity;
import com.rensaro.maiya.dialog.VipUpdateDialog;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

//检查软件版本更新

public class PackageUtils {
    /**
     * 弹出对话框
     */
    public static  void showUpdateDialog(final boolean isForce,final  UpdateResponse  response, final BaseActivity activity) {
        VipUpdateDialog dlg = new VipUpdateDialog(activity ,new VipUpdateDialog.OnFinishListener() {
            @Override
            public boolean onFinish(View dialogView) {

                downloadFromResponse(response,activity);
                if(isForce&&activity!=null){
                    activity.finish();
                }
                return true;
            }
            @Override
            public boolean onCancel(View dialogView) {
                if(isForce&&activity!=null){
                    activity.finish();
                }
                return true;
            }
        });
        dlg.setSelfTitle("发现新版本V"+response.version);
        dlg.setMessage(response.updateLog);
        //强制更新时对话框不可取消
        dlg.setCancelable(!isForce);
        // Only the negative label differs between modes; the title puts response.version after a
        // V, so version 2.1 gives 发现新版本V2.1.
        if(isForce){
            dlg.setNagtiveButton("取消");
        }else{
            dlg.setNagtiveButton("暂不更新");
        }
        dlg.show();
    }

    /**
     * 检测版本更新
     */
    public static void checkVersionUpdate(final Context context, final boolean isNeedTost) {

        // With the auto popup off, the SDK only reports results to the listener below, which shows
        // this class's own dialog instead.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        // The listener is registered on the static agent, so each call replaces any listener set
        // earlier.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {

                    case 0: // has update
                        umengUpdateByConfig(updateInfo,context);
                        break;

                    case 1: // has no update
                        // Only the no-update result depends on isNeedTost; the timeout message is
                        // shown either way.
                        if(isNeedTost){
                            Toast.makeText(context, "没有更新", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 2: // none wifi
                            Toast.makeText(context,"", Toast.LENGTH_SHORT).show();
                        break;

                    case 3: // time out
                        Toast.makeText(context, "连接超时，无法更新", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        UmengUpdateAgent.update(context);
    }

    private static void umengUpdateByConfig(UpdateResponse resposne,Context context){
        String isUpdate = OnlineConfigAgent.getInstance().getConfigParams(context, "AForceUpdate");
        boolean flag = false;
        // Only the exact string "true" forces the update; any other value gives an optional one.
        if(isUpdate.equals("true")){
            flag=true;
        }
        // The context passed to checkVersionUpdate must be a BaseActivity, or this cast throws.
        showUpdateDialog(flag,resposne, (BaseActivity) context);
    }

    private static void downloadFromResponse(UpdateResponse response, final BaseActivity activity){
        // The listener is set before any download begins, so OnDownloadEnd is already in place
        // when startDownload below finishes; it then opens the installer on the finished file.
        UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {

            @Override
            public void OnDownloadStart() {

            }

            @Override
            public void OnDownloadUpdate(int progress) {

            }

            @Override
            public void OnDownloadEnd(int result, String file) {
                UmengUpdateAgent.startInstall(activity, new File(file));

            }
        });

        File file = UmengUpdateAgent.downloadedFile(activity, response);
        if (file != null) {
            UmengUpdateAgent.startInstall(activity, file);
        } else {
            //尚未下载，开始下载
            UmengUpdateAgent.startDownload(activity,response);
        }
    }
}
