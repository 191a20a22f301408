/*
 * Wires the mod into the Fabric server lifecycle. MaceTracker is initialized with the server as it
 * starts, flushed before each world save and shut down as the server stops. The mace limit command
 * is registered each time commands are registered.
 */
package com.garlanex.macelimiter;

import com.garlanex.macelimiter.command.MaceLimitCommand;
import com.garlanex.macelimiter.data.MaceTracker;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MaceLimiter implements ModInitializer {

    public static final String MOD_ID = "macelimiter";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    public static final int DEFAULT_MACE_LIMIT = 3;

    @Override
    public void onInitialize() {
        ServerLifecycleEvents.SERVER_STARTING.register(MaceTracker::init);
        // The flush and force flags are ignored, so every save triggers a flush.
        ServerLifecycleEvents.BEFORE_SAVE.register((server, flush, force) -> MaceTracker.flush());
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> MaceTracker.shutdown());
        CommandRegistrationCallback.EVENT.register((dispatcher, context, selection) ->
                MaceLimitCommand.register(dispatcher));
        LOGGER.info("Mace Limiter loaded.");
    }
}
