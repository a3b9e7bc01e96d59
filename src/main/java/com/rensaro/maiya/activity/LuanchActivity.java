/*
 * Launch screen: shows a full-screen layout, registers a logged-in user's id as the JPush alias
 * with the city name and code as tags, then routes on a "count" value kept in SharedPreferences.
 * When count is 1 it waits three seconds and opens AppStartActivity. Any other value opens
 * LoadingActivity at once and stores count plus one, so a first run moves to the delayed path on
 * the next launch.
 */
package com.rensaro.maiya.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activitynew.AppStartActivity;
import com.rensaro.maiya.net.DataTransfer;

import java.util.HashSet;
import java.util.Set;

/**
 * 启动跳转页面
 */
public class LuanchActivity extends Activity {

    /**
     * Kept in fields so onDestroy can remove the pending delayed jump.
     */
    private Handler handler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏显示
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        //设置显示布局
        setContentView(R.layout.luanch_activity);

        //  读取SharedPreferences中需要的数据
        SharedPreferences preferences = getSharedPreferences("count",
                MODE_PRIVATE);
        //  使用getInt方法获得保存的数据
        int count = preferences.getInt("count", 0);
        // Runs only for a non-null, non-empty user id; the tag set may stay empty when neither
        // city value is set.
        if(DataTransfer.getUserId()!=null&&!"".equals(DataTransfer.getUserId())){
            Set<String> tags=new HashSet<String>();
            //如果已经登录
            if (DataTransfer.getCityName() !=null&&!DataTransfer.getCityName().equals("")) {
                tags.add(DataTransfer.getCityName());
            }
            if(DataTransfer.getCityCode()!=null&&!DataTransfer.getCityCode().equals("")){
                tags.add(DataTransfer.getCityCode());
            }
            JPushInterface.setAliasAndTags(LuanchActivity.this,DataTransfer.getUserId(),tags);
        }

        if (count == 1) {
            //  三秒后跳转到指定页面
            runnable=new Runnable(){
                @Override
                public void run() {
                    Intent intent = new Intent(LuanchActivity.this,AppStartActivity.class);
                    startActivity(intent);
                    LuanchActivity.this.finish();
                }

            };
            handler=new Handler();
            //延迟3秒执行runnable线程
            handler.postDelayed(runnable, 3000);


        } else {

            // Finishes straight away instead of waiting for the delay.
            Intent guideintent = new Intent(this, LoadingActivity.class);
            guideintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(guideintent);
            finish();
            //修改数据
            SharedPreferences.Editor editor = preferences.edit();

            //保存新的数据
            editor.putInt("count", ++count);
            //提交保存的数据
            editor.commit();
        }


    }
    protected void onResume() {
        super.onResume();
        // JPush is told about each resume and pause so its state follows this screen's lifecycle.
        JPushInterface.onResume(LuanchActivity.this);
    }
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(LuanchActivity.this);
    }
    @Override
    protected void onDestroy() {
        // The handler is null on the immediate path; removing the callback stops AppStartActivity
        // from opening after this screen is closed during the wait.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }
}
