/*
 * Collects a comment on a circle post in a window pinned to the bottom of the screen, with the
 * soft keyboard shown. The circle id and the three ori values come from the starting intent and go
 * unchanged into the circleComment request. A success response for the same circle is returned to
 * the caller under "commentResponse" with RESULT_OK. The back text returns RESULT_CANCELED.
 */
package com.rensaro.maiya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.CircleOperateResponse;

public class CommentActivity extends BaseActivity implements NetworkConnectListener {
    /**
     * Passed as the request mark of the comment request.
     */
    public static final int REQUEST_COMMENT = 5;
    private TextView tvReturn;
    private EditText etComment;
    private Button btn_publish;

    private String circleId;

    private String oriId;
    private String oriUserId;
    private String oriUserName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_activity);
        // ==========得到Dialog界面的属性和描述并设置
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM); // 设置Dislog界面显示在底部
        WindowManager.LayoutParams lp = mWindow.getAttributes(); // 返回设置Dialog界面的属性

        //  设置宽度
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The keyboard is up as soon as the window appears, so typing needs no tap on the input
        // first.
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Stretching the window to the full display width makes this activity sit as a full-width
        // panel along the bottom edge.
        lp.width = display.getWidth(); // 宽度
        getWindow().setAttributes(lp);

        tvReturn = (TextView) findViewById(R.id.tv_qz_comment_back);
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCancel();
            }
        });

        etComment = (EditText) findViewById(R.id.et_circle_comment_input);
        btn_publish = (Button) findViewById(R.id.btn_publish);
        btn_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doComment();
            }
        });

        // getStringExtra gives null for any extra the caller did not put; such values are sent as
        // they are.
        circleId = getIntent().getStringExtra("circleId");
        oriId = getIntent().getStringExtra("oriId");
        oriUserId = getIntent().getStringExtra("oriUserId");
        oriUserName = getIntent().getStringExtra("oriUserName");
    }

    private void doCancel() {
        Intent i = getIntent();
        this.setResult(RESULT_CANCELED, i);
        finish();
    }

    private void doComment() {
        // Trimming first means input made only of spaces counts as empty and is refused with a
        // toast; no request is sent.
        String content = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(CommentActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // showProgressDialog() opens the progress dialog before the request; both callbacks
            // close it.
            NetworkAPI.getNetworkAPI().circleComment(circleId, "", content, oriId, oriUserId, oriUserName, REQUEST_COMMENT, showProgressDialog(), this);
        }
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        if (HttpRequest.CIRCLE_COMMENT.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                CircleOperateResponse obj = (CircleOperateResponse) data;
                // The screen closes only when the response names the same circle; otherwise the
                // dialog is gone but the screen stays open with the typed text kept.
                if (circleId.equals(obj.getFriendCircleId())) {
                    Intent intent = getIntent();
                    intent.putExtra("commentResponse", obj);
                    Log.i("commentResponse",obj.toString());
                    this.setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        if (HttpRequest.CIRCLE_COMMENT.equalsIgnoreCase(requestAction)) {
            Toast.makeText(CommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
        }
    }
}
