/*
 * Serializable record of one goods listing with a title, two prices and a category code, all
 * Strings with plain accessors.
 */
package com.pelnovel.feiqu.bean;

import java.io.Serializable;

public class SelectionBean implements Serializable {
    private String title;//商品信息
    /**
     * Both prices are text, so showing a discount means parsing each one first.
     */
    private String pri_yuan;//商品原价
    private String pri_xian;//商品现价
    private String odd;//商品分类编号

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPri_yuan() {
        return pri_yuan;
    }

    public void setPri_yuan(String pri_yuan) {
        this.pri_yuan = pri_yuan;
    }

    public String getPri_xian() {
        return pri_xian;
    }

    public void setPri_xian(String pri_xian) {
        this.pri_xian = pri_xian;
    }

    public String getOdd() {
        return odd;
    }

    public void setOdd(String odd) {
        this.odd = odd;
    }
}
