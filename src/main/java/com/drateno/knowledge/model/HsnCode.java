/*
 * Holds one HSN code record, with its chapter, heading and product codes, descriptive text and GST
 * rates, filled by Gson from JSON and Parcelable between Android components. Every rate is kept as
 * a string exactly as received, so no numeric parsing happens here. Apart from the Parcel
 * constructor and the Parcelable methods, the class exposes only getters.
 */
package com.drateno.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drateno.knowledge.util.AppConstants;

public class HsnCode implements Parcelable {
    /**
     * The -999 and AppConstants.NULL_STRING initializers are overwritten whenever the Parcel
     * constructor runs, because it assigns every field.
     */
    @SerializedName("id")
    private int id = -999;

    @SerializedName("hsnCode")
    private String hsnCode = AppConstants.NULL_STRING;

    @SerializedName("chapter")
    private String chapterCode = AppConstants.NULL_STRING;

    @SerializedName("headingCode")
    private String headingCode = AppConstants.NULL_STRING;

    @SerializedName("productCode")
    private String productCode = AppConstants.NULL_STRING;

    @SerializedName("chapterName")
    private String chapterName = AppConstants.NULL_STRING;

    @SerializedName("subHeading")
    private String subHeading = AppConstants.NULL_STRING;

    @SerializedName("description")
    private String description = AppConstants.NULL_STRING;

    @SerializedName("gstRate")
    private String gstRate = AppConstants.NULL_STRING;

    @SerializedName("cgstRate")
    private String cgstRate = AppConstants.NULL_STRING;

    @SerializedName("sgstRate")
    private String sgstRate = AppConstants.NULL_STRING;

    /**
     * The JSON key rateOfGSTCompensationCess maps to the shorter field name gstCompensationCess.
     */
    @SerializedName("rateOfGSTCompensationCess")
    private String gstCompensationCess = AppConstants.NULL_STRING;

    @SerializedName("active")
    private boolean isActive;

    /**
     * Stored as a long here, while Folder keeps a String field under the same JSON name.
     */
    @SerializedName("modifiedDate")
    private long modifiedDate;

    /**
     * Reads fourteen fields in the order writeToParcel writes them: the int id, eleven strings,
     * the active byte and the date long. Any mismatch shifts every later read.
     */
    protected HsnCode(Parcel in) {
        id = in.readInt();
        hsnCode = in.readString();
        chapterCode = in.readString();
        headingCode = in.readString();
        productCode = in.readString();
        chapterName = in.readString();
        subHeading = in.readString();
        description = in.readString();
        gstRate = in.readString();
        cgstRate = in.readString();
        sgstRate = in.readString();
        gstCompensationCess = in.readString();
        // Any non-zero byte reads back as true, and writeToParcel writes only 1 or 0.
        isActive = in.readByte() != 0;
        modifiedDate = in.readLong();
    }

    public String getHsnCode() {
        return hsnCode;
    }

    public String getChapterCode() {
        return chapterCode;
    }

    public String getHeadingCode() {
        return headingCode;
    }

    public String getProductCode() {
        return productCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getSubHeading() {
        return subHeading;
    }

    public String getDescription() {
        return description;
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

    public String getGstCompensationCess() {
        return gstCompensationCess;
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
        dest.writeString(hsnCode);
        dest.writeString(chapterCode);
        dest.writeString(headingCode);
        dest.writeString(productCode);
        dest.writeString(chapterName);
        dest.writeString(subHeading);
        dest.writeString(description);
        dest.writeString(gstRate);
        dest.writeString(cgstRate);
        dest.writeString(sgstRate);
        dest.writeString(gstCompensationCess);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeLong(modifiedDate);
    }

    /**
     * Android uses CREATOR to rebuild HsnCode objects and arrays, and newArray leaves the slots
     * null.
     */
    public static final Parcelable.Creator<HsnCode> CREATOR = new Parcelable.Creator<HsnCode>() {
        @Override
        public HsnCode createFromParcel(Parcel in) {
            return new HsnCode(in);
        }

        @Override
        public HsnCode[] newArray(int size) {
            return new HsnCode[size];
        }
    };
}
