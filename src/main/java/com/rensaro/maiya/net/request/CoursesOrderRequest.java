/*
 * Serves three course calls with one class: the mAurl code picks both the action and the user-id
 * code, and every call goes to the course path. Both overrides read mAurl at call time, so
 * setmAurl after construction changes what is sent.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 课程详情、预约与取消预约请求
 */
public class CoursesOrderRequest extends BaseRequest {
    private String id;          // 课程表编号（主键）
    private int mAurl;          // 1：详情，2：预约，3：取消预约

    public CoursesOrderRequest(String id, int url) {
        super();
        this.id = id;
        this.mAurl = url;
    }

    @Override
    public int postUserId() {
        // Detail (1) sends code 0; every other value, including unknown ones, sends 1.
        return mAurl == 1 ? 0 : 1;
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
        return COURSE;
    }

    @Override
    public String getRequestAction() {
        String action;
        switch (mAurl) {
            case 1:
                action = COURSE_DETAIL;
                break;
            case 2:
                action = COURSE_BOOK;
                break;
            case 3:
                action = COURSE_BOOK_CANCEL;
                break;
            // Any code outside 1 to 3 falls back to the detail action; for example mAurl 0 gives
            // COURSE_DETAIL here but user-id code 1 above.
            default:
                action = COURSE_DETAIL;
                break;
        }
        return action;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getmAurl() {
        return mAurl;
    }

    public void setmAurl(int mAurl) {
        this.mAurl = mAurl;
    }
}
