/*
 * Parcelable record of one package's storage use: cache, external cache, data and external data
 * sizes, a total cache figure, the app name and the external cache path. Parcel reads values by
 * position, so writeToParcel and the Parcel constructor must handle fields in the same order. The
 * CREATOR factory is what Android uses to rebuild single instances and arrays from a parcel.
 */
package com.android.systemoptimizer.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

public class PackageStatus implements Parcelable {

    public String packageName;
    /**
     * Stored as given; no method sums cacheSize and externalCacheSize into it.
     */
    public long totalcache;

    public long getTotalcache() {
        return totalcache;
    }

    public void setTotalcache(long totalcache) {
        this.totalcache = totalcache;
    }

    public String AppName;

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String externalCachePath;

    public String getExternalCachePath() {
        return externalCachePath;
    }

    public void setExternalCachePath(String externalCachePath) {
        this.externalCachePath = externalCachePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long cacheSize;
    public long externalCacheSize;
    public long dataSize;
    public long externalDataSize;


    /**
     * Reads fields in exactly the order writeToParcel writes them: AppName, cacheSize, totalcache,
     * dataSize, externalCacheSize, externalDataSize, externalCachePath, packageName. A new field
     * must be added at the same position in both places, or every later value lands in the wrong
     * field.
     */
    public PackageStatus(Parcel in) {
        this.AppName = in.readString();
        this.cacheSize = in.readLong();
        this.totalcache = in.readLong();
        this.dataSize = in.readLong();
        this.externalCacheSize = in.readLong();
        this.externalDataSize = in.readLong();
        this.externalCachePath = in.readString();
        this.packageName = in.readString();

    }

    /**
     * For building an instance in code; sizes start at 0 and strings at null.
     */
    public PackageStatus() {
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public long getExternalCacheSize() {
        return externalCacheSize;
    }

    public void setExternalCacheSize(long externalCacheSize) {
        this.externalCacheSize = externalCacheSize;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public long getExternalDataSize() {
        return externalDataSize;
    }

    public void setExternalDataSize(long externalDataSize) {
        this.externalDataSize = externalDataSize;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The Parcelable mechanism looks up this public static field, which must be named CREATOR, to
     * unparcel instances.
     */
    public static Parcelable.Creator<PackageStatus> CREATOR = new Parcelable.Creator<PackageStatus>() {
        public PackageStatus createFromParcel(Parcel in) {
            return new PackageStatus(in);
        }

        // Returns an array whose slots are all null, for the framework to fill.
        public PackageStatus[] newArray(int size) {
            return new PackageStatus[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as read by PackageStatus(Parcel)
        dest.writeString(this.AppName);
        dest.writeLong(this.cacheSize);
        dest.writeLong(this.totalcache);
        dest.writeLong(this.dataSize);
        dest.writeLong(this.externalCacheSize);
        dest.writeLong(this.externalDataSize);
        dest.writeString(this.externalCachePath);
        dest.writeString(this.packageName);
    }
}
