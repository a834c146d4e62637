/*
 * Dialog button handler that launches the alternative search screen using the activity held by a
 * search query task. That same activity serves as both the Intent's context and the caller of
 * startActivity; the dialog and button index are ignored.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.ay.freemusic.freemusicdownload.activities.AlternativeSearchActivity;
import com.ay.freemusic.freemusicdownload.activities.SearchActivity;

public final class AlternativeSearchDialogListener implements DialogInterface.OnClickListener {

    public final SearchActivity.AsyncTaskSearchQueryString task;

    public AlternativeSearchDialogListener(final SearchActivity.AsyncTaskSearchQueryString task) {

        this.task = task;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        final Intent searchIntent = new Intent(task.activity, AlternativeSearchActivity.class);

        task.activity.startActivity(searchIntent);
    }
}
