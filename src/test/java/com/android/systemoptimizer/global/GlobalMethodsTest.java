package com.android.systemoptimizer.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.wrapper.AllFolderWrapper;
import com.android.systemoptimizer.wrapper.DataController;
import com.android.systemoptimizer.wrapper.JunkFileDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/** The junk walk JunkFile runs on each storage root. */
@RunWith(RobolectricTestRunner.class)
public class GlobalMethodsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private static File write(File file, long bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        return file;
    }

    private static HashMap<String, ArrayList<JunkFileDetails>> walk(File root) {
        DataController.getInstance().FolderName.clear();
        return new GlobalMethods().getAllExtanstionFilesSearch(RuntimeEnvironment.getApplication(), root,
                new ArrayList<>(Arrays.asList(Constant.extensions)), new ArrayList<>(), true);
    }

    private static List<String> paths(List<JunkFileDetails> list) {
        List<String> paths = new ArrayList<>();
        for (JunkFileDetails details : list) {
            paths.add(details.filePath);
        }
        return paths;
    }

    @Test
    public void walkSortsTheTreeIntoCategories() throws IOException {
        File root = temp.getRoot();
        File tmp = write(new File(root, "a.TMP"), 300);
        File log = write(new File(root, "logs/x.log"), 200);
        File thumb = write(new File(root, "DCIM/.thumbnails/t.jpg"), 100);
        File big = write(new File(root, "Movies/big.mkv"), Constant.bigfilesize + 1);
        write(new File(root, "Music/song.mp3"), 5000);
        File empty = new File(root, "Empty");
        empty.mkdirs();

        HashMap<String, ArrayList<JunkFileDetails>> junk = walk(root);

        assertEquals(new TreeSet<>(Arrays.asList(".tmp", ".log", ".thumbnails", "big_files", "EmptyFolder")), junk.keySet());
        assertEquals(Arrays.asList(tmp.getPath()), paths(junk.get(".tmp")));
        assertEquals(Arrays.asList(log.getPath()), paths(junk.get(".log")));
        assertEquals(Arrays.asList(thumb.getPath()), paths(junk.get(".thumbnails")));
        assertEquals(300, junk.get(".tmp").get(0).fileSize);
        assertTrue(junk.get(".tmp").get(0).isChecked);
        // Big files are offered unchecked; empty folders are listed by their own path.
        assertEquals(Arrays.asList(big.getPath()), paths(junk.get("big_files")));
        assertFalse(junk.get("big_files").get(0).isChecked);
        assertEquals(Arrays.asList(empty.getPath()), paths(junk.get("EmptyFolder")));
        // The root's own folders are kept for the unused-folder check.
        TreeSet<String> folders = new TreeSet<>();
        for (AllFolderWrapper folder : DataController.getInstance().FolderName) {
            folders.add(folder.getFolderName());
        }
        assertEquals(new TreeSet<>(Arrays.asList("DCIM", "Empty", "Movies", "Music", "logs")), folders);
    }

    @Test
    public void walkSkipsExcludedFilesAndLinksBackUp() throws IOException {
        File root = temp.getRoot();
        File kept = write(new File(root, "keep/a.tmp"), 10);
        File excluded = write(new File(root, "keep/b.tmp"), 10);
        Constant.junkFilesExclude.add(excluded.getAbsolutePath());
        // A link back to the root must not be walked again.
        Files.createSymbolicLink(new File(root, "keep/loop").toPath(), root.toPath());
        try {
            HashMap<String, ArrayList<JunkFileDetails>> junk = walk(root);
            assertEquals(Arrays.asList(kept.getPath()), paths(junk.get(".tmp")));
            assertEquals(1, junk.size());
        } finally {
            Constant.junkFilesExclude.remove(excluded.getAbsolutePath());
        }
    }
}
