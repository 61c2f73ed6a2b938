package com.cyleto.dataSaving;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyleto.Utils.DB_UPDATE_TYPE;
import com.cyleto.data.model.Global;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

/**
 * The anti-malware database: the malware definitions taken from the bundled and downloaded
 * definition files (table malware: sha1, mt; table malicious_links: url), the whitelist and the
 * scan history.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "aam.db";
    public static final String TABLE_MALWARE = "malware";
    public static final String TABLE_LINKS = "malicious_links";
    public static final String TABLE_WHITELIST = "whitelist";
    public static final String TABLE_HISTORY = "history";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_MALWARE + " (sha1 TEXT PRIMARY KEY, mt TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_LINKS + " (url TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE " + TABLE_WHITELIST + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, pn TEXT, name TEXT, mt TEXT, path TEXT, quarantine INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, time TEXT, title TEXT, elapsed TEXT, description TEXT,"
                + " scan_type INTEGER, malware_count INTEGER, files_count INTEGER, log_type INTEGER, details TEXT, app_names TEXT, paths TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Takes the definitions of a definition file into the database. A complete update replaces
     * the definitions of each table the file has; a merge or daily update adds to them. Returns
     * false when the file has no definition table.
     */
    public synchronized boolean attachDB(File file, DB_UPDATE_TYPE type) throws IOException {
        if (!file.isFile()) throw new FileNotFoundException(file.getPath());
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL("ATTACH DATABASE ? AS upd", new Object[]{file.getAbsolutePath()});
        } catch (SQLException e) {
            throw new IOException(e);
        }
        try {
            boolean hasMalware = hasTable(db, TABLE_MALWARE), hasLinks = hasTable(db, TABLE_LINKS);
            db.beginTransaction();
            try {
                if (hasMalware) {
                    if (type == DB_UPDATE_TYPE.COMPLETE_UPDATE) db.delete(TABLE_MALWARE, null, null);
                    db.execSQL("INSERT OR REPLACE INTO main." + TABLE_MALWARE + " (sha1, mt) SELECT lower(sha1), mt FROM upd." + TABLE_MALWARE);
                }
                if (hasLinks) {
                    if (type == DB_UPDATE_TYPE.COMPLETE_UPDATE) db.delete(TABLE_LINKS, null, null);
                    db.execSQL("INSERT OR REPLACE INTO main." + TABLE_LINKS + " (url) SELECT lower(url) FROM upd." + TABLE_LINKS);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            Global.DbLog("Attached " + file.getName() + " as " + type);
            return hasMalware || hasLinks;
        } catch (SQLException e) {
            throw new IOException(e);
        } finally {
            db.execSQL("DETACH DATABASE upd");
        }
    }

    private boolean hasTable(SQLiteDatabase db, String table) {
        return DatabaseUtils.queryNumEntries(db, "upd.sqlite_master", "type = 'table' AND name = ?", new String[]{table}) > 0;
    }

    /**
     * The definition row (column "mt") of a SHA-1; empty when it is not listed.
     */
    public Cursor getDefinition(String sha1) {
        return getReadableDatabase().rawQuery("SELECT mt FROM " + TABLE_MALWARE + " WHERE sha1 = ?",
                new String[]{sha1.toLowerCase(Locale.US)});
    }

    /**
     * True when the link's address, its host or a parent domain of the host is listed. The scheme
     * and a leading "www." are ignored, so "https://www.bad.example/a" matches "bad.example" and
     * "bad.example/a".
     */
    public boolean getMaliciousLinkFound(String url) {
        if (url == null) return false;
        String address = url.trim().toLowerCase(Locale.US).replaceFirst("^[a-z][a-z0-9+.-]*://", "").replaceFirst("^www\\.", "");
        while (address.endsWith("/")) address = address.substring(0, address.length() - 1);
        if (address.isEmpty()) return false;
        if (isLinkListed(address)) return true;
        String host = address.split("[/:?#]", 2)[0];
        while (host.contains(".")) {
            if (isLinkListed(host)) return true;
            host = host.substring(host.indexOf('.') + 1);
        }
        return false;
    }

    private boolean isLinkListed(String address) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_LINKS, "url = ?", new String[]{address}) > 0;
    }

    /**
     * Returns the new row id, or -1 when the row could not be added.
     */
    public long add_whitelist(String pn, String name, String mt, String path, int quarantine) {
        ContentValues values = new ContentValues();
        values.put("pn", pn);
        values.put("name", name);
        values.put("mt", mt);
        values.put("path", path);
        values.put("quarantine", quarantine);
        return getWritableDatabase().insert(TABLE_WHITELIST, null, values);
    }

    /**
     * All whitelist rows: _id, pn, name, mt, path, quarantine.
     */
    public Cursor getWhiteRecords() {
        return getReadableDatabase().query(TABLE_WHITELIST, null, null, null, null, null, null);
    }

    /**
     * True when the app with this package and name is whitelisted.
     */
    public boolean skipRecord(String pn, String appName) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_WHITELIST, "IFNULL(pn, '') = ? AND IFNULL(name, '') = ?",
                new String[]{pn == null ? "" : pn, appName == null ? "" : appName}) > 0;
    }

    /**
     * Removes the whitelist rows with this name.
     */
    public void updateWhiteList(String appName) {
        if (appName == null) return;
        getWritableDatabase().delete(TABLE_WHITELIST, "name = ?", new String[]{appName});
    }

    /**
     * Called when an app is uninstalled: its whitelist rows go, so a reinstall is scanned again.
     */
    public void updateRecords(String appName) {
        updateWhiteList(appName);
    }

    public void add_history(String date, String time, String title, String elapsed, String description, int scanType,
                            int malwareCount, int filesCount, int logType, String details, String appNames, String paths) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("time", time);
        values.put("title", title);
        values.put("elapsed", elapsed);
        values.put("description", description);
        values.put("scan_type", scanType);
        values.put("malware_count", malwareCount);
        values.put("files_count", filesCount);
        values.put("log_type", logType);
        values.put("details", details);
        values.put("app_names", appNames);
        values.put("paths", paths);
        getWritableDatabase().insert(TABLE_HISTORY, null, values);
    }
}
