/*
 * Maps readable language names to the codes that the online services take. Each enum constant
 * holds both strings. The static getShortName scans the constants to turn a name chosen in a
 * spinner back into its code.
 */
package com.solnenor.dictionary_turkish_arabic.utils;

/**
 * The languages the online screen offers: each with its English name, shown in the spinners, and
 * the code the translation and speech services take.
 */
public class Language {

    public enum Languages {
        /**
         * values() returns the constants in this declaration order, so any list built from it
         * follows this order. Most codes are two letters; CHINESE uses "zh-CN".
         */
        TURKISH("Turkish", "tr"), ARABIC("Arabic", "ar"), ENGLISH("English", "en"), FRENCH("French", "fr"),
        GERMAN("German", "de"), SPANISH("Spanish", "es"), CHINESE("Chinese", "zh-CN"), BULGARIAN("Bulgarian", "bg"),
        HINDI("Hindi", "hi"), CATALAN("Catalan", "ca"), CROATIAN("Croatian", "hr"), CZECH("Czech", "cs"),
        DANISH("Danish", "da"), DUTCH("Dutch", "nl"), FINNISH("Finnish", "fi"), FILIPINO("Filipino", "tl"),
        GREEK("Greek", "el"), INDONESIAN("Indonesian", "id"), ITALIAN("Italian", "it"), JAPANESE("Japanese", "ja"),
        KOREAN("Korean", "ko"), LITHUANIAN("Lithuanian", "lt"), NORWEGIAN("Norwegian", "no"), POLISH("Polish", "pl"),
        PORTUGUESE("Portuguese", "pt"), SERBIAN("Serbian", "sr"), SWEDISH("Swedish", "sv"), RUSSIAN("Russian", "ru"),
        UKRAINIAN("Ukrainian", "uk"), SLOVENIAN("Slovenian", "sl"), VIETNAMESE("Vietnamese", "vi");

        private final String longName;
        private final String shortName;

        Languages(String longName, String shortName) {
            this.longName = longName;
            this.shortName = shortName;
        }

        public String getLongName() {
            return longName;
        }

        public String getShortName() {
            return shortName;
        }
    }

    /**
     * The code of the language with this English name, or null for a name that is not listed.
     */
    public static String getShortName(String longName) {
        // A linear, case-sensitive scan in which the first exact match wins: "Arabic" gives "ar",
        // while "arabic" matches nothing.
        for (Languages language : Languages.values()) {
            if (language.getLongName().equals(longName)) {
                return language.getShortName();
            }
        }
        // A null name also lands here, since equals(null) is false, so callers must be ready for
        // null either way.
        return null;
    }
}
