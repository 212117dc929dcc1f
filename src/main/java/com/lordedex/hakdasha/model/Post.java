package com.lordedex.hakdasha.model;

/**
 * A dedication post or addition as stored in the Realtime Database.
 */
public class Post {
    public String title;
    public String body;
    public String imageUrl;
    public String linkToWebsite;
    /** Kept in rotation even for premium users. */
    public boolean forceDisplay;
    /** Seconds the post stays on screen. */
    public long timeToShow;

    /**
     * The Realtime Database needs this empty constructor and the public fields to build posts from
     * snapshots.
     */
    public Post() {
    }
}
