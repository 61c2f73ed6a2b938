package com.android.systemoptimizer.wrapper;

import java.io.Serializable;
import java.util.List;

/**
 * One file (or empty folder) found by the junk scan. Sorting puts the largest file first, so the
 * head of a sorted list holds the biggest files.
 */
public class JunkFileDetails implements Serializable, Comparable<JunkFileDetails> {

    private static final long serialVersionUID = 4183570127416235781L;

    public String fileName;
    public String filePath;
    public long fileSize;
    public String fileSizeStr;
    public boolean isChecked = true;

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * Sums fileSize over the given list; this instance is not counted unless it is in the list.
     */
    public long getTotalSize(List<JunkFileDetails> list) {
        long total = 0;
        for (JunkFileDetails details : list) {
            total += details.fileSize;
        }
        return total;
    }

    @Override
    public int compareTo(JunkFileDetails another) {
        return Long.compare(another.fileSize, fileSize);
    }
}
