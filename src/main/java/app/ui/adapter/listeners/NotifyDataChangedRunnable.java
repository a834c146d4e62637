/*
 * Runnable that makes a search row's download progress view visible, then asks the adapter to
 * refresh every row.
 */
package app.ui.adapter.listeners;

import android.view.View;

import com.ay.freemusic.freemusicdownload.adapters.SearchActivityAdapter;

public final class NotifyDataChangedRunnable implements Runnable {

    public final SearchActivityAdapter adapter;
    public final SearchActivityAdapter.SearchViewHolder holder;

    public NotifyDataChangedRunnable(final SearchActivityAdapter adapter,
            final SearchActivityAdapter.SearchViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Touches views, so it must run on the UI thread, for example through runOnUiThread.
     */
    @Override
    public final void run() {

        holder.downloadProgressView.setVisibility(View.VISIBLE);

        adapter.notifyDataSetChanged();
    }
}
