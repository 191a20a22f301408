package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.damagesource.DamageSource;

/**
 * Stand-in for Minecraft's item stack: an item, a count, the damage taken and data components.
 * Moves go through split and copyAndClear; only consumption or destruction empties a stack
 * through setCount.
 */
public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? null : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public static boolean isSameItem(ItemStack first, ItemStack second) {
        return first.is(second.getItem());
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void shrink(int amount) {
        setCount(count - amount);
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : copyWithCount(count);
    }

    private ItemStack copyWithCount(int newCount) {
        ItemStack copy = new ItemStack(item, newCount);
        copy.components.putAll(components);
        copy.damage = damage;
        return copy;
    }

    public ItemStack split(int amount) {
        int moved = Math.min(amount, count);
        ItemStack part = copyWithCount(moved);
        shrink(moved);
        return part;
    }

    public ItemStack copyAndClear() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) components.put(type, value);
    }

    /** No stand-in item resists fire or explosions, so every source may hurt it. */
    public boolean canBeHurtBy(DamageSource source) {
        return true;
    }

    public boolean isDamageableItem() {
        return !isEmpty() && item.maxDamage() > 0;
    }

    public int getDamageValue() {
        return damage;
    }

    /** Wears the stack by the amount; it breaks, emptied, at its durability. */
    public void hurtAndBreak(int amount) {
        if (!isDamageableItem()) {
            return;
        }
        damage += amount;
        if (damage >= item.maxDamage()) {
            shrink(1);
        }
    }
}
