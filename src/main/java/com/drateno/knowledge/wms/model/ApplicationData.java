package com.drateno.knowledge.wms.model;

/**
 * Application record exchanged with WMS. appKey, appSecret, userId and appId have no setters. They
 * are set only through the full constructor, as fromJson does. packageName is the app's WMS
 * identifier.
 */
public class ApplicationData {
    private String packageName;
    private String bundleId;
    private int clientId;
    private String appKey;
    private String appSecret;
    private int versionCode;
    private String appName;
    private String appLabel;
    private int userId;
    private int tenantId;
    private String appId;
    private DeviceDetails deviceDetails;

    /**
     * All ints start at 0 and all references at null, so toJson writes this as "{}".
     */
    public ApplicationData(){}

    /**
     * Several neighbouring arguments share a type, so swapping two Strings still compiles. The
     * order must match the call in ApplicationJsonMapper.fromJson.
     */
    public ApplicationData(String packageName, String bundleId, int clientId, String appKey,
                           String appSecret, int versionCode, String appName, String appLabel,
                           int userId, int tenantId,
                           String appId, DeviceDetails deviceDetails){
        this.packageName = packageName;
        this.bundleId = bundleId;
        this.clientId = clientId;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.versionCode = versionCode;
        this.appName = appName;
        this.appLabel = appLabel;
        this.userId = userId;
        this.tenantId = tenantId;
        this.appId = appId;
        this.deviceDetails = deviceDetails;
    }

    public String getPackageName() { return packageName; }

    public void setAppIdentifier(String appIdentifier) { this.packageName = appIdentifier; }

    public void setClientId(int clientId) { this.clientId = clientId; }

    public void setDeviceDetails(DeviceDetails deviceDetails) { this.deviceDetails = deviceDetails; }

    public void setBundleId(String bundleId) { this.bundleId = bundleId; }

    public String getBundleId() { return bundleId; }

    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getClientId() { return clientId; }

    public void setTenantId(int tenantId) { this.tenantId = tenantId; }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public int getVersionCode() { return versionCode; }

    public String getAppName() { return appName; }

    public String getAppLabel() { return appLabel; }

    public int getUserId() { return userId; }

    public int getTenantId() { return tenantId; }

    public String getAppId() { return appId; }

    public DeviceDetails getDeviceDetails() { return deviceDetails; }
}
