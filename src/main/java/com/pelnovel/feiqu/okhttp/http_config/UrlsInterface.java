/*
 * The four base addresses that Urls reads from whichever implementation it selects.
 */
package com.pelnovel.feiqu.okhttp.http_config;

public interface UrlsInterface {
    String getAppApiUrl();
    String getAppImgUrl();
    String getAppHtmlUrl();
    String getBarcodeUrl();
}
