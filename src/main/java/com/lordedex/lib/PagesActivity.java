/*
 * Shows a book's pages in a swipeable ViewPager2, with an optional shortcuts dialog that can jump
 * to a page or open a reference reading in a new pages screen. onCreate only reads the extras and
 * sets up a long-press detector. The pager is built lazily by createViewPager from onResume,
 * onAttachedToWindow, onRestoreInstanceState or a shortcut click, and it does nothing until the
 * window is attached. mStartPosition carries the page to open across these paths, and across save
 * and restore. Before state is saved, the pager, note snackbar and dialog are torn down so a later
 * lifecycle call rebuilds them.
 */
package com.lordedex.lib;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.androidadvance.topsnackbar.TSnackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lordedex.R;
import com.lordedex.app.LocalizationActivity;

import org.apache.commons.lang3.ArrayUtils;

public class PagesActivity extends LocalizationActivity {
  static final String EXTRA_DISPLAY_SHORTCUTS_DIALOG = "should_display_shortcut_dialog";
  /**
   * Returned by getPageIndex for an out-of-range start page, and matched against
   * ArrayUtils.indexOf's result when a page has no note.
   */
  private static final int NO_INDEX = -1;

  private static final String TAG = PagesActivity.class.getSimpleName();
  static final String EXTRA_PAGES = PagesActivity.class.getName() + ".EXTRA_PAGES";
  static final String EXTRA_RTL_BOOK = PagesActivity.class.getName() + ".EXTRA_RTL_BOOK";

  static final String EXTRA_START_POSITION =
      PagesActivity.class.getName() + ".EXTRA_START_POINT";
  /**
   * Used only for the swipe-direction dialog event; the shortcut click fetches its own instance.
   */
  private FirebaseAnalytics mFirebaseAnalytics;
  private ViewPager2 mViewPager;
  private PagesHolder mPagesHolder;
  /**
   * Page to show when the pager is built or a shortcut is chosen; written by onCreate, the
   * shortcut click, restore and save.
   */
  private int mStartPosition;
  /**
   * When true, the next createViewPager call shows the shortcuts dialog first; cleared on item
   * click, cancel, or when there are no titles.
   */
  private boolean mShouldDisplayShortcutsDialog;
  private GestureDetector mGestureDetector;
  /**
   * The snackbar currently showing a page note, kept so it can be dismissed on the next page
   * change or on teardown.
   */
  private TSnackbar mNoteToast;
  private Dialog mShortcutsDialog;

