package app.ui.adapter.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.ay.freemusic.freemusicdownload.activities.AlternativeSearchActivity;
import com.ay.freemusic.freemusicdownload.adapters.SearchActivityAdapter;
import com.ay.freemusic.freemusicdownload.adapters.SearchActivityAdapter$1;

public final class AlternativeSearchDownloadListener implements DialogInterface.OnClickListener {

    public final SearchActivityAdapter$1 adapterListener;

    public AlternativeSearchDownloadListener(final SearchActivityAdapter$1 adapterListener) {

        this.adapterListener = adapterListener;
    }

    /**
     * Any button opens the alternative search screen; which is ignored.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        // The context comes from the adapter held by adapterListener, read once here and again to
        // launch.
        final Intent searchIntent = new Intent(
                SearchActivityAdapter.getContext(adapterListener.adapter),
                AlternativeSearchActivity.class);

        SearchActivityAdapter.getContext(adapterListener.adapter).startActivity(searchIntent);
    }
}
