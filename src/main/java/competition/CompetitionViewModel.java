/*
 * Holds the state of the competition screens as LiveData: the chosen competition, the picked media
 * as base64 text, the entry's result and a loading flag. loadCompetition and submitEntry go
 * through the repository and deliver their results on the main thread, while processMedia reads
 * the file on the calling thread. An IOException in processMedia and any error in submitEntry both
 * end as a failed submission status, and the loading flag is set back to false on each of their
 * handled paths. Subscriptions share one CompositeDisposable, which is cleared together with the
 * view model.
 */
package competition;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.helpers.StringResources;
import app.playback.CompetitionRepository;

import com.welmeren.common.data.models.api.CompetitionSubmissionRequestBody;
import com.welmeren.common.data.models.api.models.competitions.CompetitionSubmissionStatus;
import com.welmeren.common.presentation.models.CompetitionUiModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads a competition, turns the picked media into what an entry carries and sends the entry.
 */
public class CompetitionViewModel extends ViewModel {

    private final StringResources resourceProvider;
    private final CompetitionRepository repository;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final MutableLiveData<CompetitionUiModel> competitionData = new MutableLiveData<>();
    private final MutableLiveData<List<String>> processedMedia = new MutableLiveData<>();
    private final MutableLiveData<CompetitionSubmissionStatus> submissionStatus = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>(false);

    public CompetitionViewModel(StringResources resourceProvider, CompetitionRepository repository) {
        this.resourceProvider = resourceProvider;
        this.repository = repository;
    }

    public StringResources getResourceProvider() {
        return resourceProvider;
    }

    public LiveData<CompetitionUiModel> getCompetitionData() {
        return competitionData;
    }

    public LiveData<List<String>> getProcessedMedia() {
        return processedMedia;
    }

    public LiveData<CompetitionSubmissionStatus> getSubmissionStatus() {
        return submissionStatus;
    }

    public LiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    /** The competition with the given id, from the competitions list. */
    public void loadCompetition(String id) {
        // The id is checked against the whole list. With several matches the last one wins, with
        // none the current value stays, and an error is only printed.
        disposables.add(repository.getCompetitions(null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    for (Object competition : list) {
                        if (id.equals(((CompetitionUiModel) competition).getId())) {
                            competitionData.setValue((CompetitionUiModel) competition);
                        }
                    }
                }, Throwable::printStackTrace));
    }

    /** The picked file as one base64 string; no file gives no media. */
    public void processMedia(Context context, Uri uri, List<String> mediaTypes) {
        // setValue is called directly, so processMedia must run on the main thread.
        loadingState.setValue(true);
        if (uri == null) {
            loadingState.setValue(false);
            processedMedia.setValue(Collections.emptyList());
            return;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until read returns -1, and a null stream from the resolver
            // reads no bytes. A 20000-byte file arrives as 8192, 8192 and 3616 bytes.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            List<String> media = new ArrayList<>();
            // NO_WRAP keeps the text on one line. 20000 bytes give 4 × ceil(20000 / 3) = 26668
            // characters.
            media.add(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            loadingState.setValue(false);
            processedMedia.setValue(media);
        } catch (IOException e) {
            loadingState.setValue(false);
            // A read error is reported through the submission status, and processedMedia keeps its
            // old value.
            submissionStatus.setValue(new CompetitionSubmissionStatus(false, e.getMessage()));
        }
    }

    public void submitEntry(CompetitionSubmissionRequestBody body) {
        loadingState.setValue(true);
        disposables.add(repository.submitEntry(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    // Results arrive on the main thread, so setValue is allowed here.
                    loadingState.setValue(false);
                    submissionStatus.setValue(status);
                }, e -> {
                    loadingState.setValue(false);
                    submissionStatus.setValue(new CompetitionSubmissionStatus(false, e.getMessage()));
                }));
    }

    @Override
    protected void onCleared() {
        // Disposes pending loads and submissions so that their callbacks never reach a cleared
        // view model.
        disposables.clear();
    }
}
