/*
 * Serializable record of one running process: app, package and process names, pid, uid, memory
 * size and a checked flag. Its natural ordering puts larger memsize first, so sorting a list of
 * these gives descending memory use. A constructor also reads the fields from a Parcel in a fixed
 * order.
 */
package com.android.systemoptimizer.wrapper;

import android.os.Parcel;

import java.io.Serializable;
import java.util.ArrayList;

public class ProcessInfo implements Comparable<ProcessInfo>,Serializable {

    private static final long serialVersionUID = 6722794071357077382L;
    public String appName;
    public boolean Ischecked;

    public boolean isIschecked() {
        return Ischecked;
    }

    public void setIschecked(boolean ischecked) {
        Ischecked = ischecked;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String packageName;
    public String processName;
    public int pid;
    public int uid;
    public long memsize;


    public ProcessInfo() {

    }

    /**
     * Sums memsize over the given list and ignores this instance's own fields. For sizes 100, 250
     * and 50 it returns 400, and an empty list gives 0.
     */
    public long returnTotalProcessSize(ArrayList<ProcessInfo> proArray) {

        long totalSize = 0;
        for (ProcessInfo processInfo : proArray) {
            totalSize += processInfo.memsize;
        }


        return totalSize;

    }

    public ProcessInfo(Parcel in){
        this.appName = in.readString();
        this.packageName = in.readString();
        this.processName = in.readString();
        // Any nonzero byte reads as true.
        this.Ischecked = in.readByte() != 0;
        this.memsize = in.readLong();
        this.pid = in.readInt();
        this.uid = in.readInt();

    }
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getMemsize() {
        return memsize;
    }

    public void setMemsize(long memsize) {
        this.memsize = memsize;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    /**
     * Orders by memsize in descending order: with 500 against 200 it returns -1, so the 500 entry
     * sorts first.
     */
    @Override
    public int compareTo(ProcessInfo another) {
        if(memsize > another.memsize)
            return -1;
        else if(memsize < another.memsize)
            return 1;
        else
        {
            // Reached only when both memsize values are equal, so their double bit patterns also
            // match and the result is 0.
            long thisVal = Double.doubleToLongBits(this.memsize);
            long anotherVal = Double.doubleToLongBits(another.memsize);
            return (thisVal == anotherVal ? 0 : (thisVal<anotherVal ? 1 : -1));
        }
    }



}
