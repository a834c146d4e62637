/*
 * Dialog button handler that opens the search screen from the activity held by a downloaded-songs
 * load task. The Intent takes the application context only to name the target class, while
 * startActivity runs on the activity itself; dialog and button are ignored.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.ay.freemusic.freemusicdownload.activities.MainActivity;
import com.ay.freemusic.freemusicdownload.activities.SearchActivity;

public final class StartSearchDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity.AsyncTaskLoadDownloadedSongs task;

    public StartSearchDialogListener(final MainActivity.AsyncTaskLoadDownloadedSongs task) {

        this.task = task;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        task.activity.startActivity(new Intent(task.activity.getApplicationContext(),
                SearchActivity.class));
    }
}
