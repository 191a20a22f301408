package net.minecraft.network.chat;

/** Stand-in for Minecraft's chat text. */
public interface Component {

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    /** The plain text, siblings included. */
    String getString();

    Style getStyle();
}
