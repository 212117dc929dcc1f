package com.lordedex.lib;

/**
 * The reader's settings as the hosting application applies them.
 */
public interface IReaderAppController {

    boolean darkMode();

    boolean forceScreenOn();

    /** ViewPager2.ORIENTATION_HORIZONTAL or ViewPager2.ORIENTATION_VERTICAL. */
    int getPagesOrientation();

    /** Called when a reading screen resumes. */
    void startForcedStates();

    /** Called when a reading screen pauses. */
    void stopForcedStates();
}
