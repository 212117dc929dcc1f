/*
 * Assembles, for each prayer, the ordered list of raw page resource ids to show, choosing and
 * inserting sections by the current Hebrew date, weekday and evening time, and wraps the list in a
 * PagesHolder. getPrayerHolder dispatches on the Prayer value. Fixed prayers pass one of the
 * static int arrays straight to PagesHolder. Date-dependent ones build an ArrayList<Integer> step
 * by step and convert it with listToArray at the end. Reminders travel in two parallel lists, one
 * holding a page position and one holding the localized title shown there, and each add to one
 * list is matched by an add to the other. Each builder reads Calendar.getInstance() itself, so the
 * result depends on the moment of the call.
 */
package com.lordedex.app;

import android.content.Context;

import com.lordedex.R;
import com.lordedex.lib.PagesHolder;
import com.lordedex.lib.SiddurUtils;
import com.lordedex.utils.JewishDateUtils;
import com.lordedex.utils.JewishDateUtils.LocaledJewishCalendar;
import com.lordedex.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sourceforge.zmanim.hebrewcalendar.HebrewDateFormatter;
import net.sourceforge.zmanim.hebrewcalendar.JewishCalendar;

/**
 * Helper methods to make a particular PagesHolder instance from available parts depends on the current date.
 */
public class PrayerUtils {
    /**
     * Private so the class cannot be instantiated; all members are static and share only the
     * constant arrays below.
     */
    private PrayerUtils() {} // no instances

    /**
     * One-page list for the standalone blessings entry; its single page is also the twelfth entry
     * of BIRKAT_HAMAZON.
     */
    private static final int[] ALL_BROCHOS = {
            R.raw.birkat_hamazon12
    };

    /**
     * Fixed first part of the evening prayer, arvit1 through arvit21. getArvitPrayerHolder copies
     * it into a list and may lift arvit20 and arvit21 off the end so Sefirat Haomer or the
     * megillah can go before them. It appends arvit22 and arvit23 itself, so those two do not
     * belong in this array.
     */
    private static final int[] ARVIT = {
            R.raw.arvit1,
            R.raw.arvit2,
            R.raw.arvit3,
            R.raw.arvit4,
            R.raw.arvit5,
            R.raw.arvit6,
            R.raw.arvit7,
            R.raw.arvit8,
            R.raw.arvit9,
            R.raw.arvit10,
            R.raw.arvit11,
            R.raw.arvit12,
            R.raw.arvit13,
            R.raw.arvit14,
            R.raw.arvit15,
            R.raw.arvit16,
            R.raw.arvit17,
            R.raw.arvit18,
            R.raw.arvit19,
            R.raw.arvit20,
            R.raw.arvit21
    };

    /**
     * Pages shacharit73 to shacharit75, shown alone for the Avinu Malkenu entry and spliced into
     * Tachanun by addTachanunIfNeed during the Ten Days of Repentance. Outside that period
     * addTachanunIfNeed adds only shacharit75, on Monday and Thursday, so the last page is shared
     * by both paths.
     */
    private static final int[] AVINU_MALKENU = {
            // AVINU_MALKENU section
            R.raw.shacharit73,
            R.raw.shacharit74,
            R.raw.shacharit75
    };

    /**
     * Full grace after meals, birkat_hamazon1 to birkat_hamazon15. getBirkatHamazonPrayerHolder
     * finds birkat_hamazon4, birkat_hamazon6 and birkat_hamazon10 by indexOf and may remove
     * birkat_hamazon6, so each of those must stay in this array exactly once and in this order.
     */
    private static final int[] BIRKAT_HAMAZON = {
            R.raw.birkat_hamazon1,
            R.raw.birkat_hamazon2,
            R.raw.birkat_hamazon3,
            R.raw.birkat_hamazon4,
            R.raw.birkat_hamazon5,
            R.raw.birkat_hamazon6,
            R.raw.birkat_hamazon7,
            R.raw.birkat_hamazon8,
            R.raw.birkat_hamazon9,
            R.raw.birkat_hamazon10,
            R.raw.birkat_hamazon11,
            R.raw.birkat_hamazon12,
            R.raw.birkat_hamazon13,
            R.raw.birkat_hamazon14,
            R.raw.birkat_hamazon15
    };

    /**
     * Closing extra pages, starting at additional2. Every Shacharis suffix appends them last, and
     * getAdditionalPrayersHolder shows them alone.
     */
    private static final int[] ADDITIONAL_PRAYERS = {
            R.raw.additional2,
            R.raw.additional3,
            R.raw.additional4,
            R.raw.additional5,
            R.raw.additional6,
            R.raw.additional7,
            R.raw.additional8,
            R.raw.additional9,
            R.raw.additional10,
            R.raw.additional11,
            R.raw.additional12,
            R.raw.additional13,
            R.raw.additional14,
            R.raw.additional15
    };

    private static final int[] BIUR_CHOMETZ = {
            R.raw.biur_chometz1,
            R.raw.biur_chometz2
    };

    private static final int[] BRIS = {
            R.raw.bris1,
            R.raw.bris2,
            R.raw.bris3
    };

    private static final int[] EYRUSIN_AND_KIDUSHIN = {
            R.raw.eyrusin_and_kidushin
    };

    private static final int[] HADLAKAT_NEROS_CHANUKAHA = {
            R.raw.neros_chanukoh1,
            R.raw.neros_chanukoh2
    };

    private static final int[] HALEL = {
            R.raw.halel1,
            R.raw.halel2,
            R.raw.halel3,
            R.raw.halel4,
            R.raw.halel5,
            R.raw.halel6
    };

    private static final int[] HATARAT_NEDARIM = {
            R.raw.hatarat_nedarim1,
            R.raw.hatarat_nedarim2
    };

    private static final int[] HAVDALAHA = {
            R.raw.havdalah1,
            R.raw.havdalah2
    };

    /**
     * Single page shared with Shacharis, where shacharit25 follows shacharit24 in the common
     * opening.
     */
    private static final int[] KADDISH_DERABANAN = {
            R.raw.shacharit25
    };

    /**
     * Its only page, shacharit95, is also the last page of SHACHRIS_ASHREI_UVA_LETZION.
     */
    private static final int[] KADDISH_SHALEM = {
            R.raw.shacharit95
    };

    /**
     * Its only page, shacharit98, is also the first page of the Monday list in getShirShelYom.
     */
    private static final int[] KADDISH_YATOM = {
        // KADDISH_YATOM section
        R.raw.shacharit98
    };

    private static final int[] KAPAROT = {
            R.raw.kaporos1,
            R.raw.kaporos2
    };

    private static final int[] KIDUSH_LEVANAHA = {
            R.raw.kidush_levana1,
            R.raw.kidush_levana2,
            R.raw.kidush_levana3,
            R.raw.kidush_levana4,
            R.raw.kidush_levana5
    };

    private static final int[] KRIAT_SHEMA_AL_HAMITA = {
            R.raw.kriat_shma_al_hamita1,
            R.raw.kriat_shma_al_hamita2,
            R.raw.kriat_shma_al_hamita3,
            R.raw.kriat_shma_al_hamita4,
            R.raw.kriat_shma_al_hamita5
    };

    /**
     * Musaf for Rosh Chodesh, rc1 to rc6. shachrisChanukahSuffix looks up rc4 in this block to
     * place the Al Hanissim reminder, so rc4 must remain in this array.
     */
    private static final int[] MUSAF_ROSH_CHODESH = {
            R.raw.rc1,
            R.raw.rc2,
            R.raw.rc3,
            R.raw.rc4,
            R.raw.rc5,
            R.raw.rc6,
    };

    /**
     * Musaf for the festivals, appended after Ashrei/Uva Letzion by both Chol Hamoed suffixes.
     */
    private static final int[] MUSAF_SHLOSHA_REGOLIM = {
            R.raw.msr1,
            R.raw.msr2,
            R.raw.msr3,
            R.raw.msr4,
            R.raw.msr5,
            R.raw.msr6,
            R.raw.msr7,
            R.raw.msr8,
            R.raw.msr9
    };

    private static final int[] PIDYON_HABEN = {
            R.raw.pidyon1,
            R.raw.pidyon2
    };

    /**
     * Ashrei through shacharit95, appended by every Shacharis suffix; each suffix follows it with
     * shacharit96, in some cases after a Musaf block.
     */
    private static final int[] SHACHRIS_ASHREI_UVA_LETZION = {
            // SHACHRIS_ASHREI_UVA_LETZION
            R.raw.shacharit91,
            R.raw.shacharit92,
            R.raw.shacharit93,
            R.raw.shacharit94,
            R.raw.shacharit95
    };

    /**
     * shacharit102 to shacharit104. The fast-day, Rosh Chodesh and regular suffixes may add
     * shacharit105 right after it, and the Succos suffix always does.
     */
    private static final int[] SHACHRIS_KAVE_ALEYNU = {
            // KAVE_ALEYNU
            R.raw.shacharit102,
            R.raw.shacharit103,
            R.raw.shacharit104
    };

