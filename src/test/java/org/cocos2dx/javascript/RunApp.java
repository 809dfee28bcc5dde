/*
 * Has no asserts: it passes as long as creating, starting and resuming AppActivity throws nothing.
 */
package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, the Application and then AppActivity up to resumed; the README
 * gives the command. Surefire's default includes leave it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }
}
