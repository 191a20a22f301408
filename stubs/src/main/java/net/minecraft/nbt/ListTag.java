package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's NBT list. */
public class ListTag implements Tag {

    final List<Object> values = new ArrayList<>();

    public int size() {
        return values.size();
    }

    public void add(Tag tag) {
        values.add(tag);
    }

    /**
     * Out-of-range indexes throw here; Minecraft returns an empty compound.
     */
    public CompoundTag getCompoundOrEmpty(int index) {
        return values.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        values.forEach(value -> copy.values.add(value instanceof Tag tag ? tag.copy() : value));
        return copy;
    }
}