    private static final int[] TEFILLAT_HADERECH = {
            R.raw.tefilat_haderech1,
            R.raw.tefilat_haderech2
    };

    private static final int[] VEITEN_LECHA = {
            R.raw.veiten_lecha1,
            R.raw.veiten_lecha2,
            R.raw.veiten_lecha3,
            R.raw.veiten_lecha4,
            R.raw.veiten_lecha5
    };

    /**
     * Maps a Prayer to its holder: fixed prayers pass a static array directly, the others go to a
     * builder that reads today's date. Any Prayer value without a case here falls to default and
     * throws UnknownPrayer, so a new constant needs its own case. A null prayer fails with
     * NullPointerException at the switch, as Java does for a switch on a null enum.
     */
    public static final PagesHolder getPrayerHolder(Context context, Prayer prayer)
            throws SiddurUtils.UnknownPrayer {
        switch (prayer) {
            case ALL_BROCHOS:
                return new PagesHolder(ALL_BROCHOS);
            case AVINU_MALKENU:
                return new PagesHolder(AVINU_MALKENU);
            case BIRKAT_HAMAZON:
                return getBirkatHamazonPrayerHolder(context);
            case ASHER_YAZAR:
                // Built on each call as a one-page array holding shacharit2, the same page that is
                // second in the Shacharis opening.
                return new PagesHolder(new int[] {R.raw.shacharit2});
            case HADLAKAT_NEROS_CHANUKAHA:
                return new PagesHolder(HADLAKAT_NEROS_CHANUKAHA);
            case ESTER:
                // getEsterPages returns a list, so it is turned into an int array before wrapping.
                return new PagesHolder(listToArray(getEsterPages(context)));
            case HAVDALAHA:
                return new PagesHolder(HAVDALAHA);
            case KIDUSH_LEVANAHA:
                return new PagesHolder(KIDUSH_LEVANAHA);
            case KRIAT_SHEMA_AL_HAMITA:
                return new PagesHolder(KRIAT_SHEMA_AL_HAMITA);
            case SEFIRAT_HAOMER:
                return getSefiratHaomer(context);
            case ARVIT:
                return getArvitPrayerHolder(context);
            case MINCHA:
                return getMinchaPrayerHolder(context);
            case SHACHRIS:
                return getShacharisPrayerHolder(context);
            case TEFILLAT_HADERECH:
                return new PagesHolder(TEFILLAT_HADERECH);
            case VEITEN_LECHA:
                return new PagesHolder(VEITEN_LECHA);
            case BRIS:
                return new PagesHolder(BRIS);
            case EYRUSIN_AND_KIDUSHIN:
                return new PagesHolder(EYRUSIN_AND_KIDUSHIN);
            case BIUR_CHOMETZ:
                return new PagesHolder(BIUR_CHOMETZ);
            case HATARAT_NEDARIM:
                return new PagesHolder(HATARAT_NEDARIM);
            case KAPAROT:
                return new PagesHolder(KAPAROT);
            case PIDYON_HABEN:
                return new PagesHolder(PIDYON_HABEN);
            case KADDISH_SHALEM:
                return new PagesHolder(KADDISH_SHALEM);
            case KADDISH_DERABANAN:
                return new PagesHolder(KADDISH_DERABANAN);
            case KADDISH_YATOM:
                return new PagesHolder(KADDISH_YATOM);
            case SELICHOT:
                return getSelichotHolder(context);
            case HALEL:
                return new PagesHolder(HALEL);
            case ADDITIONAL_PRAY:
                return getAdditionalPrayersHolder(context);
            default:
                // Reached by any Prayer constant not matched above; the message includes the
                // value.
                throw new SiddurUtils.UnknownPrayer("Unknown prayer (" + prayer + ")");
        }
    }

    /**
     * Builds the megillah reading: krias_megiloh, ester1 through ester18, krias_megiloh again,
     * then biur_chometz1, 21 entries in all. Each call returns a fresh list, so callers can addAll
     * or convert it without affecting one another.
     */
    private static ArrayList<Integer> getEsterPages(Context context) {
        ArrayList<Integer> pages = new ArrayList<>();
        // The megillah pages ester1..ester18 are looked up by resource name
        String packageName = context.getPackageName();
        pages.add(R.raw.krias_megiloh);
        for(int i = 1; i <= 18; i++) {
            // The names ester1 to ester18 are resolved through Resources.getIdentifier, which
            // gives 0 when no raw resource has that name, so a missing page becomes id 0 in the
            // list.
            pages.add(context.getResources().getIdentifier("ester"+i, "raw", packageName));
        }
        pages.add(R.raw.krias_megiloh);
        pages.add(R.raw.biur_chometz1);
        return pages;
    }

    /**
     * Standalone counting screen. The page list starts empty and appendSefiratHaomer fills it only
     * when getOmerCounting gives a positive day, so outside the counting period the holder gets an
     * empty array and no reminder.
     */
    private static PagesHolder getSefiratHaomer(Context context) {
        Calendar nowCal = Calendar.getInstance();
        JewishCalendar today = new LocaledJewishCalendar(context, nowCal);
        ArrayList<Integer> pages = new ArrayList<>();
        ArrayList<Integer> reminderIndexes = new ArrayList<>();
        ArrayList<String> reminderTitles = new ArrayList<>();
        appendSefiratHaomer(context, pages, nowCal, today, reminderTitles, reminderIndexes);

        // Unlike the other builders, this uses the constructor that takes two arrays in place of a
        // context and a page-set name, and passes null for both. The casts pick that overload.
        return new PagesHolder(listToArray(pages), (int[]) null, (String[]) null, reminderIndexes, reminderTitles);
    }

    /**
     * Starts from all 15 pages and adjusts them. Al Hanissim and Harachaman get reminders when
     * their periods apply, and Yaale Veyavo either gets a reminder or has its page removed. The
     * steps run in this order so that every recorded index still matches the final list.
     */
    private static PagesHolder getBirkatHamazonPrayerHolder(Context context) {
        List<Integer> reminderIndexes = new ArrayList<>();
        List<String> reminderTitles = new ArrayList<>();
        ArrayList<Integer> pages = new ArrayList<>();
        addArrayToList(BIRKAT_HAMAZON, pages);

        // Check for al-hanissim
        JewishCalendar today = new LocaledJewishCalendar(context, Calendar.getInstance());

        if(SiddurUtils.isAlHanissimPeriod(context, today, Prayer.BIRKAT_HAMAZON)) {
            // birkat_hamazon4 sits at position 3 both before and after the possible removal of
            // birkat_hamazon6, because removal only shifts pages that come after it.
            reminderIndexes.add(pages.indexOf(R.raw.birkat_hamazon4));
            reminderTitles.add(context.getString(R.string.prayerReminders_al_hanissim));
        }

        if(SiddurUtils.isYaaleVeyavoPeriod(context, today, Prayer.BIRKAT_HAMAZON)) {
            reminderIndexes.add(pages.indexOf(R.raw.birkat_hamazon6));
            reminderTitles.add(context.getString(R.string.prayerReminders_yaale_veyavo));
        } else {
            // indexOf returns an int, so this call resolves to remove(int) and deletes by
            // position. The page occurs once in BIRKAT_HAMAZON, so the position is never -1.
            pages.remove(pages.indexOf(R.raw.birkat_hamazon6));
        }

        // harachaman
        boolean isArvitTimeBeforeMidnight = SiddurUtils.isArvitTimeBeforeMidnight(context);
        // Harachaman applies on erev Rosh Chodesh after the evening cutoff, on Rosh Chodesh before
        // it (or any time on the 30th, the first of a two-day Rosh Chodesh), and on Chol Hamoed
        // Succos and Hoshana Rabba.
        if((isArvitTimeBeforeMidnight && today.isErevRoshChodesh()) ||
                (today.isRoshChodesh() && (!isArvitTimeBeforeMidnight || today.getJewishDayOfMonth()==30)) ||
                (today.getYomTovIndex() == JewishCalendar.CHOL_HAMOED_SUCCOS) ||
                (today.getYomTovIndex() == JewishCalendar.HOSHANA_RABBA)) {
            // Measured after the optional removal above, so it points at birkat_hamazon10 either
            // way: position 9 when birkat_hamazon6 stayed, 8 when it was dropped.
            reminderIndexes.add(pages.indexOf(R.raw.birkat_hamazon10));
            reminderTitles.add(context.getString(R.string.prayerReminders_harachaman));
        }

        // "birkatHamazon" is the page-set name handed to PagesHolder together with the context.
        return new PagesHolder(listToArray(pages), context, "birkatHamazon", reminderIndexes, reminderTitles);
    }

    /**
     * Same pages as ADDITIONAL_PRAYERS. Unlike the plain array holders in getPrayerHolder, it is
     * built through the constructor that takes a context, a page-set name and reminder lists, here
     * both empty.
     */
    private static PagesHolder getAdditionalPrayersHolder(Context context) {
        ArrayList<Integer> pages = new ArrayList<>();
        addArrayToList(ADDITIONAL_PRAYERS, pages);

        return new PagesHolder(listToArray(pages), context, "additionalPrayers", new ArrayList<Integer>(), new ArrayList<String>());
    }

