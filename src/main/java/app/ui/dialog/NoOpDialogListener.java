/*
 * Stateless dialog click handler whose onClick does nothing, exposed as a single reusable
 * INSTANCE.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {

    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

    }
}
