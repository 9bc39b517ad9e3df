/*
 * Records a subscription to a book, with its start and end as longs and its type as a string,
 * filled by Gson from JSON and Parcelable so it can pass between Android components. The Parcel
 * constructor and writeToParcel share one field order: bookId, startDate, endDate, type.
 */
package com.drateno.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Subscription implements Parcelable {
    @SerializedName("bookId")
    private int bookId;

    /**
     * The JSON keys startDateInMillis and endDateInMillis fill the shorter fields startDate and
     * endDate.
     */
    @SerializedName("startDateInMillis")
    private long startDate;

    @SerializedName("endDateInMillis")
    private long endDate;

    @SerializedName("subscriptionType")
    private String type;

    /**
     * Every field keeps its Java default until set: bookId 0, both dates 0 and type null. bookId
     * has no setter.
     */
    public Subscription(){}

    protected Subscription(Parcel in) {
        bookId = in.readInt();
        startDate = in.readLong();
        endDate = in.readLong();
        type = in.readString();
    }

    public int getBookId() {
        return bookId;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookId);
        dest.writeLong(startDate);
        dest.writeLong(endDate);
        dest.writeString(type);
    }


    public static final Parcelable.Creator<Subscription> CREATOR = new Parcelable.Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            return new Subscription(in);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };
}
