/*
 * Checks that the Log facade sends messages both to Android's log and, once the node chain is
 * swapped, into a LogFragment's view. An error is logged and read back through ShadowLog. Then
 * MainActivity is built, a LogFragment is attached, and a LogWrapper chained to a
 * MessageOnlyLogFilter over the fragment's view becomes the node.
 */
package com.elrero.client.android.common.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elrero.client.android.nfcprovisioner.MainActivity;
import com.elrero.client.android.nfcprovisioner.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogTest extends TestSupport {

    @Test
    public void messagesReachAndroidsLogAndTheLogView() {
        // ProvisionerApplication has set a LogWrapper as the node.
        Log.e("Prov-Test", "failed", new IllegalStateException("boom"));
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("Prov-Test").get(0);
        assertEquals(android.util.Log.ERROR, item.type);
        // The throwable's text follows the message after a newline.
        assertTrue(item.msg.startsWith("failed\njava.lang.IllegalStateException: boom"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LogFragment fragment = new LogFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        LogWrapper wrapper = new LogWrapper();
        wrapper.setNext(new MessageOnlyLogFilter(fragment.getLogView()));
        // The node is global, so later Log calls reach the fragment view with only their messages.
        Log.setLogNode(wrapper);
        Log.i("Prov-Test", "first");
        Log.d("Prov-Test", "second");
        // Runs pending main-looper tasks before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // endsWith allows for text the view may already hold.
        assertTrue(fragment.getLogView().getText().toString().endsWith("first\nsecond\n"));
    }
}
