package com.dalsafen.cleaner.Latest_SAC.browser.adblocker.util;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {

    /**
     * "https://www.example.com/a" gives "example.com". A null or scheme-less url throws.
     */
    public static String getHost(String url) throws MalformedURLException {
        String host = new URL(url).getHost();
        return host.startsWith("www.") ? host.substring(4) : host;
    }
}
