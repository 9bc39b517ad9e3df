/*
 * Describes one custom field of a template. Gson fills it from JSON keys mapped by the
 * SerializedName annotations, and it is Parcelable so it can pass between Android components. A
 * Parcel holds no field names, so the Parcel constructor and writeToParcel must handle the same
 * seven fields in the same order.
 */
package com.drateno.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CustomField implements Parcelable {

    @SerializedName("templateId")
    private int templateId;

    @SerializedName("fieldId")
    private int customFieldId;

    @SerializedName("fieldName")
    private String customFieldName;

    @SerializedName("isSearchable")
    private boolean isSearchable;

    @SerializedName("sequence")
    private int sequence;

    @SerializedName("active")
    private boolean active;

    /**
     * Gson fills this from the JSON key updatedDate, so the Java name and the wire name differ.
     */
    @SerializedName("updatedDate")
    private long modifiedDateInMillis;

    public CustomField(){}

    /**
     * Fields this constructor does not take keep their Java defaults: active stays false and
     * modifiedDateInMillis stays 0.
     */
    public CustomField(int templateId, int customFieldId, String customFieldName, boolean isSearchable, int sequence) {
        this.templateId = templateId;
        this.customFieldId = customFieldId;
        this.customFieldName = customFieldName;
        this.isSearchable = isSearchable;
        this.sequence = sequence;
    }

    protected CustomField(Parcel in) {
        templateId = in.readInt();
        customFieldId = in.readInt();
        customFieldName = in.readString();
        // Each boolean travels as one byte. writeToParcel writes 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        isSearchable = in.readByte() != 0;
        sequence = in.readInt();
        active = in.readByte() != 0;
        modifiedDateInMillis = in.readLong();
    }

    public void setCustomFieldName(String customFieldName) {
        this.customFieldName = customFieldName;
    }

    public int getTemplateId() {
        return templateId;
    }

    public int getCustomFieldId() {
        return customFieldId;
    }

    public String getCustomFieldName() {
        return customFieldName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSearchable() {
        return isSearchable;
    }

    public int getSequence() {
        return sequence;
    }

    public boolean isActive() {
        return active;
    }

    public long getModifiedDateInMillis() {
        return modifiedDateInMillis;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(templateId);
        dest.writeInt(customFieldId);
        dest.writeString(customFieldName);
        dest.writeByte((byte) (isSearchable ? 1 : 0));
        dest.writeInt(sequence);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeLong(modifiedDateInMillis);
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel, and newArray only
     * allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<CustomField> CREATOR = new Parcelable.Creator<CustomField>() {
        @Override
        public CustomField createFromParcel(Parcel in) {
            return new CustomField(in);
        }

        @Override
        public CustomField[] newArray(int size) {
            return new CustomField[size];
        }
    };
}
