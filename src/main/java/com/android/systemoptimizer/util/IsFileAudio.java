package com.android.systemoptimizer.util;

import java.util.Arrays;
import java.util.List;

/**
 * Tells audio files by their extension (given without the dot).
 */
public class IsFileAudio {
    private static final List<String> EXTENSIONS = Arrays.asList("mp3", "wav", "ogg", "oga", "m4a", "aac", "flac", "amr", "wma", "mid", "midi", "opus", "3ga");

    public boolean IsFileaudio(String ext) {
        return ext != null && EXTENSIONS.contains(ext.toLowerCase());
    }
}
