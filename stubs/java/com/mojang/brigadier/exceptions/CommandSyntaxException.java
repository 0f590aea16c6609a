package com.mojang.brigadier.exceptions;

// Replacement for Brigadier's CommandSyntaxException.
public class CommandSyntaxException extends Exception {
    /**
     * Brigadier's constructors take an exception type and a Message, not a String.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
