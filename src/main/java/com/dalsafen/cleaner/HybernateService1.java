package com.dalsafen.cleaner;

/**
 * State the hibernate and permission screens leave for the accessibility services before they
 * open an app's App-info page. isIntentCalled asks for the page's Permissions entry to be opened;
 * value names the button wanted on the page ("force_button": Force stop, which MyService presses
 * while GlobalMethods.ReadyToDelete is set).
 */
public class HybernateService1 {

    public static boolean isIntentCalled = false;

    public static HybernateService1 instance = new HybernateService1();

    public String value;
}
