package com.ay.freemusic.freemusicdownload.Utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ay.freemusic.freemusicdownload.R;

public class DialogUtil {

    /**
     * Shows a loading dialog over the activity; the caller dismisses it.
     */
    public static ProgressDialog createProgressDialog(Activity activity) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.loading));
        progressDialog.show();
        return progressDialog;
    }
}
