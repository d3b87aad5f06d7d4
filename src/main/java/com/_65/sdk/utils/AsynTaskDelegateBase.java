package com._65.sdk.utils;

import android.content.Context;

import com._65.sdk._65SDK;

import org.json.JSONObject;

/**
 * Finishes login from the _65 server's answer: on code 0 it stores s_uid and uid and reports 4 with
 * the answer's data, else it reports 5.
 */
public class AsynTaskDelegateBase implements AsynTaskDelegate {

    @Override
    public void execute(String ret) {
        try {
            // An empty answer from a failed request throws here and ends in code 5.
            JSONObject result = new JSONObject(ret);
            // A missing code counts as -1, which is a failure.
            if (result.optInt("code", -1) == 0) {
                JSONObject data = result.getJSONObject("data");
                Context context = _65SDK.getInstance().getContext();
                // Both ids are stored before 4 is reported, so the listener can already read them.
                SharedPreferencesHelper.getInstance().setUserUId(context, data.getString("s_uid"));
                SharedPreferencesHelper.getInstance().setUserChannelId(context, data.getString("uid"));
                _65SDK.getInstance().onLoginResult(4, data.toString());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        _65SDK.getInstance().onLoginResult(5, "login failed");
    }
}
