/*
 * Serializable exchange-activity entry of four Strings passed through unchanged by its accessors.
 */
package com.pelnovel.feiqu.bean;

import java.io.Serializable;

public class DuiHuanBean implements Serializable {
    private String id;
    private String huodongStr;
    private String huodongColer;
    private String huodongPng;

    public String getHuodongColer() {
        return huodongColer;
    }

    public void setHuodongColer(String huodongColer) {
        this.huodongColer = huodongColer;
    }

    /**
     * Returns the stored value with no Urls.baseApiPng prefix, unlike the picture getters of
     * ExchangeBean and ConsumptionBean, so callers get exactly what the setter received.
     */
    public String getHuodongPng() {
        return huodongPng;
    }

    public void setHuodongPng(String huodongPng) {
        this.huodongPng = huodongPng;
    }

    public String getHuodongStr() {
        return huodongStr;
    }

    public void setHuodongStr(String huodongStr) {
        this.huodongStr = huodongStr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
