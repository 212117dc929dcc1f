package com.lordedex.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.apache.commons.lang3.ArrayUtils;

public class ReaderUtils {

    private ReaderUtils() {
    }

    /** The application, which controls the reader (a {@link ReaderApplication}). */
    public static IReaderAppController getReaderAppController(Context context) {
        // Throws ClassCastException when the application does not implement IReaderAppController.
        return (IReaderAppController) context.getApplicationContext();
    }

    /** Opens the book on its first page; a book with shortcuts first offers them in a dialog. */
    public static void showPages(Context context, PagesHolder pagesHolder) {
        // ArrayUtils.isEmpty is true for null too, so a book without shortcut arrays opens with no
        // dialog.
        startPagesActivity(context, pagesHolder, -1, !ArrayUtils.isEmpty(pagesHolder.shortcutIndicies));
    }

    /** Opens the book on the given page. */
    public static void showPages(Context context, PagesHolder pagesHolder, int startPosition) {
        startPagesActivity(context, pagesHolder, startPosition, false);
    }

    private static void startPagesActivity(Context context, PagesHolder pagesHolder,
                                           int startPosition, boolean showShortcutsDialog) {
        Intent intent = new Intent(context, PagesActivity.class)
                .putExtra(PagesActivity.EXTRA_PAGES, pagesHolder)
                .putExtra(PagesActivity.EXTRA_START_POSITION, startPosition)
                .putExtra(PagesActivity.EXTRA_DISPLAY_SHORTCUTS_DIALOG, showShortcutsDialog);
        // Starting an activity from a non-activity context, such as a service or the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
