/*
 * Checks the running ad-revenue total that processAdValue keeps in the troas_prefs file.
 */
package com.briteto.word.converter.presentation.application;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixronia.app.helper.admob.AdsValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** The ads helper's paid-value listener (App::processAdValue) sums each impression in troas_prefs. */
    @Test
    public void adRevenueSumsInTroasCacheUntilOneCentThenResets() {
        // The default of -1 makes a missing cache fail the checks instead of reading as 0.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("troas_prefs", Context.MODE_PRIVATE);
        App.processAdValue(new AdsValue(4000, "USD"));
        App.processAdValue(new AdsValue(4000, "USD"));
        // Two values of 4000 give 0.008, so each 4000 adds 0.004 to the cache. The tolerance
        // covers float rounding.
        assertEquals(0.008f, prefs.getFloat("troas_cache", -1), 1e-6f);
        App.processAdValue(new AdsValue(4000, "USD"));
        // A third 4000 would bring the total to 0.012, past one cent, and the cache is back to
        // exactly 0.
        assertEquals(0f, prefs.getFloat("troas_cache", -1), 0f);
        App.processAdValue(new AdsValue(7000, "USD"));
        // 7000 alone adds 0.007, still under one cent, so it stays, which shows the sum restarted
        // from 0.
        assertEquals(0.007f, prefs.getFloat("troas_cache", -1), 1e-6f);
    }
}
