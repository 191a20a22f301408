package com.garlanex.macelimiter.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garlanex.macelimiter.MaceLimiter;
import com.garlanex.macelimiter.components.MaceComponents;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Holds the server wide mace tracker: the persisted settings, the create limit,
 * the running counter that hands out mace ids, and the set of maces that are still out there.
 */
public final class MaceTracker {

	/**
	 * Sentinel value for every optional mace rule, meaning the rule is turned off.
	 */
    public static final int INVENTORY_LIMIT_OFF = -1;
    /**
     * Both rule sentinels share the value -1 with INVENTORY_LIMIT_OFF, so a rule reads as off when
     * it holds -1.
     */
    public static final int COOLDOWN_OFF = -1;
    public static final int DAMAGE_OFF = -1;

    private static final String FILE_NAME = "macelimiter_maces.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Null while no world is tracked. save() and load() then do nothing.
     */
    private static File dataFile;
    private static MinecraftServer server;
    private static TrackerData data = new TrackerData();
    /**
     * Set only by updateOwner and cleared only by a successful save(). flush() writes the file
     * only while this is set.
     */
    private static boolean dirty;

    private MaceTracker() {
    }

    /**
     * Everything that gets written to macelimiter_maces.json.
     */
    private static final class TrackerData {
		boolean enabled = true;
		CommandAccess count_permission = CommandAccess.OPERATOR;
        ChestAccess chest_access = ChestAccess.ALL;
        DeathAction death_action = DeathAction.DROP;
        /**
         * Boxed, so an explicit JSON null can arrive. isDestructable() and load() both read null
         * as TRUE.
         */
        Boolean destructable = Boolean.TRUE;
        boolean enchantable = true;
        int inventory_limit = INVENTORY_LIMIT_OFF;
        int cooldown_seconds = COOLDOWN_OFF;
        int max_damage = DAMAGE_OFF;
        /**
         * Only ever incremented, so ids are never reused, not even after resetCountedMaces().
         */
        int global_counter = 0;
        int mace_limit = MaceLimiter.DEFAULT_MACE_LIMIT;
        /**
         * Mace id to owner UUID. A mace crafted without a known owner maps to Util.NIL_UUID.
         */
        Map<Integer, UUID> active_maces = new HashMap<>();
    }

    /**
     * Starts tracking for a world.
     * Reads the saved file so the create limit, the id counter, and the tracked maces are exactly where they
     * were left.
     */
    public static void init(MinecraftServer minecraftServer) {
        // Reset before loading so a missing or unreadable file starts from defaults and carries
        // nothing over from the previous world.
        data = new TrackerData();
        dirty = false;
        server = minecraftServer;
        dataFile = server.getWorldPath(LevelResource.ROOT).resolve(FILE_NAME).toFile();
        load();
    }

    /**
     * Whether the calling thread is the server thread.
     */
    public static boolean isServerThread() {
        // False after shutdown(), when server is null.
        return server != null && server.isSameThread();
    }

    /**
     * Writes the tracker database out to disk if it has been changed and would otherwise get lost.
     * Changes saved immediately do not mark the database as dirty.
     */
    public static void flush() {
        if (dirty) {
            save();
        }
    }

    /**
     * Writes the tracker state for the world that is closing and clears it out again.
     * After this point, nothing is saved until the next world starts tracking.
     */
    public static void shutdown() {
        // Must run before dataFile is cleared, otherwise save() silently writes nothing.
        flush();
        dataFile = null;
        server = null;
        data = new TrackerData();
        dirty = false;
    }

    /**
     * Is the stack a mace?
     */
    public static boolean isMace(ItemStack stack) {
        return stack != null && !stack.isEmpty() && stack.is(Items.MACE);
    }

    /**
     * The create limit. Open as long as the restriction is turned off.
     */
    public static boolean canCraftMore() {
        // Example: limit 3 with 3 tracked maces gives false. While disabled this is always true.
        return !data.enabled || data.active_maces.size() < data.mace_limit;
    }

    public static boolean isEnabled() {
        return data.enabled;
    }

    /**
     * Each setter returns false and skips the write when the value is unchanged; otherwise it
     * saves at once.
     */
    public static boolean setEnabled(boolean enabled) {
        if (data.enabled == enabled) return false;
        data.enabled = enabled;
        save();
        MaceLimiter.LOGGER.info("Mace limiter turned {}", enabled ? "on" : "off");
        return true;
    }

    public static CommandAccess getCountPermission() {
        return data.count_permission;
    }

    public static boolean setCountPermission(CommandAccess access) {
        if (data.count_permission == access) return false;
        data.count_permission = access;
        save();
        MaceLimiter.LOGGER.info("Mace count command permission set to {}", access);
        return true;
    }

