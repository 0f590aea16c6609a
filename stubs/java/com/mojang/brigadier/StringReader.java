package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

// Replacement for Brigadier's StringReader: a cursor over the typed command.
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public String getRemaining() {
        String rest = string.substring(cursor);
        // Also moves the cursor to the end; Brigadier's getRemaining does not.
        cursor = string.length();
        return rest;
    }

    public String readUnquotedString() {
        int start = cursor;
        // Accepts any Unicode letter or digit; Brigadier only ASCII.
        while (canRead() && (Character.isLetterOrDigit(peek()) || "_-.+".indexOf(peek()) >= 0)) {
            skip();
        }
        return string.substring(start, cursor);
    }

    public String readString() throws CommandSyntaxException {
        if (!canRead() || (peek() != '"' && peek() != '\'')) {
            return readUnquotedString();
        }
        char quote = string.charAt(cursor++);
        StringBuilder result = new StringBuilder();
        while (canRead()) {
            char c = string.charAt(cursor++);
            // Escapes any character; Brigadier allows only the closing quote or a backslash.
            if (c == '\\' && canRead()) {
                result.append(string.charAt(cursor++));
            } else if (c == quote) {
                return result.toString();
            } else {
                result.append(c);
            }
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }

    public float readFloat() throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && "0123456789.-".indexOf(peek()) >= 0) {
            skip();
        }
        try {
            return Float.parseFloat(string.substring(start, cursor));
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Expected float");
        }
    }
}
