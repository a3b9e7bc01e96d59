/*
 * Lets the user publish a picture with text. The starting intent supplies an image URL and its
 * size, which are shown and kept in `picPath`, `width` and `height`. A long press on the image
 * opens a one-image picker; the chosen file is uploaded to the storage service, and
 * `doAfterUpload` replaces `picPath` and redraws the preview. `onActivityResult` handles the
 * camera and gallery request codes the same way, uploading PNG bytes. The publish button sends the
 * current fields through `circlePublish`. On success the server response goes back to the caller
 * with `RESULT_OK`.
 */
package com.rensaro.maiya.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rensaro.maiya.AppContext;
import com.rensaro.maiya.MaiyaApplication;
import com.rensaro.maiya.R;
import com.rensaro.maiya.common.util.ImageTool;
import com.rensaro.maiya.dialog.CustomListDialog;
import com.rensaro.maiya.media.config.SelectOptions;
import com.rensaro.maiya.media.image.SelectImageActivity;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.CircleOperateResponse;
import com.rensaro.maiya.utils.MaiyaConstant;
import com.rensaro.maiya.utils.UIHelper;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONObject;

public class PublishActivity extends BaseActivity implements NetworkConnectListener,HttpRequest {
    /**
     * Request codes that `onActivityResult` compares against, to tell a camera result from a
     * gallery result.
     */
    private static final int REG_CAMERA_P = 90141;// 拍照
    private static final int REQ_PHOTO_P = 90142;// 相机库中选择
    private Intent intent;
    private String picPath;
    private int width;
    private int height;
    private ImageView ivImg;
    /**
     * File name of the camera picture, resolved under external storage plus `TEMP_DIR` when a
     * camera result arrives.
     */
    private String maiyaTempFile = "";
    private CustomListDialog customListDialog;
    private CheckBox rbCwhuati;
    private LinearLayout llContent;
    private EditText etContent;
    private Button btnPublish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        setLeftBack();
        hideAddres();
        ivImg = (ImageView)findViewById(R.id.iv_publish_imagview);
        ivImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onCamer();
                return true;
            }
        });
        btnPublish = (Button) findViewById(R.id.btn_publish);
        btnPublish.setVisibility(View.VISIBLE);
        rbCwhuati = (CheckBox)findViewById(R.id.cb_publish_huati);
        rbCwhuati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rbCwhuati.isChecked()) {
                    rbCwhuati.setTextColor(getResources().getColor(R.color.defalut_color_red));
                }
            }
        });


        llContent = (LinearLayout)findViewById(R.id.ll_content);
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardToggle();
            }
        });
        etContent = (EditText)findViewById(R.id.et_publish_content);
        etContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardToggle();
            }
        });
        // The starting intent must carry these extras; `picPath` must be non-null, because
        // `startsWith` is called on it next.
        picPath = getIntent().getExtras().getString("picPath");
        width = getIntent().getExtras().getInt("width");
        height = getIntent().getExtras().getInt("height");
        if(!picPath.startsWith("http://")) {
            picPath="http://" + picPath;
        }
        UIHelper.displayImage(ivImg, picPath, R.drawable.hugh);
        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doPublish();
            }
        });

    }

    /**
     * Sends the trimmed text with whatever image URL and size are current, so an earlier upload is
     * what gets published. The maker goes in the brand argument and the brand in the model
     * argument. The progress dialog shown here is dismissed in either callback.
     */
    public void doPublish(){
        String content = etContent.getText().toString().trim();
        String brand = android.os.Build.MANUFACTURER;
        String model = android.os.Build.BRAND;
        NetworkAPI.getNetworkAPI().circlePublish(picPath, width, height,content,brand,model,0, showProgressDialog(), this);

    }

    /**
     * Only the publish action is handled. The response is put on the launching intent under
     * "publishRes" and returned, then the screen closes.
     */
    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        if(HttpRequest.CIRCLE_PUBLISH.equals(requestAction)) {
            CircleOperateResponse obj = (CircleOperateResponse) data;
            Intent  intent = getIntent();
            intent.putExtra("publishRes", obj);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        if(HttpRequest.CIRCLE_PUBLISH.equals(requestAction)) {
            dismissProgressDialog();
            showToast("发布失败");
        }
    }

    /**
     * 拍照
     */
    private void onCamer() {
        // A null or empty user id stops here with a login prompt, and no picker opens.
        if (DataTransfer.getUserId() == null || TextUtils.isEmpty(DataTransfer.getUserId())) {
            Toast.makeText(PublishActivity.this, MaiyaConstant.PLS_LOGIN, Toast.LENGTH_SHORT).show();
            return;
        }
        // The selection count is 1, so the callback reads only `images[0]`; the camera is offered
        // inside the picker.
        SelectImageActivity.show(this, new SelectOptions.Builder().setSelectCount(1).setHasCam(true)
                .setCallback(new SelectOptions.Callback() {
                    @Override
                    public void doSelected(String[] images) {
                        String path = images[0];
                        uploadMemberPhoto(path);
                    }
                }).build());

    }

    /**
     * Uploads only a file that exists and is non-empty, keyed by the current milliseconds plus
     * ".jpg". Otherwise it shows a toast.
     */
    private void uploadMemberPhoto(String path) {
        File file = new File(path);
        if (file != null && file.exists() && file.length() != 0) {

            String key =System.currentTimeMillis()+".jpg";
            String token = MaiyaConstant.qiniutoken;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // only the bounds are decoded, so the result is checked through outWidth
            BitmapFactory.decodeFile(path, options);
            // With `inJustDecodeBounds` no pixels are loaded; an `outWidth` of 0 or less means the
            // file could not be decoded as an image, so nothing is uploaded.
            if(options.outWidth <= 0){
                AppContext.showToast("图片为空");
            }else{
                // The size is replaced before the upload finishes, so a later publish sends the
                // pixel size of the newly chosen file.
                width = options.outWidth;
                height = options.outHeight;
                if(file!=null){
                    MaiyaApplication.getUploadManager().put(file, key, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            //info.error中包含了错误信息，可打印调试
                            if (info.isOK()) {
                                // An OK status with a null body does nothing and shows no toast;
                                // only a non-null body updates the preview.
                                if(res!=null){
                                    doAfterUpload(MaiyaConstant.PREFIX_QINIU + key);
                                }
                            }else{
                                AppContext.showToast("图片上传失败，请重新上传");
                            }
                        }
                    }, null);
                }
            }
        }else{
            AppContext.showToast(getString(R.string.title_icon_null));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照或相册选择返回
        if (REG_CAMERA_P == requestCode || REQ_PHOTO_P == requestCode) {
            // The progress dialog opened here stays up until `doAfterUpload` runs, or until one of
            // the dismiss calls below. Gallery keys are "circle/" plus milliseconds, with no
            // extension.
            customListDialog.dismiss();
            showProgressDialog();
            String key ="circle/"+System.currentTimeMillis();
            String token = MaiyaConstant.qiniutoken;
            try {
                Bitmap bitmap = null;
                if (REG_CAMERA_P == requestCode) {
                    if (resultCode == RESULT_OK) {
                        // The camera file is looked up by the name held in `maiyaTempFile`.
                        File f = new File(Environment.getExternalStorageDirectory() + MaiyaConstant.TEMP_DIR + "/" + maiyaTempFile);
                        String picturePath = f.getAbsolutePath();
                        bitmap = ImageTool.createImageThumbnail(picturePath,640,800,-1);
                    }
                } else if (REQ_PHOTO_P == requestCode) {
                    if (RESULT_OK == resultCode) {
                        if (null != data) {
                            Uri selectedImage = data.getData();
                            String[] filePathColumn = { MediaStore.Images.Media.DATA };
                            // The gallery Uri is turned into a file path through the MediaStore
                            // DATA column. A null cursor leaves `bitmap` null.
                            Cursor c = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                            if (null != c) {
                                c.moveToFirst();
                                int columnIndex = c.getColumnIndex(filePathColumn[0]);
                                String picturePath = c.getString(columnIndex);
                                c.close();
                                bitmap = ImageTool.createImageThumbnail(picturePath, 640, 800, -1);

                            }
                        }
                    }
                }

                // A null bitmap (cancelled, no data, or no cursor) means no upload, so the dialog
                // is closed right away.
                if (null != bitmap) {
                    MaiyaApplication.getUploadManager().put(Bitmap2Bytes(bitmap), key, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // Only a non-null response body reaches `doAfterUpload`, which is
                            // where this path's dialog is dismissed.
                            if (null != res) {
                                doAfterUpload(MaiyaConstant.PREFIX_QINIU + key);
                            }
                        }
                    }, null);
                } else {
                    dismissProgressDialog();
                }
            }catch (Exception e){
                dismissProgressDialog();
                Log.e(TAG,"操作失败");
                Toast.makeText(this,"操作失败",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Encodes as lossless PNG, so the quality argument 0 has no effect on the output.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 0, baos);
        return baos.toByteArray();
    }
    public void doAfterUpload(String newPicPath) {
        dismissProgressDialog();
        picPath = newPicPath;
        if(!picPath.startsWith("http://")) {
            picPath="http://" + picPath;
        }
        UIHelper.displayImage(ivImg, picPath, R.drawable.hugh);
    }
}
