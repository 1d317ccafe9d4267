/*
 * buildOrderParamMap gathers the request fields, buildOrderParam turns the map into the
 * URL-encoded query, and getSign signs the same map. Both walk the keys in sorted order, so the
 * HashMap's own order does not matter. getSign's result starts with "sign=" and is already
 * URL-encoded, so it fits after an '&' on buildOrderParam's output.
 */
package com.lanbevo.xuxiaochong.pay;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and signs the order string of Alipay's app payment (method alipay.trade.app.pay).
 */
public class OrderInfoUtil2_0 {

    /**
     * The request parameters; the order itself goes as JSON in biz_content.
     *
     * @param timestamp "yyyy-MM-dd HH:mm:ss"
     */
    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, String totalAmount,
                                                         String subject, String body, String timestamp, String outTradeNo) {
        // JSONObject.put with a null value removes the key, so a null subject or body is left out
        // of biz_content rather than sent as null.
        JSONObject biz = new JSONObject();
        try {
            biz.put("timeout_express", "30m");
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            biz.put("total_amount", totalAmount);
            biz.put("subject", subject);
            biz.put("body", body);
            biz.put("out_trade_no", outTradeNo);
        } catch (JSONException e) {
            // put fails only on a null key or a non-finite number, neither of which occurs here,
            // so this is raised as an unchecked error.
            throw new IllegalArgumentException(e);
        }
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("biz_content", biz.toString());
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        params.put("timestamp", timestamp);
        params.put("version", "1.0");
        return params;
    }

    /**
     * key=urlencoded(value) pairs joined by '&', keys sorted.
     */
    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (String key : sortedKeys(map)) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Example: {b=x y, a=1} gives a=1&b=x+y, because URLEncoder writes a space as '+'; a
            // null value becomes empty.
            sb.append(key).append('=').append(urlEncode(map.get(key)));
        }
        return sb.toString();
    }

    /**
     * "sign=..." over the sorted, unencoded key=value pairs, signed with the PKCS#8 private key
     * (base64): SHA256withRSA for RSA2, SHA1withRSA for RSA.
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        StringBuilder content = new StringBuilder();
        for (String key : sortedKeys(map)) {
            if (content.length() > 0) {
                content.append('&');
            }
            // Unlike buildOrderParam, values go in raw: the signature covers the unencoded string.
            content.append(key).append('=').append(map.get(key));
        }
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(key);
            signature.update(content.toString().getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line. Base64 may contain '+', '/' and '=', which
            // the URL encoding then escapes.
            String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            return "sign=" + urlEncode(sign);
        } catch (GeneralSecurityException | UnsupportedEncodingException | IllegalArgumentException e) {
            throw new IllegalArgumentException("cannot sign the order with this private key", e);
        }
    }

    private static List<String> sortedKeys(Map<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Natural String order compares UTF-16 code units, so app_id comes before biz_content and
        // sign_type before timestamp.
        Collections.sort(keys);
        return keys;
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
