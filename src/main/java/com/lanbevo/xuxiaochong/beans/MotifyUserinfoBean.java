/*
 * Wraps a StatusBean and a DataBean holding the new avatar picture string.
 */
package com.lanbevo.xuxiaochong.beans;

/** Answer of the avatar upload (user/update). */
public class MotifyUserinfoBean {
    private StatusBean status;
    private DataBean data;

    public StatusBean getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The avatar path as the server returns it. Callers reach it through getData(), which is
         * null when the answer carries no data.
         */
        private String avatar_img;

        public String getAvatar_img() {
            return avatar_img;
        }
    }
}
