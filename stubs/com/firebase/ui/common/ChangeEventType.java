// Stand-in for FirebaseUI's ChangeEventType (firebase-ui-common, not served here): the kind of change to a snapshot array.
package com.firebase.ui.common;

public enum ChangeEventType { ADDED, CHANGED, REMOVED, MOVED }
