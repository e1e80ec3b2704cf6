package com.ixnerex.commons.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TelephonyUtils {

    private static final String telToken = "tel:";

    /**
     * The number is appended as given, with no trimming or escaping, so any spaces or symbols end
     * up in the URI unchanged.
     */
    private static Uri parseTelephoneNumber(String telephoneNumber) {
        //TAKE THE INPUT AND MAKE A TEL NUMBER URI TO CALL
        String numberWithTokenTel = telToken + telephoneNumber;
        return Uri.parse(numberWithTokenTel);
    }

    /**
     * use the phone application to make a call
     *
     * @param context Caller Activity context
     * @param telephoneNumber the telephone number to call
     * @param withChooser show the application chooser or not
     * @return boolean representing if a call was made
     */
    public static boolean makeCall(final Context context, final String telephoneNumber, final boolean withChooser) {
        Uri numberToCall = parseTelephoneNumber(telephoneNumber);
        // BUILD A CALL INTENT TO START THE PHONE APPLICATION
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(numberToCall);
        //CHECK IF THE INTENT CAN BE COMPLETED
        boolean wasCallCreated = false;
        // Starting an intent that no app can handle would throw, so the call is only started when
        // the check passes; otherwise false is returned.
        if (IntentUtils.isIntentAvailable(callIntent)) {
            //STARTS THE CALL
            if (withChooser) {
                // A null title leaves the chooser to show its default heading.
                context.startActivity(Intent.createChooser(callIntent, null));
            } else {
                context.startActivity(callIntent);
            }
            wasCallCreated = true;
        }
        return wasCallCreated;
    }
}
