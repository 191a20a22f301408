package net.minecraft.network.chat;

/** Stand-in for Minecraft's click action on chat text. */
public interface ClickEvent {

    /** Puts the command into the player's chat box. */
    record SuggestCommand(String command) implements ClickEvent {}
}