    public static ChestAccess getChestAccess() {
        return data.chest_access;
    }

    public static boolean setChestAccess(ChestAccess access) {
        if (data.chest_access == access) return false;
        data.chest_access = access;
        save();
        MaceLimiter.LOGGER.info("Mace storage access set to {}", access);
        return true;
    }

    public static DeathAction getDeathAction() {
        return data.death_action;
    }

    public static boolean setDeathAction(DeathAction action) {
        if (data.death_action == action) return false;
        data.death_action = action;
        save();
        MaceLimiter.LOGGER.info("Mace death action set to {}", action);
        return true;
    }

    /**
     * Can the game destroy a mace for good? On by default.
     */
    public static boolean isDestructable() {
        return data.destructable == null || data.destructable;
    }

    public static boolean setDestructable(boolean destructable) {
        // Compared through isDestructable() so a stored null counts as true.
        if (isDestructable() == destructable) return false;
        data.destructable = destructable;
        save();
        MaceLimiter.LOGGER.info("Mace destruction {}", destructable ? "allowed" : "blocked");
        return true;
    }

    /**
     * Can maces be enchanted?
     */
    public static boolean isEnchantable() {
        return data.enchantable;
    }

    public static boolean setEnchantable(boolean enchantable) {
        if (data.enchantable == enchantable) return false;
        data.enchantable = enchantable;
        save();
        MaceLimiter.LOGGER.info("Mace enchanting {}", enchantable ? "allowed" : "blocked");
        return true;
    }

    public static int getInventoryLimit() {
        return data.inventory_limit;
    }

    public static boolean setInventoryLimit(int newLimit) {
        if (data.inventory_limit == newLimit) return false;
        data.inventory_limit = newLimit;
        save();
        MaceLimiter.LOGGER.info("Mace inventory limit set to {}", newLimit == INVENTORY_LIMIT_OFF ? "off" : newLimit);
        return true;
    }

    public static int getCooldownSeconds() {
        return data.cooldown_seconds;
    }

    public static boolean setCooldownSeconds(int seconds) {
        if (data.cooldown_seconds == seconds) return false;
        data.cooldown_seconds = seconds;
        save();
        MaceLimiter.LOGGER.info("Mace cooldown set to {}", seconds == COOLDOWN_OFF ? "off" : seconds + "s");
        return true;
    }

    public static int getMaxDamage() {
        return data.max_damage;
    }

    public static boolean setMaxDamage(int maxDamage) {
        if (data.max_damage == maxDamage) return false;
        data.max_damage = maxDamage;
        save();
        MaceLimiter.LOGGER.info("Mace damage cap set to {}", maxDamage == DAMAGE_OFF ? "off" : maxDamage);
        return true;
    }

    /**
     * Forgets every mace the tracker still has in the world, freeing all of their slots
     * without removing a single mace from the server.
     * Returns how many tracked maces were forgotten. The global id counter is left untouched,
     * current maces keep their ids, maces that will be crafted after the reset get ids above all of it.
     */
    public static int resetCountedMaces() {
        int cleared = data.active_maces.size();
        if (cleared == 0) return 0;
        data.active_maces.clear();
        save();
        MaceLimiter.LOGGER.info("Mace count reset, {} slot{} freed", cleared, cleared == 1 ? "" : "s");
        return cleared;
    }

    public static int getLimit() {
        return data.mace_limit;
    }

    public static int getActiveMaceCount() {
        return data.active_maces.size();
    }

    /**
     * Sets the create limit. Returns true when the limit is accepted, even if it was already set.
     * Returns false without any change when the requested limit is below the number of maces already in the world.
     */
    public static boolean setLimit(int newLimit) {
        // A negative limit is always rejected because size() is never below zero. Example: 2
        // tracked maces, limit 1 rejected, limit 2 accepted.
        if (newLimit < data.active_maces.size()) return false;
        // Unlike the other setters, an unchanged value still returns true.
        if (data.mace_limit == newLimit) return true;
        data.mace_limit = newLimit;
        save();
        MaceLimiter.LOGGER.info("Mace limit changed to {}", data.mace_limit);
        return true;
    }

    /**
     * Returns the stack back if it may be put into the result slot, an empty stack if creating it would
     * go over the limit.
     */
    public static ItemStack filterCraftResult(ItemStack stack) {
        // Non-mace stacks always pass through unchanged.
        if (isMace(stack) && !canCraftMore()) return ItemStack.EMPTY;
        return stack;
    }

    /**
     * Called when an item really is made, not only assembled.
     */
    public static void registerCraftedMace(ItemStack stack) {
        registerCraftedMace(stack, Util.NIL_UUID);
    }

