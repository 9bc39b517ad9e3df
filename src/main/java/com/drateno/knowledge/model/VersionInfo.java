/*
 * A read-only holder that Gson fills from the JSON keys minVersionCode, forceUpdate and
 * serverTimestamp; it has no setters.
 */
package com.drateno.knowledge.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the org-client-updates call: the lowest app version code the org still supports and
 * whether an older app must update.
 */
public class VersionInfo {

    /**
     * Keys missing from the JSON leave the Java defaults of 0, false and 0.
     */
    @SerializedName("minVersionCode")
    private int minVersionCode;

    @SerializedName("forceUpdate")
    private boolean forceUpdate;

    @SerializedName("serverTimestamp")
    private long serverTimestamp;

    public int getMinVersionCode() {
        return minVersionCode;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }
}
