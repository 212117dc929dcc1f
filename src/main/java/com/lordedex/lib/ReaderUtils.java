package com.lordedex.lib;

import android.content.Context;

public class ReaderUtils {

    private ReaderUtils() {
    }

    /** The application, which controls the reader (a {@link ReaderApplication}). */
    public static IReaderAppController getReaderAppController(Context context) {
        return (IReaderAppController) context.getApplicationContext();
    }
}
