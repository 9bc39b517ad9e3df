/*
 * Represents one folder of a book, filled by Gson from JSON and Parcelable so it can pass between
 * Android components. Folders nest through subFolderList. writeToParcel writes that list by
 * recursing through each child, and the Parcel constructor rebuilds it through CREATOR, so a whole
 * subtree travels in one Parcel.
 */
package com.drateno.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drateno.knowledge.util.AppConstants;

import java.util.List;

public class Folder implements Parcelable {
	/**
	 * Most fields start at -999 or AppConstants.NULL_STRING, and those values remain whenever the
	 * no-argument constructor is used and the JSON omits the key.
	 */
	@SerializedName("folderId")
	private int folderId = -999;

	@SerializedName("folderName")
	private String folderName = AppConstants.NULL_STRING;

	@SerializedName("bookId")
	private int bookId = -999;

	@SerializedName("orderNo")
	private int orderNo = -999;

	@SerializedName("iconUrl")
	private String iconUrl = AppConstants.NULL_STRING;

	@SerializedName("fileExt")
	private String fileExt = AppConstants.NULL_STRING;

	@SerializedName("totalPublishedArticlesCount")
	private int totalPublishedArticlesCount = -999;

	@SerializedName("modifiedDate")
	private String modifiedDate = AppConstants.NULL_STRING;

	@SerializedName("isActive")
	private boolean isActive = false;

	@SerializedName("folderType")
	private int folderType = -999;

	@SerializedName("iFrameURL")
	private String iFrameURL = AppConstants.NULL_STRING;

	@SerializedName("modifiedDateInMillis")
	private long modifiedDateInMillis;

	@SerializedName("attachments")
	private List<Attachment> attachments;

	@SerializedName("parentFolderId")
	private int parentFolderId;

	private List<Folder> subFolderList;

	private boolean isExpanded;

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public List<Folder> getSubFolderList() {
		return subFolderList;
	}

	public void setSubFolderList(List<Folder> subFolderList) {
		this.subFolderList = subFolderList;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean expanded) {
		isExpanded = expanded;
	}

	public int getParentFolderId() {
		return parentFolderId;
	}

	public void setParentFolderId(int parentFolderId) {
		this.parentFolderId = parentFolderId;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public int getBookId() {
		return bookId;
	}

	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

	public void setIFrameURL(String IFrameURL) {
		this.iFrameURL = IFrameURL;
	}

	public int getOrderNo() {
		return orderNo;
	}

	public void setTotalPublishedArticlesCount(int totalPublishedArticlesCount) {
		this.totalPublishedArticlesCount = totalPublishedArticlesCount;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setFolderType(int folderType) {
		this.folderType = folderType;
	}

	public String getFileExt() {
		return fileExt;
	}

	public int getTotalPublishedArticlesCount() {
		return totalPublishedArticlesCount;
	}

	public boolean isActive() {
		return isActive;
	}

	public long getModifiedDateInMillis() {
		return modifiedDateInMillis;
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}

	public int getFolderType() {
		return folderType;
	}

	public String getIFrameURL() {
		return iFrameURL;
	}

	public Folder() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, with parentFolderId second, and
	 * changing the order on one side alone makes every later field read the wrong bytes. The
	 * attachments list is not part of the parcel, so a Folder rebuilt here has attachments null.
	 */
	protected Folder(Parcel in) {
		folderId = in.readInt();
		parentFolderId = in.readInt();
		folderName = in.readString();
		bookId = in.readInt();
		orderNo = in.readInt();
		iconUrl = in.readString();
		fileExt = in.readString();
		totalPublishedArticlesCount = in.readInt();
		modifiedDate = in.readString();
		isActive = in.readByte() != 0;
		folderType = in.readInt();
		iFrameURL = in.readString();
		// createTypedArrayList calls CREATOR for each child, which re-enters this constructor, so
		// nested folders rebuild depth first, and a list written as null reads back as null.
		subFolderList = in.createTypedArrayList(CREATOR);
		isExpanded = in.readByte() != 0;
		modifiedDateInMillis = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the wire format that the Parcel constructor reads back field by
		// field.
		dest.writeInt(folderId);
		dest.writeInt(parentFolderId);
		dest.writeString(folderName);
		dest.writeInt(bookId);
		dest.writeInt(orderNo);
		dest.writeString(iconUrl);
		dest.writeString(fileExt);
		dest.writeInt(totalPublishedArticlesCount);
		dest.writeString(modifiedDate);
		dest.writeByte((byte) (isActive ? 1 : 0));
		dest.writeInt(folderType);
		dest.writeString(iFrameURL);
		// Each child folder is written through its own writeToParcel, so the write recurses down
		// the whole subtree.
		dest.writeTypedList(subFolderList);
		dest.writeByte((byte) (isExpanded ? 1 : 0));
		dest.writeLong(modifiedDateInMillis);
	}

	/**
	 * CREATOR serves both Android and the recursive subFolderList read in the Parcel constructor.
	 */
	public static final Parcelable.Creator<Folder> CREATOR = new Parcelable.Creator<Folder>() {
		@Override
		public Folder createFromParcel(Parcel in) {
			return new Folder(in);
		}

		@Override
		public Folder[] newArray(int size) {
			return new Folder[size];
		}
	};
}
