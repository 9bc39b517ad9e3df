/*
 * Collects device details (manufacturer, model, operating system name and version, and long ram,
 * disk and cpu values) through setters and returns them through getters. id has a getter but no
 * setter, and deviceToken has neither, so no method in this class writes them.
 */
package com.drateno.knowledge.model;

public class DeviceInfo {
    private int id;
    private String deviceToken;

    private String manufacturer;
    private String model;
    private String os;
    private String osVersion;
    /**
     * These three values are stored exactly as the caller passes them; nothing here converts or
     * checks their units.
     */
    private long ram;
    private long disk;
    private long cpu;

    public int getId() {
        return id;
    }

    public void setRam(long ram) {
        this.ram = ram;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setDisk(long disk) {
        this.disk = disk;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public void setCpu(long cpu) {
        this.cpu = cpu;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOs() {
        return os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public long getRam() {
        return ram;
    }

    public long getDisk() {
        return disk;
    }

    public long getCpu() {
        return cpu;
    }

}
