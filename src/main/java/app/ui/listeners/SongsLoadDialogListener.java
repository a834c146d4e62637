/*
 * Empty dialog click handler shared as a static INSTANCE; buttons it is attached to run no code
 * here.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public final class SongsLoadDialogListener implements DialogInterface.OnClickListener {

    public static final SongsLoadDialogListener INSTANCE = new SongsLoadDialogListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

    }
}
