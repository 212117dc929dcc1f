/*
 * Firestore document model for a user's question; the FIELD_ constants name the document fields
 * used in queries, such as the answered filter and the timestamp ordering in the list fragments.
 * The constructor fills in the asker's input and a local questioned_at text. answered,
 * display_public and locked_discussion start false, and timestamp is left for the server to set.
 */
package com.lordedex.askrav.model;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Question {
    public static final String FIELD_UID = "uid";
    public static final String FIELD_CATEGORY = "category";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_QUESTION = "question";
    public static final String FIELD_EMAIL = "email";
    public static final String FIELD_ANSWERED = "answered";
    public static final String FIELD_DISPLAY_PUBLIC = "display_public";
    public static final String FIELD_TIMESTAMP = "timestamp";
    public static final String FIELD_MOST_VIEWED = "times_opened_count";

    public String name;
    public String email;
    public String nusach;
    public String category;
    public String title;
    public String question;
    public String uid;

    /**
     * Local time text in the pattern yyyy/M/d HH:mm:ss, so month 3 shows as 3 rather than 03;
     * unlike timestamp, it comes from the device clock.
     */
    public String questioned_at;
    /**
     * Stored under the name given by FIELD_MOST_VIEWED.
     */
    public int times_opened_count = 0;

    /**
     * Maps start empty, so a new question writes empty maps rather than nulls.
     */
    public Map<String, Boolean> times_opened = new HashMap<>();

    public Map<String, Conversation> conversations = new HashMap<>();

    public boolean answered = false;
    public boolean urgent_question;
    public boolean display_public = false;
    public boolean publishing_allowed;
    public boolean locked_discussion = false;

    /**
     * Null until the write, when Firestore stores the server time; the list fragments order by
     * this field.
     */
    @ServerTimestamp
    private Timestamp timestamp;

    public Question() {
    }

    public Question(
            String uid,
            String name,
            String email,
            String nusach,
            String title,
            String question,
            boolean urgentQuestion,
            boolean publishingAllowed) {

        this.uid = uid;
        this.name = name;
        this.question = question;
        this.questioned_at = DateFormat.sDateFormat.format(new Date());
        this.title = title;
        this.email = email;
        this.nusach = nusach;
        this.urgent_question = urgentQuestion;
        this.publishing_allowed = publishingAllowed;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }
}
