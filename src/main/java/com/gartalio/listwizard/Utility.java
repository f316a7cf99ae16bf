package com.gartalio.listwizard;

/**
 * Realtime Database keys may not hold . # $ [ ] or /. Names with those characters are encoded so
 * that the same name always maps to the same key and two different names never share one.
 */
public class Utility {
    private static final String SPECIALS = ".#$[]/%";

    public static boolean containsFireBaseSpecial(String name) {
        for (char c : name.toCharArray()) {
            if (SPECIALS.indexOf(c) >= 0) return true;
        }
        return false;
    }

    /**
     * Each special character becomes % and its two-digit hex code; % itself is encoded too, so
     * the result can be told apart from a name that already holds such a sequence.
     */
    public static String encodeFireBaseString(String name) {
        StringBuilder key = new StringBuilder();
        for (char c : name.toCharArray()) {
            if (SPECIALS.indexOf(c) >= 0) key.append(String.format("%%%02X", (int) c));
            else key.append(c);
        }
        return key.toString();
    }
}
