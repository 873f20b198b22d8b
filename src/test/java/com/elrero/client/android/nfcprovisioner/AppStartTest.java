/*
 * Drives the launch path under Robolectric with native graphics. A virtual clock advance lets the
 * splash's delayed start fire, the captured intent is replayed into MainActivity, and the test
 * then checks the form defaults and renders the window to a file.
 */
package com.elrero.client.android.nfcprovisioner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrero.client.android.nfcprovisioner.models.LocaleInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does: the splash screen, one second later MainActivity, whose form
 * fills once the values loader has run. Also the README's start command: it saves that screen as
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends TestSupport {

    @Test
    public void splashOpensMainActivityWithTheLoadedForm() throws Exception {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // Advances the main looper's clock by one second, running tasks the splash posted with a
        // delay up to that long; without it no activity would have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building MainActivity from the captured intent reproduces exactly what the splash
        // launched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Spinner timezones = main.findViewById(R.id.timezone_spinner);
        Spinner locales = main.findViewById(R.id.locale_spinner);
        // Waits on settle before asserting, since the spinner selections and the names below are
        // only filled after loading.
        settle(main);
        assertEquals(TimeZone.getDefault().getID(), ((Map<?, ?>) timezones.getSelectedItem()).get("id"));
        assertEquals(Locale.getDefault(), ((LocaleInfo) locales.getSelectedItem()).getLocale());
        assertEquals("QR code", ((TextView) main.findViewById(R.id.method_name)).getText().toString());
        assertEquals("Core Client", ((TextView) main.findViewById(R.id.da_name)).getText().toString());

        View screen = main.getWindow().getDecorView();
        // Drawing the decor view into an ARGB bitmap yields real pixels only because this class
        // runs in native graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // FileOutputStream needs the target directory to exist relative to the working directory,
        // or it throws; quality 100 is ignored for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void leavingDuringTheSplashOnlyFinishesIt() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class)
                .setup().pause().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
