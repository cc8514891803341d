package app.epg.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmeren.common.service.NewRadioService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import testing.AppTestSupport;

/** The radio schedule from the main screen's "Radio" tab against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EpgScheduleTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        RuntimeEnvironment.setQualifiers("+television");
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void radioScheduleShowsTheStationAndListenStartsTheRadio() throws Exception {
        Activity main = AppTestSupport.launch();
        ((View) AppTestSupport.findText(main, "Radio").getParent()).performClick();
        AppTestSupport.until(() -> AppTestSupport.texts(main).contains("TOMORROW"));
        String texts = AppTestSupport.texts(main);
        // Only the radio station's schedule comes back for the radio flag.
        assertTrue(texts, texts.contains("The Breakfast Show\n") && !texts.contains("Evening News"));
        assertTrue(backend.requests("api/epg/").get(0).query.get("radio").equals("1"));
        AppTestSupport.findText(main, "Watch now").performClick();
        Intent radio = shadowOf(AppTestSupport.app()).getNextStartedService();
        assertEquals(NewRadioService.class.getName(), radio.getComponent().getClassName());
        org.robolectric.Robolectric.buildService(NewRadioService.class, radio).create().startCommand(0, 1);
        assertEquals(Boolean.TRUE, NewRadioService.RadioServiceCompanion.playingState().blockingFirst());
    }
}
