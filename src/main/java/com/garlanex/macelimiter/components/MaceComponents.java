/*
 * Reads and writes a positive integer id on an item stack, kept inside a nested compound in its
 * custom data component so other custom data keys stay intact.
 */
package com.garlanex.macelimiter.components;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class MaceComponents {

    private static final String ROOT = "macelimiter";
    private static final String ID = "id";

    private MaceComponents() {}

    public static boolean hasId(ItemStack stack) {
        return getId(stack) != null;
    }

    public static Integer getId(ItemStack stack) {
        CustomData custom = stack.get(DataComponents.CUSTOM_DATA);
        if (custom == null || custom.isEmpty()) {
            return null;
        }
        CompoundTag nbt = custom.copyTag();
        CompoundTag root = nbt.getCompoundOrEmpty(ROOT);
        if (!root.contains(ID)) {
            return null;
        }
        int id = root.getIntOr(ID, 0);
        // Stored ids of zero or below count as no id, so hasId returns false for them.
        return id > 0 ? id : null;
    }

    public static void setId(ItemStack stack, int id) {
        // Rebuilds from the existing custom data so sibling keys are kept, then replaces the whole
        // component with set.
        CompoundTag nbt = copyCustomData(stack);
        // getCompoundOrEmpty yields an empty compound when the root key is missing, so the first
        // write creates the root.
        CompoundTag root = nbt.getCompoundOrEmpty(ROOT);
        root.putInt(ID, id);
        nbt.put(ROOT, root);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(nbt));
    }

    private static CompoundTag copyCustomData(ItemStack stack) {
        CustomData custom = stack.get(DataComponents.CUSTOM_DATA);
        return custom == null || custom.isEmpty() ? new CompoundTag() : custom.copyTag();
    }
}
