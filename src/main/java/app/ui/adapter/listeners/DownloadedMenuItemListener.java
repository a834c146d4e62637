/*
 * Popup menu listener bound to one row of the downloaded list; a click forwards the chosen item
 * and the row position captured at construction to the adapter.
 */
package app.ui.adapter.listeners;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ay.freemusic.freemusicdownload.adapters.DownloadedActivityAdapter;

public final class DownloadedMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final DownloadedActivityAdapter adapter;
    public final int position;

    public DownloadedMenuItemListener(final DownloadedActivityAdapter adapter,
            final int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {

        adapter.onOptionMenuItemClick(position, item);

        // Returning false reports the click to PopupMenu as not handled.
        return false;
    }
}
