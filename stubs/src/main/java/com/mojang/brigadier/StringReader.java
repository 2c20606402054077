// Stand-in for Brigadier's StringReader: the command input and how far it has been read.
package com.mojang.brigadier;

public class StringReader {
    private final String input;
    private int cursor;

    public StringReader(String input) {
        this.input = input;
    }

    public boolean canRead() {
        return cursor < input.length();
    }

    public char peek() {
        return input.charAt(cursor);
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) cursor++;
        return input.substring(start, cursor);
    }

    /**
     * Brigadier requires an opening and a closing quote and reads escapes; this stub checks
     * neither quote and reads no escapes.
     */
    public String readQuotedString() {
        int end = input.indexOf('"', cursor + 1);
        if (end < 0) end = input.length() - 1;
        String text = input.substring(cursor + 1, Math.max(cursor + 1, end));
        cursor = end + 1;
        return text;
    }

    private static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }
}
