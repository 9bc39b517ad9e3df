/*
 * Holds one article as Gson fills it from JSON and carries it between Android components as a
 * Parcelable. The no-argument constructor sets -999 for numbers and empty strings for text, and
 * these values remain for any key the JSON lacks. The Parcel constructor and writeToParcel move
 * fields in one fixed order and must change together. Author, Publisher, ArticleAttribute and Tag
 * travel as nested parcelables; attachments are not written to the parcel, so an article rebuilt
 * from one has null attachments.
 */
package com.drateno.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.drateno.knowledge.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class Article implements Parcelable {

    /**
     * The constructor sets -999, so an article whose JSON lacks articleId keeps -999;
     * ArticleSearchResult.getTotalCount counts only ids above zero, so such an article counts as
     * 0.
     */
    @SerializedName("articleId")
    private int articleId;

    @SerializedName("articleName")
    private String articleName;

    @SerializedName("description")
    private String description;

    @SerializedName("text")
    private String text;

    @SerializedName("link")
    private String link;

    @SerializedName("lastPublishedDate")
    private String lastPublishedDate;

    @SerializedName("modifiedDate")
    private String modifiedDate;

    @SerializedName("orderNo")
    private int orderNo;

    @SerializedName("articleState")
    private int articleState;

    @SerializedName("folderId")
    private int folderId;

    @SerializedName("folderName")
    private String folderName;

    @SerializedName("isActive")
    private boolean isActive = false;

    @SerializedName("bookId")
    private int bookId;

    @SerializedName("articleType")
    private int articleType;

    @SerializedName("iFrameURL")
    private String iFrameURL;

    @SerializedName("attachments")
    private List<Attachment> attachments;

    @SerializedName("author")
    private Author author;

    @SerializedName("publisher")
    private Publisher publisher;

    @SerializedName("mustReadExpiryDateInMillis")
    private long mustReadExpiryDateInMillis;

    @SerializedName("templateId")
    private int templateId;

    /**
     * The JSON key is customFields while the field is articleCustomFieldValues, so the field can
     * be renamed freely, but changing the annotation changes which key is read.
     */
    @SerializedName("customFields")
    private List<ArticleAttribute> articleCustomFieldValues;

    @SerializedName("tags")
    private List<Tag> tags;

    /**
     * No constructor default and no setter writes this field or plainText; they hold only what
     * deserialization or the parcel supplies, and otherwise stay 0 and null.
     */
    private long modifiedDateInMillis;

    private String plainText;

    @SerializedName("isPublic")
    private boolean isPublic;

    /**
     * Name of the image shown in the article's header; not parcelled.
     */
    @SerializedName("userImage")
    private String userImage;

    /**
     * Gson uses this no-argument constructor before filling fields, so each value set here stays
     * whenever the matching key is absent from the JSON; author, publisher, attachments,
     * templateId, modifiedDateInMillis, plainText, isPublic and userImage are not set here and
     * start as null, 0 or false.
     */
    public Article() {
        //To initialize the field with some values by default
        this.articleId = -999;
        this.articleName = AppConstants.EMPTY_STRING;
        this.description = AppConstants.EMPTY_STRING;
        this.text = AppConstants.EMPTY_STRING;
        this.link = AppConstants.EMPTY_STRING;
        this.lastPublishedDate = AppConstants.EMPTY_STRING;
        this.modifiedDate = AppConstants.EMPTY_STRING;
        this.orderNo = -999;
        this.articleState = -999;
        this.folderId = -999;
        this.folderName = AppConstants.EMPTY_STRING;
        this.isActive = false;
        this.bookId = -999;
        this.articleType = -999;
        this.iFrameURL = AppConstants.EMPTY_STRING;
        this.mustReadExpiryDateInMillis = -999;
        // Empty lists instead of null let callers loop over custom fields and tags on an article
        // whose JSON had neither key.
        this.articleCustomFieldValues = new ArrayList<ArticleAttribute>();
        this.tags = new ArrayList<Tag>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so moving one read, for example taking orderNo before modifiedDate, makes that value
     * and every later one come from the wrong bytes.
     */
    protected Article(Parcel in) {
        this.articleId = in.readInt();
        this.articleName = in.readString();
        this.description = in.readString();
        this.text = in.readString();
        this.link = in.readString();
        this.lastPublishedDate = in.readString();
        this.modifiedDate = in.readString();
        this.orderNo = in.readInt();
        this.articleState = in.readInt();
        this.folderId = in.readInt();
        this.folderName = in.readString();
        // Booleans travel as one byte written as 1 or 0, and any nonzero byte reads back as true.
        this.isActive = in.readByte() != 0;
        this.bookId = in.readInt();
        this.articleType = in.readInt();
        this.iFrameURL = in.readString();
        // The class loader lets the Parcel find and build the nested Author; a null author written
        // by writeParcelable reads back as null.
        this.author = in.readParcelable(Author.class.getClassLoader());
        this.publisher = in.readParcelable(Publisher.class.getClassLoader());
        this.mustReadExpiryDateInMillis = in.readLong();
        this.templateId = in.readInt();
        // createTypedArrayList rebuilds each element through the given CREATOR and pairs with
        // writeTypedList, which also lets a null list come back as null instead of empty.
        this.articleCustomFieldValues = in.createTypedArrayList(ArticleAttribute.CREATOR);
        this.tags = in.createTypedArrayList(Tag.CREATOR);
        this.modifiedDateInMillis = in.readLong();
        this.plainText = in.readString();
        this.isPublic = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild articles from a Parcel and to
     * allocate typed arrays through newArray.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setMustReadExpiryDateInMillis(long mustReadExpiryDateInMillis) {
        this.mustReadExpiryDateInMillis = mustReadExpiryDateInMillis;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show in
     * this article.
     */
    public void setArticleCustomFieldValues(List<ArticleAttribute> articleCustomFieldValues) {
        this.articleCustomFieldValues = articleCustomFieldValues;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public String getArticleName() {
        return articleName;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public String getDescription() {
        return description;
    }

    public void setArticleState(int articleState) {
        this.articleState = articleState;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Returning 0 declares that the parcelled data holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getLink() {
        return link;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setLastPublishedDate(String lastPublishedDate) {
        this.lastPublishedDate = lastPublishedDate;
    }

    public String getLastPublishedDate() {
        return lastPublishedDate;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setIFrameURL(String iFrameURL) {
        this.iFrameURL = iFrameURL;
    }

    public int getArticleState() {
        return articleState;
    }

    public int getFolderId() {
        return folderId;
    }

    public boolean isActive() {
        return isActive;
    }

    public int getBookId() {
        return bookId;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public long getModifiedDateInMillis() {
        return modifiedDateInMillis;
    }

    public String getPlainText() {
        return plainText;
    }

    public int getArticleType() {
        return articleType;
    }

    public String getIFrameURL() {
        return iFrameURL;
    }

    public Author getAuthor() {
        return author;
    }

    public Publisher getPublisher() {
        return publisher;
    }

    public long getMustReadExpiryDateInMillis() {
        return mustReadExpiryDateInMillis;
    }

    public int getTemplateId() {
        return templateId;
    }

    public List<ArticleAttribute> getArticleCustomFieldValues() {
        return articleCustomFieldValues;
    }

    /**
     * Must stay in step with Article(Parcel): a new field is written and read at the same position
     * in both. flags is handed on to the nested author and publisher.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.articleId);
        dest.writeString(this.articleName);
        dest.writeString(this.description);
        dest.writeString(this.text);
        dest.writeString(this.link);
        dest.writeString(this.lastPublishedDate);
        dest.writeString(this.modifiedDate);
        dest.writeInt(this.orderNo);
        dest.writeInt(this.articleState);
        dest.writeInt(this.folderId);
        dest.writeString(this.folderName);
        dest.writeByte((byte) (this.isActive ? 1 : 0));
        dest.writeInt(this.bookId);
        dest.writeInt(this.articleType);
        dest.writeString(this.iFrameURL);
        dest.writeParcelable(this.author, flags);
        dest.writeParcelable(this.publisher, flags);
        dest.writeLong(this.mustReadExpiryDateInMillis);
        dest.writeInt(this.templateId);
        // writeTypedList writes the element count, or -1 for a null list, then each element
        // through its own writeToParcel.
        dest.writeTypedList(this.articleCustomFieldValues);
        dest.writeTypedList(this.tags);
        dest.writeLong(this.modifiedDateInMillis);
        dest.writeString(this.plainText);
        dest.writeByte((byte) (this.isPublic ? 1 : 0));
    }

    public List<Tag> getTags() {
        return tags;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public String getUserImage() {
        return userImage;
    }
}
