package com.cyleto.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The definition server's release list, read with Gson:
 * {"sCompleteRelease": release, "sMergeRelease": release, "sDailyUpdate": [release, ...]}, where
 * a release is {"sReleaseVersion": 10, "sDownloadUrl": "https://.../defs.zip", "sDBName": "defs.zip"}.
 * Each release is a zip holding one definitions database; a daily update holds everything added
 * since the merge release, so only the newest one needs to be applied.
 */
public class JsonParentTags implements Serializable {
    private static final long serialVersionUID = 1L;

    public ReleaseTags sCompleteRelease;
    public ReleaseTags sMergeRelease;
    public List<ReleaseTags> sDailyUpdate;

    /**
     * Puts the newest daily update first.
     */
    public void sortDailyUpdate() {
        if (sDailyUpdate == null) sDailyUpdate = new ArrayList<>();
        Collections.sort(sDailyUpdate, new Comparator<ReleaseTags>() {
            @Override
            public int compare(ReleaseTags r1, ReleaseTags r2) {
                return Integer.compare(r2.sReleaseVersion, r1.sReleaseVersion);
            }
        });
    }

    public static class ReleaseTags implements Serializable {
        private static final long serialVersionUID = 1L;

        int sReleaseVersion;
        String sDownloadUrl;
        String sDBName;

        public int getsReleaseVersion() {
            return sReleaseVersion;
        }

        public String getsDownloadUrl() {
            return sDownloadUrl;
        }

        public String getsDBName() {
            return sDBName;
        }
    }
}
