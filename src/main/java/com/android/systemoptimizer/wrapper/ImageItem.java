/*
 * Serializable record for one image found on storage: path, name, size, modification time as text,
 * an optional bitmap, an id, and selection and sent flags. The selection flag starts true.
 */
package com.android.systemoptimizer.wrapper;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;
	public String filePath;
	public String fileName;

	public long size;
	public String fileLastModified;
	public Bitmap img;
	public boolean selection = true;
	public int id;
	public boolean isSent;

}
