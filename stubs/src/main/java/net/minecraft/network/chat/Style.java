package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Stand-in for Minecraft's text style: colour, bold and click action. */
public record Style(ChatFormatting color, boolean bold, ClickEvent clickEvent) {

    public static final Style EMPTY = new Style(null, false, null);

    public Style withColor(ChatFormatting color) {
        return new Style(color, bold, clickEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, bold, clickEvent);
    }

    public Style applyFormat(ChatFormatting format) {
        return format == ChatFormatting.BOLD ? new Style(color, true, clickEvent) : withColor(format);
    }
}
