/*
 * Carries an article author's id and name. Gson fills them from the keys authorId and authorName,
 * and the object is passed between Android components as a Parcel.
 */
package com.drateno.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drateno.knowledge.util.AppConstants;
import com.google.gson.annotations.SerializedName;

/**
 * The author of an article. Like the other models, the id starts at -999 and the name at the unset
 * marker, so values never set are not written to the database.
 */
public class Author implements Parcelable {

    @SerializedName("authorId")
    private int authorId = -999;

    @SerializedName("authorName")
    private String authorName = AppConstants.EMPTY_STRING;

    public Author() {
    }

    /**
     * Reads the int before the string, the order writeToParcel uses; changing one method without
     * the other shifts every value.
     */
    protected Author(Parcel in) {
        authorId = in.readInt();
        authorName = in.readString();
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(authorId);
        dest.writeString(authorName);
    }

    /**
     * Lets Android rebuild an Author from a Parcel and size arrays for it; without a public static
     * CREATOR, unparcelling fails at runtime.
     */
    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in) {
            return new Author(in);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };
}
