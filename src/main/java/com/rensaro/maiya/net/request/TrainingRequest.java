/*
 * Requests one page of the course list via the TRAINING action at PATH_TRAIN, with page, page size
 * and a request mark supplied by the caller.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 获取课程列表的请求参数
 */
public class TrainingRequest extends BaseRequest{
    /**
     * Both values are stored as given, with no check for zero or negative numbers.
     */
    protected int page;
    protected int pageSize;

    /**
     * The mark goes straight to setRequestMark, so two requests for the same page, say page 1 with
     * mark 1 and page 1 with mark 2, carry different marks.
     */
    public TrainingRequest(int page, int pageSize, int requestMark) {
        this.page = page;
        this.pageSize = pageSize;
        this.setRequestMark(requestMark);
    }

    @Override
    public int postUserId() {
        return 0;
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
        return PATH_TRAIN;
    }

    @Override
    public String getRequestAction() {
        return TRAINING;
    }
}
