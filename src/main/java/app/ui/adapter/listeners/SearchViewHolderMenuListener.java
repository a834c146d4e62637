/*
 * Popup menu listener tying a download menu to one search row; it keeps the row's view holder,
 * song and position so the adapter's download handler receives all of them together with the
 * picked item.
 */
package app.ui.adapter.listeners;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ay.freemusic.freemusicdownload.adapters.SearchActivityAdapter;
import com.ay.freemusic.freemusicdownload.models.SongObject;

public final class SearchViewHolderMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final SearchActivityAdapter adapter;
    public final SearchActivityAdapter.SearchViewHolder holder;
    public final int position;
    public final SongObject song;

    /**
     * Takes song before position, matching the order used in the adapter call below.
     */
    public SearchViewHolderMenuListener(final SearchActivityAdapter adapter,
            final SearchActivityAdapter.SearchViewHolder holder, final SongObject song,
            final int position) {

        this.adapter = adapter;
        this.holder = holder;
        this.song = song;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {

        adapter.onDownloadMenuItemClick(holder, song, position, item);

        return false;
    }
}
