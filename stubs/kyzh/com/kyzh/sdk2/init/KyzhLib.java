package com.kyzh.sdk2.init;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

import java.util.UUID;

/**
 * Stand-in for the channel SDK KyzhLib (see README), whose sign-in, billing and floating view no
 * registry serves. It signs in guest accounts of its own, and its billing answers unpaid unless a
 * test calls setPaid.
 */
public class KyzhLib {

    private static final String TAG = "KyzhLib";
    private static boolean initialized;
    private static boolean paid;
    private static String uid;
    private static LogoutListener changeListener;
    /** The role pushed for the signed-in account, its fields joined by ','. */
    public static String role;
    public static int floatingViewCloses;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void init(Activity activity, String appId, String loginKey, String payKey,
                            boolean first, boolean second, InitListener listener) {
        Log.i(TAG, "init appId=" + appId + " loginKey=" + loginKey + " payKey=" + payKey);
        initialized = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(loginKey) && !TextUtils.isEmpty(payKey);
        if (initialized) {
            listener.success();
        } else {
            listener.error();
        }
    }

    private static boolean notInitialized(String call) {
        Log.i(TAG, call + (initialized ? "" : ": not initialized"));
        return !initialized;
    }

    public static void startLogin(AccountListener listener) {
        if (notInitialized("startLogin")) {
            listener.error("not initialized");
            return;
        }
        if (uid != null && changeListener != null) {
            changeListener.success();
        }
        uid = "guest" + UUID.randomUUID().toString().substring(0, 8);
        role = null;
        String token = UUID.randomUUID().toString();
        Log.i(TAG, "signed in uid=" + uid + " token=" + token);
        listener.success(token, uid);
    }

    public static void setChangeAmountListener(LogoutListener listener) {
        if (notInitialized("setChangeAmountListener")) {
            listener.error("not initialized");
            return;
        }
        changeListener = listener;
    }

    public static void LogoffAmount(GuestLoginListener listener) {
        if (notInitialized("LogoffAmount uid=" + uid)) {
            listener.error("not initialized");
        } else if (uid == null) {
            listener.error("no account signed in");
        } else {
            uid = null;
            role = null;
            listener.success();
        }
    }

    public static void logOut(LogoutListener listener) {
        if (notInitialized("logOut")) {
            listener.error("not initialized");
        } else {
            listener.success();
        }
    }

    public static void pushRoleInfo(String roleName, String roleId, String roleLevel, String extra,
                                    String serverId, String serverName, GuestLoginListener listener) {
        String pushed = TextUtils.join(",", new String[]{roleName, roleId, roleLevel, extra, serverId, serverName});
        if (notInitialized("pushRoleInfo " + pushed)) {
            listener.error("not initialized");
        } else if (uid == null) {
            listener.error("no account signed in");
        } else {
            role = pushed;
            listener.success();
        }
    }

    public static void startPay(Activity activity, String orderId, String serverId, String price,
                                String roleId, String extension, PayListener listener) {
        if (notInitialized("startPay orderId=" + orderId + " serverId=" + serverId + " price=" + price
                + " roleId=" + roleId + " extension=" + extension + " paid=" + paid)) {
            listener.error("not initialized");
        } else if (paid) {
            listener.success(orderId);
        } else {
            listener.error("unpaid");
        }
    }

    public static void closeFloatingView(Activity activity) {
        Log.i(TAG, "closeFloatingView");
        floatingViewCloses++;
    }
}
