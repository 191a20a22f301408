/*
 * Checks how maces enter and leave the count. A crafting table, the player's 2x2 grid and a
 * crafter each register a mace with the next id when it is taken or made, and no grid offers one
 * once the count reaches the limit. Shift-clicks register one mace per click and leave it in the
 * result slot when the inventory or a limit refuses it. Only breaking or damaging a mace lowers
 * the count, and an owner change from a pickup reaches the file only when the world saves.
 */
package com.garlanex.macelimiter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlanex.macelimiter.components.MaceComponents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.CrafterBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

class CraftingTest extends ServerTest {

    /**
     * Reads the owner UUID stored under this id in the saved active_maces map; an id missing from
     * the map makes get return null, so the call fails there.
     */
    private String owner(int id) throws Exception {
        return saved().getAsJsonObject("active_maces").get(Integer.toString(id)).getAsString();
    }

    @Test
    void aTakenMaceGetsTheNextIdAndTheTakerAsOwner() throws Exception {
        ItemStack mace = craft(steve);
        assertTrue(mace.is(Items.MACE));
        assertEquals(1, MaceComponents.getId(mace));
        assertEquals(steve.getUUID().toString(), owner(1));
        // A fresh world starts ids at 1, and the default limit of 3 gives the 1 / 3 reply.
        expect("macelimit count", 1, "Maces existing: 1 / 3");
    }

    @Test
    void atTheLimitNoGridOffersAMaceUntilTheLimiterIsOff() {
        run(admin, "macelimit set 1");
        craft(admin);
        CraftingMenu table = withIngredients(new CraftingMenu(admin.getInventory()), 1);
        InventoryMenu grid = withIngredients(new InventoryMenu(admin.getInventory()), 1);
        // Slot 0 is the result slot of both menus; with 1 counted at a limit of 1, neither grid
        // offers a mace.
        assertTrue(table.slots.get(0).getItem().isEmpty());
        assertTrue(grid.slots.get(0).getItem().isEmpty());
        run(admin, "macelimit off");
        assertEquals(2, MaceComponents.getId(craft(admin)));
    }

    @Test
    void theCrafterRegistersWhatItMakesAndMakesNothingAtTheLimit() throws Exception {
        ServerLevel level = server.overworld();
        SimpleContainer grid = new SimpleContainer(9);
        grid.setItem(0, new ItemStack(Items.HEAVY_CORE, 2));
        grid.setItem(1, new ItemStack(Items.BREEZE_ROD, 2));
        // Two of each ingredient allow two crafts; this one uses one of each and drops the mace as
        // the level's only entity.
        new CrafterBlock().dispenseFrom(level, grid);
        assertEquals(1, MaceComponents.getId(((ItemEntity) level.getAllEntities().get(0)).getItem()));
        assertEquals("00000000-0000-0000-0000-000000000000", owner(1));
        run(admin, "macelimit set 1");
        // With 1 counted at limit 1 nothing is made: the level still holds 1 entity and 1 heavy
        // core stays in the grid.
        new CrafterBlock().dispenseFrom(level, grid);
        assertEquals(1, level.getAllEntities().size());
        assertEquals(1, grid.getItem(0).getCount());
    }

    @Test
    void shiftClickRegistersOneMaceAtATimeFromTableAndGrid() {
        CraftingMenu table = withIngredients(new CraftingMenu(admin.getInventory()), 2);
        // The grid holds enough for two maces, but one shift-click registers and moves only one:
        // id 1 lands in slot 0, slot 1 stays empty, and the mace still offered has no id yet.
        table.clicked(0, 0, ContainerInput.QUICK_MOVE, admin);
        assertEquals(1, MaceComponents.getId(admin.getInventory().getItem(0)));
        assertTrue(admin.getInventory().getItem(1).isEmpty());
        assertNull(MaceComponents.getId(table.slots.get(0).getItem()));
        withIngredients(new InventoryMenu(admin.getInventory()), 1).clicked(0, 0, ContainerInput.QUICK_MOVE, admin);
        assertEquals(2, MaceComponents.getId(admin.getInventory().getItem(1)));
        assertEquals(2, counted());
    }

    @Test
    void shiftClickLeavesTheMaceWhenTheInventoryOrTheServerLimitRefuses() {
        for (int slot = 0; slot < 36; slot++) steve.getInventory().setItem(slot, new ItemStack(Items.BREEZE_ROD, 1));
        CraftingMenu full = withIngredients(new CraftingMenu(steve.getInventory()), 1);
        full.clicked(0, 0, ContainerInput.QUICK_MOVE, steve);
        assertTrue(full.slots.get(0).getItem().is(Items.MACE));
        assertEquals(0, counted());
        run(admin, "macelimit inventoryLimit 0");
        CraftingMenu table = withIngredients(new CraftingMenu(admin.getInventory()), 1);
        table.clicked(0, 0, ContainerInput.QUICK_MOVE, admin);
        assertTrue(table.slots.get(0).getItem().is(Items.MACE));
        run(admin, "macelimit inventoryLimit off");
        // The mace still offered was made before the limit fell to the count.
        run(admin, "macelimit set 0");
        // The count of 0 already meets the limit of 0, so the take is refused and nothing is
        // registered.
        table.clicked(0, 0, ContainerInput.QUICK_MOVE, admin);
        assertTrue(table.slots.get(0).getItem().is(Items.MACE));
        assertTrue(admin.getInventory().getItem(0).isEmpty());
        assertEquals(0, counted());
    }

    @Test
    void onlyADestroyedMaceFreesItsSlot() {
        ServerLevel level = server.overworld();
        ItemStack burnt = craft(admin);
        admin.getInventory().setItem(0, craft(admin));
        ChestMenu menu = new ChestMenu(new ChestBlockEntity(), admin.getInventory());
        // Slot 27 is the first inventory slot after the 27 chest slots, so these two clicks only
        // move the id-2 mace into chest slot 0.
        menu.clicked(27, 0, ContainerInput.PICKUP, admin);
        menu.clicked(0, 0, ContainerInput.PICKUP, admin);
        new ItemEntity(level, menu.slots.get(0).getItem().split(1)).playerTouch(steve);
        new ItemEntity(level, burnt).setRemoved(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        // Moving, picking up and unloading left both maces counted; breaking the member's mace and
        // damaging the dropped one lower the count to 1 and then 0.
        assertEquals(2, counted());
        steve.getInventory().getItem(0).hurtAndBreak(500);
        assertEquals(1, counted());
        new ItemEntity(level, burnt).hurtServer(level, new DamageSource(null, null), 4);
        assertEquals(0, counted());
    }

    @Test
    void pickingUpAMaceMakesThePlayerItsOwnerOnTheNextSave() throws Exception {
        ItemEntity dropped = new ItemEntity(server.overworld(), craft(admin));
        dropped.playerTouch(steve);
        assertTrue(dropped.isRemoved());
        assertEquals(admin.getUUID().toString(), owner(1));
        // The pickup changed the owner in memory only; the file shows the new owner after the
        // save.
        server.saveEverything();
        assertEquals(steve.getUUID().toString(), owner(1));
    }
}
