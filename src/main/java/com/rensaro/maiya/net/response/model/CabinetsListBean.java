/*
 * Wraps a list of CabinetsBean under cabinetsBeanList and is Serializable, so the list and each
 * CabinetsBean go along when written out.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;
import java.util.List;

public class CabinetsListBean implements Serializable {

    private List<CabinetsBean> cabinetsBeanList;

    public List<CabinetsBean> getCabinetsBeanList() {
        return cabinetsBeanList;
    }

    public void setCabinetsBeanList(List<CabinetsBean> cabinetsBeanList) {
        this.cabinetsBeanList = cabinetsBeanList;
    }
}
