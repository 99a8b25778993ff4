/*
 * Development set of addresses: each getter returns its matching constant unchanged, and Urls uses
 * them when SERVICE_TYPE is SERVICE_DEV.
 */
package com.pelnovel.feiqu.okhttp.http_config;

public class UrlsDevImpl implements UrlsInterface {
    /**
     * The trailing '?' is returned as part of the base, so anything callers append follows it.
     */
    public static final String SERVER = "http://127.0.0.1:8888?";
    public static final String IMAGEADRESS = "";
    public static final String HTML_TEST = "";//TODO 外链地址
    public static final String HTML = "";//TODO 外链地址
    public static final String BARCODE_URL = "";//TODO 条形码访问地址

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
