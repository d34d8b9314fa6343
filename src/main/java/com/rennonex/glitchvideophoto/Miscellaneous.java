/*
 * Builds alert dialogs and opens the app's system settings page. Both dialog builders share one
 * static dialog field. A new dialog is built and shown only when none is held or the held one is
 * no longer showing; otherwise the call does nothing, so at most one of these alerts is visible at
 * a time. Presses in the two-button alert are reported through AlertButtonClickListener as
 * POSITIVE_CLICK (1) or NEGATIVE_CLICK (0).
 */
package com.rennonex.glitchvideophoto;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public class Miscellaneous {

    public static AlertDialog dialog;
    Context context;
    public Miscellaneous(Context context){
        this.context =context;
    }

    /**
     * The alert is not cancelable, so back presses and outside taps do not close it. The OK
     * button's empty listener still dismisses it through standard AlertDialog behaviour, and a
     * null or empty title is left out.
     */
    public static void showSingleButtonDefaultAlert(Context context, String titleAlert,
                                                    String alertMessage, String okButtonText){
        if(dialog == null || (dialog!=null && !dialog.isShowing())){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            if(titleAlert!=null && titleAlert.length()>0)
                builder.setTitle(titleAlert);
            if(alertMessage != null)
                builder.setMessage(alertMessage);

            builder.setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }) ;
            dialog = builder.create();
            dialog.show();
        }
    }


    public static void createDoubleButtonAlert(Context context, String alertTitle, String message,
                                               String positiveButtonName, String negativeButtonName,
                                               final AlertButtonClickListener alertButtonClickListener){
        // Unlike the single-button alert, this one stays cancelable, and dismissing it that way
        // invokes neither callback.
        if(dialog == null || (dialog!=null && !dialog.isShowing())){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if(alertTitle!=null && alertTitle.length()>0)
                builder.setTitle(alertTitle);
            if(message != null)
                builder.setMessage(message);

            builder.setPositiveButton(positiveButtonName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertButtonClickListener.onClick(AlertButtonClickListener.POSITIVE_CLICK);
                }
            }).setNegativeButton(negativeButtonName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertButtonClickListener.onClick(AlertButtonClickListener.NEGATIVE_CLICK);
                }
            });
            dialog = builder.create();
            // Button colours are applied in onShow because getButton returns the buttons only once
            // the dialog has been shown.
            dialog.setOnShowListener( new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#E74C3C"));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#009fff"));
                }
            });
            dialog.show();
        }
    }

    public static void openAppSettings(Context context) {
        // Open the app's details settings screen
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package URI points the details screen at this app.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK allows starting from a non-Activity context. NO_HISTORY and
        // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the recent
        // tasks.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }


    public interface AlertButtonClickListener{
        int POSITIVE_CLICK = 1;
        int NEGATIVE_CLICK = 0;
        void onClick(int clickType);
    }
}
