package com._65.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * Entry point of the _65 framework for the game. init reads the settings from assets, and the
 * channel adapter's results reach the game's listener as (code, message).
 */
public class _65SDK {

    /** Settings file in assets: AppID, LoginKey, PayKey and the server URLs. */
    private static final String CONFIG_FILE = "sdk_config.properties";
    private static _65SDK instance;
    /**
     * Kept from init for the process's life. getContext and onDestroy both use it.
     */
    private Activity context;
    private SDKParams sdkParams;
    private _65SDKListener listener;
    private IActivityCallback activityCallback;

    /** What the game sets to receive every result code and its message. */
    public interface _65SDKListener {
        void onResult(int code, String msg);
    }

    public static _65SDK getInstance() {
        if (instance == null) {
            instance = new _65SDK();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.context = activity;
        Properties properties = new Properties();
        // A missing or unreadable file is only logged. init still builds SDKParams from whatever
        // was loaded, so later getString calls give null instead of failing here.
        try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (Exception e) {
            Log.e("_65SDK", "cannot read " + CONFIG_FILE, e);
        }
        this.sdkParams = new SDKParams(properties);
    }

    public Context getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setSDKListener(_65SDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(IActivityCallback callback) {
        this.activityCallback = callback;
    }

    /** Called from the game Activity's onDestroy. */
    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy(context);
        }
    }

    /**
     * All five result paths go to one listener, so only the code tells the game which call it was.
     */
    public void onInitResult(int code, String msg) {
        onResult(code, msg);
    }

    public void onLoginResult(int code, String msg) {
        onResult(code, msg);
    }

    public void onLogoutResult(int code, String msg) {
        onResult(code, msg);
    }

    public void onSwitchAccount(int code, String msg) {
        onResult(code, msg);
    }

    public void onPayResult(int code, String msg) {
        onResult(code, msg);
    }

    /**
     * Results that arrive before setSDKListener are dropped, not queued.
     */
    private void onResult(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }
}
