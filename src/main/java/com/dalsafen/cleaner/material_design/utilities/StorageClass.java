/*
 * Static helpers that measure storage in gigabytes and RAM in megabytes, returning most sizes as
 * strings formatted by one shared DecimalFormat. The internal-storage pair shares a StatFs built
 * on the external storage directory at class load, and only the available-space call re-reads it.
 * The total therefore uses whatever the last re-read or the class load saw. SD card and
 * arbitrary-path sizes build a fresh StatFs per call, and the RAM methods parse leading numbers
 * from /proc/meminfo, which reports kB, and divide by 1024.
 */
package com.dalsafen.cleaner.material_design.utilities;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorageClass {
    /**
     * Created once at class load and re-read before available space is computed, so the available
     * figure reflects the filesystem at the time of the call.
     */
    private static StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
    /**
     * #.00 always prints two decimals and drops the leading zero below 1, so 0.5 gives ".50"; the
     * decimal separator follows the default locale, which callers must normalise before parsing.
     */
    private static DecimalFormat df = new DecimalFormat("#.00");

    public static String getInternalAvlBytesInGb() {
        long availableBytes;
        stat.restat(Environment.getExternalStorageDirectory().getPath());
        // The long getters exist only from JELLY_BEAN_MR2; the older branch casts to long before
        // multiplying so that block count times block size does not overflow int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableBytes = stat.getAvailableBlocksLong() *
                    stat.getBlockSizeLong();
        } else {
            availableBytes = (long) stat.getAvailableBlocks() *
                    stat.getBlockSize();
        }

        // Bytes to gigabytes of 2^30 bytes: 21,474,836,480 bytes gives 20.0, returned as "20.00".
        double availableSpace = availableBytes / (1024.0 * 1024 * 1024);

        Log.e("Available GB ",": "+df.format(availableSpace));
        return df.format(availableSpace);
    }

    public static String getInternalTotalBytesInGb() {

        // No restat here, and only the int getters, each cast to long before the product; the
        // result reflects the shared stat's last read.
        long totalBytes = ((long) stat.getBlockSize() * (long) stat.getBlockCount());
        double totalSpace = totalBytes / (1024.0 * 1024 * 1024);
        Log.e("Total GB ",": "+df.format(totalSpace));


        return df.format(totalSpace);
    }

    /**
     * Takes the first removable volume under /storage. It returns "No External SD card" if the
     * removable check throws and no volume is found, and "" if none is found otherwise.
     */
    public static String getExternalSdCardSize(boolean getAvailable){
        // An entry whose removable check throws is logged, and the loop moves on to the next
        // entry.
        File file = new File("/storage");
        String sdCardPath = "";
        String noCardResult = "";
        if (file.exists()) {
            File[] files = file.listFiles();
            for (File file2 : files) {
                if (file2.exists())
                    try {
                        if(Environment.isExternalStorageRemovable(file2)) {
                            sdCardPath = file2.getAbsolutePath();
                            break;
                        }
                    }
                    catch (Exception ex) {
                        Log.e("TAG", ex.toString());
                        // This only sets the fallback result; a later entry can still be found
                        // removable, and its size is then returned instead.
                        noCardResult = "No External SD card";
                    }
            }
        }

        if(!sdCardPath.isEmpty()) {
            File sdcard = new File(sdCardPath);

            if (sdcard.exists()) {
                StatFs statFs = new StatFs(sdcard.getPath());
                // The flag picks free space or capacity; both are converted to gigabytes the same
                // way as internal storage.
                if(getAvailable) {
                    long availableBytes = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        availableBytes = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
                    } else {
                        availableBytes = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
                    }

                    double availableSpace = availableBytes / (1024.0 * 1024 * 1024);
                    return df.format(availableSpace);
                }
                else {
                    long totalSize = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        totalSize = statFs.getBlockSizeLong() * statFs.getBlockCountLong();
                    } else {
                        totalSize = (long) statFs.getBlockSize() * statFs.getBlockCount();
                    }

                    double totalSpace = totalSize / (1024.0 * 1024 * 1024);
                    return df.format(totalSpace);
                }
            }
        }

        return noCardResult;

    }

    /**
     * Returns free and total space of the given path as "available/total" in gigabytes, e.g.
     * "20.00/57.24".
     */
    public static String totalSize(File targetLocation) {
        StatFs stat = new StatFs(targetLocation.getPath());

        long totalSize = 0;
        long availableSize = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            totalSize = stat.getBlockSizeLong() * stat.getBlockCountLong();
        } else {
            totalSize = (long) stat.getBlockSize() * stat.getBlockCount();
        }

        double totalSpace = totalSize / (1024.0 * 1024 * 1024);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableSize = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        } else {
            availableSize = (long) stat.getBlockSize() * stat.getAvailableBlocks();
        }

        double availableSpace = availableSize / (1024.0 * 1024 * 1024);
        return df.format(availableSpace) + "/" + df.format(totalSpace);
    }

    /**
     * Divides by 1024 at most twice with integer division and then groups digits: 1,500,000,000
     * becomes 1,464,843, then 1430, printed as "1,430MB"; values below 1024 get no suffix, and
     * larger results stay in MB.
     */
    public static String formatSize(long size) {
        String suffix = null;

        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Commas are inserted from the right; each insertion shifts only the characters after it,
        // so the next, smaller offset still points at the right place.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    public static int getRamUsed() {

        RandomAccessFile reader;
        String load = null;
        int total = 0;
        int m_free = 0;
        int buffers = 0;
        int cached = 0;
        int used = 0;
        int percent_ram_used = 0;
        Matcher m = null;
        try {

            // The lines are read by position, and the first number on each is taken as total, free,
            // buffers and cached in turn. Kernels from 3.14 on list MemAvailable before Buffers,
            // and that line is skipped.
            reader = new RandomAccessFile("/proc/meminfo", "r");
            // Takes the first run of digits on each line, which is the kB figure after the label.
            Pattern pattern = Pattern.compile("[0-9]+");
            m = pattern.matcher(reader.readLine());
            m.find();
            total = Integer.parseInt(m.group());
            m = pattern.matcher(reader.readLine());
            m.find();
            m_free = Integer.parseInt(m.group());
            String line = reader.readLine();
            if (line.startsWith("MemAvailable")) line = reader.readLine();
            m = pattern.matcher(line);
            m.find();
            buffers = Integer.parseInt(m.group());
            m = pattern.matcher(reader.readLine());
            m.find();
            cached = Integer.parseInt(m.group());
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // free + buffers + cached from /proc/meminfo, in kB
        used = m_free + buffers + cached;
        percent_ram_used = 100 - ((used * 100) / total);
        load = String.valueOf(percent_ram_used + "%");

        // RAM used is the total less free, buffers and cached, converted from kB to MB with integer
        // division; for example, 2,097,152 kB gives 2048.
        return (total - used) / 1024;
    }

    /**
     * Reads only the first line, the total in kB, and converts it to MB by integer division, e.g.
     * 3,874,000 kB gives 3783; if the file can't be read, total stays 0 and 0 is returned.
     */
    public static int getTotalRam() {
        RandomAccessFile reader = null;
        int  total =0;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            Pattern pattern = Pattern.compile("[0-9]+");
            Matcher m = pattern.matcher(reader.readLine());
            m.find();
            total = Integer.parseInt(m.group());
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return total/1024;
    }
}
