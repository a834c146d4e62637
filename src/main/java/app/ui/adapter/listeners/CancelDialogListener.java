/*
 * Dialog click handler that does nothing; its single shared instance suits buttons needing no
 * action beyond the click.
 */
package app.ui.adapter.listeners;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

    }
}
