package com.android.systemoptimizer.util;

import java.io.Serializable;

/**
 * Serializable holder for one file's listing data. checked and isSent are public and can be
 * changed directly.
 */
public class MediaWrapper implements Serializable {

	/**
	 * Fixed so instances serialized earlier still deserialize after field changes.
	 */
	private static final long serialVersionUID = 1458323185450837911L;
	private String fileName;
	private String filePath;
	private String fileType;
	private String fileLastModified;
	public boolean checked;
	public boolean isSent;
	long filesize;
	int resourceId;
	public int getImageResourceID(){
		return resourceId;
	}
	
	public MediaWrapper(String fileName, String filePath, String fileType,
			boolean checked, long filesize,int resourceId) {
		this.fileName = fileName;
		this.filePath = filePath;
		this.fileType = fileType;
		this.checked = checked;
		this.filesize = filesize;
		this.resourceId=resourceId;
	}
	/**
	 * Leaves resourceId at 0, fileLastModified null and isSent false.
	 */
	public MediaWrapper(String fileName, String filePath, String fileType,
			boolean checked, long filesize) {
		this.fileName = fileName;
		this.filePath = filePath;
		this.fileType = fileType;
		this.checked = checked;
		this.filesize = filesize;
	}
	/**
	 * Leaves resourceId at 0.
	 */
	public MediaWrapper(String fileName, String filePath, String fileType, String lastModified,
			boolean checked, long filesize,boolean isSent) {
		this.fileName = fileName;
		this.filePath = filePath;
		this.fileType = fileType;
		this.fileLastModified = lastModified;
		this.checked = checked;
		this.filesize = filesize;
		this.isSent=isSent;
	}

	public long getFilesize() {
		return filesize;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileType() {
		return fileType;
	}
	
	public String getFileLastModified() {
		return fileLastModified;
	}

	public void setFileLastModified(String fileLastModified) {
		this.fileLastModified = fileLastModified;
	}
}
