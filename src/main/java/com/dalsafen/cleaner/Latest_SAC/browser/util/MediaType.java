/*
 * Three media kinds; Utils.getMediaExtension maps each to a file extension.
 */
package com.dalsafen.cleaner.Latest_SAC.browser.util;

public enum MediaType {
    IMAGE,
    VIDEO,
    AUDIO
}
