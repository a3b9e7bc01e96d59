/*
 * Describes a paged circle list query on PATH_CIRCLE with the CIRCLE_LIST action, keyed by a
 * category string that is compared against the CAT_ constants. The category also decides the
 * postUserId value, so its constructor argument determines both what is listed and that flag.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class GetCircleListRequest extends BaseRequest {
    /**
     * These category codes are public static but not final, so any code can reassign them and
     * change how postUserId classifies a category.
     */
    public static String CAT_GZ = "1";
    public static String CAT_GC = "2";
    public static String CAT_ZX = "3";
    protected boolean refresh;
    protected int page;
    protected int pageSize;
    protected String category;
    protected String vip;
    protected long stime;

    public void setVip(String vip) {
        this.vip = vip;
    }

    public GetCircleListRequest(boolean refresh, String category, int page, int pageSize, int handlerType) {
        super();
        this.refresh = refresh;
        this.category = category;
        this.page = page;
        this.pageSize = pageSize;
        setRequestMark(handlerType);
    }

    @Override
    public int postUserId() {
        // The constant is the receiver of equals, so a null category gives 2 instead of throwing.
        // For example, "1" gives 1, and "2" or "3" gives 2.
        return CAT_GZ.equals(category)?1:2;
    }

    @Override
    public String getRequestUrl() {
        return PATH_CIRCLE;
    }

    @Override
    public String getRequestAction() {
        return CIRCLE_LIST;
    }

    @Override
    public boolean postFile() {
        return false;
    }

    @Override
    public HashMap<String, String> getFileEncode() {
        return null;
    }
}
