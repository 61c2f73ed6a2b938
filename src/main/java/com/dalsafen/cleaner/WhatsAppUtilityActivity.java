package com.dalsafen.cleaner;

/**
 * Opened by the home screen's WhatsApp-utility tile. Nothing in the app says more than that, so it
 * shows the WhatsApp media screen: a tab per installed WhatsApp variant with the eight media
 * categories, each opening its file list. It stays a WhatsAppManager because the tab fragments
 * cast their host to one.
 */
public class WhatsAppUtilityActivity extends WhatsAppManager {
}
