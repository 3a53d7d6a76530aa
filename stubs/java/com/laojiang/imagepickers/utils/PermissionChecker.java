/*
 * Stand-in for the laojiang ImagePicker library's permission helper (not served by any registry).
 * Answers true when every permission is granted; otherwise asks for the missing ones (first
 * explaining why with the given message if the system says to) and answers false. The answer to
 * the request goes to the activity's onRequestPermissionsResult under requestCode.
 */
package com.laojiang.imagepickers.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {
    public static boolean checkPermissions(final Activity activity, String[] permissions,
                                           final int requestCode, int dialogMsgResId) {
        List<String> missing = new ArrayList<>();
        boolean explain = false;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        final String[] request = missing.toArray(new String[0]);
        if (explain) {
            new AlertDialog.Builder(activity)
                    .setMessage(dialogMsgResId)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, request, requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, request, requestCode);
        }
        return false;
    }
}
