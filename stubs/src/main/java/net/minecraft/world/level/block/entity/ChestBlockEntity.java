package net.minecraft.world.level.block.entity;

/** Stand-in for Minecraft's chest: 27 slots. */
public class ChestBlockEntity extends RandomizableContainerBlockEntity {

    public ChestBlockEntity() {
        super(27);
    }
}