    /**
     * Wraps getSelichot for the standalone entry; shachrisTaanisSuffix calls getSelichot directly
     * to splice the same pages into Shacharis.
     */
    private static PagesHolder getSelichotHolder(Context context) {
        return new PagesHolder(getSelichot(context));
    }

    /**
     * The result is slichot1, an optional day block, then slichot5 to slichot9. Example: on the
     * 10th of Teves the list is slichot1, slichot14 to slichot17, slichot5 to slichot9, ten pages;
     * on a day matching none of the cases it is six pages.
     */
    private static int[] getSelichot(Context context) {
        Calendar todayCal = Calendar.getInstance();
        JewishCalendar today = new LocaledJewishCalendar(context, todayCal);
        ArrayList<Integer> pages = new ArrayList<>();

        pages.add(R.raw.slichot1);
        // The 17th of Tammuz, the Fast of Esther and the 10th of Teves each insert their own block
        // between slichot1 and the common closing pages; every other day gets only the common pages.
        switch (today.getYomTovIndex()) {
            // Some pages belong to two blocks: slichot21 appears in both the 17th of Tammuz and
            // Fast of Esther blocks, and slichot17 in both the Fast of Esther and 10th of Teves
            // blocks.
            case JewishCalendar.SEVENTEEN_OF_TAMMUZ:
                pages.add(R.raw.slichot21);
                pages.add(R.raw.slichot22);
                pages.add(R.raw.slichot23);
                pages.add(R.raw.slichot24);
                break;
            case JewishCalendar.FAST_OF_ESTHER:
                pages.add(R.raw.slichot17);
                pages.add(R.raw.slichot18);
                pages.add(R.raw.slichot19);
                pages.add(R.raw.slichot20);
                pages.add(R.raw.slichot21);
                break;
            case JewishCalendar.TENTH_OF_TEVES:
                pages.add(R.raw.slichot14);
                pages.add(R.raw.slichot15);
                pages.add(R.raw.slichot16);
                pages.add(R.raw.slichot17);
                break;
        }

        pages.add(R.raw.slichot5);
        pages.add(R.raw.slichot6);
        pages.add(R.raw.slichot7);
        pages.add(R.raw.slichot8);
        pages.add(R.raw.slichot9);

        return listToArray(pages);
    }

    /**
     * Builds the part common to every weekday morning, shacharit1 to shacharit70, and records
     * where each Amidah insertion falls. It adds reminders for the periods that apply, then hands
     * the same lists to exactly one suffix method, which appends the rest and creates the holder.
     * Suffixes only append, so positions recorded here stay valid; the java Calendar goes along
     * too, for weekday checks.
     */
    private static PagesHolder getShacharisPrayerHolder(Context context) {
        Calendar today = Calendar.getInstance();
        JewishCalendar hebrewCalendar = new LocaledJewishCalendar(context, today);
        ArrayList<Integer> pages = new ArrayList<>();
        List<Integer> reminderIndexes = new ArrayList<>();
        List<String> reminderTitles = new ArrayList<>();

        pages.add(R.raw.shacharit1);
        pages.add(R.raw.shacharit2);
        pages.add(R.raw.shacharit3);
        pages.add(R.raw.shacharit4);
        pages.add(R.raw.shacharit5);
        pages.add(R.raw.shacharit6);
        pages.add(R.raw.shacharit7);
        pages.add(R.raw.shacharit8);
        pages.add(R.raw.shacharit9);
        pages.add(R.raw.shacharit10);
        pages.add(R.raw.shacharit11);
        pages.add(R.raw.shacharit12);
        pages.add(R.raw.shacharit13);
        pages.add(R.raw.shacharit14);
        pages.add(R.raw.shacharit15);
        pages.add(R.raw.shacharit16);
        pages.add(R.raw.shacharit17);
        pages.add(R.raw.shacharit18);
        pages.add(R.raw.shacharit19);
        pages.add(R.raw.shacharit20);
        pages.add(R.raw.shacharit21);
        pages.add(R.raw.shacharit22);
        pages.add(R.raw.shacharit23);
        pages.add(R.raw.shacharit24);
        // SHACHRIS_KADDISH_DERABANAN section
        pages.add(R.raw.shacharit25);
        // Barchu
        pages.add(R.raw.shacharit26);
        pages.add(R.raw.shacharit27);
        pages.add(R.raw.shacharit28);
        pages.add(R.raw.shacharit29);
        // Brochos Krias Shema
        pages.add(R.raw.shacharit30);
        pages.add(R.raw.shacharit31);
        pages.add(R.raw.shacharit32);
        pages.add(R.raw.shacharit33);
        pages.add(R.raw.shacharit34);
        pages.add(R.raw.shacharit35);
        pages.add(R.raw.shacharit36);
        pages.add(R.raw.shacharit37);
        pages.add(R.raw.shacharit38);
        pages.add(R.raw.shacharit39);
        pages.add(R.raw.shacharit40);
        pages.add(R.raw.shacharit41);
        pages.add(R.raw.shacharit42);
        pages.add(R.raw.shacharit43);
        pages.add(R.raw.shacharit44);
        // Krias Shema
        pages.add(R.raw.shacharit45);
        pages.add(R.raw.shacharit46);
        pages.add(R.raw.shacharit47);
        pages.add(R.raw.shacharit48);
        pages.add(R.raw.shacharit49);
        pages.add(R.raw.shacharit50);
        pages.add(R.raw.shacharit51);
        pages.add(R.raw.shacharit52);
        pages.add(R.raw.shacharit53);
        pages.add(R.raw.shacharit54);
        pages.add(R.raw.shacharit55);
        pages.add(R.raw.shacharit56);

        // Shmone esre and morning prayers
        // SHMONE_ESRE_SECTION_1
        int zachrenoLechoimIndex = pages.size();
        pages.add(R.raw.shacharit57);
        // Each index is pages.size() read just before the add, which is the position the next page
        // takes. Example: shacharit1 to shacharit56 fill positions 0 to 55, so
        // zachrenoLechoimIndex is 56 and hamelechHakadoshIndex is 57.
        int hamelechHakadoshIndex = pages.size();
        pages.add(R.raw.shacharit58);
        pages.add(R.raw.shacharit59);
        pages.add(R.raw.shacharit60);
        int hamelechHamishpatIndex = pages.size();
        pages.add(R.raw.shacharit61);

        // SHMONE_ESRE_SECTION_2
        pages.add(R.raw.shacharit62);
        pages.add(R.raw.shacharit63);
        pages.add(R.raw.shacharit64);

        // SHMONE_ESRE_YALE_VEYAVO
        int yaleVeyavoIndex = pages.size();
        // The captured pages are added on every day; only the reminders attached to their
        // positions depend on the date.
        pages.add(R.raw.shacharit65);

        // SHMONE_ESRE_AL_HANISSIM
        int alHanissimIndex = pages.size();
        pages.add(R.raw.shacharit66);

        int uchtovLechaimIndex = pages.size();
        pages.add(R.raw.shacharit67);
        // SHMONE_ESRE_SECTION_3
        pages.add(R.raw.shacharit68);
        int ubeseferChaimIndex = pages.size();
        pages.add(R.raw.shacharit69);
        int oseHashalomIndex = pages.size();
        pages.add(R.raw.shacharit70);

        // During the Ten Days, six reminders are added, one for each captured Amidah position.
        if(JewishDateUtils.isAseretYemeiTeshuva(hebrewCalendar)) {
            reminderIndexes.add(zachrenoLechoimIndex);
            // Two localized strings share one reminder, joined by a newline, so both show at the
            // same page.
            reminderTitles.add(context.getString(R.string.prayerReminders_zachrenu_lechoim)+"\n"+ context.getString(R.string.prayerReminders_mi_komocho_av_arachomon));
            reminderIndexes.add(hamelechHakadoshIndex);
            reminderTitles.add(context.getString(R.string.prayerReminders_hamelech_hakadosh));
            reminderIndexes.add(hamelechHamishpatIndex);
            reminderTitles.add(context.getString(R.string.prayerReminders_hamelech_hamishpat));
            reminderIndexes.add(uchtovLechaimIndex);
            reminderTitles.add(context.getString(R.string.prayerReminders_uchtovLechaim));
            reminderIndexes.add(ubeseferChaimIndex);
            reminderTitles.add(context.getString(R.string.prayerReminders_ubeseferChaim));
            reminderIndexes.add(oseHashalomIndex);
            reminderTitles.add(context.getString(R.string.prayerReminders_oseHashalom));
        }

        if(SiddurUtils.isYaaleVeyavoPeriod(context, hebrewCalendar, Prayer.SHACHRIS)) {
            reminderIndexes.add(yaleVeyavoIndex);
            reminderTitles.add(context.getString(R.string.prayerReminders_yaale_veyavo));
        }

        if(SiddurUtils.isAlHanissimPeriod(context, hebrewCalendar, Prayer.SHACHRIS)) {
            reminderIndexes.add(alHanissimIndex);
            reminderTitles.add(context.getString(R.string.prayerReminders_al_hanissim));
        }

        // The order of these checks decides overlaps: Chanukah wins over Rosh Chodesh (which is
        // handled inside the Chanukah suffix), and Tisha Beav is checked before the general fast-day
        // test so that day never reaches shachrisTaanisSuffix.
        if(hebrewCalendar.isChanukah()) {
            return shachrisChanukahSuffix(context, today, hebrewCalendar,
                    pages, reminderIndexes, reminderTitles);
        } else if(hebrewCalendar.isRoshChodesh()) {
            return shachrisRoshChodeshSuffix(context, today, hebrewCalendar,
                    pages, reminderIndexes, reminderTitles);
        } else if(hebrewCalendar.getYomTovIndex() == JewishCalendar.CHOL_HAMOED_SUCCOS
                || hebrewCalendar.getYomTovIndex() == JewishCalendar.HOSHANA_RABBA) {
            return shachrisCholHamoedSuccosSuffix(context, today, hebrewCalendar,
                    pages, reminderIndexes, reminderTitles);
        } else if(hebrewCalendar.getYomTovIndex() == JewishCalendar.CHOL_HAMOED_PESACH) {
            return shachrisCholHamoedPesachSuffix(context, today, hebrewCalendar,
                    pages, reminderIndexes, reminderTitles);
        } else if(hebrewCalendar.getYomTovIndex() == JewishCalendar.TISHA_BEAV) {
            return shachrisTishaBeavSuffix(context, today, hebrewCalendar,
                    pages, reminderIndexes, reminderTitles);
        } else if(hebrewCalendar.isTaanis()) {
            return shachrisTaanisSuffix(context, today, hebrewCalendar,
                    pages, reminderIndexes, reminderTitles);
        } else if(hebrewCalendar.getYomTovIndex() == JewishCalendar.PURIM) {
            return shachrisPurimSuffix(context, today, hebrewCalendar,
                    pages, reminderIndexes, reminderTitles);
        } else {
            // Every remaining day goes to the regular suffix, which itself checks whether the day
            // has Tachanun.
            return shachrisRegularSuffix(context, today, hebrewCalendar,
                    pages, reminderIndexes, reminderTitles);
        }
    }

