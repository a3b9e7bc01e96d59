package com.rensaro.maiya.utils;

/**
 * 全局常量
 */
public class MaiyaConstant {

    // 未登录时的提示
    public static final String PLS_LOGIN = "请先登录";

    // 列表每页条数
    public static final int PAGE_SIZE = 10;

    // 七牛上传文件的访问前缀，后接上传时的 key
    public static final String PREFIX_QINIU = "http://www.app-server.example:8080/qiniu/";

    // 七牛上传凭证
    public static final String qiniutoken = "YOUR_QINIU_UPLOAD_TOKEN";

    // 拍照临时文件所在目录（外部存储根目录下）
    public static final String TEMP_DIR = "/maiya/temp";
}
