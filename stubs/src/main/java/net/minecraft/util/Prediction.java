package net.minecraft.util;

/** Stand-in for Minecraft's choice of which side predicts an inventory change. */
public enum Prediction {
    SERVER_ONLY
}
