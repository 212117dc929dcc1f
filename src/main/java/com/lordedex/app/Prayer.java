/*
 * Lists every prayer the app can open, each tied to the string resource of its title. The title id
 * doubles as the prayer's identity. It is what gets written to a Parcel, and getPrayer turns an id
 * back into a constant, both after parceling and in the all-prayers dialog. The constants'
 * declaration order is the order MainFragment uses for its full list.
 */
package com.lordedex.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.lordedex.R;

public enum Prayer implements Parcelable{
    SHACHRIS(R.string.prayer_title_shacharit),
    MINCHA(R.string.prayer_title_mincha),
    ARVIT(R.string.prayer_title_arvit),
    ASHER_YAZAR(R.string.prayer_title_asher_yatzar),
    BIRKAT_HAMAZON(R.string.prayer_title_birkatHammazon),
    SEFIRAT_HAOMER(R.string.prayer_title_sefiratHaomer),
    KRIAT_SHEMA_AL_HAMITA(R.string.prayer_title_krishme),
    ALL_BROCHOS(R.string.prayer_title_allBrochos),
    TEFILLAT_HADERECH(R.string.prayer_title_tefillatHaderech),
    ADDITIONAL_PRAY(R.string.prayer_title_additional),
    HAVDALAHA(R.string.prayer_title_havdalah),
    VEITEN_LECHA(R.string.prayer_title_veitenLecha),
    KIDUSH_LEVANAHA(R.string.prayer_title_kiddushLevanah),
    EYRUSIN_AND_KIDUSHIN(R.string.prayer_title_shevaBerochos),
    BRIS(R.string.prayer_title_bris),
    HADLAKAT_NEROS_CHANUKAHA(R.string.prayer_title_chanukah),
    ESTER(R.string.prayer_title_ester),
    BIUR_CHOMETZ(R.string.prayer_title_biurChometz),
    HATARAT_NEDARIM(R.string.prayer_title_hataratNedarim),

    AVINU_MALKENU(R.string.prayer_title_avinuMalkenu),
    SELICHOT(R.string.selichot),
    KAPAROT(R.string.prayer_title_kaparot),
    PIDYON_HABEN(R.string.prayer_title_pidyon),
    HALEL(R.string.prayerShortcuts_Hallel),

    // kaddish
    KADDISH_SHALEM(R.string.prayer_title_kaddishShalem),
    KADDISH_YATOM(R.string.prayer_title_kaddishYatom),
    KADDISH_DERABANAN(R.string.prayer_title_kaddishDerabanan),
    ;


    /**
     * Serves both as the displayed title and as the key that getPrayer and parceling rely on.
     */
    final int titleResId;

    /**
     * Scans the constants in declaration order and returns the first match; an id no constant uses
     * gives null.
     */
    public static Prayer getPrayer(int titleResId) {
        for (Prayer prayer : Prayer.values()) {
            if (titleResId == prayer.getTitleResId()) {
                return prayer;
            }
        }
        return null;
    }

    Prayer(int titleResId) {
        this.titleResId = titleResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the title id is written, so createFromParcel must rebuild the constant through
     * getPrayer.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.titleResId);
    }

    public static final Creator CREATOR = new Creator() {
        public Prayer[] newArray(int size) {
            return new Prayer[size];
        }

        public Prayer createFromParcel(Parcel source) {
            // Reads back the id written by writeToParcel; an unknown id yields null instead of a
            // Prayer.
            return Prayer.getPrayer(source.readInt());
        }
    };
}
