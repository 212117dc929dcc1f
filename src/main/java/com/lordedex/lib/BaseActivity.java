/*
 * Gives subclasses one progress dialog, created on first show and reused after, which is dismissed
 * before the activity is destroyed.
 */
package com.lordedex.lib;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.lordedex.R;

/**
 * Activity base with one shared, non-cancelable progress dialog.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog mProgressDialog;

    public void showProgressDialog() {
        showProgressDialog(getString(R.string.loading));
    }

    public void showProgressDialog(String message) {
        // Created lazily once; later calls only change the message and show it again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps a showing dialog's window from outliving the activity.
        hideProgressDialog();
        super.onDestroy();
    }
}
