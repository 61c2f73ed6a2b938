package com.dalsafen.cleaner;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Test stand-in for the system media provider ("media" authority): one SQLite table per media
 * kind (images, audio, video, from the URI's second segment) with the columns the app reads.
 */
public class MediaStoreRows extends ContentProvider {
    private SQLiteDatabase db;

    /**
     * Registers this provider for the test, and Picasso's own provider, which the manifest declares
     * but Robolectric does not start (Picasso.get() takes its context from it).
     */
    public static void install() {
        Robolectric.buildContentProvider(MediaStoreRows.class).create("media");
        Robolectric.buildContentProvider(PicassoProvider.class).create("com.dalsafen.cleaner.com.squareup.picasso");
    }

    /** Writes a file of the given size under external storage; above 1 MiB it is sparse. */
    public static File file(String path, long bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        if (bytes > (1 << 20)) {
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(bytes);
            }
        } else {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[(int) bytes]);
            }
        }
        return file;
    }

    /** Adds a row for file (which the test has written) taken and added at the given time. */
    public static Uri add(Uri table, File file, long timeMillis) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        values.put(MediaStore.MediaColumns.DATE_TAKEN, timeMillis);
        values.put(MediaStore.MediaColumns.DATE_ADDED, timeMillis / 1000);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "audio", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                    + " _size INTEGER, bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER)");
        }
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
