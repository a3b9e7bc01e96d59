/*
 * Describes the request that forwards a friend-circle record, carrying the record id plus device
 * brand and model strings, routed to the circle path with the forward action and user-id code 1.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 转发朋友圈
 */
public class CircleForwardRequest extends BaseRequest {
    private String id;              // 朋友圈记录编号
    /**
     * Device brand and model as given by the caller.
     */
    private String brand;
    private String model;

    public CircleForwardRequest(String mId, String brand, String model, int mark){
        super();
        this.id = mId; this.brand = brand; this.model = model;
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
        return CIRCLE_FORWARD;
    }
}
