/*
 * Stand-in for the core SDK's AppInfo: the app config.
 */
package com.ppa.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class AppInfo {
    private final Map<String, Object> config = new HashMap<>();

    public Map<String, Object> getConfig() {
        return config;
    }
}
