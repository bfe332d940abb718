/*
 * Dismisses the dialog fragment when one is given; a null dialog is ignored.
 */
package com.sy.sdk.presenter;

import android.app.DialogFragment;

public class BasePrsenter {
    public void fragmentDialogDismiss(DialogFragment dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
