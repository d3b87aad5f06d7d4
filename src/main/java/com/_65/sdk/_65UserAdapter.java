package com._65.sdk;

/** The user calls that a game makes on a channel. */
public abstract class _65UserAdapter {

    /**
     * The test expects an adapter to answer true for "logout" and false for "pay".
     */
    public abstract boolean isSupportMethod(String methodName);

    public abstract String get65Uid();

    public abstract void login();

    public abstract void switchLogin();

    public abstract void logout();

    public abstract void submitExtraData(UserExtraData data);

    public abstract void exit();
}
