/*
 * Wraps a list of CoachsBean under the property beans; it is Serializable, so the list and its
 * elements must be too.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;
import java.util.List;

public class CoachListBean implements Serializable {

    private List<CoachsBean> beans;

    public List<CoachsBean> getBeans() {
        return beans;
    }

    public void setBeans(List<CoachsBean> beans) {
        this.beans = beans;
    }
}
