/*
 * Holds the server and page URLs used by the network layer as static strings. BASE_URL and
 * GET_TOKEN go through server() while the class initializes, so the shop.server system property
 * must be set before Const is first used; later changes to it leave them as they are, and the
 * other URLs never change with it.
 */
package com.lanbevo.xuxiaochong.net;

public class Const
{
    //正式的
    public static final String BASE_URL = server("https://www.shop.example/sites/api/");
    public static final String BASE_URL_COOL_SHOP = "http://mall.broadband.example/sites/api/";
    public static final String URL_LOGIN = "https://www.shop.example/sites/api/";
    public static final String SHARE_BASE_URL = "https://www.shop.example/sites/";


    public static final String INTRODUCE_URL = "http://www.company.example";
    public static final String OFFICICAL_URL = "http://www.shop-home.example";
    public static String GET_TOKEN = server("http://boss.operator.example:8090/");     //获取阿里云的token关键路径


    /**
     *阿里云图片的基本路劲
     */
    public static final String ossPath = "https://oss-bucket.example/";


    /**
     * Ends in an empty mobile= parameter, so the phone number is appended to it.
     */
    public static String KD_FUWU = "http://wx.broadband.example/web/pay/ecjia/ecjia.html?mobile=";               //本机电话转成缴费的url
    public static String KD_FUGAICHAXUN = "http://wx.broadband.example/web/pay/m/m_chafugai.html";              //本机缴费到查补概况查询
    public static String KD_JIAOFEIJILU = "http://wx.broadband.example/web/pay/m/m_myorder_list.html?flag_money=1";  //缴费记录
    public static String KD_KUANDAITAOCAN = "http://wx.broadband.example/web/pay/m/m_list.html?product_type=1,6";//宽带套餐
    public static String KD_BUSHENFENZHENG = "http://wx.broadband.example/web/sfzupload/index_tj_wx.php";//补身份证

    /**
     * When the system property shop.server (e.g. http://127.0.0.1:8765) is set, returns url with
     * its scheme://host[:port] replaced by that value, keeping the path; else url as is.
     */
    public static String server(String url) {
        String server = System.getProperty("shop.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        // Only one trailing slash is dropped, since the kept path always starts with '/' and
        // joining would otherwise give a double slash.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(url.indexOf('/', url.indexOf("://") + 3));
    }
}
