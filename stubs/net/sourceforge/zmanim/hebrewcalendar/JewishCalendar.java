// Stand-in for the old KosherJava zmanim API (package net.sourceforge.zmanim), which no registry serves:
// the members the app calls, on top of com.kosherjava:zmanim:2.5.0, with the old library's meaning.
package net.sourceforge.zmanim.hebrewcalendar;

import java.util.Calendar;
import java.util.Date;

public class JewishCalendar extends com.kosherjava.zmanim.hebrewcalendar.JewishCalendar {

    public JewishCalendar() {
        super();
    }

    public JewishCalendar(Date date) {
        super(date);
    }

    public JewishCalendar(Calendar calendar) {
        super(calendar);
    }

    public JewishCalendar(int jewishYear, int jewishMonth, int jewishDayOfMonth) {
        super(jewishYear, jewishMonth, jewishDayOfMonth);
    }

    public void forward() {
        forward(Calendar.DATE, 1);
    }

    public Date getTime() {
        return getGregorianCalendar().getTime();
    }

    /** 0-52 Bereshis..Ha'azinu, 53-59 the joined parshiyos Vayakhel-Pekudei..Nitzavim-Vayeilech, -1 none. */
    public int getParshaIndex() {
        Parsha parsha = getParshah();
        if (parsha.compareTo(Parsha.BERESHIS) >= 0 && parsha.compareTo(Parsha.HAAZINU) <= 0) {
            // Parsha ordinal 0 is NONE in this library, so BERESHIS, ordinal 1, gives 0.
            return parsha.ordinal() - 1;
        }
        if (parsha.compareTo(Parsha.VAYAKHEL_PEKUDEI) >= 0 && parsha.compareTo(Parsha.NITZAVIM_VAYEILECH) <= 0) {
            return parsha.ordinal() - 2;
        }
        return -1;
    }

    /** The old library had no Lag Baomer, Shushan Purim Katan or Isru Chag. */
    @Override
    public int getYomTovIndex() {
        int index = super.getYomTovIndex();
        return index == LAG_BAOMER || index == SHUSHAN_PURIM_KATAN || index == ISRU_CHAG ? -1 : index;
    }

    @Override
    public boolean isYomTov() {
        int index = getYomTovIndex();
        return index != -1 && index != CHANUKAH && !(isTaanis() && index != YOM_KIPPUR);
    }
}
