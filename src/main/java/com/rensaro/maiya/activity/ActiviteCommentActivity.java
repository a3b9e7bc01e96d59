/*
 * Collects one comment on an activity in a window pinned to the bottom of the screen, spanning its
 * full width, with the soft keyboard forced open. The ids of the target and of any comment being
 * replied to come from Intent extras. Publishing sends the trimmed text through NetworkAPI with
 * this screen as the listener. A matching success response is stored in the local
 * ActiviteCommentsDao before the screen finishes with RESULT_OK; the back control finishes with
 * RESULT_CANCELED. Both return the Intent that started the screen.
 */
package com.rensaro.maiya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.rensaro.maiya.dbhelp.dao.ActiviteCommentsDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.ActiviteCommentBean;

/**
 * 评论界面
 */
public class ActiviteCommentActivity extends BaseActivity implements NetworkConnectListener {
    public static final int REQUEST_COMMENT = 0x5;

    private TextView tvReturn;
    private Button btn_publish;
    private EditText etComment;
    private String activiteId;
    private String oriId;
    private String oriUserId;
    private String oriUserName;
    private String contenttype;
    private ActiviteCommentsDao activiteCommentsDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.comment_activity);
        if (activiteCommentsDao == null) {
            activiteCommentsDao = new ActiviteCommentsDao(this);
        }

        Window mWindow = getWindow();// 获取Activity的Window 　
        mWindow.setGravity(Gravity.BOTTOM);// 让对话框显示于Window的底端
        WindowManager.LayoutParams lp = mWindow.getAttributes();// 获取Window的LayoutParams
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();// 获取屏幕宽、高用
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);//Activity启动时自动弹出输入法
        // Setting the window width to the display width makes the bottom-aligned window fill the
        // screen horizontally.
        lp.width = d.getWidth();// 宽度
        getWindow().setAttributes(lp);// 设置生效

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

        // The activity id arrives under the key "circleId"; it must be present, because the
        // success handler calls equals on it.
        activiteId = getIntent().getStringExtra("circleId");
        oriId = getIntent().getStringExtra("oriId");
        oriUserId = getIntent().getStringExtra("oriUserId");
        oriUserName = getIntent().getStringExtra("oriUserName");
        contenttype = getIntent().getStringExtra("contenttype");

    }

    private void doCancel() {
        Intent intent = getIntent();
        setResult(RESULT_CANCELED,intent);
        finish();
    }


    /**
     * 提交评论
     */
    private void doComment() {
        // Trimming makes whitespace-only input count as empty, so it shows the toast and sends
        // nothing.
        String content = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // showProgressDialog() is evaluated as an argument, so the dialog is already visible
            // when the request starts; both callbacks dismiss it.
            NetworkAPI.getNetworkAPI().activitycommentsave(
                    activiteId, //回复所属信息
                    DataTransfer.getUserId(),   //回复作者id
                    "2",  //信息类型
                    content,    //评论内容
                    oriId,      //原评论id
                    oriUserId,  //原作者id
                    contenttype, //评论类型
                    showProgressDialog(), this);
        }

    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // The dialog is dismissed first so it closes even when the response is then ignored.
        dismissProgressDialog();
        if (HttpRequest.COMMENTCOLLECT_SAVE.equalsIgnoreCase(requestAction) && data != null) {
            ActiviteCommentBean obj = (ActiviteCommentBean) data;
            if (obj != null) {
                // Only a response whose content id equals this screen's activity id closes the
                // screen; any other response leaves it open with no message.
                if (activiteId.equals(obj.getContentid())) {
                    Intent intent = getIntent();
                    // The returned comment is stored under the activity id before the result is
                    // set, so the local copy exists by the time the caller receives RESULT_OK.
                    activiteCommentsDao.saveActiviteCommentBean(activiteId,obj);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        // Failures of other request actions reach this listener too, but only a failed comment
        // save shows the toast.
        if (HttpRequest.COMMENTCOLLECT_SAVE.equalsIgnoreCase(requestAction)) {
            Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
        }
    }


}
