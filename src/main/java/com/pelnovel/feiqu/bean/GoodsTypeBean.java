/*
 * Serializable holder for a single shopping category string, read and written through one getter
 * and setter pair.
 */
package com.pelnovel.feiqu.bean;

import java.io.Serializable;

public class GoodsTypeBean implements Serializable {
    private String shoppingCategory;

    public String getShoppingCategory() {
        return shoppingCategory;
    }

    public void setShoppingCategory(String shoppingCategory) {
        this.shoppingCategory = shoppingCategory;
    }
}
