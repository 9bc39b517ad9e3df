/*
 * Collects the JSON key names used when device registration and WMS bodies are built or read, so
 * every writer and reader spells a key the same way; the class holds only constants and cannot be
 * instantiated.
 */
package com.drateno.knowledge.util;

/**
 * JSON keys of the device registration and WMS bodies.
 */
public final class ApiKeys {
    public static final String orgIdKey = "orgId";
    public static final String idKey = "id";
    public static final String createdDateKey = "createdDate";
    public static final String statusKey = "status";
    public static final String versionKey = "version";
    public static final String buildIdKey = "buildId";
    public static final String logLevelKey = "logLevel";
    public static final String appIdKey = "appId";
    public static final String messageKey = "message";
    /**
     * The device keys are the short names written into the body, so deviceRamKey writes under ram.
     */
    public static final String deviceRamKey = "ram";
    public static final String deviceDiskKey = "disk";
    public static final String deviceCpuKey = "cpu";
    public static final String deviceOsKey = "os";
    public static final String deviceModelKey = "model";
    /** The same key ApplicationJsonMapper writes the manufacturer under. */
    public static final String deviceManufacturerKey = "manufacturer";

    private ApiKeys() {
    }
}
