/*
 * Follows a single DownloadManager download by polling it from the main thread. show posts one
 * Runnable that queries the download by id, updates the bar while the download is still going and
 * posts itself again after the poll interval. It stops reposting once the row is missing,
 * successful or failed, and then makes exactly one listener call.
 */
package com.ay.freemusic.freemusicdownload.Utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A progress bar that follows one DownloadManager download and tells its listener how it ended.
 */
public class DownloadProgressView extends ProgressBar {

    /**
     * Milliseconds between two queries of the download's row.
     */
    private static final long POLL_INTERVAL = 500;

    /**
     * Bound to the main looper, so setProgress and every listener call run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface DownloadStatusListener {
        void downloadFailed(int errorCode);

        void downloadSuccessful();

        void downloadCancelled();
    }

    public DownloadProgressView(Context context) {
        super(context);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Polls the download until it succeeds, fails or is gone, then tells the listener once. A
     * failure passes DownloadManager's reason code.
     */
    public void show(final long downloadId, final DownloadStatusListener listener) {
        final DownloadManager downloadManager =
                (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        final DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        // The first query runs on a later pass of the main loop, not inside show.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = downloadManager.query(query);
                try {
                    // No row means the download was removed, which is reported as a cancel.
                    if (!cursor.moveToFirst()) {
                        listener.downloadCancelled();
                        return;
                    }
                    int status = cursor.getInt(
                            cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        listener.downloadSuccessful();
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        listener.downloadFailed(cursor.getInt(
                                cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON)));
                    } else {
                        // Pending, running and paused downloads all land here and keep being
                        // polled.
                        long soFar = cursor.getLong(cursor.getColumnIndexOrThrow(
                                DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        long total = cursor.getLong(cursor.getColumnIndexOrThrow(
                                DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        // The total is -1 until the server has sent it.
                        if (total > 0) {
                            // Computed in long before the division, so large byte counts don't
                            // overflow; e.g. 2,500,000 of 10,000,000 bytes with a max of 100 gives
                            // 25.
                            setProgress((int) (soFar * getMax() / total));
                        }
                        // Reposts this same Runnable; a finished download never gets here, which
                        // ends the loop.
                        handler.postDelayed(this, POLL_INTERVAL);
                    }
                } finally {
                    // Closes the cursor on every path, including the early return after a cancel.
                    cursor.close();
                }
            }
        });
    }
}
