/*
 * View click handler that starts the search screen from the main activity, using that activity as
 * both Intent context and launcher; the clicked view is ignored.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.ay.freemusic.freemusicdownload.activities.MainActivity;
import com.ay.freemusic.freemusicdownload.activities.SearchActivity;

public final class OpenSearchFromMainListener implements View.OnClickListener {

    public final MainActivity activity;

    public OpenSearchFromMainListener(final MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {

        activity.startActivity(new Intent(activity, SearchActivity.class));
    }
}
