/*
 * An empty subclass, so all behaviour comes from the androidx FileProvider.
 */
package com.dalsafen.cleaner.Latest_SAC.browser.util;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
