/*
 * Runs against the Application that Robolectric creates from the manifest, before any test method
 * starts. The first test checks what start-up publishes: both static instance accessors, the
 * analytics object, and a premium flag that the queued billing answer overwrites. The second
 * drives MyApplication.initROAS several times and reads the running total it keeps in default
 * SharedPreferences.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.briteto.word.converter.presentation.application.App;
import com.velnotro.jalnolin.docxreader.wordeditor.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The manifest's Application as Robolectric starts it: App's start work, then MyApplication's. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startPublishesBothInstancesAndTakesPremiumFromTheBillingAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        // App and MyApplication each expose a static instance, and both must return the one
        // Application that Robolectric built.
        assertSame(app, App.getInstance());
        assertSame(app, MyApplication.getMyApp());
        assertNotNull(MyApplication.mFirebaseAnalytics);
        // A flag left from an earlier run; the subscription check's answers are still queued.
        Prefs prefs = new Prefs(app);
        prefs.setPremium(1);
        // Runs the queued billing callbacks; the premium flag is set just before this so the test
        // can see it cleared.
        ShadowLooper.idleMainLooper();
        // Billing answers unpaid: no subscription.
        assertEquals(0, prefs.getPremium());
    }

    @Test
    public void revenueSumsInTroasCacheUntilOneCentThenResets() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Each call adds value / 1,000,000, so two calls of 4000 sum to 0.008. The -1 default
        // below tells a missing key apart from a stored 0.
        MyApplication.initROAS(4000d, "USD");
        MyApplication.initROAS(4000d, "USD");
        assertEquals(0.008f, prefs.getFloat("TroasCache", -1), 1e-6f);
        // A third 4000 brings the total to 0.012, which reaches one cent, so the cache goes back
        // to 0.
        MyApplication.initROAS(4000d, "USD");
        assertEquals(0f, prefs.getFloat("TroasCache", -1), 0f);
        // After the reset the sum starts again from zero: 7000 gives 0.007, still under one cent,
        // so it stays stored.
        MyApplication.initROAS(7000d, "USD");
        assertEquals(0.007f, prefs.getFloat("TroasCache", -1), 1e-6f);
    }
}
