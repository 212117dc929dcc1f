/*
 * Keeps a sign-in-in-progress flag in a ViewModel so it survives configuration changes; it starts
 * false and only the setter changes it.
 */
package com.lordedex.askrav.firestore.viewmodel;

import androidx.lifecycle.ViewModel;

public class MainActivityViewModel extends ViewModel {

    private boolean mIsSigningIn;

    public MainActivityViewModel() {
        mIsSigningIn = false;
    }

    public boolean getIsSigningIn() {
        return mIsSigningIn;
    }

    public void setIsSigningIn(boolean isSigningIn) {
        mIsSigningIn = isSigningIn;
    }
}
