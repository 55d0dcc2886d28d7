/*
 * Base for the UI tests: each test resets shared static state, starts the stub server and the main
 * activity, then waits until groups have loaded in both stores.
 */
package org.sopcast.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.ChannelData;
import app.settings.session.SessionStore;
import app.ui.VodFragment;
import stubs.StubServer;

/** Starts the main activity against the stub server, as a user would, and waits for the data it loads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public abstract class AppTest {
    protected SopCast app;

    @Before
    public void startApp() throws Exception {
        StubServer.start();
        // These fields are static, so an earlier test's values would otherwise carry into this
        // one.
        SopCast.adultUnlocked = false;
        SopCast.player = null;
        VodFragment.searchMode = false;
        SessionStore.groups = null;
        ChannelData.clear();
        app = Robolectric.buildActivity(SopCast.class).setup().get();
        waitFor(() -> ChannelData.groups.size() > 0 && SessionStore.groups != null);
    }

    /** runs the main looper until the condition holds, for at most ten seconds */
    protected static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for at most 1000 rounds and never fails on timeout, so callers assert
        // the outcome themselves.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle drains posted work, so waitFor(() -> true) simply flushes the looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
