package com.cyrovio.lib.enums;

/**
 * Enumeration of hashing algorithms.
 */
public enum Algorithm {
    SHA1("1"),
    SHA256("2");

    private String mValue;

    Algorithm(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Create the Algorithm from its string value.
     * Defaults to SHA1 if not found.
     */
    public static Algorithm getFromText(String value) {
        // A null or unknown value matches no entry, so callers always get SHA1 rather than null.
        for (Algorithm algorithm : values()) {
            if (algorithm.mValue.equals(value)) {
                return algorithm;
            }
        }
        return SHA1;
    }
}
