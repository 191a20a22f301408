package net.minecraft.nbt;

/** Stand-in for Minecraft's NBT tag: a compound or a list; plain values are kept as Java values. */
public interface Tag {

    Tag copy();
}
