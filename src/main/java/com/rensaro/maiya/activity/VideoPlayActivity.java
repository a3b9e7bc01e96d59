/*
 * Plays the video of the training class passed in the Intent, in a VideoView with standard media
 * controls, and uses the class name as the screen title.
 */
package com.rensaro.maiya.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.net.NetworkConnection;
import com.rensaro.maiya.net.response.model.TrainingClassBean;

/**
 * 训练动作视频：播放 TrainingDetailActivity 传来的 trainingClass 的视频
 */
public class VideoPlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        setLeftBack();
        hideAddres();
        // The caller must pass a Serializable extra named "trainingClass". Without it, the next
        // line throws a NullPointerException.
        TrainingClassBean trainingClass = (TrainingClassBean) getIntent().getSerializableExtra("trainingClass");
        setTitleDetail(trainingClass.getClassName());
        VideoView videoView = (VideoView) findViewById(R.id.vv_video_play);
        // The MediaController gives the user play, pause and seek controls on top of the
        // VideoView.
        videoView.setMediaController(new MediaController(this));
        // 视频和接口在同一服务器上，地址同样交给 NetworkConnection 换到设定的服务器
        videoView.setVideoURI(Uri.parse(NetworkConnection.serverUrl(trainingClass.getVideoPath())));
        videoView.requestFocus();
        // start() is called straight after setting the URI. VideoView begins playing once the
        // stream has been prepared.
        videoView.start();
    }
}
