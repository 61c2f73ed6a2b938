package com.cyleto.services;

import static com.cyleto.services.EngineTestSupport.apkFile;
import static com.cyleto.services.EngineTestSupport.testFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.cyleto.androidantimalware.ScanResults;
import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.androidantimalware.WhiteList;
import com.cyleto.data.model.AppInfo;
import com.cyleto.data.model.DeletionTaskCompleteListener;
import com.cyleto.data.model.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Deletion of flagged files, in the modes the results and whitelist screens use. */
@RunWith(RobolectricTestRunner.class)
public class DeletionTest {
    private final List<Integer> updates = new ArrayList<>();
    private final List<Global.DELETION_STATUS> done = new ArrayList<>();
    private final DeletionTaskCompleteListener listener = new DeletionTaskCompleteListener() {
        @Override
        public void updateView(int position) {
            updates.add(position);
        }

        @Override
        public void onTaskComplete(Global.DELETION_STATUS status) {
            done.add(status);
        }
    };

    private void run(int position, List<AppInfo> list) throws InterruptedException {
        new Deletion(UILApplication.getInstance(), position, listener).execute(list);
        EngineTestSupport.waitFor(() -> !done.isEmpty());
    }

    @Test
    public void cleanAllDeletesFlaggedApkAndTestFile() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        AppInfo eicar = testFile(new File(storage, "eicar.com"));
        AppInfo apk = apkFile(new File(storage, "x.apk"));

        ScanResults.isFromOneTapClean = true;
        run(-1, Arrays.asList(eicar, apk));

        assertFalse(new File(eicar.sourceDir).exists());
        assertFalse(new File(apk.sourceDir).exists());
        assertEquals(2, updates.size());
        assertEquals(Arrays.asList(Global.DELETION_STATUS.SUCCESS), done);
        assertFalse("the mode is used once", ScanResults.isFromOneTapClean);
    }

    /** One test file by its position; an APK through the default mode; a whitelisted file leaves the whitelist too. */
    @Test
    public void singleDeletions() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        AppInfo first = testFile(new File(storage, "eicar.com"));
        AppInfo second = testFile(new File(storage, "eicar.com.txt"));
        ScanResults.isFromMalwareListEicarFile = true;
        run(1, Arrays.asList(first, second));
        assertTrue(new File(first.sourceDir).exists());
        assertFalse(new File(second.sourceDir).exists());
        assertEquals(Arrays.asList(1), updates);

        done.clear();
        AppInfo apk = apkFile(new File(storage, "y.apk"));
        run(0, Arrays.asList(apk));
        assertFalse(new File(apk.sourceDir).exists());

        done.clear();
        UILApplication.getInstance().db.add_whitelist(null, first.appName, first.mt, first.sourceDir, 0);
        WhiteList.isFromWhiteListEicarFile = true;
        run(0, Arrays.asList(first));
        assertFalse(new File(first.sourceDir).exists());
        assertEquals(0, UILApplication.getInstance().db.getWhiteRecords().getCount());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
