/*
 * Click handler for a view on the main screen: any click builds an explicit Intent for the search
 * activity and starts it from the stored activity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.ay.freemusic.freemusicdownload.activities.MainActivity;
import com.ay.freemusic.freemusicdownload.activities.SearchActivity;

public final class OpenSearchListener implements View.OnClickListener {

    public final MainActivity activity;

    public OpenSearchListener(final MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {

        activity.startActivity(new Intent(activity, SearchActivity.class));
    }
}
