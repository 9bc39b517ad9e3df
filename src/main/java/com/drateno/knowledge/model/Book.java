/*
 * Describes one book as Gson fills it from JSON and as an Android Parcelable passed between
 * components, with an optional nested Subscription. Field initializers, not the empty constructor,
 * supply the defaults (-999 for numbers, AppConstants.EMPTY_STRING for text) that remain when the
 * JSON lacks a key. writeToParcel and the Parcel constructor move fields in one fixed order, and
 * each must mirror the other exactly. Attachments are not parcelled, so a book rebuilt from a
 * parcel has null attachments.
 */
package com.drateno.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.drateno.knowledge.util.AppConstants;

import java.util.List;

@SuppressWarnings("unused")
public class Book implements Parcelable {

    @SerializedName("bookId")
    private int bookId = -999;

    @SerializedName("bookName")
    private String bookName = AppConstants.EMPTY_STRING;

    @SerializedName("authNeeded")
    private boolean authNeeded = false;

    @SerializedName("paymentNeeded")
    private boolean paymentNeeded = false;

    @SerializedName("bookType")
    private String bookType = AppConstants.EMPTY_STRING;

    @SerializedName("bookStatus")
    private int bookStatus = -999;

    @SerializedName("bookOrder")
    private int bookOrder = -999;

    @SerializedName("author")
    private String author = AppConstants.EMPTY_STRING;

    @SerializedName("aboutUrl")
    private String aboutUrl = AppConstants.EMPTY_STRING;

    @SerializedName("shortDescription")
    private String shortDescription = AppConstants.EMPTY_STRING;

    @SerializedName("longDescription")
    private String longDescription = AppConstants.EMPTY_STRING;

    @SerializedName("attachments")
    private List<Attachment> attachments;

    @SerializedName("fileExt")
    private String fileExt;

    /**
     * Filled from the JSON key modifiedDateInMillis, so in this class it is a long millisecond
     * value, unlike Article's modifiedDate string.
     */
    @SerializedName("modifiedDateInMillis")
    private long modifiedDate;

    @SerializedName("isActive")
    private boolean isActive;

    /**
     * Read from the JSON key latestPublishedDate as a long, and parcelled as a long as well.
     */
    @SerializedName("latestPublishedDate")
    private long lastPublishedDate;

    @SerializedName("iconUrl")
    private String iconUrl;

    /**
     * Gson uses this no-argument constructor, so the field initializers run and keep their values
     * for absent keys. fileExt, iconUrl, attachments and subscription start null; modifiedDate and
     * lastPublishedDate start at 0; isActive starts false.
     */
    public Book() {
    }

    /**
     * Has no annotation. It is set through setSubscription and carried in the parcel as a nested
     * Parcelable.
     */
    private Subscription subscription;

    /**
     * Reads in exactly writeToParcel's order. fileExt is read twice, matching its two writes, and
     * the second read gives the final value. Removing either write or read without its counterpart
     * would misalign every value after it.
     */
    protected Book(Parcel in) {
        this.bookId = in.readInt();
        this.bookName = in.readString();
        this.authNeeded = in.readByte() != 0;
        this.paymentNeeded = in.readByte() != 0;
        this.bookType = in.readString();
        this.bookStatus = in.readInt();
        this.bookOrder = in.readInt();
        this.author = in.readString();
        this.aboutUrl = in.readString();
        this.shortDescription = in.readString();
        this.longDescription = in.readString();
        this.fileExt = in.readString();
        this.modifiedDate = in.readLong();
        this.isActive = in.readByte() != 0;
        this.lastPublishedDate = in.readLong();
        // The class loader lets the Parcel build the nested Subscription; a null subscription
        // written on the other side reads back as null.
        this.subscription = in.readParcelable(Subscription.class.getClassLoader());
        this.iconUrl = in.readString();
        this.fileExt = in.readString();
    }

    /**
     * Android looks up this public static CREATOR to rebuild books from a Parcel and to allocate
     * typed arrays.
     */
    public static final Creator<Book> CREATOR = new Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel in) {
            return new Book(in);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setAuthNeeded(boolean authNeeded) {
        this.authNeeded = authNeeded;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
    }

    public void setLastPublishedDate(long lastPublishedDate) {
        this.lastPublishedDate = lastPublishedDate;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public void setPaymentNeeded(boolean paymentNeeded) {
        this.paymentNeeded = paymentNeeded;
    }

    public void setBookOrder(int bookOrder) {
        this.bookOrder = bookOrder;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean isAuthNeeded() {
        return authNeeded;
    }

    public void setAboutUrl(String aboutUrl) {
        this.aboutUrl = aboutUrl;
    }

    public boolean isPaymentNeeded() {
        return paymentNeeded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBookType() {
        return bookType;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public int getBookStatus() {
        return bookStatus;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public int getBookOrder() {
        return bookOrder;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getAboutUrl() {
        return aboutUrl;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public boolean isActive() {
        return isActive;
    }

    public long getLastPublishedDate() {
        return lastPublishedDate;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getFileExt() {
        return fileExt;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    /**
     * Order here defines the parcel layout read by Book(Parcel); any added field goes in the same
     * position in both methods. flags is passed on to the nested subscription.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bookId);
        dest.writeString(this.bookName);
        dest.writeByte((byte) (this.authNeeded ? 1 : 0));
        dest.writeByte((byte) (this.paymentNeeded ? 1 : 0));
        dest.writeString(this.bookType);
        dest.writeInt(this.bookStatus);
        dest.writeInt(this.bookOrder);
        dest.writeString(this.author);
        dest.writeString(this.aboutUrl);
        dest.writeString(this.shortDescription);
        dest.writeString(this.longDescription);
        dest.writeString(this.fileExt);
        dest.writeLong(this.modifiedDate);
        dest.writeByte((byte) (this.isActive ? 1 : 0));
        dest.writeLong(this.lastPublishedDate);
        dest.writeParcelable(this.subscription, flags);
        dest.writeString(this.iconUrl);
        dest.writeString(this.fileExt);
    }

}