    /**
     * Purim morning: the Torah service pages with special_kria5 as the reading, then the whole
     * megillah list before Ashrei/Uva Letzion. No Tachanun pages are added, and the page-set name
     * is fixed.
     */
    private static PagesHolder shachrisPurimSuffix(Context context, Calendar today, JewishCalendar hebrewCalendar,
                                                   ArrayList<Integer> pages, List<Integer> reminderIndexes, List<String> reminderTitles) {
        pages.add(R.raw.shacharit85);
        pages.add(R.raw.shacharit86);
        pages.add(R.raw.shacharit87);
        pages.add(R.raw.special_kria5);
        pages.add(R.raw.shacharit88);
        pages.add(R.raw.shacharit89);
        pages.add(R.raw.shacharit90);
        // The megillah list from getEsterPages, 21 entries, is appended as a whole right after
        // shacharit90.
        pages.addAll(getEsterPages(context));

        addArrayToList(SHACHRIS_ASHREI_UVA_LETZION, pages); // SHACHRIS_ASHREI_UVA_LETZION
        pages.add(R.raw.shacharit96);

        // getShirShelYom uses the java Calendar weekday, not the Hebrew date. On Saturday it is
        // empty and the if adds nothing.
        int[] shirShelYom = getShirShelYom(today);
        if(shirShelYom.length > 0) {
            addArrayToList(shirShelYom, pages);
        }

        addArrayToList(SHACHRIS_KAVE_ALEYNU, pages);
        addArrayToList(ADDITIONAL_PRAYERS, pages);

        return new PagesHolder(listToArray(pages), context, "shacharis_purim", reminderIndexes, reminderTitles);
    }

    /**
     * Tisha Beav morning: a three-page reading, then Ashrei/Uva Letzion and shacharit96, then
     * straight to ADDITIONAL_PRAYERS, with no Tachanun, shir shel yom or Kave Aleynu pages. It
     * shares the "shacharisKria" page-set name with the fast-day path when that path adds no
     * Tachanun.
     */
    private static PagesHolder shachrisTishaBeavSuffix(Context context, Calendar today, JewishCalendar hebrewCalendar,
                                                       ArrayList<Integer> pages, List<Integer> reminderIndexes, List<String> reminderTitles) {
        pages.add(R.raw.shacharit85);
        pages.add(R.raw.shacharit86);
        pages.add(R.raw.shacharit87);
        pages.add(R.raw.special_kria5);
        pages.add(R.raw.special_kria6);
        pages.add(R.raw.special_kria7);
        pages.add(R.raw.shacharit88);
        pages.add(R.raw.shacharit89);
        pages.add(R.raw.shacharit90);

        addArrayToList(SHACHRIS_ASHREI_UVA_LETZION, pages); // SHACHRIS_ASHREI_UVA_LETZION
        pages.add(R.raw.shacharit96);
        addArrayToList(ADDITIONAL_PRAYERS, pages);

        return new PagesHolder(listToArray(pages), context, "shacharisKria", reminderIndexes, reminderTitles);
    }

    /**
     * Fast days other than Tisha Beav: optional selichot, Tachanun, the fast-day reading, then the
     * usual closing sections.
     */
    private static PagesHolder shachrisTaanisSuffix(Context context, Calendar today, JewishCalendar hebrewCalendar,
                                                    ArrayList<Integer> pages, List<Integer> reminderIndexes, List<String> reminderTitles) {
        // The Fast of Gedalyah and Tisha Beav skip selichot; Tisha Beav cannot reach this method
        // because the caller handles it first.
        boolean needSelichot = true;
        if (hebrewCalendar.getYomTovIndex()==JewishCalendar.FAST_OF_GEDALYAH ||
                hebrewCalendar.getYomTovIndex()==JewishCalendar.TISHA_BEAV) {
            needSelichot = false;
        }
        if (needSelichot) {
            // getSelichot reads the date again and picks its own block, so on the Fast of Esther
            // this inserts that fast's selichot pages.
            addArrayToList(getSelichot(context), pages);
        }
        // The weekday from the java Calendar decides the Monday and Thursday additions inside
        // Tachanun.
        boolean isMon_or_Thu = today.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY ||
                today.get(Calendar.DAY_OF_WEEK)==Calendar.THURSDAY;

        // true is passed as the isAseretYemeiTeshuva argument, so on any fast that reaches here
        // Tachanun includes Avinu Malkenu, unless the day has no Tachanun at all. The return value
        // tells whether Tachanun pages were added.
        boolean needKaddishDerabanan = addTachanunIfNeed(hebrewCalendar, pages, isMon_or_Thu, true);

        pages.add(R.raw.shacharit85);
        pages.add(R.raw.shacharit86);
        pages.add(R.raw.shacharit87);
        pages.add(R.raw.kriah_taanis1);
        pages.add(R.raw.kriah_taanis2);
        pages.add(R.raw.shacharit88);
        pages.add(R.raw.shacharit89);
        pages.add(R.raw.shacharit90);

        addArrayToList(SHACHRIS_ASHREI_UVA_LETZION, pages); // SHACHRIS_ASHREI_UVA_LETZION
        pages.add(R.raw.shacharit96);

        int[] shirShelYom = getShirShelYom(today);
        if(shirShelYom.length > 0) {
            addArrayToList(shirShelYom, pages);
        }

        addArrayToList(SHACHRIS_KAVE_ALEYNU, pages);

        if(JewishDateUtils.isLedovidHashemPeriod(hebrewCalendar)) {
            pages.add(R.raw.shacharit105);
        }

        addArrayToList(ADDITIONAL_PRAYERS, pages);

        // The page-set name marks whether Tachanun went in: "shacharisKriaTachanun" if it did,
        // otherwise "shacharisKria".
        return new PagesHolder(listToArray(pages),
                context, needKaddishDerabanan?"shacharisKriaTachanun":"shacharisKria",
                reminderIndexes, reminderTitles);
    }

