package com.cyrovio.utils;

/**
 * Outcome codes. Reordering them changes their ordinal() values.
 */
public enum ERROR_CODE {
    SUCCESS, EOF_SUCCESS, FAILED, INTERRUPTED,ERROR,FALIURE,MALICIOUS
}
