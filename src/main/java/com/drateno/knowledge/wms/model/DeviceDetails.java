package com.drateno.knowledge.wms.model;

/**
 * Device snapshot sent with the application data. toJson omits memory and storage values that are
 * 0 or below, so a 0 looks the same as a missing value.
 */
public class DeviceDetails {

    private String manufacturer;
    private String model;
    //Device name
    private String deviceName;
    //Device OS version name
    private String osVersion;
    //Memory values
    private long memoryTotal;
    private long memoryFree;
    private long storageFree;

    public DeviceDetails() {
    }

    /**
     * The four Strings come before the three longs. The parser passes total memory, free memory
     * and free storage in that order, and swapping two longs still compiles.
     */
    public DeviceDetails(String manufacturer, String model,
                         String deviceName, String osVersion, long memoryTotal,
                         long memoryFree, long storageFree) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.deviceName = deviceName;
        this.osVersion = osVersion;
        this.memoryTotal = memoryTotal;
        this.memoryFree = memoryFree;
        this.storageFree = storageFree;
    }

    public String getManufacturer() { return manufacturer; }

    public void setMemoryTotal(long memoryTotal) { this.memoryTotal = memoryTotal; }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() { return model; }

    public void setMemoryFree(long memoryFree) { this.memoryFree = memoryFree; }

    public void setModel(String model) { this.model = model; }

    public String getDeviceName() { return deviceName; }

    public void setStorageFree(long storageFree) { this.storageFree = storageFree; }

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

    public long getMemoryFree() {
        return memoryFree;
    }

    public long getStorageFree() {
        return storageFree;
    }
}
