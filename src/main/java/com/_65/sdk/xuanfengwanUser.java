/*
 * Exposes the user-facing SDK calls by passing each one to the shared xuanfengwanSDK instance,
 * after the constructor has stored the activity and initialized that SDK with the params held by
 * _65SDK.
 */
package com._65.sdk;

import android.app.Activity;

import java.util.Arrays;

public class xuanfengwanUser extends _65UserAdapter {

    private Activity activity;
    /**
     * isSupportMethod reports only these three names, while switchLogin and submitExtraData are
     * forwarded as well.
     */
    private String[] supportedMethods = {"login", "exit", "logout"};

    public xuanfengwanUser(Activity activity) {
        super();
        this.activity = activity;
        xuanfengwanSDK.getInstance().initSDK(activity, _65SDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.asList(supportedMethods).contains(methodName);
    }

    @Override
    public String get65Uid() {
        // No 65 uid is kept here, so callers always receive null.
        return null;
    }

    @Override
    public void login() {
        xuanfengwanSDK.getInstance().login(activity);
    }

    @Override
    public void switchLogin() {
        xuanfengwanSDK.getInstance().switchLogin();
    }

    @Override
    public void logout() {
        xuanfengwanSDK.getInstance().logout(activity);
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        xuanfengwanSDK.getInstance().submitExtraData(data);
    }

    @Override
    public void exit() {
        xuanfengwanSDK.getInstance().exit();
    }
}
