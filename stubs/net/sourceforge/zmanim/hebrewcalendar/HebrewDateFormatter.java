// Stand-in for the old KosherJava zmanim formatter (package net.sourceforge.zmanim), over com.kosherjava:zmanim:2.5.0.
package net.sourceforge.zmanim.hebrewcalendar;

public class HebrewDateFormatter extends com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter {

    public HebrewDateFormatter() {
        setUseFinalFormLetters(true); // the old default
    }
}
