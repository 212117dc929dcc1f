/*
 * Firestore document model for one message in a question's conversation; the public fields and the
 * timestamp getter and setter map to document fields.
 */
package com.lordedex.askrav.model;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.ServerTimestamp;

public class Conversation {
    public static final String FIELD_TIMESTAMP = "timestamp";

    public boolean display_public = false;

    public int type;
    public int message_type;
    public String uid;
    public String name;
    public String message;

    /**
     * Left null on write so that Firestore fills it with the server time.
     */
    @ServerTimestamp
    private Timestamp timestamp;

    public Conversation() {
    }

    /**
     * The status argument is stored in type and the type argument in message_type; display_public
     * stays false.
     */
    public Conversation(String signedUid, @StatusType int status, int type, String name, String message) {
        this.uid = signedUid;
        this.type = status;
        this.message_type = type;
        this.name = name;
        this.message = message;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }
}
