package net.minecraft.core.component;

/** Stand-in for Minecraft's data component type: a key of an item stack's components. */
public record DataComponentType<T>(String name) {
}
