package net.minecraft.world.inventory;

/** Stand-in for Minecraft's menu value synced to the client. */
public class DataSlot {

    private int value;

    public static DataSlot standalone() {
        return new DataSlot();
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }
}
