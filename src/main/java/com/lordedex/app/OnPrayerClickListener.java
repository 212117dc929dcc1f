/*
 * Callbacks from the prayer grid and its additions, which MainFragment implements.
 */
package com.lordedex.app;

public interface OnPrayerClickListener {
    void onAllPrayerClick();

    void onPrayerClick(Prayer prayer, String content_type);

    void onAdditionClick(String link);
}
