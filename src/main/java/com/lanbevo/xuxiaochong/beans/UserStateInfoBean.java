/*
 * Holds a user's profile with three nested blocks: the bound WeChat account, order counts per
 * state, and the list of membership levels. RegisterDataBean and WeixinLoginBean both embed it as
 * their user, so profile and login answers share one shape. Every class here has only getters, so
 * a missing key leaves a number at 0 and an object or list at null.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** The user's profile (user/info); also the user object inside the login answers. */
public class UserStateInfoBean {
    /**
     * RegisterDataBean.SessionBean carries a separate uid, and nothing here ties it to this id.
     */
    private int id;
    private String name;
    private String mobile_phone;
    private String email;
    private String sex;
    private String birthday;
    private String avatar_img;
    private String rank_name;
    /**
     * rank_points can be matched against LevelsBean's min_points and max_points to find a level;
     * for example, 150 falls in a level running from 100 to 199. Nothing in this class does that
     * matching.
     */
    private int rank_points;
    /**
     * The money is kept twice, raw and formatted, both as strings, so any arithmetic needs parsing
     * first.
     */
    private String user_money;
    private String formated_user_money;
    private int user_points;
    private int user_bonus_count;
    private int people;
    private String city;
    /**
     * Null when no WeChat block is sent, so getSns_wechat().getNickname() needs a null-check
     * first.
     */
    private SnsWechatBean sns_wechat;
    /**
     * Null when absent. Each count in OrderNumBean reads 0 when its key is missing, so zero orders
     * and missing data look the same.
     */
    private OrderNumBean order_num;
    private ArrayList<LevelsBean> levels;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public String getEmail() {
        return email;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAvatar_img() {
        return avatar_img;
    }

    public String getRank_name() {
        return rank_name;
    }

    public int getRank_points() {
        return rank_points;
    }

    public String getUser_money() {
        return user_money;
    }

    public String getFormated_user_money() {
        return formated_user_money;
    }

    public int getUser_points() {
        return user_points;
    }

    public int getUser_bonus_count() {
        return user_bonus_count;
    }

    public int getPeople() {
        return people;
    }

    public String getCity() {
        return city;
    }

    public SnsWechatBean getSns_wechat() {
        return sns_wechat;
    }

    public OrderNumBean getOrder_num() {
        return order_num;
    }

    public ArrayList<LevelsBean> getLevels() {
        return levels;
    }

    /** WeChat account bound to the user. */
    public static class SnsWechatBean {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }

    /** Order counts per state. */
    public static class OrderNumBean {
        private int await_pay;
        private int await_ship;
        private int shipped;
        private int finished;
        private int refund_order;

        public int getAwait_pay() {
            return await_pay;
        }

        public int getAwait_ship() {
            return await_ship;
        }

        public int getShipped() {
            return shipped;
        }

        public int getFinished() {
            return finished;
        }

        public int getRefund_order() {
            return refund_order;
        }
    }

    /** One membership level with its points range. */
    public static class LevelsBean {
        private String rank_name;
        private int min_points;
        private int max_points;
        /**
         * Kept as an int, as sent; this class applies no scale to it.
         */
        private int discount;

        public String getRank_name() {
            return rank_name;
        }

        public int getMin_points() {
            return min_points;
        }

        public int getMax_points() {
            return max_points;
        }

        public int getDiscount() {
            return discount;
        }
    }
}
