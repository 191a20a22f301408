/*
 * Checks each rule the limiter enforces and shows that turning the limiter off lifts it: container
 * access for clicks, shift-clicks and swaps, the carry limit for pickups and clicks, the attack
 * cooldown, the damage cap, indestructible maces, blocked enchanting and what happens to maces at
 * death. A refusal leaves the item where it was and tells the player why, one message per refused
 * action.
 */
package com.garlanex.macelimiter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

class MaceRulesTest extends ServerTest {

    /**
     * Built with null for both arguments, so the damage comes from no attacker.
     */
    private static final DamageSource LAVA = new DamageSource(null, null);

    @Test
    void aChestRefusesAMaceClickedShiftClickedOrSwappedInAndSaysWhy() {
        run(admin, "macelimit chestable false");
        admin.getInventory().setItem(0, new ItemStack(Items.MACE));
        ChestMenu menu = new ChestMenu(new ChestBlockEntity(), admin.getInventory());
        // Slot 27, the first inventory slot after the 27 chest slots, puts the mace on the cursor;
        // messages are cleared afterwards so only refusals remain.
        menu.clicked(27, 0, ContainerInput.PICKUP, admin);
        admin.messages.clear();
        menu.clicked(0, 0, ContainerInput.PICKUP, admin);
        assertTrue(menu.getCarried().is(Items.MACE));
        menu.clicked(27, 0, ContainerInput.PICKUP, admin);
        menu.clicked(27, 0, ContainerInput.QUICK_MOVE, admin);
        // There are three refusals: the placing click, the shift-click and a swap with hotbar key
        // 0. The reply therefore has three lines, and the mace ends back in inventory slot 0.
        menu.clicked(0, 0, ContainerInput.SWAP, admin);
        assertTrue(admin.getInventory().getItem(0).is(Items.MACE));
        assertTrue(menu.slots.get(0).getItem().isEmpty());
        assertEquals("Maces cannot be stored in containers.\n".repeat(3).strip(), replies(admin));
    }

    @Test
    void noEnderChestRefusesOnlyTheEnderChestUntilTheLimiterIsOff() {
        run(admin, "macelimit chestable noEnderChest");
        admin.getInventory().setItem(0, new ItemStack(Items.MACE));
        admin.getInventory().setItem(1, new ItemStack(Items.MACE));
        ChestMenu enderChest = new ChestMenu(admin.getEnderChestInventory(), admin.getInventory());
        admin.messages.clear();
        enderChest.clicked(27, 0, ContainerInput.QUICK_MOVE, admin);
        assertEquals("Maces cannot be stored in ender chests.", replies(admin));
        assertTrue(admin.getEnderChestInventory().getItem(0).isEmpty());
        ChestMenu doubleChest = new ChestMenu(
                new CompoundContainer(new ChestBlockEntity(), new ChestBlockEntity()), admin.getInventory());
        // A double chest has 54 slots, so slot 54 is the first inventory slot; this container is
        // not an ender chest and takes the mace.
        doubleChest.clicked(54, 0, ContainerInput.QUICK_MOVE, admin);
        assertTrue(doubleChest.slots.get(0).getItem().is(Items.MACE));
        run(admin, "macelimit off");
        // Slot 28 holds the second mace; with the limiter off, the ender chest takes it.
        enderChest.clicked(28, 0, ContainerInput.QUICK_MOVE, admin);
        assertTrue(admin.getEnderChestInventory().getItem(0).is(Items.MACE));
    }

    @Test
    void inventoryLimitRefusesPickupAndClicksIntoTheInventory() {
        run(admin, "macelimit inventoryLimit 1");
        admin.getInventory().setItem(0, new ItemStack(Items.MACE));
        ItemEntity onGround = new ItemEntity(server.overworld(), new ItemStack(Items.MACE));
        admin.messages.clear();
        // One mace is already carried, so the mace on the ground stays there.
        onGround.playerTouch(admin);
        assertFalse(onGround.isRemoved());
        ChestBlockEntity chest = new ChestBlockEntity();
        chest.setItem(0, new ItemStack(Items.MACE));
        ChestMenu menu = new ChestMenu(chest, admin.getInventory());
        menu.clicked(0, 0, ContainerInput.QUICK_MOVE, admin);
        menu.clicked(0, 0, ContainerInput.PICKUP, admin);
        // Taking the chest's mace onto the cursor is allowed, but placing it into slot 28 is not.
        // The refused pickup, the shift-click and this placement make three messages.
        menu.clicked(28, 0, ContainerInput.PICKUP, admin);
        assertTrue(menu.getCarried().is(Items.MACE));
        assertTrue(admin.getInventory().getItem(1).isEmpty());
        assertEquals("You cannot carry more than 1 mace.\n".repeat(3).strip(), replies(admin));
        run(admin, "macelimit off");
        onGround.playerTouch(admin);
        assertTrue(onGround.isRemoved());
    }

    @Test
    void aSecondMaceHitInsideTheCooldownDoesNothing() {
        run(admin, "macelimit cooldown 3");
        admin.getInventory().setItem(0, new ItemStack(Items.MACE));
        admin.attack(steve);
        admin.attack(steve);
        // Only the first hit lands; a hit that lands costs 6 here, as the later drops to 8 and
        // then 2 show.
        assertEquals(14, steve.getHealth());
        // 60 ticks at 20 ticks per second let the 3-second cooldown run out.
        for (int tick = 0; tick < 60; tick++) {
            admin.tick();
        }
        admin.attack(steve);
        assertEquals(8, steve.getHealth());
        run(admin, "macelimit off");
        admin.attack(steve);
        assertEquals(2, steve.getHealth());
    }

