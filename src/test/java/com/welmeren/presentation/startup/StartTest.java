package com.welmeren.presentation.startup;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.BackendServer;

import com.welmeren.presentation.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.AppTestSupport;

/**
 * The start as a user meets it on a TV: the launcher opens the splash, which runs the start-up
 * chain against the stand-in and opens the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class StartTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void reachesTheHomeScreenWithTheStandInsSections() throws Exception {
        Activity reached = AppTestSupport.launch();
        assertTrue(reached instanceof MainActivity);
        String texts = AppTestSupport.texts(reached);
        assertTrue(texts, texts.contains("Home"));
    }
}
