// Stand-in for the old KosherJava daf yomi calculator (package net.sourceforge.zmanim), over com.kosherjava:zmanim:2.5.0.
package net.sourceforge.zmanim.hebrewcalendar;

public class YomiCalculator extends com.kosherjava.zmanim.hebrewcalendar.YomiCalculator {
}
