package net.minecraft.util;

import java.util.UUID;

/** Stand-in for Minecraft's Util: the all-zero UUID. */
public final class Util {

    public static final UUID NIL_UUID = new UUID(0L, 0L);

    private Util() {}
}
