package com.dalsafen.cleaner.Latest_SAC.browser.adblocker.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Blocks requests to the hosts listed, one a line, in the asset AD_HOSTS_FILE. A listed host also
 * covers its subdomains.
 */
public class AdBlocker {
    private static final String AD_HOSTS_FILE = "ad_hosts.txt";
    /**
     * Replaced as a whole by init, so isAd, called on WebView worker threads, always reads a
     * complete set.
     */
    private static volatile Set<String> AD_HOSTS = Collections.emptySet();

    public static void init(Context context) {
        if (!AD_HOSTS.isEmpty()) return;
        Set<String> hosts = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(AD_HOSTS_FILE)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim().toLowerCase();
                if (!line.isEmpty() && !line.startsWith("#")) hosts.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        AD_HOSTS = Collections.unmodifiableSet(hosts);
    }

    public static boolean isAd(String url) {
        try {
            return isAdHost(UrlUtils.getHost(url).toLowerCase());
        } catch (MalformedURLException e) {
            return false;
        }
    }

    private static boolean isAdHost(String host) {
        if (TextUtils.isEmpty(host)) return false;
        Set<String> hosts = AD_HOSTS;
        int dot;
        while (!hosts.contains(host)) {
            dot = host.indexOf('.');
            if (dot < 0) return false;
            host = host.substring(dot + 1);
        }
        return true;
    }

    public static WebResourceResponse createEmptyResource() {
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }
}
