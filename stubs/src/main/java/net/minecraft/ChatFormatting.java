package net.minecraft;

/** Stand-in for Minecraft's chat colours and formats that the mod uses. */
public enum ChatFormatting {
    BOLD,
    DARK_GRAY,
    GOLD,
    GRAY,
    RED,
    YELLOW
}
