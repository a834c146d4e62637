/*
 * Dialog button handler that opens the alternative search screen, taking the launching context
 * from the search adapter rather than from the dialog. Neither the dialog nor the pressed button
 * index is checked, so any button wired to this listener launches the screen.
 */
package app.ui.adapter.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.ay.freemusic.freemusicdownload.activities.AlternativeSearchActivity;
import com.ay.freemusic.freemusicdownload.adapters.SearchActivityAdapter;

public final class AlternativeSearchDownloadListener implements DialogInterface.OnClickListener {

    public final SearchActivityAdapter adapter;

    public AlternativeSearchDownloadListener(final SearchActivityAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        // The context comes from the adapter, read once here and again to launch.
        final Intent searchIntent = new Intent(
                SearchActivityAdapter.getContext(adapter),
                AlternativeSearchActivity.class);

        SearchActivityAdapter.getContext(adapter).startActivity(searchIntent);
    }
}