    @Test
    void maceDamageIsCappedWhileOtherWeaponsAreNot() {
        run(admin, "macelimit damage 5");
        admin.getInventory().setItem(0, new ItemStack(Items.MACE));
        admin.attack(steve);
        // Each mace hit is cut to 5, which takes health to 15 here; the 9-point hit below is cut
        // to 5 as well (15 to 10), while the sword's 7 is not cut (10 to 3).
        assertEquals(15, steve.getHealth());
        // A hit that records no weapon is judged by the attacker's main hand.
        steve.hurtServer(server.overworld(), new DamageSource(admin, null), 9);
        assertEquals(10, steve.getHealth());
        admin.getInventory().setItem(0, new ItemStack(Items.DIAMOND_SWORD));
        admin.attack(steve);
        assertEquals(3, steve.getHealth());
    }

    @Test
    void anIndestructibleMaceOutlastsFireLavaWearAndTime() {
        ServerLevel level = server.overworld();
        ItemStack mace = craft(admin);
        run(admin, "macelimit destructable false");
        ItemEntity onGround = new ItemEntity(level, mace);
        // Hurting the dropped mace returns false and leaves it in place.
        assertFalse(onGround.hurtServer(level, LAVA, 4));
        // 6001 ticks is one past the 6000-tick age at which a dropped item despawns.
        for (int tick = 0; tick < 6001; tick++) {
            onGround.tick();
        }
        mace.hurtAndBreak(600);
        assertFalse(onGround.isRemoved());
        // 600 points of wear leave the damage value at 0.
        assertEquals(0, mace.getDamageValue());
        run(admin, "macelimit off");
        // With the limiter off, the same hit lands and destroys the mace, which also drops it from
        // the count.
        assertTrue(onGround.hurtServer(level, LAVA, 4));
        assertEquals(0, counted());
    }

    @Test
    void anUnenchantableMaceGetsNoOffersAndNoAnvilEnchantmentsButMayBeRenamed() {
        run(admin, "macelimit enchantable false");
        EnchantmentMenu table = new EnchantmentMenu();
        table.slots.get(0).setByPlayer(new ItemStack(Items.MACE));
        // Zero costs and clues of -1 mean no offer is shown, and pressing the first button fails.
        assertArrayEquals(new int[3], table.costs);
        assertArrayEquals(new int[] {-1, -1, -1}, table.enchantClue);
        assertFalse(table.clickMenuButton(admin, 0));
        AnvilMenu anvil = new AnvilMenu();
        anvil.slots.get(0).setByPlayer(new ItemStack(Items.MACE));
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        book.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(Map.of("minecraft:density", 5)));
        anvil.slots.get(1).setByPlayer(book);
        // An enchanted book gives no result and costs nothing; once the book is removed, a rename
        // still works.
        assertTrue(anvil.slots.get(2).getItem().isEmpty());
        assertEquals(0, anvil.getCost());
        anvil.slots.get(1).setByPlayer(ItemStack.EMPTY);
        anvil.setItemName("Bonk");
        assertEquals("Bonk", anvil.slots.get(2).getItem().get(DataComponents.CUSTOM_NAME).getString());
        run(admin, "macelimit off");
        table.slots.get(0).setByPlayer(new ItemStack(Items.MACE));
        assertTrue(table.clickMenuButton(admin, 0));
    }

    @Test
    void onDeathKeepsDropsOrDeletesTheMaces() {
        assertEquals("[minecraft:mace] kept, [minecraft:diamond_sword] dropped", die("keep"));
        assertEquals("[] kept, [minecraft:mace, minecraft:diamond_sword] dropped", die("drop"));
        assertEquals("[] kept, [minecraft:diamond_sword] dropped", die("delete"));
        // The kept mace and the dropped mace are still counted and the deleted one is not, which
        // leaves 2.
        assertEquals(2, counted());
        run(admin, "macelimit off");
        // With the limiter off, keep is ignored and the mace drops along with the sword.
        assertEquals("[] kept, [minecraft:mace, minecraft:diamond_sword] dropped", die("keep"));
    }

    /** A player holding a crafted mace and a sword dies. */
    private String die(String action) {
        // join derives the UUID from the name, so each call needs a new one; appending the count
        // gives keep0, drop1, delete2 and keep2 here.
        ServerPlayer player = join(action + counted(), false);
        player.getInventory().setItem(0, craft(player));
        player.getInventory().setItem(1, new ItemStack(Items.DIAMOND_SWORD));
        run(admin, "macelimit onDeath " + action);
        // Clearing the entities first means only this death's drops are listed.
        server.overworld().getAllEntities().clear();
        // 100 points of damage with no attacker kill the player.
        player.hurtServer(server.overworld(), LAVA, 100);
        List<String> kept = IntStream.range(0, 36).mapToObj(player.getInventory()::getItem)
                .filter(stack -> !stack.isEmpty()).map(stack -> stack.getItem().id()).toList();
        List<String> dropped = server.overworld().getAllEntities().stream()
                .map(entity -> ((ItemEntity) entity).getItem().getItem().id()).toList();
        return kept + " kept, " + dropped + " dropped";
    }
}
