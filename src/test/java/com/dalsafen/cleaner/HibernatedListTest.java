package com.dalsafen.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The hibernated-app list outlives the object that saved it, and the two lists stay apart. */
@RunWith(RobolectricTestRunner.class)
public class HibernatedListTest {
    @Test
    public void hibernatedAppsAreKeptApartFromBackgroundApps() {
        Context context = RuntimeEnvironment.getApplication();
        List<SerializedObjects> hibernated = new ArrayList<>();
        hibernated.add(new SerializedObjects("org.example.chat", "Chat", false, true));
        new SerializationUtil(context).saveSharedPreferencesLogList(context, hibernated);

        List<SerializedObjects> loaded = new SerializationUtil(context).loadSharedPreferencesLogList(context);
        assertEquals(1, loaded.size());
        assertEquals("org.example.chat", loaded.get(0).getPackageName());
        assertTrue(loaded.get(0).isHibernated());
        assertTrue(new SerializationUtil(context).loadSharedPreferencesBackgroungRuuningApp(context).isEmpty());
    }
}
