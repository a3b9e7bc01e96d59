/*
 * Wraps a list of ActivesBean under the property activesBeans and is Serializable, so the list and
 * its elements must be serializable too.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;
import java.util.List;

public class ActivesListBean implements Serializable {

    private List<ActivesBean> activesBeans;

    public List<ActivesBean> getActivesBeans() {
        return activesBeans;
    }

    public void setActivesBeans(List<ActivesBean> activesBeans) {
        this.activesBeans = activesBeans;
    }

}
