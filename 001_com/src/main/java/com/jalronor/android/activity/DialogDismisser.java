/*
 * Dismisses the activity's popup window if one exists, then nulls the field so repeat runs do
 * nothing.
 */
package com.jalronor.android.activity;

final class DialogDismisser implements Runnable {
    private final MRBaseActivity activity;
    DialogDismisser(MRBaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        try {
            if(this.activity.popupWindow != null) {
                activity.popupWindow.dismiss();
                // Not reached if dismiss throws; the exception is swallowed and the field keeps
                // its old value.
                activity.popupWindow = null;
            }
        }
        catch(Exception e) {}
    }
}
