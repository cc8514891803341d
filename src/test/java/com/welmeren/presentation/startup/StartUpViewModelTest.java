package com.welmeren.presentation.startup;

import static testing.AppTestSupport.await;
import static testing.AppTestSupport.startUpViewModel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import testing.AppTestSupport;
import com.welmeren.common.data.models.api.SsError;

import errors.ConnectionException;
import errors.SessionRefreshException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class StartUpViewModelTest {

    private BackendServer backend;

    @Before
    public void startBackend() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("welmeren.startup.url");
    }

    @Test
    public void reachesReadyWithTheServersSettings() throws Exception {
        StartUpFragment viewModel = startUpViewModel();
        // AppTestSupport.startUp sends the same ready signal before it awaits the flag.
        viewModel.getReadySubject().onNext(true);
        assertTrue(await(viewModel.getVisibilityFlag()));
        assertNull(viewModel.getErrorEvent().getValue());
        assertNotNull(AppTestSupport.app().preferences.getSettingsResponse().getUpdateApp());
        assertEquals("GB", AppTestSupport.app().preferences.getCc());
    }

    @Test
    public void offersTheUpdateWhenTheAppIsBelowTheMinimumVersion() throws Exception {
        // Version 99 lies above the app's own, so the server's minimum marks the app as outdated.
        backend.setMinimumAppVersion(99);
        StartUpFragment viewModel = startUpViewModel();
        assertTrue((Boolean) await(viewModel.getUpdateAvailable()));
        assertEquals("A new version is available", viewModel.getUpgradeDialog().getTitle());
        // The flag is read without awaiting, so null shows only that it was not set by the time
        // the update offer was published.
        assertNull(viewModel.getVisibilityFlag().getValue());
    }

    @Test
    public void reportsAnUnreachableServer() throws Exception {
        backend.stop();
        assertTrue(await(startUpViewModel().getErrorEvent()) instanceof ConnectionException);
    }

    @Test
    public void showsTheServersErrorMessage() throws Exception {
        backend.failWithError("api/settings", "Down for maintenance");
        Throwable error = await(startUpViewModel().getErrorEvent());
        // The server's error body reaches the error event as an SsError, and its message is read
        // from there.
        assertEquals("Down for maintenance", ((SsError) error).error.message);
    }

    @Test
    public void reportsAnHttpError() throws Exception {
        backend.failWithStatus("api/settings", 503);
        assertEquals(503, ((HttpException) await(startUpViewModel().getErrorEvent())).code());
    }

    @Test
    public void reportsASessionThatCannotBeRefreshed() throws Exception {
        AppTestSupport.app().preferences.setSolvoVoToken("expired");
        assertTrue(await(startUpViewModel().getErrorEvent()) instanceof SessionRefreshException);
    }
}
