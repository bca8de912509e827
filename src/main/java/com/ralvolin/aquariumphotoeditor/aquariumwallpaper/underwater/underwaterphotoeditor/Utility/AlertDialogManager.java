/*
 * Keeps at most one AlertDialog per instance in materialDialog. Each show method first closes the
 * previous dialog through dismissAlertDialog, then builds, shows and stores the new one. One kind
 * has an OK button that can also finish the activity; the other is a non-cancelable no-internet
 * prompt whose Settings button opens the Wi-Fi settings. The dialog methods and the toast helper
 * each catch their own exceptions and pass them to Debug.PrintException, so the caller never sees
 * them.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.R;

public class AlertDialogManager {
    /**
     * The dialog this manager currently owns; null before the first show and after
     * dismissAlertDialog.
     */
    private AlertDialog materialDialog;
    public String TAG = AlertDialogManager.class.getSimpleName();

    public AlertDialogManager() {
    }

    /**
     * Dismisses the dialog only if it is showing, then cancels it and clears the field so the next
     * show starts fresh. Does nothing when the field is null.
     */
    public void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing())
                    materialDialog.dismiss();
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * isNetwork makes the dialog cancelable by back or outside touch. When isFinish is true, OK also
     * finishes the activity.
     */
    public void showAlertDialog(Activity activity, String msg,
                                boolean isNetwork, boolean isFinish) {
        try {
            // Closing the previous dialog first keeps a single dialog on screen, so the old
            // reference is not lost when materialDialog is overwritten.
            dismissAlertDialog();
            AlertDialog.Builder materialDialogBuilder = new AlertDialog.Builder(Utils.GetDialogContext(activity));
            materialDialogBuilder.setMessage(msg);
            materialDialogBuilder.setCancelable(isNetwork);
            materialDialogBuilder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            try {
                                if (dialogInterface != null) {
                                    dialogInterface.dismiss();
                                }
                                // activity and isFinish are captured by the listener, so their
                                // values are read when OK is pressed, after the dialog has been
                                // dismissed.
                                if (isFinish) {
                                    activity.finish();
                                }
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });

            materialDialog = materialDialogBuilder.create();
            materialDialog.show();

            // getButton returns the button only after the dialog has been shown, so the color is
            // set after show().
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void showAlertToast(Context context, String string) {
        try {
            // A failure while making the toast is logged instead of being thrown.
            Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }


    /**
     * Not cancelable, so back and outside touches do nothing and the user must choose Settings or
     * Cancel.
     */
    public void showNointernetSettingDialog(Activity activity,
                                            String title, String msg) {
        try {
            dismissAlertDialog();
            AlertDialog.Builder materialDialogBuilder = new AlertDialog.Builder(Utils.GetDialogContext(activity));
            materialDialogBuilder.setTitle(title);
            materialDialogBuilder.setMessage(msg);
            materialDialogBuilder.setCancelable(false);

            materialDialogBuilder.setPositiveButton(R.string.settings,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface,
                                            int which) {

                            // Dismisses first, then opens the Wi-Fi settings screen with request
                            // code 0, so the activity's onActivityResult receives code 0 when the
                            // user comes back.
                            try {
                                if (dialogInterface != null) {
                                    dialogInterface.dismiss();
                                }
                                //open wireless setting
                                activity.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
            // Cancel only closes the dialog.
            materialDialogBuilder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface,
                                            int which) {
                            try {
                                if (dialogInterface != null) {
                                    dialogInterface.dismiss();
                                }
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
            materialDialog = materialDialogBuilder.create();
            materialDialog.show();

            // Both buttons get the primary color, again only after show().
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
}
