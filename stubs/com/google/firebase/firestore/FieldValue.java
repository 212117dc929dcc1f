// Stand-in for Firebase Firestore's FieldValue (not served here): a numeric increment applied when the write lands.
package com.google.firebase.firestore;

public final class FieldValue {
    private final long increment;

    private FieldValue(long increment) {
        this.increment = increment;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }

    /** The stored value after this transform: a number grows, anything else is replaced by the operand. */
    Object applyTo(Object previous) {
        if (previous instanceof Long) {
            return (Long) previous + increment;
        }
        if (previous instanceof Double) {
            return (Double) previous + increment;
        }
        return increment;
    }
}
