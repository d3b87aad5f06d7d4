/*
 * Read-only lookup over the Properties that _65SDK.init loaded; absent keys give null, and every
 * key is absent if the file could not be read.
 */
package com._65.sdk;

import java.util.Properties;

/** The settings that _65SDK.init read, by key. */
public class SDKParams {

    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public boolean contains(String key) {
        return properties.containsKey(key);
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }
}
