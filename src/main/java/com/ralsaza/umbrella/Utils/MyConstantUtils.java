/*
 * Holds the server addresses; the page URLs are built from BASE_URL at class load and point at the
 * staging server until init runs.
 */
package com.ralsaza.umbrella.Utils;

/**
 * 此处存放常量的值
 */
public class MyConstantUtils {
    public static String KEFU_PHONE = "400-0123456";
    public static String WECHAT_APPID = "YOUR_WECHAT_APPID";

    public static String RELEASE_BASE_URL = "https://www.sharebrolly.example/"; //正式服务器

    public static String BASE_URL = "http://staging.sharebrolly.example/"; //预览服务器

    public static String INDEX_URL = BASE_URL + "instructions";
    public static String COUPON_URL = BASE_URL + "exception_declarations/coupon";
    public static String CALCULATE_URL = BASE_URL + "exception_declarations/charging";
    public static String REGISTER_URL = BASE_URL + "pages/terms";

    /**
     * Switches to the release server and rebuilds the page URLs, because their first values were
     * fixed from the staging BASE_URL; any copy read before this call keeps the staging address.
     */
    public static void init() {
        BASE_URL = RELEASE_BASE_URL;
        INDEX_URL = BASE_URL + "instructions";
        COUPON_URL = BASE_URL + "exception_declarations/coupon";
        CALCULATE_URL = BASE_URL + "exception_declarations/charging";
        REGISTER_URL = BASE_URL + "pages/terms";
    }

}
