/*
 * Tests parental control through the UI under Robolectric against a local backend, plus direct
 * checks of the limit rule and of tile mapping. Helpers navigate as a user would: tv sets the TV
 * configuration, panel opens settings and scrolls to Parental control, screen and shown find the
 * step shown in the latest dialog tagged "auth", press clicks a panel button and waits for its
 * nested dialog, enter types digits on the keypad, and result reads and closes the result screen.
 * The PIN, email and maturity rating are preset and read back through the app's preferences. tv
 * must run before the home screen launches for the TV layouts to apply.
 */
package app.parentalcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.click;
import static testing.AppTestSupport.until;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.epg.schedule.EpgChannel;
import app.epg.tiles.EpgTileItem;
import app.helpers.ContentUtilsKt;
import app.mapper.ShowMapper;
import app.tvguide.presentation.TileItemFactory;

import backend.BackendServer;

import content.AssetType;
import content.ContentType;
import content.LogoPosition;

import com.welmeren.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.player.ExoPlayerActivityTV;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.AppTestSupport;

/**
 * The parental PIN and maturity limit as a user meets them: settings' "Parental control" panel (on
 * the TV, and on a phone after a toolbox sign-in), and the PIN asked for before a film above the
 * limit plays.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentalControlTest {

    /**
     * Per-test backend, stopped in tearDown.
     */
    private BackendServer backend;
    /**
     * The app component's preferences; tests write them to preset a PIN or limit and read them to
     * check the outcome.
     */
    private AppPreferences preferences;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        preferences = SSApplication.getAppComponent(AppTestSupport.app()).appPreferences();
    }

    private static void tv() {
        // Without a leading "+" this replaces the qualifiers: a 960x540dp landscape television
        // screen.
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-television");
        // Also sets the UI mode manager to television, so code that checks the mode type rather
        // than resources sees a TV too.
        shadowOf((UiModeManager) AppTestSupport.app().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Home on the TV, the settings tab, then "Parental control": the PIN panel in its dialog. */
    private View openPanel() throws Exception {
        // tv must come before panel, whose launch inflates the screens.
        tv();
        return panel();
    }

    /** The same on the device as configured (a phone unless tv() ran). */
    private View panel() throws Exception {
        Activity home = AppTestSupport.launch();
        click(home, "Settings");
        // the last of the settings: scrolled to, as a user would
        until(() -> {
            RecyclerView grid = home.findViewById(R.id.settings_grid);
            if (grid != null && grid.getAdapter() != null) {
                grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            }
            return AppTestSupport.byText(home.getWindow().getDecorView(), "Parental control") != null;
        });
        click(home, "Parental control");
        // The panel is the step fragment shown inside the auth dialog that clicking Parental
        // control opens.
        Fragment panel = screen(((FragmentActivity) home).getSupportFragmentManager());
        assertTrue(panel instanceof PinSettingsFragment);
        return panel.requireView();
    }

    /** The step on show in the auth dialog the fragment manager holds, once there is one. */
    private static Fragment screen(FragmentManager fm) throws InterruptedException {
        // Polls until a dialog with a shown step exists, then looks it up again to return it.
        until(() -> shown(fm) != null);
        return shown(fm);
    }

    /** The step on show in the latest auth dialog (a closed PIN dialog stays added), or null. */
    private static Fragment shown(FragmentManager fm) {
        Fragment dialog = null;
        // Keeps the last fragment tagged "auth", since earlier dialogs can stay added and the
        // latest one is the one in view.
        for (Fragment fragment : fm.getFragments()) {
            dialog = "auth".equals(fragment.getTag()) ? fragment : dialog;
        }
        // The step is whatever the dialog's child manager holds in its fragment_container.
        return dialog == null ? null : dialog.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Clicks one of the panel's buttons: the step its nested dialog shows. */
    private static View press(View panel, int button) throws InterruptedException {
        // The panel button opens its dialog in the child manager of the panel's own fragment, so
        // that is where to look.
        FragmentManager nested = screen(((FragmentActivity) panel.getContext()).getSupportFragmentManager()).getChildFragmentManager();
        // Counting fragments before the click lets the wait pass only for a newly added dialog,
        // not one left from an earlier press.
        int before = nested.getFragments().size();
        panel.findViewById(button).performClick();
        until(() -> nested.getFragments().size() > before && shown(nested) != null);
        return shown(nested).requireView();
    }

    /** Types a PIN on the on-screen keypad and presses the PIN screen's button. */
    private static void enter(View screen, String digits) {
        // Four backspaces clear up to four digits left from an earlier try, so a retry starts from
        // an empty entry.
        for (int i = 0; i < 4; i++) {
            screen.findViewById(R.id.backspace_button).performClick();
        }
        for (char digit : digits.toCharArray()) {
            // Relies on the digit buttons' ids following on from action_button1 in digit order:
            // '0' maps to action_button1 itself and '3' to action_button1 + 3.
            screen.findViewById(R.id.action_button1 + digit - '0').performClick();
        }
        // The secondary button submits the typed PIN.
        screen.findViewById(R.id.pin_secondary_button).performClick();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The result screen's title, then closes it with its button. */
    private static String result(View panel) throws InterruptedException {
        // The result screen shows in the child manager of the settings dialog's step, where the
        // PIN steps were shown.
        Fragment settings = screen(((FragmentActivity) panel.getContext()).getSupportFragmentManager());
        until(() -> shown(settings.getChildFragmentManager()) instanceof PinResultFragment);
        View shown = screen(settings.getChildFragmentManager()).requireView();
        // Read before the click, since the button closes the screen.
        String title = text(shown, R.id.pin_result_title_text);
        shown.findViewById(R.id.pin_result_action_button).performClick();
        until(() -> true);
        return title;
    }

    @Test
    public void aPinIsCreatedFromSettingsAndOneWithTooFewDigitsIsRefused() throws Exception {
        View panel = openPanel();
        // With no PIN stored the fourth button offers to create one.
        assertEquals("Create PIN", text(panel, R.id.pin_settings_fourth_button));
        View create = press(panel, R.id.pin_settings_fourth_button);
        // Three digits are refused: submit is disabled, a message shows and nothing is stored.
        enter(create, "123");
        assertFalse(create.findViewById(R.id.pin_secondary_button).isEnabled());
        assertEquals("That PIN is not correct.", text(create, R.id.pin_message_text));
        // An empty string is how the preferences hold "no PIN".
        assertEquals("", preferences.getParentalControlPin());

        enter(create, "1234");
        assertEquals("PIN created", result(panel));
        assertEquals("1234", preferences.getParentalControlPin());
        // Once a PIN exists the same button offers to delete it.
        assertEquals("Delete PIN", text(panel, R.id.pin_settings_fourth_button));
    }

    @Test
    public void onAPhoneAfterAToolboxSignInThePinIsSentToAnEmailFirst() throws Exception {
        // Set before the phone screen launches; with a toolbox sign-in, creating a PIN goes
        // through an email step before the created screen.
        preferences.setSmlAuthProvider("toolbox");
        View panel = panel();
        enter(press(panel, R.id.pin_settings_fourth_button), "1234");
        Fragment settings = screen(((FragmentActivity) panel.getContext()).getSupportFragmentManager());
        until(() -> shown(settings.getChildFragmentManager()) instanceof PinEmailConfirmationFragment);
        View email = shown(settings.getChildFragmentManager()).requireView();
        ((TextView) email.findViewById(R.id.pin_email_input_field)).setText("parent@example.com");
        email.findViewById(R.id.submit_button).performClick();
        until(() -> shown(settings.getChildFragmentManager()) instanceof PinCreatedFragment);
        // The created screen's secondary button moves on to the result screen.
        shown(settings.getChildFragmentManager()).requireView().findViewById(R.id.pin_created_secondary_button).performClick();
        assertEquals("PIN created", result(panel));
        assertEquals("1234", preferences.getParentalControlPin());
        assertEquals("parent@example.com", preferences.getParentalControlPinEmail());
    }

    @Test
    public void theDeleteNeedsTheCurrentPinAndANewPinCanThenBeSet() throws Exception {
        preferences.setParentalControlPin("1234");
        View panel = openPanel();
        View delete = press(panel, R.id.pin_settings_fourth_button);
        // A wrong PIN shows the message and leaves the stored PIN untouched.
        enter(delete, "9999");
        assertEquals(View.VISIBLE, delete.findViewById(R.id.pin_message_text).getVisibility());
        assertEquals("1234", preferences.getParentalControlPin());

        enter(delete, "1234");
        assertEquals("PIN deleted", result(panel));
        // Deleting stores the empty string again, and the button goes back to Create PIN.
        assertEquals("", preferences.getParentalControlPin());
        assertEquals("Create PIN", text(panel, R.id.pin_settings_fourth_button));

        enter(press(panel, R.id.pin_settings_fourth_button), "5678");
        assertEquals("PIN created", result(panel));
        assertEquals("5678", preferences.getParentalControlPin());
    }

    @Test
    public void theMaturityLimitIsSetAfterTheRightPin() throws Exception {
        preferences.setParentalControlPin("1234");
        View panel = openPanel();
        // The third button guards the maturity choice behind PIN entry.
        View entry = press(panel, R.id.pin_settings_third_button);
        enter(entry, "9999");
        assertEquals(View.VISIBLE, entry.findViewById(R.id.pin_message_text).getVisibility());
        enter(entry, "1234");

        Fragment settings = screen(((FragmentActivity) panel.getContext()).getSupportFragmentManager());
        until(() -> shown(settings.getChildFragmentManager()) instanceof MaturityRatingFragment);
        View ratings = screen(settings.getChildFragmentManager()).requireView();
        RadioGroup options = ratings.findViewById(R.id.maturity_option_group);
        // Four options; index 1 is the 12 limit.
        assertEquals(4, options.getChildCount());
        assertEquals("Up to 12", ((TextView) options.getChildAt(1)).getText().toString());
        options.getChildAt(1).performClick();
        // The choice made by clicking the option is kept even though the screen is closed with its
        // cancel button.
        ratings.findViewById(R.id.maturity_cancel_button).performClick();
        assertEquals("Maturity rating changed", result(panel));
        assertEquals(12, preferences.getParentalControlMaturityRating());
    }

    /** Home, Films, the film's card, then Watch on its details screen. */
    private Activity watch(String title) throws Exception {
        // TV mode first, then each follow picks up the activity the previous click started.
        tv();
        Activity home = AppTestSupport.launch();
        click(home, "Films");
        AppTestSupport.follow(home);
        click(home, title);
        Activity details = AppTestSupport.follow(home);
        // The progress bar going away means the details have loaded and Watch acts on them.
        until(() -> details.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        details.findViewById(R.id.watch_button).performClick();
        return details;
    }

    @Test
    public void aFilmAboveTheLimitAsksForThePinAndOneBelowPlaysAtOnce() throws Exception {
        preferences.setParentalControlPin("1234");
        preferences.setParentalControlMaturityRating(12);
        Activity details = watch("The Lighthouse Keeper");
        // The PIN entry for playback shows inside the fragment in the details screen's frame.
        Fragment shown = ((FragmentActivity) details).getSupportFragmentManager().findFragmentById(R.id.frame);
        View entry = screen(shown.getChildFragmentManager()).requireView();
        enter(entry, "9999");
        // A wrong PIN starts nothing.
        assertNull(shadowOf(details).getNextStartedActivity());
        enter(entry, "1234");
        // peek leaves the intent in place, so the next line can still take it.
        until(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(ExoPlayerActivityTV.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // A film below the limit starts the player with no PIN step.
        Activity below = watch("The Great Bake Off Special");
        until(() -> shadowOf(below).peekNextStartedActivity() != null);
        assertEquals(ExoPlayerActivityTV.class.getName(), shadowOf(below).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLimitAsksAtOrAboveItOnlyOnceAPinIsSetAndGuideTilesKeepTheirRating() {
        // isWithinLimit is true when the PIN must be asked: rating 15 against limit 12 asks, 12
        // itself asks, 7 does not.
        assertTrue(ContentUtilsKt.isWithinLimit(12, "15", "1234"));
        assertTrue(ContentUtilsKt.isWithinLimit(12, "12", "1234"));
        assertFalse(ContentUtilsKt.isWithinLimit(12, "7", "1234"));
        // With no PIN stored nothing is asked, even above the limit.
        assertFalse(ContentUtilsKt.isWithinLimit(12, "15", ""));
        // no limit chosen yet, or a rating that is no number: the PIN is asked for
        assertTrue(ContentUtilsKt.isWithinLimit(-1, "7", "1234"));
        assertTrue(ContentUtilsKt.isWithinLimit(12, "U", "1234"));

        // The rating travels in the image URL field; both mappers must pass "15" through unchanged
        // as the thumbnail URL.
        TileItemUiModel tile = TileItemUiModel.builder().setUrl("ch-one-1").setAccess(ContentType.PROGRAMME).setEnabled(false)
                .setAnalytics(AssetType.VIDEO).setContentType(LogoPosition.UNKNOWN).setSortOrder(1).setImageUrl("15").build();
        assertEquals("15", ShowMapper.mapTile(tile).getThumbnailUrl());
        assertEquals("15", ShowUiModel.fromTileItem(tile).getThumbnailUrl());
        // the TV guide's programme, from its tile to the show the player is given
        EpgTileItem programme = new EpgTileItem("ch-two-1", "Ocean Deep", null, ContentType.PROGRAMME, DateTime.now(),
                DateTime.now().plusHours(1), null, false, false, null, null, null, false, false, "15");
        TileItemUiModel guideTile = TileItemFactory.createEpgTile(new EpgChannel("ch-two", "Welmeren Two", "", false, false), programme);
        assertEquals("15", ShowMapper.mapTile(guideTile).getThumbnailUrl());
    }
}
