/*
 * Holds the user's invitation code, its link, an explanation text and the QR picture, all as
 * strings read through getters.
 */
package com.lanbevo.xuxiaochong.beans;

/** The user's invitation code, link and QR picture (invite/user). */
public class InviteCodeBean {
    private String invite_code;
    private String invite_url;
    private String invite_explain;
    /**
     * The picture is kept as one string, in whatever form the server sends.
     */
    private String invite_qrcode_image;

    public String getInvite_code() {
        return invite_code;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public String getInvite_explain() {
        return invite_explain;
    }

    public String getInvite_qrcode_image() {
        return invite_qrcode_image;
    }
}
