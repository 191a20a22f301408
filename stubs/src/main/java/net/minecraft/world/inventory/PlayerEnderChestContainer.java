package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

/** Stand-in for Minecraft's ender chest of a player: 27 slots. */
public class PlayerEnderChestContainer extends SimpleContainer {

    public PlayerEnderChestContainer() {
        super(27);
    }
}
