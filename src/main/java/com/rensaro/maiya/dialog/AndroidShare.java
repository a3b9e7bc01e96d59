/*
 * Builds one plain-text ACTION_SEND intent, asks the package manager which activities can receive
 * it, and lists their labels. The labels are added in the same order as the resolved activities,
 * so the position of a tapped row picks the matching activity. That activity receives a copy of
 * the intent addressed directly to it.
 */
package com.rensaro.maiya.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensaro.maiya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享对话框：列出手机上能分享文字的应用，选中后把链接（和图片地址）发给它。
 */
public class AndroidShare extends Dialog {
    private final String text;
    private final String imageUrl;

    public AndroidShare(Context context, String text, String imageUrl) {
        super(context);
        this.text = text;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("分享到");
        setContentView(R.layout.dialog_android_share);
        final Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // When an image address is present, the shared text is the text, a space and the address;
        // a null or empty address shares the text alone.
        send.putExtra(Intent.EXTRA_TEXT, imageUrl == null || imageUrl.length() == 0 ? text : text + " " + imageUrl);
        final List<ResolveInfo> apps = getContext().getPackageManager().queryIntentActivities(send, 0);
        List<String> names = new ArrayList<String>();
        for (ResolveInfo app : apps) {
            names.add(String.valueOf(app.loadLabel(getContext().getPackageManager())));
        }
        ListView list = (ListView) findViewById(R.id.lv_share_apps);
        TextView empty = (TextView) findViewById(R.id.tv_share_empty);
        // If no app can receive the intent, the list is empty and this view is shown instead.
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResolveInfo app = apps.get(position);
                // The copy leaves the base intent unchanged for later taps. Setting the class name
                // sends it straight to the chosen activity, with no system chooser.
                Intent intent = new Intent(send);
                intent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
                // NEW_TASK lets the start succeed when the dialog's context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                dismiss();
            }
        });
    }
}