    /**
     * Chanukah morning: Halel, a reading chosen by the Chanukah day, and the usual closing. When
     * the day is also Rosh Chodesh, it adds the Rosh Chodesh Musaf with an Al Hanissim reminder
     * and uses a different page-set name.
     */
    private static PagesHolder shachrisChanukahSuffix(Context context, Calendar today, JewishCalendar hebrewCalendar,
                                                      ArrayList<Integer> pages, List<Integer> reminderIndexes, List<String> reminderTitles) {
        addArrayToList(HALEL, pages); // HALEL section
        pages.add(R.raw.shacharit85);
        pages.add(R.raw.shacharit86);
        pages.add(R.raw.shacharit87);
        // Days 1 to 8 each have a case. Any other returned value adds no reading pages, leaving
        // shacharit87 followed directly by shacharit88.
        int chanukahDayIndex = JewishDateUtils.getChanukahDayIndex(hebrewCalendar);
        switch(chanukahDayIndex) {
            case 1:
                pages.add(R.raw.special_kria1);
                pages.add(R.raw.special_kria2);
                break;
            case 2:
                pages.add(R.raw.special_kria2);
                break;
            case 3:
                pages.add(R.raw.special_kria2);
                pages.add(R.raw.special_kria3);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                // On days 4 to 7 that are also Rosh Chodesh, kriah_taanis3 and special_kria1 come
                // before the Chanukah portion special_kria3.
                if(hebrewCalendar.isRoshChodesh()) {
                    pages.add(R.raw.kriah_taanis3);
                    pages.add(R.raw.special_kria1);
                }
                pages.add(R.raw.special_kria3);
                break;
            case 8:
                pages.add(R.raw.special_kria3);
                pages.add(R.raw.special_kria4);
                pages.add(R.raw.special_kria5);
                break;
        }
        pages.add(R.raw.shacharit88);
        pages.add(R.raw.shacharit89);
        pages.add(R.raw.shacharit90);

        addArrayToList(SHACHRIS_ASHREI_UVA_LETZION, pages); // SHACHRIS_ASHREI_UVA_LETZION

        if(hebrewCalendar.isRoshChodesh()) {
            addArrayToList(MUSAF_ROSH_CHODESH, pages);
            // indexOf runs right after the Musaf block is appended; rc4 occurs nowhere else in the
            // list, so it gives the position inside that block.
            reminderIndexes.add(pages.indexOf(R.raw.rc4));
            reminderTitles.add(context.getString(R.string.prayerReminders_al_hanissim));
        }

        pages.add(R.raw.shacharit96);

        int[] shirShelYom = getShirShelYom(today);
        if(shirShelYom.length > 0) {
            addArrayToList(shirShelYom, pages);
        }

        addArrayToList(SHACHRIS_KAVE_ALEYNU, pages);

        addArrayToList(ADDITIONAL_PRAYERS, pages);

        String name = "shacharisChanukah";

        // The same isRoshChodesh test that added Musaf chooses the name, so the two always agree.
        if(hebrewCalendar.isRoshChodesh()) {
            name = "shacharisRoshChodeshChanukah";
        }

        return new PagesHolder(listToArray(pages), context, name, reminderIndexes, reminderTitles);
    }

    /**
     * Chol Hamoed Pesach: Halel, a reading picked by the day of the month, the festival Musaf and
     * the usual closing. Days 16 to 20 each read two day-specific pages followed by
     * special_kria12; any other day of the month adds no reading pages.
     */
    private static PagesHolder shachrisCholHamoedPesachSuffix(Context context, Calendar today, JewishCalendar hebrewCalendar,
                                                              ArrayList<Integer> pages, List<Integer> reminderIndexes, List<String> reminderTitles) {
        addArrayToList(HALEL, pages); // HALEL section
        pages.add(R.raw.shacharit85);
        pages.add(R.raw.shacharit86);
        pages.add(R.raw.shacharit87);
        switch(hebrewCalendar.getJewishDayOfMonth()) {
            case 16:
                pages.add(R.raw.special_kria10);
                pages.add(R.raw.special_kria11);
                pages.add(R.raw.special_kria12);
                break;
            case 17:
                pages.add(R.raw.special_kria13);
                pages.add(R.raw.special_kria14);
                pages.add(R.raw.special_kria12);
                break;
            case 18:
                pages.add(R.raw.special_kria14);
                pages.add(R.raw.special_kria15);
                pages.add(R.raw.special_kria12);
                break;
            case 19:
                pages.add(R.raw.special_kria15);
                pages.add(R.raw.special_kria16);
                pages.add(R.raw.special_kria12);
                break;
            case 20:
                pages.add(R.raw.special_kria16);
                pages.add(R.raw.special_kria17);
                pages.add(R.raw.special_kria12);
                break;
        }
        pages.add(R.raw.shacharit88);
        pages.add(R.raw.shacharit89);
        pages.add(R.raw.shacharit90);

        addArrayToList(SHACHRIS_ASHREI_UVA_LETZION, pages); // SHACHRIS_ASHREI_UVA_LETZION
        addArrayToList(MUSAF_SHLOSHA_REGOLIM, pages);
        pages.add(R.raw.shacharit96);

        int[] shirShelYom = getShirShelYom(today);
        if(shirShelYom.length > 0) {
            addArrayToList(shirShelYom, pages);
        }

        addArrayToList(SHACHRIS_KAVE_ALEYNU, pages);

        addArrayToList(ADDITIONAL_PRAYERS, pages);

        return new PagesHolder(listToArray(pages), context, "cholHamoedPesach", reminderIndexes, reminderTitles);
    }

    /**
     * Chol Hamoed Succos and Hoshana Rabba: Halel, Hoshanot, a reading picked by the day of the
     * month, the festival Musaf and the closing pages. On Hoshana Rabba six more Hoshana pages
     * follow hoshana4.
     */
    private static PagesHolder shachrisCholHamoedSuccosSuffix(Context context, Calendar today, JewishCalendar hebrewCalendar,
                                                              ArrayList<Integer> pages, List<Integer> reminderIndexes, List<String> reminderTitles) {
        addArrayToList(HALEL, pages); // HALEL section
        pages.add(R.raw.hoshana1);
        pages.add(R.raw.hoshana2);
        pages.add(R.raw.hoshana3);
        pages.add(R.raw.hoshana4);
        boolean isHoshanaRabba = hebrewCalendar.getYomTovIndex()==JewishCalendar.HOSHANA_RABBA;

        if(isHoshanaRabba) {
            pages.add(R.raw.hoshana5);
            pages.add(R.raw.hoshana6);
            pages.add(R.raw.hoshana7);
            pages.add(R.raw.hoshana8);
            pages.add(R.raw.hoshana9);
            pages.add(R.raw.hoshana10);
        }

        pages.add(R.raw.shacharit85);
        pages.add(R.raw.shacharit86);
        pages.add(R.raw.shacharit87);
        // Days 16 to 21 have cases. Example: the 20th with getInIsrael() false gives
        // special_kria18 then special_kria19, and in Israel only special_kria19; any other day
        // adds no reading pages.
        switch(hebrewCalendar.getJewishDayOfMonth()) {
            case 16:
            case 17:
            case 18:
            case 19:
                pages.add(R.raw.special_kria18);
                break;
            case 20:
                if(!hebrewCalendar.getInIsrael()) {
                    pages.add(R.raw.special_kria18);
                }
                pages.add(R.raw.special_kria19);
                break;
            case 21:
                pages.add(R.raw.special_kria19);
                break;
        }
        pages.add(R.raw.shacharit88);
        pages.add(R.raw.shacharit89);
        pages.add(R.raw.shacharit90);

        addArrayToList(SHACHRIS_ASHREI_UVA_LETZION, pages); // SHACHRIS_ASHREI_UVA_LETZION
        addArrayToList(MUSAF_SHLOSHA_REGOLIM, pages);
        pages.add(R.raw.shacharit96);

        int[] shirShelYom = getShirShelYom(today);
        if(shirShelYom.length > 0) {
            addArrayToList(shirShelYom, pages);
        }

        addArrayToList(SHACHRIS_KAVE_ALEYNU, pages);
        // ledovidHashem after kave aleynu
        pages.add(R.raw.shacharit105);

        addArrayToList(ADDITIONAL_PRAYERS, pages);

        return new PagesHolder(listToArray(pages), context, "cholHamoedSuccos", reminderIndexes, reminderTitles);
    }

    /**
     * Rosh Chodesh morning outside Chanukah: Halel, the Rosh Chodesh reading, Ashrei/Uva Letzion,
     * Musaf, shir shel yom, then shacharit101 unless the day's list already ended with it. No
     * Tachanun pages are added.
     */
    private static PagesHolder shachrisRoshChodeshSuffix(Context context, Calendar today, JewishCalendar hebrewCalendar,
                                                         ArrayList<Integer> pages, List<Integer> reminderIndexes, List<String> reminderTitles) {
        addArrayToList(HALEL, pages); // HALEL
        pages.add(R.raw.shacharit85);
        pages.add(R.raw.shacharit86);
        pages.add(R.raw.shacharit87);
        pages.add(R.raw.kriah_taanis3);
        pages.add(R.raw.special_kria1);
        pages.add(R.raw.shacharit88);
        pages.add(R.raw.shacharit89);
        pages.add(R.raw.shacharit90);

        addArrayToList(SHACHRIS_ASHREI_UVA_LETZION, pages); // SHACHRIS_ASHREI_UVA_LETZION
        addArrayToList(MUSAF_ROSH_CHODESH, pages);
        pages.add(R.raw.shacharit96);

        // On Saturday the list is empty, so the length test below adds shacharit101 on its own. On
        // Sunday the result is shacharit97 followed by shacharit101.
        int[] shirShelYom = getShirShelYom(today);
        if(shirShelYom.length > 0) {
            addArrayToList(shirShelYom, pages);
        }

        // On Thursday and Friday shacharit101 already ends the shir shel yom, so it is not repeated.
        if(shirShelYom.length == 0 || shirShelYom[shirShelYom.length - 1] != R.raw.shacharit101) {
            pages.add(R.raw.shacharit101);
        }

        addArrayToList(SHACHRIS_KAVE_ALEYNU, pages);
        if(JewishDateUtils.isLedovidHashemPeriod(hebrewCalendar)) {
            pages.add(R.raw.shacharit105);
        }

        addArrayToList(ADDITIONAL_PRAYERS, pages);

        return new PagesHolder(listToArray(pages), context, "shacharisRoshChodesh", reminderIndexes, reminderTitles);
    }

