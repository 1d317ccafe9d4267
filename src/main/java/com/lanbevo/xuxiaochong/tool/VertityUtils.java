package com.lanbevo.xuxiaochong.tool;

import java.util.regex.Pattern;

/**
 * Checks of what the user types on the sign-in screens.
 */
public class VertityUtils {
    // Mainland mobile numbers by the segments the carriers hand out: 13x, 145-149, 15x (not 154),
    // 162/165-167, 170-178, 18x, 19x (not 194).
    private static final Pattern MOBILE_NO = Pattern.compile("^1(3\\d|4[5-9]|5[0-35-9]|6[25-7]|7[0-8]|8\\d|9[0-35-9])\\d{8}$");
    // Any 11-digit number that starts with 13 to 19.
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE_NO.matcher(mobiles).matches();
    }

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
