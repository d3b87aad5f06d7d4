/*
 * Keeps the two ids in the private preferences file "_65sdk"; AsynTaskDelegateBase writes them
 * after login, and subRoleMsg and the tests read them back.
 */
package com._65.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in user's ids: s_uid, the _65 server's, and uid, the channel's. */
public class SharedPreferencesHelper {

    private static final String NAME = "_65sdk";
    private static final String USER_UID = "s_uid";
    private static final String USER_CHANNEL_ID = "uid";
    private static SharedPreferencesHelper instance;

    /**
     * Lazily created and stateless, since the file is looked up anew on each call with whatever
     * Context is passed.
     */
    public static SharedPreferencesHelper getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesHelper();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getUserUId(Context context) {
        // Gives "" when nothing is stored yet.
        return prefs(context).getString(USER_UID, "");
    }

    public void setUserUId(Context context, String uid) {
        // apply saves to disk in the background, but the next get already sees the new value.
        prefs(context).edit().putString(USER_UID, uid).apply();
    }

    public String getUserChannelId(Context context) {
        return prefs(context).getString(USER_CHANNEL_ID, "");
    }

    public void setUserChannelId(Context context, String uid) {
        prefs(context).edit().putString(USER_CHANNEL_ID, uid).apply();
    }
}
