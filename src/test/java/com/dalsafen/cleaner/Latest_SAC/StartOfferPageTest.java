package com.dalsafen.cleaner.Latest_SAC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The offer page buys through BillingHandler; the billing stand-in leaves the app unpaid. */
@RunWith(RobolectricTestRunner.class)
public class StartOfferPageTest {

    @Test
    public void buyingThroughTheStandInLeavesTheAppUnpaid() {
        StartOfferPage offer = Robolectric.buildActivity(StartOfferPage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        offer.findViewById(R.id.offer_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(offer.getString(R.string.offer_loading), ShadowToast.getTextOfLatestToast());
        assertFalse(offer.isFinishing());
        assertFalse(PreferenceUtil.isPremium());

        offer.findViewById(R.id.offer_not_now).performClick();
        assertTrue(offer.isFinishing());
    }
}
