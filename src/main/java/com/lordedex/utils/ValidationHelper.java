/*
 * Checks and formats user input: joins a country code with a local phone number, and tests email
 * addresses and names against patterns.
 */
package com.lordedex.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

import org.apache.commons.validator.routines.EmailValidator;

public class ValidationHelper {

    public static String getUserPhone(EditText editTextMobile, TextView textViewCode) {
        return getUserPhone(editTextMobile.getText().toString(), textViewCode.getText().toString());
    }

    public static String getUserPhone(String localCellPhone, String internationalCode) {
        // The code loses its first two characters and its last one, and the local number loses a
        // single leading 0, so (+12) with 0123 gives 12123. localCellPhone must be non-empty.
        return internationalCode.substring(2, internationalCode.length() - 1) +
                (localCellPhone.substring(0, 1).equals("0") ?
                        localCellPhone.substring(1, localCellPhone.length()) :
                        localCellPhone);
    }

    public static boolean checkPhone(Activity activity, EditText editTextMobile, TextView textViewCode) {
        return checkPhone(activity, editTextMobile, textViewCode,
                Resources.getSystem().getDisplayMetrics().heightPixels,
                Resources.getSystem().getDisplayMetrics().widthPixels);
    }

    public static boolean checkPhone(Activity activity, EditText editTextMobile, TextView textViewCode,
                                     int height, int width) {
        return false;
    }

    public static boolean isEmailValid(String email) {
        // An address must pass both the character-set pattern and commons-validator's
        // EmailValidator.
        return EMAIL.matcher(email).matches() && EmailValidator.getInstance().isValid(email);
    }

    /**
     * Accepts 2 to 20 Latin or Hebrew letters, with no spaces or digits.
     */
    public static Pattern NAME = Pattern.compile("^[a-zA-Zא-ת]{2,20}$", Pattern.CASE_INSENSITIVE);

    private static Pattern EMAIL = Pattern.compile("^[a-zA-Z0-9_@.-]{4,40}$", Pattern.CASE_INSENSITIVE);
}
