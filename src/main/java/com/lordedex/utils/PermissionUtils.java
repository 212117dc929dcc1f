package com.lordedex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.lordedex.R;

import org.apache.commons.lang3.ArrayUtils;

public class PermissionUtils {
  public static Dialog createPermissionRefusedMessage(Activity activity, CharSequence msg,
      DialogInterface.OnClickListener retry, DialogInterface.OnClickListener cancel) {
    return createPermissionRefusedMessage(activity, msg, retry, cancel, -1);
  }

  public static Dialog createPermissionRefusedMessage(Activity activity, CharSequence msg,
      DialogInterface.OnClickListener retry, DialogInterface.OnClickListener cancel, int themeResId) {
    AlertDialog.Builder b;
    // -1 means no theme was given; only then is the inverse background forced.
    if (themeResId == -1) {
      b = new AlertDialog.Builder(activity);
      b.setInverseBackgroundForced(true);
    } else {
      b = new AlertDialog.Builder(activity, themeResId);
    }
    b.setMessage(msg);
    b.setNegativeButton(R.string.permission_refuses_btn_cancel, cancel);
    b.setPositiveButton(R.string.permission_refuses_btn_retry, retry);
    return b.create();
  }

  /**
  * @param context orgin context to check {@link ContextCompat#checkSelfPermission(Context, String)}
  * @param perms array of permissions to check
  * @param all if true will check all given permissions are granted, <br>
  * else will check at least one of the permissions is granted
  */
  public static boolean checkPermissions(Context context, String[] perms, boolean all) {
    // A null or empty array is always treated as not granted, even when all is true.
    if (ArrayUtils.isEmpty(perms)) {
      return false;
    }
    for (String perm : perms) {
      boolean denied = ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED;
      if (denied && all) {
        return false;
      }
      if (!denied && !all) {
        return true;
      }
    }
    // Reached when the loop finished without an early return: true if every permission was
    // granted, false if none was.
    return all;
  }
}
