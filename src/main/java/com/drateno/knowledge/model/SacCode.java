/*
 * Holds one SAC code record, with its section, heading and tariff codes, descriptive text and GST
 * rates, filled by Gson from JSON and Parcelable between Android components. It follows the same
 * layout as HsnCode: an int id, eleven strings, an active flag and a long date, with the rates
 * kept as received strings. Apart from parceling, it exposes only getters.
 */
package com.drateno.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drateno.knowledge.util.AppConstants;

public class SacCode implements Parcelable {
    /**
     * The -999 and AppConstants.NULL_STRING initializers are overwritten whenever the Parcel
     * constructor runs, because it assigns every field.
     */
    @SerializedName("id")
    private int id = -999;

    @SerializedName("sacCode")
    private String sacCode = AppConstants.NULL_STRING;

    @SerializedName("serviceCode")
    private String serviceCode = AppConstants.NULL_STRING;

    @SerializedName("sectionCode")
    private String sectionCode = AppConstants.NULL_STRING;

    @SerializedName("headingCode")
    private String headingCode = AppConstants.NULL_STRING;

    @SerializedName("tariffCode")
    private String tariffCode = AppConstants.NULL_STRING;

    @SerializedName("sectionDescription")
    private String sectionDescription = AppConstants.NULL_STRING;

    /**
     * The JSON key heading fills serviceHeading, so a search for the key by field name will not
     * find it.
     */
    @SerializedName("heading")
    private String serviceHeading = AppConstants.NULL_STRING;

    @SerializedName("serviceDescription")
    private String serviceDescription = AppConstants.NULL_STRING;

    @SerializedName("gstRate")
    private String gstRate = AppConstants.NULL_STRING;

    @SerializedName("cgstRate")
    private String cgstRate = AppConstants.NULL_STRING;

    @SerializedName("sgstRate")
    private String sgstRate = AppConstants.NULL_STRING;

    @SerializedName("active")
    private boolean isActive;

    @SerializedName("modifiedDate")
    private long modifiedDate;

    /**
     * Reads fields in the order writeToParcel writes them, and adding a field on one side only
     * shifts every later read onto the wrong bytes.
     */
    protected SacCode(Parcel in) {
        id = in.readInt();
        sacCode = in.readString();
        serviceCode = in.readString();
        sectionCode = in.readString();
        headingCode = in.readString();
        tariffCode = in.readString();
        sectionDescription = in.readString();
        serviceHeading = in.readString();
        serviceDescription = in.readString();
        gstRate = in.readString();
        cgstRate = in.readString();
        sgstRate = in.readString();
        // Any non-zero byte reads back as true, and writeToParcel writes only 1 or 0.
        isActive = in.readByte() != 0;
        modifiedDate = in.readLong();
    }

    public String getSacCode() {
        return sacCode;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public String getHeadingCode() {
        return headingCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTariffCode() {
        return tariffCode;
    }

    public String getSectionDescription() {
        return sectionDescription;
    }

    public String getServiceHeading() {
        return serviceHeading;
    }

    public String getServiceDescription() {
        return serviceDescription;
    }

    public String getGstRate() {
        return gstRate;
    }

    public String getCgstRate() {
        return cgstRate;
    }

    public String getSgstRate() {
        return sgstRate;
    }

    public boolean isActive() {
        return isActive;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public int getId() {
        return id;
    }

    /**
     * Fields are written in declaration order, which is the layout the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(sacCode);
        dest.writeString(serviceCode);
        dest.writeString(sectionCode);
        dest.writeString(headingCode);
        dest.writeString(tariffCode);
        dest.writeString(sectionDescription);
        dest.writeString(serviceHeading);
        dest.writeString(serviceDescription);
        dest.writeString(gstRate);
        dest.writeString(cgstRate);
        dest.writeString(sgstRate);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeLong(modifiedDate);
    }

    /**
     * Android uses CREATOR to rebuild SacCode objects and arrays, and newArray leaves the slots
     * null.
     */
    public static final Parcelable.Creator<SacCode> CREATOR = new Parcelable.Creator<SacCode>() {
        @Override
        public SacCode createFromParcel(Parcel in) {
            return new SacCode(in);
        }

        @Override
        public SacCode[] newArray(int size) {
            return new SacCode[size];
        }
    };
}
