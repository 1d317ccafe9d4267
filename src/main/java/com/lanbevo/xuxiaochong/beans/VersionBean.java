/*
 * Carries the release check: status, then data with version, download_url and description as
 * strings. Nothing here compares version with the installed one, and data is null when the answer
 * omits it.
 */
package com.lanbevo.xuxiaochong.beans;

/** Answer of app/version, read by tool/UpdateManager. */
public class VersionBean {
    private StatusBean status;
    private DataBean data;

    public StatusBean getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version;
        private String download_url;
        private String description;

        public String getVersion() {
            return version;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getDescription() {
            return description;
        }
    }
}
