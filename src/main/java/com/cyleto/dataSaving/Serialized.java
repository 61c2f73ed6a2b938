package com.cyleto.dataSaving;

import android.content.Context;

import com.cyleto.data.model.Global;

import java.io.IOException;

/**
 * Saves and reads back an object under a file name, in the same store as Global.saveObj.
 */
public class Serialized {

    public static void SavingSerializedObject(Context context, String fileName, Object obj) throws IOException {
        Global.saveObj(context, fileName, obj);
    }

    public static Object GetSerializedObjectfromSdcard(String fileName, Context context) throws IOException, ClassNotFoundException {
        return Global.getObj(context, fileName);
    }
}
