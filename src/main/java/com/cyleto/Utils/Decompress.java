package com.cyleto.Utils;

import android.content.Context;

import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.data.model.Global;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded definitions zip into UILApplication.staticDBPath (or the given subfolder
 * of it), which is emptied first so that it holds only the new files. Folders inside the zip are
 * dropped: every file lands directly in the target folder.
 */
public class Decompress {

    private final String zipFile;
    private final File target;

    public Decompress(Context context, String zipFile, String location) {
        this.zipFile = zipFile;
        this.target = new File(UILApplication.getInstance().staticDBPath, location);
    }

    /**
     * True when at least one file was unpacked.
     */
    public boolean unzip() {
        target.mkdirs();
        File[] old = target.listFiles();
        if (old != null)
            for (File file : old) file.delete();
        int count = 0;
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                String name = new File(entry.getName()).getName();
                if (entry.isDirectory() || name.isEmpty() || name.equals("..")) continue;
                try (OutputStream out = new FileOutputStream(new File(target, name))) {
                    int len;
                    while ((len = zin.read(buffer)) != -1) out.write(buffer, 0, len);
                }
                count++;
            }
        } catch (IOException e) {
            Global.log("Decompress  Exception " + e.getMessage());
            return false;
        }
        return count > 0;
    }
}
