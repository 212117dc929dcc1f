package com.lordedex.location;

/**
 * One location report as stored in the document store.
 */
public class LocationItem {
    /**
     * Public fields and the no-argument constructor let Firestore map the object to a document and
     * back.
     */
    public double latitude;
    public double longitude;
    public float accuracy;
    public long time;
    public String provider;
    public String prayer;
    public String uid;

    public LocationItem() {
    }
}
