package com._65.sdk.utils;

import com._65.sdk._65SDKAdapter2;

import java.util.HashMap;
import java.util.Map;

/** Request maps for the _65 server. */
public class ParamsUtil {

    /** The login request: the game's ids and data, the JSON with the channel's token and uid. */
    public static Map<String, String> loginMap(String data) {
        Map<String, String> map = new HashMap<>();
        // Static fields, so these are null until an adapter's initSDK has run.
        map.put("gid", _65SDKAdapter2.gid);
        map.put("ctype", _65SDKAdapter2.ctype);
        map.put("cver", _65SDKAdapter2.cver);
        // ReqTask does not URL-encode values, so this goes out exactly as given.
        map.put("data", data);
        return map;
    }
}
