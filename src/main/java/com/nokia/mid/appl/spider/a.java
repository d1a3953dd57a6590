package com.nokia.mid.appl.spider;

/**
 * The game's text table, looked up by number. The table itself is not part of these sources, so
 * each lookup returns a placeholder that names the number, such as "[91]".
 */
public final class a {

    public static String a(int n) {
        return "[" + n + "]";
    }

    /** The text of number n followed by its arguments. */
    public static String a(int n, String[] args) {
        // Arguments follow after single spaces. a(91, {"x", "y"}) gives "[91] x y", and an empty
        // array gives "[91]".
        StringBuffer text = new StringBuffer(a(n));
        for (int i = 0; i < args.length; i++) {
            text.append(' ').append(args[i]);
        }
        return text.toString();
    }
}
