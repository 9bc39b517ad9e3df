/*
 * Holds the device facts sent with an application record: four descriptive strings and three
 * numbers. ApplicationJsonMapper reads them through the getters when it builds a request, and
 * DeviceJsonParser builds an instance through the full constructor from a response.
 */
package com.drateno.knowledge.wms.model;

public class DeviceDetails {

    private String manufacturer;
    private String model;
    //Device name
    private String deviceName;
    //Device OS version name
    private String osVersion;
    //Memory values
    private long memoryTotal;
    /**
     * Carried under ApiKeys.deviceDiskKey in both directions. 0 means unset and is not sent.
     */
    private long storageTotal;
    /**
     * Carried under ApiKeys.deviceCpuKey in both directions. As with the other longs, 0 is left
     * out of requests.
     */
    private long cpuCount;

    /**
     * Strings stay null and longs stay 0 until the setters run. toJson skips null strings, so a
     * partly filled instance is accepted.
     */
    public DeviceDetails() {
    }

    /**
     * The four Strings come before the three longs. The parser passes total memory, total storage
     * and the CPU count in that order, and swapping two longs still compiles.
     */
    public DeviceDetails(String manufacturer, String model,
                         String deviceName, String osVersion, long memoryTotal,
                         long storageTotal, long cpuCount) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.deviceName = deviceName;
        this.osVersion = osVersion;
        this.memoryTotal = memoryTotal;
        this.storageTotal = storageTotal;
        this.cpuCount = cpuCount;
    }

    public String getManufacturer() { return manufacturer; }

    public void setMemoryTotal(long memoryTotal) { this.memoryTotal = memoryTotal; }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() { return model; }

    public void setStorageTotal(long storageTotal) { this.storageTotal = storageTotal; }

    public void setModel(String model) { this.model = model; }

    public String getDeviceName() { return deviceName; }

    public void setCpuCount(long cpuCount) { this.cpuCount = cpuCount; }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public long getMemoryTotal() {
        return memoryTotal;
    }

    public long getStorageTotal() {
        return storageTotal;
    }

    public long getCpuCount() {
        return cpuCount;
    }
}
