package com.mojang.brigadier.exceptions;

/** Stand-in for Brigadier's parse error, with the input read up to where it failed. */
public class CommandSyntaxException extends Exception {

    private final String rawMessage;
    private final String context;

    public CommandSyntaxException(String message) {
        this(message, null, 0);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.rawMessage = message;
        this.context = input == null ? null : input.substring(0, Math.min(cursor, input.length())) + "<--[HERE]";
    }

    public String getRawMessage() {
        return rawMessage;
    }

    public String getContext() {
        return context;
    }
}
