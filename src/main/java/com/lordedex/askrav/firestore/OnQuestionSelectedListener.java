/*
 * Callback that receives the key of the question the user picked.
 */
package com.lordedex.askrav.firestore;

public interface OnQuestionSelectedListener {
    void onQuestionSelected(String questionKey);
}
