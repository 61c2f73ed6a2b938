package com.cyleto.Utils;

/**
 * How a definitions file is taken in: a complete update replaces the definitions, a merge or
 * daily update adds to them.
 */
public enum DB_UPDATE_TYPE {
    COMPLETE_UPDATE, MERGE_UPDATE, DAILY_UPDATE
}
