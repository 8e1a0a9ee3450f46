/*
 * Groups shared static strings: a server host address, a charset name, and names for a preference
 * store and settings.
 */
package quiz.kids.mathgames;

public class Utils {
    public static class Constants {
        public static String IP_HOST = "http://203.0.113.10";
        public static String CHARSET = "UTF-8";

        /**
         * The two key names below sit beside this store name.
         */
        public static String MY_PREFS_NAME = "MY_PREFS_NAME_MATH";
        public static String SETTING_MUSIC = "SETTING_MUSIC";
        public static String SETTING_SOUND_EFFECT = "SETTING_SOUND_EFFECT";
    }

}
