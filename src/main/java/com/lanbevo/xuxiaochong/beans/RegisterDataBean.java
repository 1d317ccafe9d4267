/*
 * Splits a login answer into status and data. Data holds the session (sid as a string, uid as an
 * int) and the user profile as a UserStateInfoBean. Read status first, since session and user are
 * null whenever the answer omits them.
 */
package com.lanbevo.xuxiaochong.beans;

/** Answer of user/signin (and sign-up): the session and the user. */
public class RegisterDataBean {
    private StatusBean status;
    private DataBean data;

    public StatusBean getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private SessionBean session;
        private UserStateInfoBean user;

        public SessionBean getSession() {
            return session;
        }

        public UserStateInfoBean getUser() {
            return user;
        }
    }

    public static class SessionBean {
        private String sid;
        private int uid;

        public String getSid() {
            return sid;
        }

        public int getUid() {
            return uid;
        }
    }
}
