/*
 * Plain holder for an application record and its optional device details. Setters fill it field by
 * field before a send, and the full constructor fills it at once when a WMS response is parsed.
 * ApplicationJsonMapper treats zero ints and null or empty strings as unset and leaves them out of
 * the request.
 */
package com.drateno.knowledge.wms.model;

/**
 * Application record exchanged with WMS. createdDate, status, userId and logLevel have no setters.
 * They are set only through the full constructor, as fromJson does. appIdentifier is the app's WMS
 * identifier.
 */
public class ApplicationData {
    private String appIdentifier;
    private String bundleId;
    /**
     * 0 is the unset value for this and every other int field, and toJson omits any int that is
     * not above zero.
     */
    private int clientId;
    private String createdDate;
    private String status;
    private int versionCode;
    private String versionName;
    private String buildId;
    private int userId;
    /**
     * Held as an int here, while WmsClient takes the tenant as a String for the URL. The two
     * values are supplied separately.
     */
    private int tenantId;
    private String logLevel;
    /**
     * May be null, and toJson then sends no device keys. fromJson always supplies an instance.
     */
    private DeviceDetails deviceDetails;

    public ApplicationData(){}

    /**
     * The argument order must match the positional call in ApplicationJsonMapper.fromJson.
     * Neighbours share types, such as createdDate and status, both Strings, so a swap still
     * compiles.
     */
    public ApplicationData(String appIdentifier, String bundleId, int clientId, String createdDate,
                           String status, int versionCode, String versionName, String buildId,
                           int userId, int tenantId,
                           String logLevel, DeviceDetails deviceDetails){
        this.appIdentifier = appIdentifier;
        this.bundleId = bundleId;
        this.clientId = clientId;
        this.createdDate = createdDate;
        this.status = status;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.buildId = buildId;
        this.userId = userId;
        this.tenantId = tenantId;
        this.logLevel = logLevel;
        this.deviceDetails = deviceDetails;
    }

    public String getAppIdentifier() { return appIdentifier; }

    public void setAppIdentifier(String appIdentifier) { this.appIdentifier = appIdentifier; }

    public void setClientId(int clientId) { this.clientId = clientId; }

    public void setDeviceDetails(DeviceDetails deviceDetails) { this.deviceDetails = deviceDetails; }

    public void setBundleId(String bundleId) { this.bundleId = bundleId; }

    public String getBundleId() { return bundleId; }

    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getClientId() { return clientId; }

    public void setTenantId(int tenantId) { this.tenantId = tenantId; }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public int getVersionCode() { return versionCode; }

    public String getVersionName() { return versionName; }

    public String getBuildId() { return buildId; }

    public int getUserId() { return userId; }

    public int getTenantId() { return tenantId; }

    public String getLogLevel() { return logLevel; }

    public DeviceDetails getDeviceDetails() { return deviceDetails; }
}
