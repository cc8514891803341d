/*
 * Robolectric tests for phone competitions and the birthdays upload screen, each against its own
 * backend. openForm scrolls the home rows to the end, finds the card list under the Competitions
 * title by walking up the view tree with findCards, opens the second card, checks the
 * competition's texts, continues to the submission form and fills the name and email. The tests
 * then submit with and without the terms box and read what the backend stored. The birthdays test
 * fills every field, answers the photo picker with a registered content URI, and checks that the
 * upload and the entry reach the backend.
 */
package com.welmeren.presentation.details.competition;

import com.welmeren.presentation.details.birthday.BirthdaysUploadActivity;
import org.robolectric.Robolectric;
import java.io.ByteArrayInputStream;
import android.widget.EditText;
import android.net.Uri;
import android.content.Intent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.texts;
import static testing.AppTestSupport.until;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.bfbs.player.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.AppTestSupport;

/**
 * Competitions on the phone as a user enters one: the home screen's competitions row, the
 * competition's screen, the entry form.
 */
@RunWith(RobolectricTestRunner.class)
public class CompetitionTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        // No qualifier is set, so screens use phone resources.
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The entry form of the competition without media, filled in but for the terms box. */
    private Activity openForm() throws Exception {
        Activity home = AppTestSupport.launch();
        RecyclerView rows = home.findViewById(R.id.home_rows);
        // Scrolling to the last row gets the Competitions row, near the end, bound; RecyclerView
        // only creates views for rows it lays out.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        until(() -> AppTestSupport.byText(rows, "Competitions") != null);
        // The row's cards show their art only: the second is the competition without media.
        View row = AppTestSupport.byText(rows, "Competitions");
        // Walks up from the title: at each parent findCards searches the subtree, and the first
        // RecyclerView found there becomes row and ends the loop, e.g. title TextView, then its
        // parent holding the title and the card list, then that card list.
        while (!(row instanceof RecyclerView)) {
            row = (View) row.getParent();
            RecyclerView cards = findCards(row);
            if (cards != null) {
                row = cards;
            }
        }
        RecyclerView cards = (RecyclerView) row;
        // Waits for all three cards, then for position 1 to be bound, since
        // findViewHolderForAdapterPosition returns null for positions without a view.
        until(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3);
        until(() -> cards.findViewHolderForAdapterPosition(1) != null);
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity competition = AppTestSupport.follow(home);
        assertTrue(competition instanceof CompetitionActivity);
        String texts = texts(competition);
        assertTrue(texts, texts.contains("Name the Puffin") && texts.contains("Our new puffin needs a name. Send us yours!"));
        competition.findViewById(R.id.continue_button).performClick();
        Activity form = AppTestSupport.follow(competition);
        assertTrue(form instanceof CompetitionSubmissionActivity);
        ((TextView) form.findViewById(R.id.first_name_input)).setText("Mia");
        ((TextView) form.findViewById(R.id.email_input)).setText("parent@example.com");
        // The terms box is left unchecked so each test decides whether to tick it.
        return form;
    }

    /** The list of cards under the view, if any. */
    private static RecyclerView findCards(View view) {
        // Depth-first in child order; the view itself is returned when it is a RecyclerView, so
        // the first list met wins.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // The loop condition ends at once for a view that is not a ViewGroup, giving null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findCards(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anEntryIsSentWithItsFieldsAndKept() throws Exception {
        Activity form = openForm();
        form.findViewById(R.id.terms_check_box).performClick();
        form.findViewById(R.id.submit_button).performClick();
        // The form finishing is the sign of a successful send; its result code is then RESULT_OK.
        until(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Index 0 is the only entry sent in this test.
        Map<String, Object> entry = backend.competitionEntries().get(0);
        // comp-3 is the competition behind the second card.
        assertEquals("comp-3", entry.get("competition"));
        assertEquals("Mia", entry.get("first_name"));
        assertEquals("parent@example.com", entry.get("email"));
    }

    @Test
    public void anEntryWithoutTheTermsAcceptedIsRefusedWithTheServersMessage() throws Exception {
        Activity form = openForm();
        form.findViewById(R.id.submit_button).performClick();
        // The refusal is shown in a dialog whose android.R.id.message view holds the server's
        // text.
        until(() -> ShadowAlertDialog.getLatestDialog() != null);
        TextView message = ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Please accept the terms to enter.", message.getText().toString());
        // The form stays open and the backend stores no entry.
        assertTrue(!form.isFinishing() && backend.competitionEntries().isEmpty());
    }

    /** Nothing in the program opens the birthdays screen, so the test opens it after the start. */
    @Test
    public void aBirthdayShoutOutSendsItsPhotoThenTheEntry() throws Exception {
        // The app is launched first so its start-up has run before the birthdays screen is built
        // on its own.
        AppTestSupport.launch();
        Activity form = Robolectric.setupActivity(BirthdaysUploadActivity.class);
        // Each field gets "x" plus its own id, so values differ and the email can be checked below
        // as "x" + R.id.birthday_email.
        for (int[] field : new int[][] {{R.id.birthday_name}, {R.id.birthday_date_of_birth}, {R.id.birthday_parents_name},
                {R.id.birthday_phone_number}, {R.id.birthday_email}}) {
            ((EditText) form.findViewById(field[0])).setText("x" + field[0]);
        }
        // The image button starts an activity for a result; the test answers that request below.
        form.findViewById(R.id.birthday_image_button).performClick();
        Uri photo = Uri.parse("content://test.photos/photo.png");
        // Reading the photo URI through the content resolver yields the four bytes given here.
        shadowOf(form.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(new byte[] {(byte) 0x89, 'P', 'N', 'G'}));
        // The photo URI is delivered with RESULT_OK to the very intent the image button started.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(photo));
        form.findViewById(R.id.birthday_submit).performClick();
        // Waiting for either outcome lets a failure show the screen's texts in the assert below
        // instead of timing out.
        until(() -> AppTestSupport.texts(form).contains("Thank you!") || AppTestSupport.texts(form).contains("could not"));
        assertTrue(AppTestSupport.texts(form), AppTestSupport.texts(form).contains("Thank you!"));
        // The photo goes up as the qqfile form field of the upload request.
        assertEquals("qqfile=iVBORw%3D%3D", backend.requests("quaternary/upload-image").get(0).body);
        Map<String, Object> entry = backend.competitionEntries().get(0);
        assertEquals("birthdays", entry.get("competition"));
        assertEquals("x" + R.id.birthday_email, entry.get("email"));
        // The entry names the uploaded image; only its img- prefix is checked.
        assertTrue(entry.get("imageName").toString().startsWith("img-"));
    }
}
