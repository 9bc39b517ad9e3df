/*
 * Represents one tag, made of an id and a name with an active flag and an update time taken from
 * the JSON key updatedDate. Gson fills it from JSON, and it is Parcelable between Android
 * components.
 */
package com.drateno.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drateno.knowledge.util.AppConstants;

public class Tag implements Parcelable {
    @SerializedName("id")
    private int tagId = -999;

    @SerializedName("tagName")
    private String tagName = AppConstants.NULL_STRING;

    @SerializedName("active")
    private boolean active = false;

    @SerializedName("updatedDate")
    private long modifiedDateInMillis;

    /**
     * Builds a tag from its id and name only, so active stays false and modifiedDateInMillis stays
     * 0.
     */
    public Tag(int tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }

    /**
     * Reads the id, the name, the active byte and the time in the order writeToParcel writes them,
     * and a non-zero byte reads as true.
     */
    protected Tag(Parcel in) {
        tagId = in.readInt();
        tagName = in.readString();
        active = in.readByte() != 0;
        modifiedDateInMillis = in.readLong();
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isActive() {
        return active;
    }

    public long getModifiedDateInMillis() {
        return modifiedDateInMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tagId);
        dest.writeString(tagName);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeLong(modifiedDateInMillis);
    }

    /**
     * Android uses CREATOR to rebuild Tag objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
