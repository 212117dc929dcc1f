package com.lordedex.askrav;

/**
 * Names of the board's collections in the document store.
 */
public class DataBase {
    /**
     * These strings must match the collection names in the store exactly.
     */
    public static final String QUESTIONS = "questions";
    public static final String CONVERSATIONS = "conversations";
    public static final String PUSH_NOTIFICATIONS = "push_notifications";
}
