/*
 * Picks the backend addresses used by the networking code. Static fields are set in textual order
 * at class load: getInstance builds the UrlsInterface matching SERVICE_TYPE once and caches it,
 * and the feiqu.server property, when set, replaces the API bases and the page base. Changing
 * SERVICE_TYPE later alters neither the cached implementation nor the strings already computed.
 */
package com.pelnovel.feiqu.okhttp.http_config;

public class Urls {
    public static final int SERVICE_DEV = 0;
    public static final int SERVICE_ONLINE = 1;
    public static final int SERVICE_LOCAL = 2;
    public static final int SERVICE_PRE_RELEASE = 3;
    public static final int SERVICE_TEST = 4;
    public static int SERVICE_TYPE = SERVICE_PRE_RELEASE;

    private static UrlsInterface urlsInterface;
    // -Dfeiqu.server=http://127.0.0.1:PORT points the app at the backend replacement (stubs/); unset, the shipped addresses stay
    private static final String server = System.getProperty("feiqu.server");
    public static String baseApi = server != null ? server : getInstance().getAppApiUrl();
    public static String imgApi = getInstance().getAppImgUrl();
    public static String htmlApi = getInstance().getAppHtmlUrl();
    public static String barcodeApi = getInstance().getBarcodeUrl();

    /**
     * The added '/' lets page names be appended directly, so server S gives S/UserAgreement.html.
     */
    public static String baseApiPng = server != null ? server + "/" : "http://203.0.113.10:4567/";
    public static String wxApi = server != null ? server + "/" : "https://api.weixin.qq.com/";
    public static String xieyi = baseApiPng+"UserAgreement.html";
    public static String pay_xieyi = baseApiPng+"PaymentAgreement.html";
    public static String yinsizhengce = baseApiPng+"PrivacyPolicy.html";

    public static UrlsInterface getInstance() {
        if (urlsInterface == null) {
            // Only DEV and PRE_RELEASE build an implementation; any other type leaves getInstance
            // returning null.
            switch (SERVICE_TYPE) {
                case SERVICE_DEV:
                    urlsInterface = new UrlsDevImpl();
                    break;
                case SERVICE_PRE_RELEASE:
                    urlsInterface = new UrlsPreReleaseImpl();
                    break;
            }
        }
        return urlsInterface;
    }
}
