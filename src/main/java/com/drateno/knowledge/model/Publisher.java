/*
 * Carries a publisher's id and name. Gson fills them from the keys publisherId and publisherName,
 * and the object is passed between Android components as a Parcel.
 */
package com.drateno.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drateno.knowledge.util.AppConstants;
import com.google.gson.annotations.SerializedName;

/**
 * The publisher of an article. Like the other models, the id starts at -999 and the name at the unset
 * marker, so values never set are not written to the database.
 */
public class Publisher implements Parcelable {

    @SerializedName("publisherId")
    private int publisherId = -999;

    @SerializedName("publisherName")
    private String publisherName = AppConstants.EMPTY_STRING;

    public Publisher() {
    }

    /**
     * Reads the id and then the name, mirroring writeToParcel; both methods must change together
     * or the fields swap or misread.
     */
    protected Publisher(Parcel in) {
        publisherId = in.readInt();
        publisherName = in.readString();
    }

    public int getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    /**
     * Returns 0 because the parcel carries only an int and a string, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(publisherId);
        dest.writeString(publisherName);
    }

    /**
     * Android looks up this public static CREATOR to unparcel a Publisher; newArray only allocates
     * an empty array of the given size.
     */
    public static final Creator<Publisher> CREATOR = new Creator<Publisher>() {
        @Override
        public Publisher createFromParcel(Parcel in) {
            return new Publisher(in);
        }

        @Override
        public Publisher[] newArray(int size) {
            return new Publisher[size];
        }
    };
}
