package com.garlanex.macelimiter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Each test runs on a fresh server on its own world, built as the start builds it, with an operator and a member online. */
public abstract class ServerTest {

    @TempDir
    protected Path world;
    protected final ByteArrayOutputStream console = new ByteArrayOutputStream();
    protected MinecraftServer server;
    protected ServerPlayer admin;
    protected ServerPlayer steve;

    @BeforeEach
    void startServer() {
        server = new MinecraftServer(world, new PrintStream(console, true, StandardCharsets.UTF_8));
        admin = join("Admin", true);
        steve = join("Steve", false);
    }

    @AfterEach
    void stopServer() {
        server.stopServer();
    }

    protected ServerPlayer join(String name, boolean operator) {
        ServerPlayer player = new ServerPlayer(server, name, UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)));
        if (operator) {
            server.getPlayerList().op(player.getUUID());
        }
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** Runs the command as the player, whose messages then hold only its replies. */
    protected int run(ServerPlayer player, String command) {
        player.messages.clear();
        return server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    protected static String replies(ServerPlayer player) {
        return player.messages.stream().map(Component::getString).collect(Collectors.joining("\n"));
    }

    /** The operator runs the command and gets this result and reply. */
    protected void expect(String command, int result, String reply) {
        assertEquals(result, run(admin, command), command);
        assertEquals(reply, replies(admin), command);
    }

    protected JsonObject saved() throws IOException {
        return JsonParser.parseString(Files.readString(world.resolve("macelimiter_maces.json"))).getAsJsonObject();
    }

    protected int counted() {
        return run(admin, "macelimit count");
    }

    /** Puts heavy cores and breeze rods into the first two grid slots. */
    protected static <M extends AbstractContainerMenu> M withIngredients(M menu, int count) {
        menu.slots.get(1).setByPlayer(new ItemStack(Items.HEAVY_CORE, count));
        menu.slots.get(2).setByPlayer(new ItemStack(Items.BREEZE_ROD, count));
        return menu;
    }

    /** Crafts a mace on a crafting table and takes it with a plain click; it stays on the cursor. */
    protected static ItemStack craft(ServerPlayer player) {
        CraftingMenu menu = withIngredients(new CraftingMenu(player.getInventory()), 1);
        menu.clicked(0, 0, ContainerInput.PICKUP, player);
        return menu.getCarried();
    }
}
