/*
 * Checks the saved file across its life: a new world gets the defaults, an owner change is written
 * when the server stops, an unparsable file falls back to the defaults, and out-of-range or null
 * values are replaced on load.
 */
package com.garlanex.macelimiter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garlanex.macelimiter.components.MaceComponents;

import java.nio.file.Files;

import net.minecraft.world.entity.item.ItemEntity;

import org.junit.jupiter.api.Test;

class MaceTrackerTest extends ServerTest {

    @Test
    void aNewWorldGetsTheDefaultsAndStopSavesOwnerChanges() throws Exception {
        assertEquals(3, saved().get("mace_limit").getAsInt());
        // The pickup makes the member the owner, and stopping the server writes that change to the
        // file.
        new ItemEntity(server.overworld(), craft(admin)).playerTouch(steve);
        server.stopServer();
        assertEquals(steve.getUUID().toString(), saved().getAsJsonObject("active_maces").get("1").getAsString());
        // The stopped world is no longer tracked.
        assertEquals(0, counted());
    }

    @Test
    void anUnreadableFileFallsBackToTheDefaults() throws Exception {
        run(admin, "macelimit set 7");
        server.stopServer();
        // A file that is not JSON loses the saved limit of 7, so the default of 3 is used.
        Files.writeString(world.resolve("macelimiter_maces.json"), "{ not json");
        startServer();
        expect("macelimit", 3, "Mace limit: 3");
    }

    @Test
    void oddValuesAreNormalisedOnLoad() throws Exception {
        server.stopServer();
        Files.writeString(world.resolve("macelimiter_maces.json"), "{\"mace_limit\": -2, \"inventory_limit\": -5,"
                + " \"cooldown_seconds\": 0, \"max_damage\": 0, \"chest_access\": null, \"destructable\": null,"
                + " \"global_counter\": 1, \"active_maces\": {\"8\": \"" + admin.getUUID() + "\"}}");
        // The negative limits, the zero cooldown and damage cap, and the null settings are all
        // read as their defaults. The counter says 1 but id 8 is counted, so the next mace gets 9.
        startServer();
        expect("macelimit", 3, "Mace limit: 3");
        expect("macelimit inventoryLimit", 1, "Players can carry any number of maces.");
        expect("macelimit cooldown", 1, "Mace cooldown: off.");
        expect("macelimit damage", 1, "Mace damage: not capped.");
        expect("macelimit chestable", 1, "Maces can be stored in any container.");
        expect("macelimit destructable", 1, "Maces can be destroyed.");
        // The id counter never falls behind a counted mace.
        assertEquals(9, MaceComponents.getId(craft(admin)));
    }
}
