/*
 * Pre-release set of addresses that Urls selects for SERVICE_PRE_RELEASE, the default type; each
 * getter returns its constant unchanged.
 */
package com.pelnovel.feiqu.okhttp.http_config;

public class UrlsPreReleaseImpl implements UrlsInterface {
    /**
     * Unlike the development base, this one ends without a '?' or '/'.
     */
    public static final String SERVER = "http://203.0.113.10:6666";
    public static final String IMAGEADRESS = "";
    public static final String HTML = "";
    public static final String BARCODE_URL = ""; //条形码接口

    @Override
    public String getAppApiUrl() {
        return SERVER;
    }

    @Override
    public String getAppImgUrl() {
        return IMAGEADRESS;
    }

    @Override
    public String getAppHtmlUrl() {
        return HTML;
    }

    @Override
    public String getBarcodeUrl() {
        return BARCODE_URL;
    }
}
