/*
 * Dialog button handler with no action; a single static INSTANCE is reused because it has no
 * state.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public final class SearchConstantDialogListener implements DialogInterface.OnClickListener {

    public static final SearchConstantDialogListener INSTANCE = new SearchConstantDialogListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

    }
}
