/*
 * Wraps a StatusBean and a DataBean holding the image as one base64 string.
 */
package com.lanbevo.xuxiaochong.beans;

/** Answer of captcha/image: the image as base64 text. */
public class GraphicsVertifyBean {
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
         * The text must be decoded to bytes before it can be shown as an image.
         */
        private String base64;

        public String getBase64() {
            return base64;
        }
    }
}
