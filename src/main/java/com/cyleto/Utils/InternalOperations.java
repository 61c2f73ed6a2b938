package com.cyleto.Utils;

import android.content.Context;

import com.cyleto.dataSaving.PreferenceUtil;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InternalOperations {

    /**
     * The version of the definitions taken in, as recorded when a definitions file is attached;
     * -1 before the first one.
     */
    public int getInstalledDBVersion(Context context, String dbName) {
        return PreferenceUtil.getInstalledDBVersion();
    }

    /**
     * Copies an asset to outPath, creating its folder.
     */
    public boolean copyDataBase(Context context, String assetName, String outPath) throws IOException {
        File out = new File(outPath);
        out.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) os.write(buffer, 0, len);
        }
        return true;
    }

    /**
     * Hex MD5 of the file.
     */
    public String getFileMD5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return DigestUtils.md5Hex(in);
        }
    }
}
