/*
 * Static ad counter and display threshold, plus the preferences file name and key that
 * GlobalVariable uses.
 */
package com.solnenor.dictionary_turkish_arabic.utils;

public class Constant {
    public static int adCount = 0;
    public static int adShow = 5;
    public static final String TABLE_SHARED_PREF = "TableSharedPref";
    public static final String TABLE = "Table";

    public static String GG = "Y29tLnZlbm94LmRpY3Rpb25";
}
