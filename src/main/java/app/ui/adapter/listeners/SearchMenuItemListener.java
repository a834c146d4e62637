/*
 * Popup menu listener for a search result: it captures the row position and song when the menu is
 * built, then hands both with the clicked item to the adapter's song menu handler.
 */
package app.ui.adapter.listeners;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ay.freemusic.freemusicdownload.adapters.SearchActivityAdapter;
import com.ay.freemusic.freemusicdownload.models.SongObject;

public final class SearchMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final SearchActivityAdapter adapter;
    public final int position;
    public final SongObject song;

    public SearchMenuItemListener(final SearchActivityAdapter adapter, final int position,
            final SongObject song) {

        this.adapter = adapter;
        this.position = position;
        this.song = song;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {

        adapter.onSongMenuItemClick(position, song, item);

        // False tells PopupMenu the click was not consumed.
        return false;
    }
}
