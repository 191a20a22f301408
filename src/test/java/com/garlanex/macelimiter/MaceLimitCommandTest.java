/*
 * Drives /macelimit as the operator and as a member, checking each subcommand's result, reply and
 * saved value. Changing a setting returns 1, and asking for the value it already has returns 0
 * with an "already" reply. set returns the limit it sets, and the bare command, count, players,
 * reset and help return the number they report. Permissions decide which nodes a member even sees,
 * and a change to the count permission reaches online players at once.
 */
package com.garlanex.macelimiter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlanex.macelimiter.components.MaceComponents;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class MaceLimitCommandTest extends ServerTest {

    @Test
    void showsTheLimitToOperatorsOnly() {
        // The bare command returns the limit, 3 by default, and still returns it while the limiter
        // is off.
        expect("macelimit", 3, "Mace limit: 3");
        run(admin, "macelimit off");
        expect("macelimit", 3, "Mace limit: 3 (limiter is off)");
        // The node is hidden from a member, so the dispatcher treats the input as unknown rather
        // than refusing it.
        assertEquals(0, run(steve, "macelimit"));
        assertEquals("Unknown or incomplete command, see below for error\nmacelimit<--[HERE]", replies(steve));
        // Opening count to members shows them the command, not the limit.
        run(admin, "macelimit count permission member");
        assertEquals(0, run(steve, "macelimit"));
        assertEquals("You do not have permission to use this command.", replies(steve));
    }

    @Test
    void setRefusesALimitBelowTheCountedMaces() throws Exception {
        // set writes the new limit to the file at once and echoes the change to the console under
        // the operator's name.
        expect("macelimit set 2", 2, "Mace limit changed to 2.");
        assertEquals(2, saved().get("mace_limit").getAsInt());
        assertTrue(console.toString().contains("[Admin: Mace limit changed to 2.]"));
        craft(admin);
        craft(admin);
        // Two maces are counted, so a limit of 1 is refused with 0; a limit equal to the count, 2,
        // is accepted.
        expect("macelimit set 1", 0, "Cannot set the mace limit to 1, 2 maces already exist.");
        expect("macelimit set 2", 2, "Mace limit changed to 2.");
        assertEquals(2, saved().get("mace_limit").getAsInt());
    }

    @Test
    void turnsTheLimiterOffAndOn() throws Exception {
        expect("macelimit off", 1, "Mace limiter turned off.");
        assertFalse(saved().get("enabled").getAsBoolean());
        expect("macelimit off", 0, "Mace limiter is already off.");
        expect("macelimit on", 1, "Mace limiter turned on.");
        assertTrue(saved().get("enabled").getAsBoolean());
    }

    @Test
    void countOpenedToMembersReachesOnlinePlayersAtOnce() throws Exception {
        craft(admin);
        // count returns the counted number and prints it against the limit, 1 of 3 here.
        expect("macelimit count", 1, "Maces existing: 1 / 3");
        assertEquals(0, run(steve, "macelimit count"));
        expect("macelimit count permission", 1, "/macelimit count is usable by operators.");
        expect("macelimit count permission member", 1, "/macelimit count is now usable by all players.");
        assertEquals("MEMBER", saved().get("count_permission").getAsString());
        // The member's known commands change as soon as the permission does, now listing the bare
        // command and count.
        assertEquals(List.of("macelimit", "macelimit count"), steve.commands);
        assertEquals(1, run(steve, "macelimit count"));
        assertEquals("Maces existing: 1 / 3", replies(steve));
        // Opening count to members opens neither its permission subcommand nor set; set fails as
        // an incorrect argument because the member cannot see that child.
        assertEquals(0, run(steve, "macelimit count permission operator"));
        assertEquals(0, run(steve, "macelimit set 5"));
        assertEquals("Incorrect argument for command\nmacelimit set<--[HERE]", replies(steve));
        expect("macelimit count permission member", 0, "/macelimit count is already usable by all players.");
        expect("macelimit count permission operator", 1, "/macelimit count is now usable by operators.");
        // Back at operator, the member's command list is empty again.
        assertEquals(List.of(), steve.commands);
    }

    @Test
    void chestable() throws Exception {
        expect("macelimit chestable", 1, "Maces can be stored in any container.");
        expect("macelimit chestable noEnderChest", 1, "Maces can now be stored in any container except ender chests.");
        // false is the argument for no container and is saved as NONE.
        expect("macelimit chestable false", 1, "Maces can now be stored in no container.");
        assertEquals("NONE", saved().get("chest_access").getAsString());
        expect("macelimit chestable false", 0, "Maces can already be stored in no container.");
    }

    @Test
    void cooldown() throws Exception {
        expect("macelimit cooldown", 1, "Mace cooldown: off.");
        // The unit reads "second" for 1 and "seconds" otherwise.
        expect("macelimit cooldown 1", 1, "Mace cooldown is now 1 second.");
        expect("macelimit cooldown 30", 1, "Mace cooldown is now 30 seconds.");
        assertEquals(30, saved().get("cooldown_seconds").getAsInt());
        expect("macelimit cooldown 30", 0, "Mace cooldown is already 30 seconds.");
        // 0 is below the argument's minimum of 1, so the parser refuses it before the command
        // runs; off is what clears the cooldown.
        expect("macelimit cooldown 0", 0, "Integer must not be less than 1, found 0\nmacelimit cooldown 0<--[HERE]");
        expect("macelimit cooldown off", 1, "Mace cooldown is now off.");
    }

    @Test
    void damage() throws Exception {
        expect("macelimit damage", 1, "Mace damage: not capped.");
        expect("macelimit damage 10", 1, "Mace damage is now capped at 10.");
        assertEquals(10, saved().get("max_damage").getAsInt());
        // A non-integer fails while parsing and returns 0.
        expect("macelimit damage ten", 0, "Invalid integer 'ten'\nmacelimit damage ten<--[HERE]");
        expect("macelimit damage off", 1, "Mace damage is now not capped.");
        expect("macelimit damage off", 0, "Mace damage is already not capped.");
    }

    @Test
    void destructable() throws Exception {
        expect("macelimit destructable", 1, "Maces can be destroyed.");
        // A change is worded with "now" and a plain read is not; both name the void as the
        // exception.
        expect("macelimit destructable false", 1, "Maces cannot be destroyed now, except in the void.");
        assertFalse(saved().get("destructable").getAsBoolean());
        expect("macelimit destructable", 1, "Maces cannot be destroyed, except in the void.");
        expect("macelimit destructable false", 0, "Maces already cannot be destroyed, except in the void.");
        expect("macelimit destructable true", 1, "Maces can be destroyed now.");
    }

    @Test
    void enchantable() throws Exception {
        expect("macelimit enchantable", 1, "Maces can be enchanted.");
        expect("macelimit enchantable false", 1, "Maces cannot be enchanted now.");
        assertFalse(saved().get("enchantable").getAsBoolean());
        expect("macelimit enchantable", 1, "Maces cannot be enchanted.");
        expect("macelimit enchantable false", 0, "Maces already cannot be enchanted.");
    }

    @Test
    void inventoryLimit() throws Exception {
        expect("macelimit inventoryLimit", 1, "Players can carry any number of maces.");
        expect("macelimit inventoryLimit 0", 1, "Players can now carry 0 maces.");
        // The noun follows the number: 1 mace, but 0 maces.
        expect("macelimit inventoryLimit 1", 1, "Players can now carry 1 mace.");
        assertEquals(1, saved().get("inventory_limit").getAsInt());
        // The parser's minimum here is 0, so a negative carry limit never reaches the command.
        expect("macelimit inventoryLimit -1", 0, "Integer must not be less than 0, found -1\nmacelimit inventoryLimit -1<--[HERE]");
        expect("macelimit inventoryLimit off", 1, "Players can now carry any number of maces.");
        expect("macelimit inventoryLimit off", 0, "Players can already carry any number of maces.");
    }

    @Test
    void onDeath() throws Exception {
        expect("macelimit onDeath", 1, "Maces drop when players die.");
        expect("macelimit onDeath keep", 1, "Maces now stay with players who die.");
        expect("macelimit onDeath delete", 1, "Maces now are removed when players die.");
        // delete is saved as DELETE.
        assertEquals("DELETE", saved().get("death_action").getAsString());
        expect("macelimit onDeath delete", 0, "Maces already are removed when players die.");
    }

    @Test
    void playersListsOnlineAndSavedHoldersMostFirst() {
        expect("macelimit players", 0, "No player is holding a mace.");
        ServerPlayer alex = join("alex", false);
        // The third player holds 1 mace in the inventory and 2 in the ender chest and then leaves,
        // so only the saved player data can show those 3.
        alex.getInventory().setItem(0, new ItemStack(Items.MACE));
        alex.getEnderChestInventory().setItem(0, new ItemStack(Items.MACE));
        alex.getEnderChestInventory().setItem(1, new ItemStack(Items.MACE));
        server.getPlayerList().remove(alex);
        steve.getEnderChestInventory().setItem(0, new ItemStack(Items.MACE));
        admin.getInventory().setItem(0, new ItemStack(Items.MACE));
        // The result, 3, counts holders, not maces; the offline player with 3 maces comes first,
        // marked as offline.
        expect("macelimit players", 3, "Players holding maces\n"
                + "alex (offline) - 1 mace in inventory, 2 maces in ender chest\n"
                + "Admin - 1 mace in inventory\n"
                + "Steve - 1 mace in ender chest");
    }

    @Test
    void playersSkipsBadFilesAndNamesUnknownPlayersByUuid() throws Exception {
        // One file has a UUID name but no NBT, one has a name that is no UUID, and the third is
        // valid compressed data for a player the server never saw.
        Path playerData = Files.createDirectories(world.resolve("playerdata"));
        Files.writeString(playerData.resolve(UUID.randomUUID() + ".dat"), "not nbt");
        Files.writeString(playerData.resolve("notes.dat"), "not a player");
        CompoundTag mace = new CompoundTag();
        mace.putString("id", "minecraft:mace");
        mace.putInt("count", 2);
        ListTag inventory = new ListTag();
        inventory.add(mace);
        CompoundTag saved = new CompoundTag();
        saved.put("Inventory", inventory);
        UUID stranger = UUID.randomUUID();
        NbtIo.writeCompressed(saved, playerData.resolve(stranger + ".dat"));
        // Only the valid file is listed, under its UUID because no name is known; the result 1
        // counts that single holder of 2 maces.
        expect("macelimit players", 1, "Players holding maces\n" + stranger + " (offline) - 2 maces in inventory");
    }

    @Test
    void resetForgetsTheCountedMacesAndKeepsTheIdCounter() {
        ItemStack old = craft(admin);
        craft(admin);
        // reset returns how many maces it forgot, 2 here, and 0 once nothing is counted.
        expect("macelimit reset", 2, "Stopped counting 2 maces. They still exist.");
        expect("macelimit reset", 0, "No maces are being counted.");
        // Ids 1 and 2 were handed out before the reset, so the counter gives 3.
        assertEquals(3, MaceComponents.getId(craft(admin)));
        // A forgotten mace is never counted again, not even when it is destroyed.
        old.hurtAndBreak(500);
        // Only the id-3 mace is counted; breaking the forgotten one left the count at 1.
        assertEquals(1, counted());
    }

    @Test
    void helpListsEachFirstWordWithItsDescription() {
        // The result 15 equals the entry lines after the header at index 0, so index 15 holds the
        // last entry.
        assertEquals(15, run(admin, "macelimit help"));
        assertEquals("Mace Limiter commands", admin.messages.get(0).getString());
        assertEquals("/macelimit - Shows the current mace limit", admin.messages.get(1).getString());
        assertEquals("/macelimit cooldown - Sets a cooldown between mace attacks", admin.messages.get(3).getString());
        assertEquals("/macelimit set - Sets the mace limit", admin.messages.get(15).getString());
        // Clicking an entry suggests its command rather than running it.
        assertEquals(new ClickEvent.SuggestCommand("/macelimit set"), admin.messages.get(15).getStyle().clickEvent());
    }

    @Test
    void argumentsSuggestTheCurrentValue() throws Exception {
        // Before any change, set offers only the current limit and the settings that can be turned
        // off offer only off.
        assertEquals(List.of("3"), suggest("macelimit set "));
        assertEquals(List.of("off"), suggest("macelimit inventoryLimit "));
        assertEquals(List.of("off"), suggest("macelimit cooldown "));
        run(admin, "macelimit inventoryLimit 0");
        run(admin, "macelimit cooldown 3");
        run(admin, "macelimit damage 7");
        // Once a value is set, it is offered after off.
        assertEquals(List.of("off", "0"), suggest("macelimit inventoryLimit "));
        assertEquals(List.of("off", "3"), suggest("macelimit cooldown "));
        assertEquals(List.of("off", "7"), suggest("macelimit damage "));
    }

    private List<String> suggest(String input) throws Exception {
        // Completes as the operator and blocks on the future to get the suggestions.
        return server.getCommands().getDispatcher().getCompletionSuggestions(input, admin.createCommandSourceStack()).get().getList();
    }
}
