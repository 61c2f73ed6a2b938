/*
 * Holds one category of junk files for a list: a label, a stored size, a running total, a checked
 * flag, a type code, an int status for an image button, and the JunkFileDetails entries in that
 * category. It is Serializable so it can be written to and read from an object stream. Its fields
 * are public and can also be reached through the getters and setters.
 */
package com.android.systemoptimizer.wrapper;

import java.io.Serializable;
import java.util.ArrayList;

public class TempWrapper implements Serializable {

	/**
	 * Fixed so that serialized instances keep matching this class; changing it makes data written
	 * earlier unreadable.
	 */
	private static final long serialVersionUID = 3311332759495163383L;
	
	public String Category_tem;
	public long Category_tem_size;
	public long totalSize;
	public boolean isChecked;
	public short cateoryType;
	public ArrayList<JunkFileDetails> junkdetail=new ArrayList<JunkFileDetails>();
	public int isChecked_imagebuttonstatus;

	/**
	 * The no-arg constructor starts the category checked. The five-argument one sets the checked
	 * flag explicitly and leaves cateoryType at 0 and junkdetail as an empty list.
	 */
	public TempWrapper() {
		isChecked=true;
	}
	
	public TempWrapper(String Category_tem,long Category_tem_size,long totalSize,boolean isChecked,int isChecked_imagebuttonstatus)
	{
		this.Category_tem=Category_tem;
		this.Category_tem_size=Category_tem_size;
		this.totalSize=totalSize;
		this.isChecked=isChecked;
		this.isChecked_imagebuttonstatus = isChecked_imagebuttonstatus;
		
	}
	
	
	
	
	public int getIsChecked_imagebuttonstatus() {
		return isChecked_imagebuttonstatus;
	}

	public void setIsChecked_imagebuttonstatus(int isChecked_imagebuttonstatus) {
		this.isChecked_imagebuttonstatus = isChecked_imagebuttonstatus;
	}

	public  ArrayList<JunkFileDetails> getJunkdetail() {
		return junkdetail;
	}

	public void setJunkdetail( ArrayList<JunkFileDetails> junkdetail) {
		this.junkdetail = junkdetail;
	}

	/**
	 * Recomputes totalSize from the list passed in rather than from junkdetail, overwrites the
	 * stored field and returns it. For example, file sizes 100 and 250 give 350, and an empty list
	 * gives 0.
	 */
	public long getTotalSize(ArrayList<JunkFileDetails> j) {
		totalSize=0;
		for(int i=0;i<j.size();i++){
			totalSize=totalSize+j.get(i).fileSize;
		}
		return totalSize;
	}
	
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getCategory_tem() {
		return Category_tem;
	}

	public void setCategory_tem(String category_tem) {
		Category_tem = category_tem;
	}

	public long getCategory_tem_size() {
		return Category_tem_size;
	}

	public void setCategory_tem_size(long category_tem_size) {
		Category_tem_size = category_tem_size;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	
	
}
