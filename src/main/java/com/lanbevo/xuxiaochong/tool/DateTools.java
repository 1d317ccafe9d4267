/*
 * Formats and parses dates for display: "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss" strings, Unix
 * timestamps, week boundaries, day differences and relative labels such as "x分钟前". Several methods
 * share static SimpleDateFormat instances and one static Calendar, cale, which is created once
 * when the class is initialized. String timestamp methods take seconds and append "000" to get
 * millis. Most long overloads take millis, but timestampToDate4(long) and convertTimeToFormat1
 * take seconds. Parse failures are mostly caught and turned into "", null or a fallback value.
 */
package com.lanbevo.xuxiaochong.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateTools {
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;

    private static final long ONE_HOUR = 60 * 60 * 1000;

    private static final long ONE_MINUTE = 60 * 1000;

    private static final long ONE_SECOND = 1000;

    private static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private static final String HOUR_FORMAT = "HH:mm:ss";

    private static final String DAY_BEGIN_STRING_HHMMSS = " 00:00:00"; // day begin hh:mm:ss

    public static final String DAY_END_STRING_HHMMSS = " 23:59:59";

    private static final String MONTH_FORMAT = "yyyy-MM";
    private static final String DD = "dd";

    private static String defaultDatePattern = null;

    private static String timePattern = "HH:mm";

    /**
     * Built once at class initialization and never reset, so getDateTime, getDate,
     * compareToCurTime and the last-week methods all read the instant it captured.
     */
    private static Calendar cale = Calendar.getInstance();

    /**
     * Shared by every method that parses or formats plain "yyyy-MM-dd" strings, including addDay,
     * getDay and the week methods.
     */
    private static SimpleDateFormat sdf_date_format = new SimpleDateFormat(DATE_FORMAT);

    private static SimpleDateFormat sdf_hour_format = new SimpleDateFormat(HOUR_FORMAT);

    private static SimpleDateFormat sdf_datetime_format = new SimpleDateFormat(DATETIME_FORMAT);

    private static SimpleDateFormat sdf_dd = new SimpleDateFormat(DD);

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1: Sunday is 1 and maps to index 0 ("日"), Saturday is 7
     * and maps to index 6.
     */
    public static String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Indexed directly by the zero-based Calendar.MONTH, so January (0) gives "01".
     */
    public static String[] MONTH = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};


    /**
     * 返回一个Date 类型的日期 ---根据month添加
     */
    public static Date getAddMonthDate(int addMonth) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day to the target month's length, so adding one month to the
        // 31st lands on that month's last day.
        calendar.add(Calendar.MONTH, addMonth);
        return calendar.getTime();
    }

    /**
     * 返回一个Date 类型的日期 ---根据day添加
     */
    public static Date getAddDayDate(int addDay) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR carries over month and year boundaries, and negative values move
        // into the past.
        calendar.add(Calendar.DAY_OF_YEAR, addDay);
        return calendar.getTime();
    }

    /**
     * 返回一个Date 类型的日期 ---根据Hour添加
     */
    public static Date getAddHourDate(int addHour) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field, but add still shifts the instant by whole hours.
        calendar.add(Calendar.HOUR, addHour);
        return calendar.getTime();
    }


    public static String formatTimeShort(Context context, long when) {
        String formatStr = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        String temp = sdf.format(when);
        // Drops a single leading zero from the "HH:mm" output: "09:05" becomes "9:05", while
        // "10:05" stays as it is.
        if (temp != null && temp.length() == 5 && temp.substring(0, 1).equals("0")) {
            temp = temp.substring(1);
        }
        return temp;
    }

    /**
     * 获得当前系统时间
     */
    public static String getDateTime() {
        String s = "";
        try {
            // Formats cale rather than a fresh Calendar, and returns "" if formatting throws.
            s = sdf_datetime_format.format(cale.getTime());
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * 获得当前系统时间 毫秒
     */
    public static String getDateTime1() {
        String s = "";
        try {
            // Milliseconds since the epoch, as a decimal string.
            s = System.currentTimeMillis() + "";
        } catch (Exception e) {
        }
        return s;
    }

    public static final String getDate(Date aDate) {
        // A null date gives "". Any other date is formatted with the pattern from getDatePattern.
        String returnValue = "";
        if (aDate != null) {
            SimpleDateFormat df = new SimpleDateFormat(getDatePattern());
            returnValue = df.format(aDate);
        }
        return (returnValue);
    }

    public static synchronized String getDatePattern() {
        // Writes DATE_FORMAT into defaultDatePattern on every call, so the method always returns
        // "yyyy-MM-dd".
        defaultDatePattern = DATE_FORMAT;
        return defaultDatePattern;
    }

    public static int compareToCurTime(String strDate, String midle) {
        int i = -1;
        if (!"".equals(strDate)) {
            Date curTime = cale.getTime();
            String strCurTime = null;
            try {
                strCurTime = sdf_datetime_format.format(curTime);
            } catch (Exception e) {
            }
            if ("".equals(strCurTime)) {
                i = midle.compareTo(strDate);
            }
        }
        return i;
    }

    public static int CurTime(String strDate, String midle) {
        int i = 0;
        if (!"".equals(strDate) && !"".equals(midle)) {
            try {
                Date str1 = sdf_date_format.parse(strDate);
                Date str2 = sdf_date_format.parse(midle);
                // Whole days from strDate to midle, truncated: strings three days apart give 3,
                // and the result is negative when midle is earlier. The result stays 0 when either
                // string is empty or fails to parse.
                long l = (str2.getTime() - str1.getTime()) / (86400000);
                i = (int) l;
            } catch (ParseException e) {

            }

        }
        return i;
    }

    public static String getDate() {
        String s = "";
        try {
            s = sdf_date_format.format(cale.getTime());

        } catch (Exception e) {
        }
        return s;
    }


    public static String getFirstMondayOfWeek() {
        Calendar c = new GregorianCalendar();
        // The first day of the week is set before setTime, so the fields are computed with a
        // Monday-to-Sunday week.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(new Date());
        // Setting DAY_OF_WEEK to Monday resolves within the current Monday-first week, so a Sunday
        // moves back six days.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        return sdf_date_format.format(c.getTime());
    }

    public static String getFirstMondayOfLastWeek() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(getThisWeekMonday(cale.getTime()));
        // Last week's Monday is this week's Monday, taken from cale's instant, minus 7 days.
        cal.add(java.util.Calendar.DATE, -7);
        return sdf_date_format.format(cal.getTime());
    }

    public static String getSundayOfLastWeek() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(getThisWeekMonday(cale.getTime()));
        // The day before this week's Monday is the Sunday that closed last week.
        cal.add(java.util.Calendar.DATE, -1);
        return sdf_date_format.format(cal.getTime());
    }

    /**
     * 获得当前日期所对应的所在周的周一
     *
     * @return 返回周一日期的字符串
     */
    public static String getThisWeekMondayString() {
        String s = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Round-trips through getDateTime, so the base instant is cale's and not a fresh clock
            // reading.
            Date date = sdf.parse(getDateTime());
            Calendar ca2 = Calendar.getInstance();
            ca2.setTime(date);

            // Uses the same Sunday adjustment and Monday offset as getThisWeekMonday, but returns
            // the result as a "yyyy-MM-dd" string. Any exception gives "".
            int dayWeek = ca2.get(Calendar.DAY_OF_WEEK);
            if (1 == dayWeek) {
                ca2.add(Calendar.DAY_OF_MONTH, -1);
            }
            // 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
            ca2.setFirstDayOfWeek(Calendar.MONDAY);
            // 获得当前日期是一个星期的第几天
            int day = ca2.get(Calendar.DAY_OF_WEEK);
            // 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
            ca2.add(Calendar.DATE, ca2.getFirstDayOfWeek() - day);
            s = sdf_date_format.format(ca2.getTime());
        } catch (Exception e) {

        }
        return s;
    }


    //这样计算每周将是周一开始到周日结束，获得当前日期的这周周一日期的calendar
    public static Date getThisWeekMonday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        //监测当前是不是周日
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK 1 is Sunday. It is stepped back to Saturday so it counts as the last day of
        // the preceding Monday-start week.
        if (1 == dayWeek) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // Offset is MONDAY (2) minus the weekday. Wednesday (4) adds -2 days. A Sunday that was
        // shifted to Saturday (7) adds -5, giving the Monday six days before the original Sunday.
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
        return cal.getTime();
    }


    /**
     * 返回日期加减后的日期
     */
    public static String addDay(String date, int i) {
        String s;
        try {
            // Reads the year from characters 0-4, the month from 5-7 and the day from 8-10, so the
            // input must use "yyyy-MM-dd" positions. The month has 1 subtracted because
            // GregorianCalendar months are zero-based.
            GregorianCalendar gCal = new GregorianCalendar(Integer
                    .parseInt(date.substring(0, 4)), Integer.parseInt(date
                    .substring(5, 7)) - 1, Integer.parseInt(date.substring(8,
                    10)));
            // Day overflow carries into the month and year, so adding 1 to a month's last day
            // gives the first of the next month.
            gCal.add(GregorianCalendar.DATE, i);
            s = sdf_date_format.format(gCal.getTime());
        } catch (Exception e) {
            // A null, short or non-numeric input falls back to getDate(), the date taken from
            // cale.
            s = getDate();
        }

        return s;
    }

    /**
     * 获取日期中的天
     */
    public static String getDay(String date) {
        String s = "";
        try {
            Date date1 = sdf_date_format.parse(date);
            // Returns the two-digit day of month, such as "07", or "" if parsing fails.
            s = sdf_dd.format(date1);

        } catch (Exception e) {
        }

        return s;

    }

    // 获得星期几，如 周一
    public static String date2MMddWeek(String date) {

        String s = "";
        try {
            Date date1 = sdf_date_format.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

            // WEEK is indexed by DAY_OF_WEEK - 1, so a Monday (2) gives "周一". A parse failure
            // leaves "".
            s = "周" + WEEK[dayOfWeek - 1];

        } catch (ParseException e) {
        }

        return s;
    }

    // 获得月份
    public static String getMonthFormat(String date) {

        String s = "";
        try {
            Date date1 = sdf_date_format.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            int dayOfMonth = calendar.get(Calendar.MONTH);
            // Calendar.MONTH is zero-based and indexes MONTH directly, so March (2) gives "03月".
            s = MONTH[dayOfMonth] + "月";

        } catch (ParseException e) {
        }

        return s;
    }

    /**
     * 时间戳转化为 09:30:00
     */
    public static String timestampToDate(String time) {
        String s;
        // Null, empty and the literal text "null" give "". Other non-numeric text makes
        // Long.valueOf throw NumberFormatException, which is not caught.
        if (time != null && !time.isEmpty() && !time.equals("null")) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            // Appending "000" multiplies the seconds by 1000, so "90" becomes 90000 ms.
            Date date = new Date(Long.valueOf(time + "000"));
            s = sdf.format(date);
        } else {
            s = "";
        }
        return s;
    }

    /**
     * 时间戳转化为 09:30
     */
    public static String timestampToDate2(String time) {
        String s;
        if (time != null && !time.isEmpty() && !time.equals("null")) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date date = new Date(Long.valueOf(time + "000"));
            s = sdf.format(date);
        } else {
            s = "";
        }
        return s;
    }


    /**
     * 时间戳获取月份 MM
     */
    @SuppressLint("SimpleDateFormat")
    public static String timestampToDateMonth(String time) {
        String s;
        if (time != null && !time.isEmpty() && !time.equals("null")) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM");
            Date date = new Date(Long.valueOf(time + "000"));
            s = sdf.format(date);
        } else {
            s = "";
        }
        return s;
    }

    /**
     * 时间戳转化为 09:30
     */
    public static String timestampToDate1(long time) {
        Date date = new Date(time);
        // Takes millis and formats them with the shared static sdf declared further down
        // ("HH:mm").
        String sd = sdf.format(date); // 时分　09:30
        return sd;
    }

    /**
     * 时间戳转化为 时 20
     */
    public static int timestampToDate(long time) {
        // Returns the hour of day as an int from 0 to 23 for a millisecond timestamp.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        Date date = new Date(time);
        String sd = sdf.format(date); //　20
        int i = Integer.parseInt(sd);
        return i;
    }

    public static String timestampToDate6(long time) {
        // Millis to day of month plus time, for example "05-14:30".
        SimpleDateFormat sdf = new SimpleDateFormat("dd-HH:mm");
        Date date = new Date(time);
        String sd = sdf.format(date);
        return sd;
    }

    /**
     * 时间戳获取天 dd
     */
    public static String timestampToDateday(String time) {
        String s;
        if (time != null && !time.isEmpty() && !time.equals("null")) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd");
            Date date = new Date(Long.valueOf(time + "000"));
            s = sdf.format(date);
        } else {
            s = "";
        }
        return s;
    }

    /**
     * 时间戳获取最精确的时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String timestampToDate3(String time) {
        String s;
        if (time != null && !time.isEmpty() && !time.equals("null")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date date = new Date(Long.valueOf(time + "000"));
            s = sdf.format(date);
        } else {
            s = "";
        }
        return s;
    }

    /**
     * 时间戳获取 年月日时分
     */
    @SuppressLint("SimpleDateFormat")
    public static String timestampToDate4(String time) {
        String s;
        if (time != null && !time.isEmpty() && !time.equals("null")) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = new Date(Long.valueOf(time + "000"));
            s = sdf.format(date);
        } else {
            s = "";
        }
        return s;
    }

    /**
     * 时间戳获取 年月日
     */
    @SuppressLint("SimpleDateFormat")
    public static String timestampToDate5(String time) {
        String s;
        if (time != null && !time.isEmpty() && !time.equals("null")) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(Long.valueOf(time + "000"));
            s = sdf.format(date);
        } else {
            s = "";
        }
        return s;
    }

    /**
     * 时间戳获取 年月日时分
     */
    public static String timestampToDate6(String time) {
        String s;
        if (time != null && !time.isEmpty() && !time.equals("null")) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = new Date(Long.valueOf(time + "000"));
            s = sdf.format(date);
        } else {
            s = "";
        }
        return s;
    }

    public static String timestampToDate5(long time) {
        // This long overload takes millis. The String overload of the same name takes seconds and
        // returns "yyyy-MM-dd".
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        Date date = new Date(time);
        String sd = sdf.format(date);
        return sd;
    }


    @SuppressLint("SimpleDateFormat")
    public static String timestampToDate4(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        // Unlike timestampToDate5(long), this overload takes seconds and multiplies them by 1000.
        Date date = new Date(time * 1000);
        String sd = sdf.format(date);
        return sd;
    }


    @SuppressLint("SimpleDateFormat")
    public static String chengeTime(String time) {
        String s;
        // Input must be "yyyy-MM-dd HH:mm:ss". Null, empty or "null" gives "", but a parse failure
        // returns null because s is set to null before the try.
        if (time != null && !time.isEmpty() && !time.equals("null")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
            Date date1 = null;
            s = null;
            try {
                date1 = sdf.parse(time);
                s = sdf1.format(date1);
            } catch (ParseException e) {
            }
        } else {
            s = "";
        }

        return s;
    }

    @SuppressLint("SimpleDateFormat")
    public static String chengeTime4(String time) {
        String s;
        if (time != null && !time.isEmpty() && !time.equals("null")) {

            // Same contract as chengeTime: the output keeps the date and drops the seconds, and a
            // parse failure yields null.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date1 = null;
            s = null;
            try {
                date1 = sdf.parse(time);
                s = sdf1.format(date1);
            } catch (ParseException e) {
            }
        } else {
            s = "";
        }

        return s;
    }


    @SuppressLint("SimpleDateFormat")
    public static String chengeTime2(String time) {
        String s;
        if (time != null && !time.isEmpty() && !time.equals("null")) {

            // Parses "yyyy-MM-dd HH:mm:ss" and formats the result with slashes as "yyyy/MM/dd". A
            // parse failure returns null.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
            Date date1 = null;
            s = null;
            try {
                date1 = sdf.parse("" + time);
                long s1 = date1.getTime();
                long s2 = (s1 - 86400);
                s = sdf1.format(s2);

            } catch (ParseException e) {
            }
        } else {
            s = "";
        }

        return s;
    }

    public static float getlastday(String time) {
        float l;
        if (time != null && !time.isEmpty() && !time.equals("")) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = null;
            // 100.0f is the sentinel for empty input and for parse failure.
            l = 100.0f;
            try {
                date1 = sdf.parse(time);
                Date now = new Date();

                float f = now.getTime();
                float f1 = date1.getTime();
                float s = date1.getTime() - now.getTime();
                // Signed days from now until time: 36 hours ahead gives 1.5, and past times give
                // negative values.
                l = (s / (1000 * 60 * 60 * 24f));

                Log.v("", l + "----" + s);


            } catch (ParseException e) {
            }
        } else {
            l = 100.0f;
        }

        return l;
    }


    /**
     * 根据时间戳返回多长时间前
     */
    public static String convertTimeToFormat(long timeStamp) {
        String s = "";
        try {
            // timeStamp is in millis and is converted to seconds. A future time gives a negative
            // difference, matches no branch and returns "".
            long curTime = System.currentTimeMillis() / 1000;
            long time = curTime - (timeStamp / 1000);//与现在时间相差秒数

            if (time < 60 && time >= 0) {
                s = "刚刚";
            } else if (time >= 60 && time < 3600) {
                // Whole minutes, truncated: 150 seconds gives "2分钟前".
                s = (time / 60) + "分钟前";
            } else if (time >= 3600 && time < 86400) {
                s = (time / 3600) + "小时前";
            } else if (time >= 86400 && time < 2592000) { //86400 * 30
                // At a day or more, the three branches all fall back to the "MM月dd日" date from
                // timestampToDate5(long), which takes millis.
                s = timestampToDate5(timeStamp);
            } else if (time >= 2592000 && time < 31104000) { //86400 * 30
                s = timestampToDate5(timeStamp);
            } else if (time >= 31104000) {
                s = timestampToDate5(timeStamp);
            }

        } catch (Exception e) {
        }
        return s;
    }

    public static String convertTimeToFormat1(long timeStamp) {
        String s = "";
        try {
            long curTime = System.currentTimeMillis() / 1000;
            // Same labels as convertTimeToFormat, but timeStamp is already in seconds, so the date
            // fallback uses timestampToDate4(long).
            long time = curTime - timeStamp;//与现在时间相差秒数

            if (time < 60 && time >= 0) {
                s = "刚刚";
            } else if (time >= 60 && time < 3600) {
                s = (time / 60) + "分钟前";
            } else if (time >= 3600 && time < 86400) {
                s = (time / 3600) + "小时前";
            } else if (time >= 86400 && time < 2592000) { //86400 * 30
                s = timestampToDate4(timeStamp);
            } else if (time >= 2592000 && time < 31104000) { //86400 * 30
                s = timestampToDate4(timeStamp);
            } else if (time >= 31104000) {
                s = timestampToDate4(timeStamp);
            }

        } catch (Exception e) {
        }
        return s;
    }


    @SuppressLint("SimpleDateFormat")
    public static String getTime(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parses "yyyy-MM-dd HH:mm:ss" to epoch seconds. A parse failure is caught, and the
            // input string is returned unchanged.
            String s = String.valueOf(sdf.parse(time).getTime() / 1000);
            long timeLong = Long.parseLong(s);

            long curTime = System.currentTimeMillis() / 1000;
            long t = curTime - timeLong;//与现在时间相差秒数

            // Only differences under a day are relabelled. Older or future times return the
            // original string.
            if (t < 60 && t >= 0) {
                time = "刚刚";
            } else if (t >= 60 && t < 3600) {
                time = (t / 60) + "分钟前";
            } else if (t >= 3600 && t < 86400) {
                time = (t / 3600) + "小时前";
            }
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * Shared "HH:mm" formatter used by timestampToDate1. It is initialized with the other statics
     * before any method runs.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

    /**
     * isInDate(开始时间字符串, 结束时间字符串)，时间格式 HH:mm
     * <p>
     * 返回值
     * "false"：当前时间在开始时间与结束时间之间，或时间解析失败
     * "true"：当前时间不在该区间内
     */
    public static String isInDate(String strDateBegin, String strDateEnd) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        // 开始时间
        Calendar c1 = Calendar.getInstance();
        // 结束时间
        Calendar c2 = Calendar.getInstance();
        // 当前时间
        Calendar c3 = Calendar.getInstance();

        Date date = new Date(System.currentTimeMillis());

        // The current time is reduced to "HH:mm" and parsed back, so all three Calendars fall on
        // the same epoch day and compare only time of day, to the minute.
        String format = df.format(date);
        String s = "false";
        try {
            // 设置开始时间
            c1.setTime(df.parse(strDateBegin));
            // 设置结束时间
            c2.setTime(df.parse(strDateEnd));
            // 设置当前时间
            c3.setTime(df.parse(format));
        } catch (ParseException e) {
            return s;
        }
        // Both comparisons are strict, so a current minute equal to either bound counts as
        // outside. A range crossing midnight, such as 22:00-06:00, can never satisfy both.
        if (c3.before(c2) && c3.after(c1)) {
            s = "false";
        } else {
            s = "true";
        }
        return s;
    }

    public static String s2mTool(long s) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // Formatting in GMT stops the local offset from shifting the value. 125 seconds gives
        // "02:05". Hours are not shown, so 3725 seconds also gives "02:05".
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String ms = formatter.format(s * 1000);
        return ms;
    }
}
