package net.minecraft.world.inventory;

/** Stand-in for Minecraft's kinds of click in a menu: a plain click, a shift-click, a number key swap. */
public enum ContainerInput {
    PICKUP,
    QUICK_MOVE,
    SWAP
}
