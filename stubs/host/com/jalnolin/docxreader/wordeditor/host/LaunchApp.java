// Start command (host side, not a test): runs the app under Robolectric the way Android starts it
// (the manifest's Application, then a launcher activity) with the conversion server, MediaStore
// and network stand-ins in place and the permissions it asks for granted, follows each activity
// it starts until the screen settles, saves a PNG screenshot of the screen reached and prints its
// texts.
//   mvn -B test -Dtest=LaunchApp -Dlauncher=converter|reader [-Dscreenshot=FILE]
package com.jalnolin.docxreader.wordeditor.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LaunchApp {
    private static final String CONVERTER =
            "com.briteto.word.converter.presentation.view.activity.NewSplashActivity";
    private static final String READER =
            "com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.SplashActivity";

    @Test
    public void launch() throws Exception {
        ConvertServer.ensureStarted();
        MediaStoreProvider.install();
        HostNetwork.connect();
        // The user answers the app's permission prompts with "allow".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_MEDIA_IMAGES);
        String launcher = System.getProperty("launcher", "converter");
        String name = launcher.equals("reader") ? READER : launcher.equals("converter") ? CONVERTER : launcher;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        System.out.println("started " + activity.getClass().getName());
        for (int quiet = 0; quiet < 5; ) {
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                quiet++;
                continue;
            }
            quiet = 0;
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("started " + type.getName());
        }
        File png = new File(System.getProperty("screenshot", "target/screenshots/" + launcher + ".png"));
        screenshot(activity, png);
        System.out.println("screen " + activity.getClass().getName() + " -> " + png.getAbsolutePath());
        printTexts(activity.getWindow().getDecorView());
    }

    /** Lets delayed posts run and gives background threads time to post back. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
