// Stand-in for Alibaba's real-person identity check (an outside verification service, like a sign-in service;
// no registry serves it): it verifies nobody, every check answers AUDIT_NOT.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {
    public enum RPSDKEnv {
        RPSDKEnv_ONLINE, RPSDKEnv_DAILY
    }

    public enum AUDIT {
        AUDIT_PASS, AUDIT_FAIL, AUDIT_IN_AUDIT, AUDIT_NOT, AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    public static void initialize(RPSDKEnv env, Context context) {
    }

    public static void start(String verifyToken, Context context, final RPCompletedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(AUDIT.AUDIT_NOT);
            }
        });
    }
}
