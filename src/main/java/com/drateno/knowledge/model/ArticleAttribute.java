/*
 * Holds one article's value for a template field, on top of the field definition kept in
 * CustomField. Gson fills the two added fields from the JSON keys articleId and customFieldValue.
 */
package com.drateno.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drateno.knowledge.util.AppConstants;
import com.google.gson.annotations.SerializedName;

/**
 * A template field together with its value for one article ("customFields" of an article).
 * Parcelled as the CustomField, then the article id and the value.
 */
public class ArticleAttribute extends CustomField {

    /**
     * Stays 0 when the object is built with the no-argument constructor and Gson does not set it.
     * There is no setter, so it changes only through construction or a Parcel.
     */
    @SerializedName("articleId")
    private int articleId;

    /**
     * Starts at AppConstants.EMPTY_STRING rather than null, but the setter and the Parcel path can
     * still leave it null.
     */
    @SerializedName("customFieldValue")
    private String customFieldValue = AppConstants.EMPTY_STRING;

    public ArticleAttribute() {
    }

    /**
     * The first five arguments go to CustomField unchanged; only articleId and customFieldValue
     * are kept here.
     */
    public ArticleAttribute(int templateId, int customFieldId, String customFieldName, boolean isSearchable,
                            int sequence, int articleId, String customFieldValue) {
        super(templateId, customFieldId, customFieldName, isSearchable, sequence);
        this.articleId = articleId;
        this.customFieldValue = customFieldValue;
    }

    /**
     * Must read in exactly the order writeToParcel writes: the CustomField part, then the int,
     * then the string. Swapping any of them would misread every later value.
     */
    protected ArticleAttribute(Parcel in) {
        super(in);
        articleId = in.readInt();
        customFieldValue = in.readString();
    }

    public int getArticleId() {
        return articleId;
    }

    public String getCustomFieldValue() {
        return customFieldValue;
    }

    public void setCustomFieldValue(String customFieldValue) {
        this.customFieldValue = customFieldValue;
    }

    /** The field's name, as the screens show it. */
    public String getName() {
        return getCustomFieldName();
    }

    /**
     * getName, getLabel and getCustomFieldName all return the same string.
     */
    public String getLabel() {
        return getCustomFieldName();
    }

    public String getValue() {
        return customFieldValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(articleId);
        dest.writeString(customFieldValue);
    }

    public static final Parcelable.Creator<ArticleAttribute> CREATOR = new Parcelable.Creator<ArticleAttribute>() {
        @Override
        public ArticleAttribute createFromParcel(Parcel in) {
            return new ArticleAttribute(in);
        }

        @Override
        public ArticleAttribute[] newArray(int size) {
            return new ArticleAttribute[size];
        }
    };
}
