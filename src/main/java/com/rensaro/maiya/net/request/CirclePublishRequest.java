/*
 * Describes the request that publishes a friend-circle post: content, a picture path with its
 * width and height, and device brand and model, sent to the circle path with the publish action
 * and user-id code 1. The picture goes only as a path string, since postFile returns false and
 * getFileEncode null.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 朋友圈发布信息
 * 功能描述：对动作中的请求参数信息进行封装
 */
public class CirclePublishRequest extends BaseRequest {
    private String content;     // 发布的内容
    /**
     * Publish type starts at "0" and no constructor argument changes it.
     */
    private String type = "0";             // 发布类型
    private String picPath;
    private int width;
    private int height;
    private String brand;
    private String model;

    public CirclePublishRequest(String picPath, int width, int height, String content, String brand, String model, int mark){
        super();
        this.picPath = picPath; this.width = width; this.height = height; this.content = content;
        this.brand = brand; this.model = model;
        setRequestMark(mark);
    }

    @Override
    public int postUserId() {
        return 1;
    }

    @Override
    public boolean postFile() {
        return false;
    }

    @Override
    public HashMap<String, String> getFileEncode() {
        return null;
    }

    @Override
    public String getRequestUrl() {
        return PATH_CIRCLE;
    }

    @Override
    public String getRequestAction() {
        return CIRCLE_PUBLISH;
    }
}