    /**
     * Ordinary weekdays, including those without Tachanun: Tachanun as needed, the weekly Torah
     * reading on Monday and Thursday, the usual closing, and Hatarat Nedarim on Erev Rosh Hashana.
     */
    private static PagesHolder shachrisRegularSuffix(Context context, Calendar today, JewishCalendar hebrewCalendar,
                                                     ArrayList<Integer> pages, List<Integer> reminderIndexes, List<String> reminderTitles) {
        boolean isMon_or_Thu = today.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY ||
                today.get(Calendar.DAY_OF_WEEK)==Calendar.THURSDAY;

        // The real Ten Days flag is passed here, so Avinu Malkenu goes into Tachanun only during
        // that period. The return value records whether any Tachanun pages were added.
        boolean needKaddishDerabanan = addTachanunIfNeed(hebrewCalendar, pages, isMon_or_Thu, JewishDateUtils.isAseretYemeiTeshuva(hebrewCalendar));

        if(isMon_or_Thu) {
            pages.add(R.raw.shacharit85);
            pages.add(R.raw.shacharit86);
            pages.add(R.raw.shacharit87);

            // getTime() of the Hebrew calendar gives the current moment as a Date, from which
            // getWeekParasha finds the parsha of that week's Saturday.
            int[] weekParasha = getWeekParasha(context, hebrewCalendar.getTime());
            // An empty array means no parsha was found within ten weeks. The Torah service pages
            // are then kept with no reading between them.
            if(weekParasha.length > 0) {
                addArrayToList(weekParasha, pages);
            }

            pages.add(R.raw.shacharit88);
            pages.add(R.raw.shacharit89);
            pages.add(R.raw.shacharit90);
        }

        addArrayToList(SHACHRIS_ASHREI_UVA_LETZION, pages); // SHACHRIS_ASHREI_UVA_LETZION
        pages.add(R.raw.shacharit96);
        int[] shirShelYom = getShirShelYom(today);
        if(shirShelYom.length > 0) {
            addArrayToList(shirShelYom, pages);
        }
        addArrayToList(SHACHRIS_KAVE_ALEYNU, pages);
        if(JewishDateUtils.isLedovidHashemPeriod(hebrewCalendar)) {
            pages.add(R.raw.shacharit105);
        }
        if (hebrewCalendar.getYomTovIndex() == JewishCalendar.EREV_ROSH_HASHANA) {
            pages.add(R.raw.hatarat_nedarim1);
            pages.add(R.raw.hatarat_nedarim2);
        }
        addArrayToList(ADDITIONAL_PRAYERS, pages);

        // Four names come from two flags. Example: a Monday with Tachanun gives
        // "shacharisKriaTachanun"; a Tuesday on a day without Tachanun gives "shacharisRegular".
        return new PagesHolder(listToArray(pages), context,
                isMon_or_Thu?(needKaddishDerabanan?"shacharisKriaTachanun":"shacharisKria"):(needKaddishDerabanan?"shacharisRegularTachanun":"shacharisRegular"),
                reminderIndexes, reminderTitles);
    }

    /**
     * Appends Tachanun unless the date is a no-Tachanun day, and returns whether it did. Order:
     * shacharit71 and 72, Avinu Malkenu in the Ten Days, the Monday/Thursday block, shacharit81,
     * shacharit82 on Monday and Thursday, then 83 and 84. Example: an ordinary Monday gives 71,
     * 72, 75, 76 to 80, 81, 82, 83, 84, twelve pages; an ordinary Tuesday gives 71, 72, 81, 83,
     * 84.
     */
    private static boolean addTachanunIfNeed(JewishCalendar hebrewCalendar, ArrayList<Integer> pages,
                                             boolean isMon_or_Thu, boolean isAseretYemeiTeshuva) {
        boolean noTachanunDay = JewishDateUtils.isNoTachanunDay(hebrewCalendar);

        if(!noTachanunDay) {
            // v'hu rachum
            pages.add(R.raw.shacharit71);
            pages.add(R.raw.shacharit72);
            if(isAseretYemeiTeshuva) {
                addArrayToList(AVINU_MALKENU, pages); // AVINU_MALKENU section
            }
            if(isMon_or_Thu) {
                // Avinu Malkenu already ends with shacharit75, so that page is added alone only
                // outside the Ten Days; the unbraced if covers just the next statement. Example: a
                // Monday in the Ten Days gets 73, 74, 75 once, with no second 75.
                if(!isAseretYemeiTeshuva)
                    pages.add(R.raw.shacharit75);
                // VIdu Lashem.
                pages.add(R.raw.shacharit76);
                pages.add(R.raw.shacharit77);
                pages.add(R.raw.shacharit78);
                pages.add(R.raw.shacharit79);
                pages.add(R.raw.shacharit80);
            }
            pages.add(R.raw.shacharit81); // v'anachnu lo neda mah...
            if(isMon_or_Thu) {
                pages.add(R.raw.shacharit82);
            }
            pages.add(R.raw.shacharit83);
            pages.add(R.raw.shacharit84);
           return true;
        }
        return false;
    }

    /**
     * Maps the java Calendar weekday to the shir shel yom pages, and neighbouring days share a
     * page: Monday {98, 99}, Tuesday {99}, Wednesday {99, 100}. Saturday falls to default and gets
     * an empty array, which callers test before appending.
     */
    private static int[] getShirShelYom(Calendar cal) {
        int day = cal.get(Calendar.DAY_OF_WEEK);
        switch(day) {
            case Calendar.SUNDAY:
                return new int[]{R.raw.shacharit97};

            case Calendar.MONDAY:
                return new int[]{R.raw.shacharit98, R.raw.shacharit99};

            case Calendar.TUESDAY:
                return new int[]{R.raw.shacharit99};

            case Calendar.WEDNESDAY:
                return new int[]{R.raw.shacharit99, R.raw.shacharit100};

            case Calendar.THURSDAY:
                return new int[]{R.raw.shacharit100, R.raw.shacharit101};

            case Calendar.FRIDAY:
                return new int[]{R.raw.shacharit101};

            default:
                return new int[]{}; // nothing for Saturday
        }
    }

