package net.minecraft.nbt;

/** Stand-in for Minecraft's NBT size budget; the unlimited one is all the mod asks for. */
public final class NbtAccounter {

    private NbtAccounter() {}

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
