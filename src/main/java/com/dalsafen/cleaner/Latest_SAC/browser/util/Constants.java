/*
 * String keys: the file name Utils uses for the saved bookmark list, and two action names.
 */
package com.dalsafen.cleaner.Latest_SAC.browser.util;

public class Constants {
    public static final String BOOK_MARKS_SERIALIZE_FILE = "BOOK_MARKS_SERIALIZE_FILE";

    public static final String ACTION_DOWNLOAD_COMPLETED ="ACTION_DOWNLOAD_COMPLETED";
    public static final String ACTION_ICON_RECEIVED ="ACTION_ICON_RECEIVED";
}