    /**
     * Finds the parsha of the Saturday in the given date's week and maps its zero-based index to
     * kria pages. Calendar.set(DAY_OF_WEEK) stays within the Calendar's current week. The only
     * caller runs on Monday or Thursday, so the Saturday chosen lies ahead whether the week starts
     * on Sunday or Monday.
     */
    private static int[] getWeekParasha(Context context, Date date) {
        Calendar parasha = Calendar.getInstance();
        parasha.setTime(date);
        parasha.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        JewishCalendar hebrewParasha;

        // Weeks without a parsha (getParshaIndex < 0) are skipped by moving the date a week at a
        // time, at most ten tries; the calendar is rebuilt from the moved date on every pass.
        int attemptsLeft = 10;
        // The week is added after the index is read. On the pass that finds a parsha the extra
        // week has no effect, since parasha is not read after the loop.
        int parshaIndex;
        do {
            hebrewParasha = new LocaledJewishCalendar(context, parasha);
            parshaIndex = hebrewParasha.getParshaIndex();
            // add carries into the next year, so a search near the end of the year moves on.
            parasha.add(Calendar.WEEK_OF_YEAR, 1);
            attemptsLeft--;
        } while(parshaIndex < 0 && attemptsLeft > 0);

        // Only -1 is tested here, but any other negative value also ends at the empty array below,
        // since parshaIndex + 1 is then at most 0 and matches no case.
        if(parshaIndex == -1) {
            return new int[]{};
        }

        // cases are the one-based parsha index
        switch(parshaIndex+1) {
            // Example: zero-based index 0 becomes case 1 and yields kria1 alone; index 1 becomes
            // case 2 and yields kria1 then kria2.
            case 1:
                return new int[]{R.raw.kria1};

            case 2:
                return new int[]{R.raw.kria1, R.raw.kria2};

            case 3:
                return new int[]{R.raw.kria2};

            case 4:
                return new int[]{R.raw.kria2, R.raw.kria3};

            case 5:
                return new int[]{R.raw.kria3};

            case 6:
                return new int[]{R.raw.kria3, R.raw.kria4};

            case 7:
                return new int[]{R.raw.kria4, R.raw.kria5};

            case 8:
                return new int[]{R.raw.kria5};

            case 9:
                return new int[]{R.raw.kria5};

            case 10:
                return new int[]{R.raw.kria6};

            case 11:
                return new int[]{R.raw.kria6};

            case 12:
                return new int[]{R.raw.kria7};

            case 13:
                return new int[]{R.raw.kria7, R.raw.kria8};

            case 14:
                return new int[]{R.raw.kria8};

            case 15:
                return new int[]{R.raw.kria8, R.raw.kria9};

            case 16:
                return new int[]{R.raw.kria9};

            case 17:
                return new int[]{R.raw.kria9, R.raw.kria10};

            case 18:
                return new int[]{R.raw.kria10};

            case 19:
                return new int[]{R.raw.kria10, R.raw.kria11};

            case 20:
                return new int[]{R.raw.kria11};

            case 21:
                return new int[]{R.raw.kria12};

            case 22:
            // Cases 54 to 60 reuse results of earlier cases. For example, index 53 (case 54) gives
            // the same kria12 and kria13 as index 21 (case 22).
            case 54:
                return new int[]{R.raw.kria12, R.raw.kria13};

            case 23:
                return new int[]{R.raw.kria13};

            case 24:
                return new int[]{R.raw.kria13, R.raw.kria14};

            case 25:
                return new int[]{R.raw.kria14};

            case 26:
                return new int[]{R.raw.kria14, R.raw.kria15};

            case 27:
            case 55:
                return new int[]{R.raw.kria15};

            case 28:
                return new int[]{R.raw.kria15, R.raw.kria16};

            case 29:
            case 56:
                return new int[]{R.raw.kria16, R.raw.kria17};

            case 30:
                return new int[]{R.raw.kria17};

            case 31:
                return new int[]{R.raw.kria17, R.raw.kria18};

            case 32:
            case 57:
                return new int[]{R.raw.kria18};

            case 33:
                return new int[]{R.raw.kria18, R.raw.kria19};

            case 34:
                return new int[]{R.raw.kria19};

            case 35:
                return new int[]{R.raw.kria19, R.raw.kria20};

            case 36:
                return new int[]{R.raw.kria20};

            case 37:
                return new int[]{R.raw.kria20, R.raw.kria21};

            case 38:
                return new int[]{R.raw.kria21};

            case 39:
            case 58:
                return new int[]{R.raw.kria22};

            case 40:
                return new int[]{R.raw.kria22, R.raw.kria23};

            case 41:
                return new int[]{R.raw.kria23};

            case 42:
            case 59:
                return new int[]{R.raw.kria23, R.raw.kria24};

            case 43:
                return new int[]{R.raw.kria24};

            case 44:
                return new int[]{R.raw.kria24, R.raw.kria25};

            case 45:
                return new int[]{R.raw.kria25};

            case 46:
                return new int[]{R.raw.kria26, R.raw.kria27};

            case 47:
                return new int[]{R.raw.kria27};

            case 48:
                return new int[]{R.raw.kria27, R.raw.kria28};

            case 49:
                return new int[]{R.raw.kria28, R.raw.kria29};

            case 50:
                return new int[]{R.raw.kria29};

            case 51:
            case 60:
                return new int[]{R.raw.kria29, R.raw.kria30};

            case 52:
                return new int[]{R.raw.kria30, R.raw.kria31};

            case 53:
                return new int[]{R.raw.kria31};
        }

        // An index above 59, one-based above 60, has no case and gets no reading pages.
        return new int[]{};
    }

    /**
     * Evening prayer: the 21 fixed pages, then Sefirat Haomer before the last two when counting
     * applies. arvit22 is added during the Ledovid period and arvit23 always goes last. Reminders
     * are then found by indexOf, and in Adar the Al Hanissim branch inserts the megillah before
     * arvit20.
     */
    private static PagesHolder getArvitPrayerHolder(Context context) {
        Calendar today = Calendar.getInstance();
        JewishCalendar hebrewCalendar = new LocaledJewishCalendar(context, today);
        ArrayList<Integer> pages = new ArrayList<>();
        List<Integer> reminderIndexes = new ArrayList<>();
        List<String> reminderTitles = new ArrayList<>();
        addArrayToList(ARVIT, pages); // ARVIT section 1

        // This getOmerCounting call uses the same inputs as the one inside appendSefiratHaomer. It
        // is made here to decide whether arvit20 and arvit21 must move.
        int omerDay = JewishDateUtils.getOmerCounting(hebrewCalendar, SiddurUtils.isArvitTimeBeforeMidnight(context));
        // Integer.valueOf makes the removals resolve to remove(Object) and delete by value; a bare
        // int would pick remove(int) and treat the resource id as a position. Removing the two
        // pages and re-adding them after appendSefiratHaomer places the counting right after
        // arvit19.
        if(omerDay > 0) {
            // sefirat haomer goes before the closing pages
            pages.remove(Integer.valueOf(R.raw.arvit20));
            pages.remove(Integer.valueOf(R.raw.arvit21));
            // hebrewCalendar may be stepped forward inside this call and is stepped back before it
            // returns, so the reminder checks below still see today's date.
            appendSefiratHaomer(context, pages, today, hebrewCalendar, reminderTitles, reminderIndexes);
            pages.add(R.raw.arvit20);
            pages.add(R.raw.arvit21);
        }

        if(JewishDateUtils.isLedovidHashemPeriod(hebrewCalendar)) {
            pages.add(R.raw.arvit22);
        }
        // Nothing is appended after this, and the later megillah insert goes before arvit20, so
        // arvit23 stays the last page.
        pages.add(R.raw.arvit23); // ArvitEnding

        if(JewishDateUtils.isAseretYemeiTeshuva(hebrewCalendar)) {
            // All pages looked up here come from ARVIT and occur once, so indexOf never returns
            // -1. The Ten Days add six reminders, two of them Oseh Hashalom, at arvit16 and
            // arvit19.
            reminderIndexes.add(pages.indexOf(R.raw.arvit8));
            reminderTitles.add(context.getString(R.string.prayerReminders_zachrenu_lechoim));
            reminderIndexes.add(pages.indexOf(R.raw.arvit9));
            reminderTitles.add(context.getString(R.string.prayerReminders_mi_komocho_av_arachomon)+"\n"
                    +context.getString(R.string.prayerReminders_hamelech_hakadosh));
            reminderIndexes.add(pages.indexOf(R.raw.arvit11));
            reminderTitles.add(context.getString(R.string.prayerReminders_hamelech_hamishpat));
            reminderIndexes.add(pages.indexOf(R.raw.arvit15));
            reminderTitles.add(context.getString(R.string.prayerReminders_uchtovLechaim)+"\n"
                    +context.getString(R.string.prayerReminders_ubeseferChaim));
            reminderIndexes.add(pages.indexOf(R.raw.arvit16));
            reminderTitles.add(context.getString(R.string.prayerReminders_oseHashalom));
            reminderIndexes.add(pages.indexOf(R.raw.arvit19));
            reminderTitles.add(context.getString(R.string.prayerReminders_oseHashalom));
        }

        if(SiddurUtils.isYaaleVeyavoPeriod(context, hebrewCalendar, Prayer.ARVIT)) {
            reminderIndexes.add(pages.indexOf(R.raw.arvit13));
            reminderTitles.add(context.getString(R.string.prayerReminders_yaale_veyavo));
        }

        // Stays "arvit" unless the Adar branch below switches it to "arvit_purim".
        String pagesName = "arvit";
        if(SiddurUtils.isAlHanissimPeriod(context, hebrewCalendar, Prayer.ARVIT)) {
            reminderIndexes.add(pages.indexOf(R.raw.arvit14));
            reminderTitles.add(context.getString(R.string.prayerReminders_al_hanissim));
            // Only Al Hanissim in Adar or Adar II brings in the megillah and the different
            // page-set name.
            if(hebrewCalendar.getJewishMonth() == JewishCalendar.ADAR
                    || hebrewCalendar.getJewishMonth() == JewishCalendar.ADAR_II) {
                // add megila in Arvit
                pages.addAll(pages.indexOf(R.raw.arvit20), getEsterPages(context));
                pagesName = "arvit_purim";
            }
        }
        return new PagesHolder(listToArray(pages), context, pagesName, reminderIndexes, reminderTitles);
    }

