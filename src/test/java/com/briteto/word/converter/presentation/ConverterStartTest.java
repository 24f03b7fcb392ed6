/*
 * Starts the app from its splash screen under Robolectric and follows it into the main screen.
 * startFromLauncher lets 3 seconds of main-looper time pass, checks that the splash launched
 * NewMainActivity and is finishing, and then builds that activity from the captured intent. The
 * first test needs ConvertServer started so that an access token can be stored. It then walks the
 * four bottom tabs and checks which fragment fills the main frame. The second test stores a
 * language choice before launch and reads the main screen's locale.
 */
package com.briteto.word.converter.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.convert.task.utils.SecurityHelper;
import com.briteto.word.converter.presentation.view.activity.NewMainActivity;
import com.briteto.word.converter.presentation.view.activity.NewSplashActivity;
import com.briteto.word.converter.presentation.view.fragment.FragmentFiles;
import com.briteto.word.converter.presentation.view.fragment.FragmentHome;
import com.briteto.word.converter.presentation.view.fragment.FragmentSettings;
import com.briteto.word.converter.presentation.view.fragment.FragmentTools;

import com.jalnolin.docxreader.wordeditor.host.ConvertServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConverterStartTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Granted before any activity starts, so the screens see all-files access as already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    private NewMainActivity startFromLauncher() {
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        // Advances the simulated clock by 3 seconds and runs the tasks due in that time. The
        // next-activity check below fails if the splash has not moved on by then.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The intent the splash sent is reused, so the main activity receives any extras it
        // carried.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        // Runs tasks posted during setup before the caller inspects the screen.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private Fragment shown(NewMainActivity main) {
        // Returns only the fragment now in the main frame container. It is null when none is
        // there, and the instanceof checks then fail.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_fragment_main);
    }

    private void tap(NewMainActivity main, int id) {
        // performClick runs the click listener at once, but committed fragment transactions run on
        // a later looper pass, hence the idle after it.
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void splashHandsOverToHomeWhichAuthorisesTheDeviceAndSwitchesTabs() throws Exception {
        ConvertServer.ensureStarted();
        NewMainActivity main = startFromLauncher();
        // Polls up to 50 times at 100 ms, about 5 seconds, without idling the main looper, then
        // asserts the token is there.
        for (int i = 0; i < 50 && SecurityHelper.getAccessToken(context) == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(SecurityHelper.getAccessToken(context));
        assertTrue(shown(main) instanceof FragmentHome);
        tap(main, R.id.rl_fragment_files);
        assertTrue(shown(main) instanceof FragmentFiles);
        tap(main, R.id.rl_fragment_tools);
        assertTrue(shown(main) instanceof FragmentTools);
        tap(main, R.id.rl_fragment_settings);
        assertTrue(shown(main) instanceof FragmentSettings);
        tap(main, R.id.rl_fragment_home);
        assertTrue(shown(main) instanceof FragmentHome);
    }

    @Test
    public void savedLanguageIsAppliedBeforeHome() {
        // commit writes synchronously, so the value is stored before the splash starts.
        context.getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("language", "es").commit();
        NewMainActivity main = startFromLauncher();
        // The first locale of the resources' configuration is the preferred one, so "es" means the
        // saved choice reached the activity's resources.
        assertEquals("es", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
