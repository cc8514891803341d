/*
 * Declares one hook that supplies a download service instance with its dependencies.
 */
package app.download;

import com.welmeren.common.presentation.newexoplayer.downloads.NewDownloadService;

public interface DownloadServiceInjector {
    void inject(NewDownloadService service);
}
