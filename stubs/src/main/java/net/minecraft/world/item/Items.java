package net.minecraft.world.item;

/** Stand-in for Minecraft's items: the mace, its ingredients, another weapon and a book to enchant with. */
public final class Items {

    public static final Item MACE = new Item("minecraft:mace", 1, 500, 6);
    public static final Item HEAVY_CORE = new Item("minecraft:heavy_core", 64, 0, 1);
    public static final Item BREEZE_ROD = new Item("minecraft:breeze_rod", 64, 0, 1);
    public static final Item DIAMOND_SWORD = new Item("minecraft:diamond_sword", 1, 1561, 7);
    public static final Item ENCHANTED_BOOK = new Item("minecraft:enchanted_book", 1, 0, 1);

    private Items() {}
}