    /** Same as {@link #registerCraftedMace(ItemStack)}, but the mace is owned by {@code owner} from the start. */
    public static void registerCraftedMace(ItemStack stack, UUID owner) {
        // A stack that already has an id is skipped, so reaching this from several paths counts a
        // mace only once.
        if (!isMace(stack) || MaceComponents.hasId(stack) || !canCraftMore()) return;

        // Pre-increment, so the first id is 1 and 0 is never handed out. Example: counter 5 gives
        // mace #6.
        int maceId = ++data.global_counter;
        MaceComponents.setId(stack, maceId);
        data.active_maces.put(maceId, owner);
        // Saved at once so a crash cannot hand the same id out again.
        save();

        MaceLimiter.LOGGER.info("Mace #{} crafted by {} ({}/{} used)", maceId, owner, data.active_maces.size(), data.mace_limit);
    }

    /**
     * Writes down who carries a tracked mace.
     * What it costs when nothing changes: the id lookup and comparing a UUID, no write.
     */
    public static void updateOwner(ItemStack stack, UUID owner) {
        Integer maceId = trackedIdOf(stack);
        // owner must not be null. Stacks without a tracked id are ignored.
        if (maceId == null || owner.equals(data.active_maces.get(maceId))) return;
        data.active_maces.put(maceId, owner);
        // Only marked dirty, not written. The change reaches disk on the next flush() or save().
        dirty = true;
        MaceLimiter.LOGGER.info("Mace #{} is now owned by {}", maceId, owner);
    }

    /**
     * The tracked mace really is gone from the world.
     */
    public static void releaseDestroyedMace(ItemStack stack) {
        Integer maceId = trackedIdOf(stack);
        if (maceId == null) return;
        data.active_maces.remove(maceId);
        save();
        MaceLimiter.LOGGER.info("Mace #{} was destroyed, slot freed ({}/{} used)", maceId, data.active_maces.size(), data.mace_limit);
    }

    /**
     * The stored id of a mace that is still counted, or null for anything else.
     */
    private static Integer trackedIdOf(ItemStack stack) {
        if (!isMace(stack)) return null;
        Integer maceId = MaceComponents.getId(stack);
        // A mace whose id was forgotten, for example by resetCountedMaces(), yields null and is
        // never counted again.
        return maceId != null && data.active_maces.containsKey(maceId) ? maceId : null;
    }


    private static void load() {
        if (dataFile == null) return;
        if (!dataFile.exists()) {
            // A world without the file gets one written with the defaults.
            save();
            return;
        }
        try (Reader reader = new FileReader(dataFile)) {
            TrackerData loaded = GSON.fromJson(reader, TrackerData.class);
            // Gson returns null for an empty file. The fresh defaults then stay.
            if (loaded != null) {
                data = loaded;
            }
        } catch (Exception e) {
            // Returns before normalizing. The unreadable file stays until the next save() replaces
            // it with these defaults.
            data = new TrackerData();
            MaceLimiter.LOGGER.error("Failed to load mace tracker, falling back to defaults", e);
            return;
        }
        if (data.active_maces == null) {
            data.active_maces = new HashMap<>();
        }
        // A negative limit falls back to the default. Zero is kept and blocks all crafting.
        if (data.mace_limit < 0) {
            data.mace_limit = MaceLimiter.DEFAULT_MACE_LIMIT;
        }
        if (data.count_permission == null) {
            data.count_permission = CommandAccess.OPERATOR;
        }
        if (data.chest_access == null) {
            data.chest_access = ChestAccess.ALL;
        }
        if (data.death_action == null) {
            data.death_action = DeathAction.DROP;
        }
        if (data.destructable == null) {
            data.destructable = Boolean.TRUE;
        }
        // Anything below -1 becomes off. Zero and positive limits are kept.
        if (data.inventory_limit < INVENTORY_LIMIT_OFF) {
            data.inventory_limit = INVENTORY_LIMIT_OFF;
        }
        // Zero or negative seconds mean off.
        if (data.cooldown_seconds <= 0) {
            data.cooldown_seconds = COOLDOWN_OFF;
        }
        // Only zero is mapped to off here. Other values are kept as read.
        if (data.max_damage == 0) {
            data.max_damage = DAMAGE_OFF;
        }
        // The counter never falls behind an id that is still alive, however the file got edited.
        for (int maceId : data.active_maces.keySet()) {
            data.global_counter = Math.max(data.global_counter, maceId);
        }
    }

    private static void save() {
        if (dataFile == null) return;
        // FileWriter truncates the file before Gson writes, so a failed write can leave it
        // partial.
        try (Writer writer = new FileWriter(dataFile)) {
            GSON.toJson(data, writer);
            // Cleared only after a successful write, so a failed save stays pending for the next
            // flush().
            dirty = false;
        } catch (Exception e) {
            MaceLimiter.LOGGER.error("Failed to save mace tracker", e);
        }
    }
}
