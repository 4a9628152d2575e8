package com.obrerex.audio8d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launches main under Robolectric with the stand-in server, finishes the page and prints the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.serve();
        try {
            Host.launch();
            System.out.println("== Start-up screen\n" + Host.screen(main.mostCurrent.layout));
            Host.pageFinished();
            System.out.println("== Home screen\n" + Host.screen(main.mostCurrent.layout));
        } finally {
            Host.stop();
        }
    }
}