    /**
     * Appends the counting pages to the end of pages and adds one reminder whose title shows the
     * Hebrew date and count. It does nothing when getOmerCounting gives 0 or less. The titles list
     * comes before the indexes list in the parameters, the reverse of the builders' local lists.
     */
    private static void appendSefiratHaomer(Context context, ArrayList<Integer> pages, Calendar today, JewishCalendar hebrewCalendar,
                                            List<String> reminderTitles, List<Integer> reminderIndexes) {
        int omerDay = JewishDateUtils.getOmerCounting(hebrewCalendar, SiddurUtils.isArvitTimeBeforeMidnight(context));
        if(omerDay > 0) {
            pages.add(R.raw.sfirat_haomer1);
            pages.add(R.raw.sfirat_haomer2);
            pages.add(R.raw.sfirat_haomer3);
            pages.add(R.raw.sfirat_haomer4);
            pages.add(R.raw.sfirat_haomer5);

            // When counting for the coming day, step the calendar forward and restore it afterwards
            final boolean needRestoreDate = hebrewCalendar.getDayOfOmer() < omerDay;
            // A getDayOfOmer lower than omerDay means the count being said belongs to the next
            // day, so the calendar is moved forward one day to read that day's date and count.
            // back() afterwards returns the caller's shared calendar to today.
            if(needRestoreDate) {
                hebrewCalendar.forward();
            }

            HebrewDateFormatter dateformatter = new HebrewDateFormatter();
            // The formatter's Hebrew-format flag follows LocaleUtils.isRtl; both the day string
            // and the month string below come from this formatter.
            dateformatter.setHebrewFormat(LocaleUtils.isRtl());
            String hebDate = dateformatter.formatHebrewNumber(hebrewCalendar.getJewishDayOfMonth());

            String hebMonth = dateformatter.formatMonth(hebrewCalendar);
            int hebrewDayOfOmer = hebrewCalendar.getDayOfOmer();
            // This is read after any forward step, so the two extra pages appear when the count
            // being said is 33, even if the calendar's own date is still day 32.
            if(hebrewDayOfOmer == 33) {
                pages.add(R.raw.sfirat_haomer6);
                pages.add(R.raw.sfirat_haomer7);
            }
            // The string resource gets two arguments: the day and month joined by a space, and the
            // day of the omer.
            reminderTitles.add(context.getString(R.string.prayerReminders_sefiratHaomer,
                    (hebDate+' '+hebMonth), hebrewDayOfOmer));

            if(needRestoreDate) {
                hebrewCalendar.back();
            }
            // Added after back() and after the optional day-33 pages, neither of which changes
            // where sfirat_haomer1 sits. indexOf takes its first occurrence in pages.
            reminderIndexes.add(pages.indexOf(R.raw.sfirat_haomer1));
        }
    }

    /**
     * Afternoon prayer: a fixed opening, a fast-day Torah reading, the Amidah pages mincha6 to
     * mincha16, then Erev Yom Kippur, Tisene Avinu and Tachanun pages as needed. Closing pages
     * follow, then reminders found by indexOf.
     */
    private static PagesHolder getMinchaPrayerHolder(Context context) {
        JewishCalendar hebrewCalendar = new LocaledJewishCalendar(context, Calendar.getInstance());
        ArrayList<Integer> pages = new ArrayList<>();
        List<Integer> reminderIndexes = new ArrayList<>();
        List<String> reminderTitles = new ArrayList<>();

        int yomTov = hebrewCalendar.getYomTovIndex();
        // Set from the Ten Days test; it drives both the Tisene Avinu pages and the six Ten Days
        // reminders.
        boolean needAddSelichot = JewishDateUtils.isAseretYemeiTeshuva(hebrewCalendar);
        // Also picks the page-set name: "mincha_tachanun" when Tachanun is said.
        boolean needAddTachanun = !JewishDateUtils.isNoTachanunDay(hebrewCalendar);
        String pagesName = "mincha";
        if (needAddTachanun) {
            pagesName = "mincha_tachanun";
        }

        pages.add(R.raw.mincha1);
        pages.add(R.raw.mincha2);
        pages.add(R.raw.mincha3);
        pages.add(R.raw.mincha4);
        pages.add(R.raw.mincha5);
        // On fast days the Torah service and reading sit between mincha5 and a second copy of
        // mincha5, so mincha5 appears twice while mincha6 onward each appear once.
        if (hebrewCalendar.isTaanis()) {
            pages.add(R.raw.shacharit85);
            pages.add(R.raw.shacharit86);
            pages.add(R.raw.shacharit87);
            pages.add(R.raw.kriah_taanis1);
            pages.add(R.raw.kriah_taanis2);
            pages.add(R.raw.kriah_taanis3);
            pages.add(R.raw.shacharit88);
            pages.add(R.raw.shacharit89);
            pages.add(R.raw.shacharit90);
            pages.add(R.raw.mincha5);
        }
        pages.add(R.raw.mincha6);
        pages.add(R.raw.mincha7);
        pages.add(R.raw.mincha8);
        pages.add(R.raw.mincha9);
        pages.add(R.raw.mincha10);
        pages.add(R.raw.mincha11);
        pages.add(R.raw.mincha12);
        pages.add(R.raw.mincha13);
        pages.add(R.raw.mincha14);
        pages.add(R.raw.mincha15);
        pages.add(R.raw.mincha16);
        // Erev Yom Kippur adds eykm1 to eykm3 right after mincha16, before the Tisene Avinu and
        // Tachanun pages.
        if (yomTov == JewishCalendar.EREV_YOM_KIPPUR) {
            pages.add(R.raw.eykm1);
            pages.add(R.raw.eykm2);
            pages.add(R.raw.eykm3);
        }

        // Tisha Beav is excluded here and also gets the nachem reminder below, so its mincha has
        // no Tisene Avinu pages even though it counts as a fast day.
        boolean needTiseneAvinu = (needAddSelichot||hebrewCalendar.isTaanis()) && yomTov != JewishCalendar.TISHA_BEAV;

        // The two blocks share mincha19. Example: a fast day with Tachanun gives mincha17, 18, 19,
        // 20; an ordinary day with Tachanun gives mincha19, 20; a day with neither adds nothing
        // here.
        if (needTiseneAvinu) {
            pages.add(R.raw.mincha17);
            pages.add(R.raw.mincha18);
            pages.add(R.raw.mincha19);
        }
        if (needAddTachanun) {
            // This check keeps mincha19 from being added twice when Tisene Avinu already supplied
            // it.
            if (!needTiseneAvinu)
                pages.add(R.raw.mincha19);
            pages.add(R.raw.mincha20);
        }

        pages.add(R.raw.mincha21);
        pages.add(R.raw.mincha22);
        pages.add(R.raw.mincha23);


        // Six reminders go on the Amidah pages for the Ten Days. Each of these pages occurs once,
        // so lastIndexOf and indexOf give the same position.
        if(needAddSelichot) {
            // zachrenu
            reminderIndexes.add(pages.lastIndexOf(R.raw.mincha6));
            reminderTitles.add(context.getString(R.string.prayerReminders_zachrenu_lechoim)+"\n"
                    +context.getString(R.string.prayerReminders_mi_komocho_av_arachomon));
            reminderIndexes.add(pages.indexOf(R.raw.mincha7));
            reminderTitles.add(context.getString(R.string.prayerReminders_hamelech_hakadosh));

            // hamelech hamishpat
            reminderIndexes.add(pages.indexOf(R.raw.mincha9));
            reminderTitles.add(context.getString(R.string.prayerReminders_hamelech_hamishpat));

            // uchtov
            reminderIndexes.add(pages.indexOf(R.raw.mincha14));
            reminderTitles.add(context.getString(R.string.prayerReminders_uchtovLechaim));

            // ubeseferchaim
            reminderIndexes.add(pages.indexOf(R.raw.mincha15));
            reminderTitles.add(context.getString(R.string.prayerReminders_ubeseferChaim));

            // oseho
            reminderIndexes.add(pages.indexOf(R.raw.mincha16));
            reminderTitles.add(context.getString(R.string.prayerReminders_oseHashalom));
        }

        // Every fast day gets the Anenu reminder at mincha11, and Tisha Beav also gets Nachem at
        // mincha10 ahead of it.
        if(hebrewCalendar.isTaanis()) {
            if(yomTov == JewishCalendar.TISHA_BEAV) {
                // nachem
                reminderIndexes.add(pages.indexOf(R.raw.mincha10));
                reminderTitles.add(context.getString(R.string.prayerReminders_nachem));
            }

            // aneno
            reminderIndexes.add(pages.indexOf(R.raw.mincha11));
            reminderTitles.add(context.getString(R.string.prayerReminders_anenu));
        }

        if(SiddurUtils.isYaaleVeyavoPeriod(context, hebrewCalendar, Prayer.MINCHA)) {
            reminderIndexes.add(pages.indexOf(R.raw.mincha12));
            reminderTitles.add(context.getString(R.string.prayerReminders_yaale_veyavo));
        }

        if(SiddurUtils.isAlHanissimPeriod(context, hebrewCalendar, Prayer.MINCHA)) {
            reminderIndexes.add(pages.indexOf(R.raw.mincha13));
            reminderTitles.add(context.getString(R.string.prayerReminders_al_hanissim));
        }

        return new PagesHolder(listToArray(pages), context, pagesName, reminderIndexes, reminderTitles);
    }

    /**
     * Appends each element in order, boxing it to Integer; an empty array adds nothing.
     */
    private static void addArrayToList(int[] array, List<Integer> list) {
        for(int page : array) {
            list.add(page);
        }
    }

    /**
     * Unboxes each element in order into a new array of the same size; a null element would throw
     * NullPointerException when unboxed.
     */
    private static int[] listToArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for(int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }

        return array;
    }
}
