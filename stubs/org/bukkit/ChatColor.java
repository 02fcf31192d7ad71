// Stand-in of the Bukkit API's ChatColor: the section-sign colour and format codes.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    BLACK('0'),
    DARK_BLUE('1'),
    DARK_GREEN('2'),
    DARK_AQUA('3'),
    DARK_RED('4'),
    DARK_PURPLE('5'),
    GOLD('6'),
    GRAY('7'),
    DARK_GRAY('8'),
    BLUE('9'),
    GREEN('a'),
    AQUA('b'),
    RED('c'),
    LIGHT_PURPLE('d'),
    YELLOW('e'),
    WHITE('f'),
    MAGIC('k'),
    BOLD('l'),
    STRIKETHROUGH('m'),
    UNDERLINE('n'),
    ITALIC('o'),
    RESET('r');

    private static final char _COLOR_CHAR = '\u00A7';
    private static final String _ALL_CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";
    private static final Pattern _STRIP_COLOR_PATTERN = Pattern.compile("(?i)" + _COLOR_CHAR + "[0-9A-FK-ORX]");
    private final String _TEXT;

    ChatColor(char code) {
        this._TEXT = new String(new char[] {_COLOR_CHAR, code});
    }

    @Override
    public String toString() {
        return this._TEXT;
    }

    public static String stripColor(String input) {
        if (input == null) {
            return null;
        }
        return _STRIP_COLOR_PATTERN.matcher(input).replaceAll("");
    }

    /**
     * Each altColorChar followed by a code letter becomes the section sign and the lower-case code.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Null text throws NullPointerException here, whereas Bukkit checks the argument first and
        // throws IllegalArgumentException.
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && _ALL_CODES.indexOf(chars[i + 1]) > -1) {
                chars[i] = _COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
