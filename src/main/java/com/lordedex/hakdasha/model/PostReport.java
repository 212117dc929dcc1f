package com.lordedex.hakdasha.model;

import com.lordedex.location.LocationItem;

/**
 * One action on a post (action types 6-9: web, phone, mail, WhatsApp) as stored in the "ads"
 * collection.
 */
public class PostReport {
    /**
     * The whole post is stored with each report, not a key.
     */
    public Post post;
    /** Where the user was, when a last location is known. */
    public LocationItem locationItem;
    public int nusach;
    public String uid;
    public int actionType;

    /**
     * The empty constructor lets the database build reports from stored data.
     */
    public PostReport() {
    }
}
