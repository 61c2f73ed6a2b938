/*
 * Saves and loads two lists of SerializedObjects as Gson JSON strings in the private preferences
 * file InstalledAppDetails, one under myJson and one under BackgroungRuningApp. Each save replaces
 * the whole stored list and commits synchronously, and each load parses the stored string back
 * into a list.
 */
package com.dalsafen.cleaner;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SerializationUtil {
    private final String fileName = "InstalledAppDetails";
    private SharedPreferences installedlist;
    private SharedPreferences.Editor myEditor;

    public SerializationUtil(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. One editor is kept and reused by both save methods.
        installedlist = context.getSharedPreferences(fileName, 0);
        myEditor = installedlist.edit();
    }

    public void saveSharedPreferencesLogList(Context context, List<SerializedObjects> CurrentApps) {
        Gson gson = new Gson();
        String jsonInstOnSDcard = gson.toJson(CurrentApps);
        myEditor.putString("myJson", jsonInstOnSDcard);
        myEditor.commit();
    }

    public List<SerializedObjects> loadSharedPreferencesLogList(Context context) {
        List<SerializedObjects> CurrentApps = new ArrayList<SerializedObjects>();
        Gson gson = new Gson();
        String json = installedlist.getString("myJson", "");
        // A missing key reads as the empty default, so a list that was never saved loads as a new
        // empty list rather than null.
        if (json.isEmpty()) {
            CurrentApps = new ArrayList<SerializedObjects>();
        } else {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // SerializedObjects entries instead of untyped maps.
            Type type = new TypeToken<List<SerializedObjects>>() {
            }.getType();
            CurrentApps = gson.fromJson(json, type);
        }
        return CurrentApps;
    }

    public void saveSharedPreferencesBackgroungRuuningApp(Context context, List<SerializedObjects> BackgroungApps) {
        Gson gson = new Gson();
        String jsonInstOnSDcard = gson.toJson(BackgroungApps);
        myEditor.putString("BackgroungRuningApp", jsonInstOnSDcard);
        myEditor.commit();
    }

    public List<SerializedObjects> loadSharedPreferencesBackgroungRuuningApp(Context context) {
        List<SerializedObjects> BackgroungApps = new ArrayList<SerializedObjects>();
        Gson gson = new Gson();
        String json = installedlist.getString("BackgroungRuningApp", "");
        if (json.isEmpty()) {
            BackgroungApps = new ArrayList<SerializedObjects>();
        } else {
            Type type = new TypeToken<List<SerializedObjects>>() {
            }.getType();
            BackgroungApps = gson.fromJson(json, type);
        }
        return BackgroungApps;
    }

}
