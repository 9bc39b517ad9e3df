/*
 * Describes one file attachment as Gson fills it from JSON, tying the file to an article, a folder
 * and a book by id and name. The no-argument constructor sets -999 for each number and
 * AppConstants.EMPTY_STRING for each text field, so those values mark keys the JSON did not carry.
 * The field initializers for isActive, isSynced, originalAttachmentId and bookId give those same
 * values again. Every field has a setter except isActive, which only deserialization fills.
 */
package com.drateno.knowledge.model;

import com.google.gson.annotations.SerializedName;

import com.drateno.knowledge.util.AppConstants;

@SuppressWarnings("unused")
public class Attachment {

    @SerializedName("attachmentId")
    private int attachmentId;

    @SerializedName("attachmentName")
    private String attachmentName;

    /**
     * A size of -999 means the JSON gave no size, which is distinct from an empty file of size 0;
     * code that sums sizes has to exclude it.
     */
    @SerializedName("size")
    private int size;

    @SerializedName("s3Name")
    private String s3Name;

    @SerializedName("fileType")
    private String fileType;

    @SerializedName("entityId")
    private int entityId;

    @SerializedName("entityType")
    private String entityType;

    @SerializedName("articleId")
    private int articleId;

    @SerializedName("articleName")
    private String articleName;

    @SerializedName("folderId")
    private int folderId;

    @SerializedName("folderName")
    private String folderName;

    @SerializedName("modifiedDate")
    private String modifiedDate;

    @SerializedName("isActive")
    private boolean isActive = false;

    /**
     * Stays false until a JSON isSynced key or setSynced changes it.
     */
    @SerializedName("isSynced")
    private boolean isSynced = false;

    /**
     * Read back through getOriginalAttachmentId; -999 means neither the JSON nor
     * setOriginalAttachmentId supplied a value.
     */
    @SerializedName("originalAttachmentId")
    private int originalAttachmentId = -999;

    @SerializedName("bookId")
    private int bookId = -999;

    /**
     * Gson uses this no-argument constructor, so keys absent from the JSON keep these values. The
     * initializers above run first and this body repeats them, leaving the outcome the same either
     * way.
     */
    public Attachment() {
        //To initialize the field with some values by default
        this.attachmentId = -999;
        this.attachmentName = AppConstants.EMPTY_STRING;
        this.size = -999;
        this.s3Name = AppConstants.EMPTY_STRING;
        this.fileType = AppConstants.EMPTY_STRING;
        this.entityId = -999;
        this.entityType = AppConstants.EMPTY_STRING;
        this.articleId = -999;
        this.articleName = AppConstants.EMPTY_STRING;
        this.folderId = -999;
        this.folderName = AppConstants.EMPTY_STRING;
        this.modifiedDate = AppConstants.EMPTY_STRING;
        this.isActive = false;
        this.isSynced = false;
        this.originalAttachmentId = -999;
        this.bookId = -999;
    }

    public int getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(int attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public void setSynced(boolean synced) {
        isSynced = synced;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setS3Name(String s3Name) {
        this.s3Name = s3Name;
    }

    public int getSize() {
        return size;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getS3Name() {
        return s3Name;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setOriginalAttachmentId(int originalAttachmentId) {
        this.originalAttachmentId = originalAttachmentId;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public int getArticleId() {
        return articleId;
    }

    public String getArticleName() {
        return articleName;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public int getOriginalAttachmentId() {
        return originalAttachmentId;
    }

}
