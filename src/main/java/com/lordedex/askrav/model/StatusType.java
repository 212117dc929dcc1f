/*
 * Source-only IntDef that limits annotated ints, such as the Conversation status argument, to
 * UNREAD 0 or READ 1.
 */
package com.lordedex.askrav.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({StatusType.UNREAD, StatusType.READ})
public @interface StatusType {
    int UNREAD = 0, READ = 1;
}
