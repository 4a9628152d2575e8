package com.obrerex.audio8d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void fineStatusLoadsThePage() throws Exception {
        Host.serve();
        Host.launch();
        assertEquals("https://app-backend.example/api.html", shadowOf(Host.webView()).getLastLoadedUrl());
        assertTrue(main.mostCurrent._pnlstart.getTop() == 0);
    }
}
