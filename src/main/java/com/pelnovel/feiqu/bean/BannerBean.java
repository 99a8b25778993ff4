package com.pelnovel.feiqu.bean;

import java.io.Serializable;

/**
 * One banner image: its full address.
 */
public class BannerBean implements Serializable {
    private String image;

    public BannerBean(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
