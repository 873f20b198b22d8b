package com.elrero.client.android.nfcprovisioner;

import static org.junit.Assert.assertEquals;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as the launcher does: the splash screen, one second later MainActivity, whose form
 * fills once the values loader has run. Also the README's start command: it saves that screen as
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @After
    public void clearContextHolder() {
        // Robolectric makes a new Application for each test, and ContextHolder takes only one.
        ReflectionHelpers.setStaticField(ContextHolder.class, "context", null);
    }

    @Test
    public void splashOpensMainActivityWithTheLoadedForm() throws Exception {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Spinner timezones = main.findViewById(R.id.timezone_spinner);
        Spinner locales = main.findViewById(R.id.locale_spinner);
        String defaultZone = TimeZone.getDefault().getID();
        long end = System.currentTimeMillis() + 20_000;
        while (!defaultZone.equals(((Map<?, ?>) timezones.getSelectedItem()).get("id"))
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(defaultZone, ((Map<?, ?>) timezones.getSelectedItem()).get("id"));
        assertEquals(Locale.getDefault(), ((LocaleInfo) locales.getSelectedItem()).getLocale());
        assertEquals("QR code", ((TextView) main.findViewById(R.id.method_name)).getText().toString());
        assertEquals("Core Client", ((TextView) main.findViewById(R.id.da_name)).getText().toString());

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
