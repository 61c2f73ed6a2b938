/*
 * Serializable row for one temporary-file category, holding its name, the bytes it occupies, a
 * total size and a selection flag.
 */
package com.android.systemoptimizer.wrapper;

import java.io.Serializable;

public class AllTempCategoryDetailsWrapper implements Serializable {

    private static final long serialVersionUID = 3311332759495163383L;
    /**
     * Starts true, so every new category counts as selected until a caller clears it.
     */
    public boolean isChecked = true;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String Category_tem;
    /**
     * The category size and totalSize are independent values; nothing here derives one from the
     * other, so callers must set both.
     */
    public long Category_tem_size;
    public long totalSize;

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