  @SuppressWarnings("FieldCanBeLocal")
  private final ViewPager2.OnPageChangeCallback mOnPageChangeListener = new ViewPager2.OnPageChangeCallback() {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
      // The note snackbar is indefinite, so the previous page's note has to be dismissed by hand.
      if (mNoteToast != null) {
        mNoteToast.dismiss();
      }
      // notesIndices holds page positions and notesTitles the matching texts, e.g. notesIndices
      // {4, 9} with position 9 gives index 1 and shows notesTitles[1].
      int noteTitleIndex = ArrayUtils.indexOf(mPagesHolder.notesIndices, position);
      if (noteTitleIndex != NO_INDEX) {
        showReminderSnackBar(mViewPager, mPagesHolder.notesTitles[noteTitleIndex]);
      }
    }
  };

  @SuppressWarnings("FieldCanBeLocal")
  private final AdapterView.OnItemClickListener mShortcutsOnItemCLickListener =
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Cleared first so a later createViewPager call, such as the one below, does not reopen
          // the dialog.
          mShouldDisplayShortcutsDialog = false;
          mShortcutsDialog.dismiss();
          // The dialog lists shortcut titles first, then reference readings, e.g. with 3 shortcuts
          // position 4 opens referenceReadingPagesHolders[1].
          if (position >= ArrayUtils.getLength(mPagesHolder.shortcutTitles)) {
            // a reference reading item was clicked
            ReaderUtils.showPages(PagesActivity.this,
                mPagesHolder.referenceReadingPagesHolders[position -
                    ArrayUtils.getLength(mPagesHolder.shortcutTitles)]);
            return;
          }
          mStartPosition = mPagesHolder.shortcutIndicies[position];
          Bundle bundle = new Bundle();
          String shortcutTitle = mPagesHolder.shortcutTitles[position];
          bundle.putString(FirebaseAnalytics.Param.ITEM_ID, shortcutTitle);
          bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PrayerShortcut");
          FirebaseAnalytics.getInstance(PagesActivity.this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
          // With the dialog shown before any pager existed, the pager is built here at the chosen
          // page; otherwise it jumps there without animation.
          if (mViewPager == null) {
            createViewPager();
          } else {
            mViewPager.setCurrentItem(mStartPosition, false);
          }
        }
      };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    Bundle extras = getIntent().getExtras();
    if (extras == null) {
      Log.w(TAG, "Bundle mustn't be null! intent=" + getIntent());
      finish();
      return;
    }
    // An empty pagesResIds array closes the screen with a toast rather than showing an empty
    // pager.
    mPagesHolder = extras.getParcelable(EXTRA_PAGES);

    if (ArrayUtils.isEmpty(mPagesHolder.pagesResIds)) {
      Toast.makeText(this, "Error! No pages data.", Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    int startPosition = extras.getInt(EXTRA_START_POSITION, -1);
    // A missing or negative start position becomes page 0; a position past the last page becomes
    // NO_INDEX in getPageIndex.
    if (startPosition <= 0) {
      startPosition = 0;
    }
    mStartPosition = getPageIndex(startPosition);

    mShouldDisplayShortcutsDialog = extras.getBoolean(EXTRA_DISPLAY_SHORTCUTS_DIALOG, false);
    mGestureDetector =
        new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
          @Override
          public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            PagesActivity.this.mShouldDisplayShortcutsDialog = true;
            PagesActivity.this.createViewPager();
          }
        });
  }


  private void showReminderSnackBar(View container, String reminderText) {
    final TSnackbar snackbar = TSnackbar
        .make(container, reminderText, TSnackbar.LENGTH_INDEFINITE);
    View snackbarView = snackbar.getView();
    int backgroundColor = Color.parseColor("#F5A623");
    snackbarView.setBackgroundColor(backgroundColor);
    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
    textView.setTextColor(ContextCompat.getColor(this, android.R.color.white));
    textView.setGravity(Gravity.CENTER);
    snackbar.show();
    mNoteToast = snackbar;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Touches go through the detector first and the screen's views see a touch only if the
    // detector does not consume it.
    if (mGestureDetector.onTouchEvent(event)) {
      return true;
    }
    return super.dispatchTouchEvent(event);
  }

  @Override
  protected void onRestoreInstanceState(
      Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Falls back to the current value when no position was saved, which happens if the pager was
    // absent at save time.
    mStartPosition = savedInstanceState.getInt(EXTRA_START_POSITION, mStartPosition);
    mPagesHolder = savedInstanceState.getParcelable(EXTRA_PAGES);
    mShouldDisplayShortcutsDialog =
        savedInstanceState.getBoolean(EXTRA_DISPLAY_SHORTCUTS_DIALOG, false);
    // The pager was removed in onSaveInstanceState, so it is normally rebuilt here at the restored
    // position.
    if (mViewPager == null) {
      createViewPager();
    } else {
      mViewPager.setCurrentItem(mStartPosition, false);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Paired with stopForcedStates in onPause.
    ReaderUtils.getReaderAppController(this).startForcedStates();
    // Rebuilds the pager when onSaveInstanceState removed it without the activity being recreated.
    if (mViewPager == null) {
      createViewPager();
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (mViewPager == null) {
      createViewPager();
    }
  }

  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    outState.putParcelable(EXTRA_PAGES, mPagesHolder);
    outState.putBoolean(EXTRA_DISPLAY_SHORTCUTS_DIALOG, mShouldDisplayShortcutsDialog);
    if (mViewPager != null) {
      // Reads the live page so the restored screen reopens where the reader was.
      mStartPosition = mViewPager.getCurrentItem();
      outState.putInt(EXTRA_START_POSITION, mStartPosition);
    }
    // Tearing down here means any later onResume or onRestoreInstanceState builds a fresh pager.
    removeViewPager();
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Turns off the transition animation for this screen.
    overridePendingTransition(0, 0);
    ReaderUtils.getReaderAppController(this).stopForcedStates();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    removeViewPager();
  }

  private int getPageIndex(int startPosition) {
    // Accepts 0 up to pagesResIds.length - 1, e.g. 5 pages accept 0..4 and map 5 to NO_INDEX.
    return startPosition < 0 || startPosition >= ArrayUtils.getLength(mPagesHolder.pagesResIds)
        ? NO_INDEX
        : startPosition;
  }

  private boolean hasShortcuts() {
    return mPagesHolder != null && !ArrayUtils.isEmpty(mPagesHolder.shortcutIndicies);
  }

  private void createViewPager() {
    // Before the decor view has a window token the dialog and content view cannot be shown, so
    // this call does nothing and a later lifecycle callback retries.
    boolean isAttached = getWindow() != null && getWindow().getDecorView().getWindowToken() != null;
    if (!isAttached) {
      return;
    }
    if (mShouldDisplayShortcutsDialog) {
      // Dismisses any earlier instance so a second long press does not stack dialogs.
      if (mShortcutsDialog != null) {
        mShortcutsDialog.dismiss();
      }
      // once the pages are already shown, the reference readings are offered as well
      boolean hasReferenceReading = mViewPager != null;
      String[] shortcutsNTitlesArray = hasReferenceReading ?
          ArrayUtils.addAll(
              mPagesHolder.shortcutTitles,
              mPagesHolder.referenceReadingTitles) :
          mPagesHolder.shortcutTitles;
      // With no titles to offer, the dialog flag is cleared and the pager is built below.
      if (!ArrayUtils.isEmpty(shortcutsNTitlesArray)) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.shortcutsDialog_title);
        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            // don't display the dialog again.
            mShouldDisplayShortcutsDialog = false;
            // in case there were no other views created for this book yet, don't leave this
            // screen as blank, but finish this activity.
            if (mViewPager == null) {
              finish();
            }
          }
        });
        dialogBuilder.setItems(
            shortcutsNTitlesArray,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                PagesActivity.this.mShortcutsOnItemCLickListener.onItemClick(null, null, which, 0);
              }
            });
        // Kept so the item click, a later long press and removeViewPager can dismiss it.
        mShortcutsDialog = dialogBuilder.show();
      } else {
        mShouldDisplayShortcutsDialog = false;
      }
    }
    // The pager is created once; later calls with an existing pager only show the dialog.
    if (mViewPager == null) {
      Window window = getWindow();
      IReaderAppController readerAppController = ReaderUtils.getReaderAppController(this);
      if (readerAppController.forceScreenOn()) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
      setContentView(R.layout.pages_adapter);
      mViewPager = findViewById(R.id.pagesViewPager);
      mViewPager.setOrientation(readerAppController.getPagesOrientation());
      // Keeps one page on each side of the current one alive.
      mViewPager.setOffscreenPageLimit(1);

      boolean isDarkMode = readerAppController.darkMode();
      if (isDarkMode) {
        mViewPager.setBackgroundResource(R.color.dark_color);
      }
      PagesAdapter2 pagesAdapter = new PagesAdapter2(
          mPagesHolder.pagesResIds,
          isDarkMode);
      mViewPager.setAdapter(pagesAdapter);
      mViewPager.setCurrentItem(mStartPosition, false/*smooth*/);
      mViewPager.registerOnPageChangeCallback(mOnPageChangeListener);
      // The callback is registered after the jump, so it is invoked here to show the starting
      // page's note.
      mOnPageChangeListener.onPageSelected(mViewPager.getCurrentItem());

      showOrientationDialog();
    }
  }

  private void showOrientationDialog() {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    // The flag is stored before the dialog is built, so it is offered once per preferences store,
    // whichever button is pressed.
    boolean alreadyShown = preferences.getBoolean("already_shown_swipe_direction_dialog", false);
    if (!alreadyShown) {
      preferences.edit().putBoolean("already_shown_swipe_direction_dialog", true).apply();
      new AlertDialog.Builder(this)
          .setIcon(R.drawable.swipe)
          .setTitle(R.string.preferences_swipeDirection_checkboxTitle)
          .setMessage(R.string.swipe_direction_dialog_message)
          .setNegativeButton(R.string.got_it, null)
          .setPositiveButton(R.string.main_menu_settings, (dialogInterface, i) -> {
            mFirebaseAnalytics.logEvent("change_swipe_direction_dialog", null);
            startActivity(new Intent(this, ReaderSettingsActivity.class));
          })
          .show();
    }
  }

  /**
   * Clears the adapter and detaches the pager so createViewPager will build a new one, then
   * dismisses the note and the dialog.
   */
  private void removeViewPager() {
    if (mViewPager != null) {
      try {
        mViewPager.setAdapter(null);
        ViewGroup parent = (ViewGroup) mViewPager.getParent();
        if (parent != null) {
          parent.removeView(mViewPager);
        }
        mViewPager = null;
      } catch (Exception e) {
        e.printStackTrace();
      } catch (Throwable e) {
        mViewPager = null;
      }
    }
    if (mNoteToast != null) {
      mNoteToast.dismiss();
    }
    if (mShortcutsDialog != null) {
      mShortcutsDialog.dismiss();
    }
  }
}
