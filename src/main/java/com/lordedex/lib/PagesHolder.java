package com.lordedex.lib;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.lordedex.R;
import com.lordedex.utils.ResourcesUtils;

import java.util.List;

/**
 * The pages of one book to show, with its shortcuts (start pages offered in a dialog), its note
 * pages (a reminder shown while that page is open) and its reference readings.
 */
public class PagesHolder implements Parcelable {
  public final int[] pagesResIds;
  /**
   * Positions into pagesResIds, paired by index with shortcutTitles; both are null when the book
   * has no shortcut arrays.
   */
  public final int[] shortcutIndicies;
  public final String[] shortcutTitles;
  /**
   * Paired by index with notesTitles; never null, empty when there are no reminders.
   */
  public final int[] notesIndices;
  public final String[] notesTitles;
  public final String[] referenceReadingTitles;
  public final PagesHolder[] referenceReadingPagesHolders;

  public PagesHolder(int[] pages) {
    // The (int[]) cast picks the constructor taking shortcut arrays; a bare null would match the
    // Context one as well.
    this(pages, (int[]) null, null, null, null);
  }

  /**
   * The shortcuts are read from the arrays {@code <name>_shortcut_pages} and
   * {@code <name>_shortcut_titles}.
   */
  public PagesHolder(int[] pages, Context context, String name,
                     List<Integer> reminderIndexes, List<String> reminderTitles) {
    this(pages,
        getIntArray(context.getResources(), name + "_shortcut_pages"),
        getStringArray(context.getResources(), name + "_shortcut_titles"),
        reminderIndexes, reminderTitles);
  }

  public PagesHolder(int[] pages, int[] shortcutIndicies, String[] shortcutTitles,
                     List<Integer> reminderIndexes, List<String> reminderTitles) {
    pagesResIds = pages;
    this.shortcutIndicies = shortcutIndicies;
    this.shortcutTitles = shortcutTitles;
    // A null list gives an empty array, so the note fields are never null; each Integer is
    // unboxed, so a null element throws.
    notesIndices = new int[reminderIndexes == null ? 0 : reminderIndexes.size()];
    for (int i = 0; i < notesIndices.length; i++) {
      notesIndices[i] = reminderIndexes.get(i);
    }
    notesTitles = reminderTitles == null ? new String[0] : reminderTitles.toArray(new String[0]);
    // These constructors always leave reference readings empty; only a parcel can carry any.
    referenceReadingTitles = new String[0];
    referenceReadingPagesHolders = new PagesHolder[0];
  }

  private PagesHolder(Parcel in) {
    // Fields are read in exactly the order writeToParcel writes them; changing one side alone
    // misreads every later field.
    pagesResIds = in.createIntArray();
    shortcutIndicies = in.createIntArray();
    shortcutTitles = in.createStringArray();
    notesIndices = in.createIntArray();
    notesTitles = in.createStringArray();
    referenceReadingTitles = in.createStringArray();
    // Nested holders go through the same CREATOR, so reference readings can nest to any depth.
    referenceReadingPagesHolders = in.createTypedArray(CREATOR);
  }

  private static int[] getIntArray(Resources resources, String name) {
    int id = ResourcesUtils.getIdentifierByReflection(name, R.array.class);
    // An id of -1 leaves the matching shortcut field null rather than empty.
    return id == -1 ? null : resources.getIntArray(id);
  }

  private static String[] getStringArray(Resources resources, String name) {
    int id = ResourcesUtils.getIdentifierByReflection(name, R.array.class);
    return id == -1 ? null : resources.getStringArray(id);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A null array is written as length -1 and read back as null, so a holder without shortcuts
    // keeps its null fields across the parcel.
    dest.writeIntArray(pagesResIds);
    dest.writeIntArray(shortcutIndicies);
    dest.writeStringArray(shortcutTitles);
    dest.writeIntArray(notesIndices);
    dest.writeStringArray(notesTitles);
    dest.writeStringArray(referenceReadingTitles);
    dest.writeTypedArray(referenceReadingPagesHolders, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<PagesHolder> CREATOR = new Creator<PagesHolder>() {
    @Override
    public PagesHolder createFromParcel(Parcel in) {
      return new PagesHolder(in);
    }

    @Override
    public PagesHolder[] newArray(int size) {
      return new PagesHolder[size];
    }
  };
}
