/*
 * onClick has an empty body and never calls dismiss itself; the stateless INSTANCE can be reused
 * by any dialog.
 */
package app.ui.adapter.listeners;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

    }
}
