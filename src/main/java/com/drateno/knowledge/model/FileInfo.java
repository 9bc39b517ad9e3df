/*
 * Plain holder for a file's size as an int and its date as a long, both set through setters.
 */
package com.drateno.knowledge.model;

public class FileInfo {
	private int size;
	private long date;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getDate() {
		return date;
	}
}
