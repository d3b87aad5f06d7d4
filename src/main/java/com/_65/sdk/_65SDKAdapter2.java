/*
 * Template for channel adapters: the public initSDK copies five framework settings into static
 * fields and only then calls the channel's parseSDKParams and initSDK(Activity), so both steps can
 * read them. The statics are shared by all adapters and read elsewhere too, as ParamsUtil.loginMap
 * and the tests do. subRoleMsg turns a role into an encoded form and posts it to roleUrl in the
 * background.
 */
package com._65.sdk;

import android.app.Activity;
import android.util.Log;

import com._65.sdk.utils.AsynTaskDelegate;
import com._65.sdk.utils.ReqTask;
import com._65.sdk.utils.SharedPreferencesHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of a channel adapter. initSDK(Activity, SDKParams) reads the framework's settings, then lets
 * the channel read its own and start.
 */
public abstract class _65SDKAdapter2 {

    /**
     * Null until initSDK runs, and still null after it if the settings lack the key; each initSDK
     * call overwrites them for every reader.
     */
    public static String loginUrl;
    public static String ctype;
    public static String gid;
    public static String cver;
    public static String roleUrl;

    public void initSDK(Activity activity, SDKParams params) {
        loginUrl = params.getString("loginUrl");
        ctype = params.getString("ctype");
        gid = params.getString("gid");
        cver = params.getString("cver");
        roleUrl = params.getString("roleUrl");
        parseSDKParams(params);
        initSDK(activity);
    }

    protected abstract void parseSDKParams(SDKParams params);

    protected abstract void initSDK(Activity activity);

    public abstract void login(Activity activity);

    public abstract void switchLogin();

    public abstract void pay(Activity context, PayParams params);

    public abstract void logout(Activity context);

    public abstract void exit();

    public abstract void onAntiAddiction();

    public abstract void submitExtraData(UserExtraData data);

    public abstract void showSdkFloatWindow();

    public abstract void hideSdkFloatWindow();

    /** Uploads the role to the _65 server. */
    protected void subRoleMsg(UserExtraData data) {
        // Both ids come from preferences and are "" before any successful login; the lookups need
        // the Context stored by _65SDK.init.
        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance();
        Map<String, String> map = new HashMap<>();
        map.put("gid", gid);
        map.put("ctype", ctype);
        map.put("s_uid", helper.getUserUId(_65SDK.getInstance().getContext()));
        map.put("uid", helper.getUserChannelId(_65SDK.getInstance().getContext()));
        map.put("serverid", data.getServerID() != 0 ? data.getServerID() + "" : data.getServerIDStr());
        map.put("servername", data.getServerName());
        map.put("roleid", data.getRoleID());
        map.put("rolename", data.getRoleName());
        map.put("rolelevel", data.getRoleLevel());
        map.put("viplevel", data.getVipLevel());
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // ReqTask joins values unescaped, so they are encoded here and null becomes "";
                // e.g. servername "一区" is sent as %E4%B8%80%E5%8C%BA.
                entry.setValue(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The answer is only logged; no result code reaches the game, and a failed request logs an
        // empty body.
        new ReqTask(new AsynTaskDelegate() {
            @Override
            public void execute(String ret) {
                Log.e("_65SDKAdapter2", "role upload: " + ret);
            }
        }, map, roleUrl).execute();
    }
}
