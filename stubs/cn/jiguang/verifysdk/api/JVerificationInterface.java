// Stand-in for JVerification one-click login (no carrier service here).
package cn.jiguang.verifysdk.api;

import android.content.Context;

/** Verification is never available, so the app shows its own message; loginAuth answers with a failure code. */
public class JVerificationInterface {
    /** The failure code loginAuth reports (6000 would be success). */
    private static final int CODE_UNAVAILABLE = 6001;

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    public static void loginAuth(Context context, VerifyListener listener) {
        listener.onResult(CODE_UNAVAILABLE, "一键登录在此不可用", "");
    }
}
