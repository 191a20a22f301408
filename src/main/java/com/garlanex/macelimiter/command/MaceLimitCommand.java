/*
 * Builds and serves a single Brigadier command tree that reads and changes the mace-limiting
 * settings held in MaceTracker, and lists mace holders through MacePlayers. Nodes are gated by
 * permission: most subcommands need operator rights, while count and the root node follow a
 * permission that operators can change at runtime. Each setter subcommand builds its wording
 * first, then calls the matching MaceTracker setter. A false return from that setter changes the
 * reply and makes the command return 0. Accepted changes go out with sendSuccess's broadcast flag
 * set, while read-only replies do not. register must run before help is used, because help walks
 * the stored root node.
 */
package com.garlanex.macelimiter.command;

import com.garlanex.macelimiter.data.ChestAccess;
import com.garlanex.macelimiter.data.CommandAccess;
import com.garlanex.macelimiter.data.DeathAction;
import com.garlanex.macelimiter.data.MacePlayers;
import com.garlanex.macelimiter.data.MaceTracker;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** /macelimit reports or sets the mace limit. Nobody may set it without operator rights. */
public final class MaceLimitCommand {
    /**
     * Used both as the root literal and to rebuild the full command text in the help listing, so
     * renaming it changes both at once.
     */
    private static final String NAME = "macelimit";

    /**
     * Keyed by the first word of each usage path under the root, with the empty key standing for
     * the bare root command. Keys must match the literals in register exactly, case included; a
     * usage with no key still appears in help, just without a description.
     */
    private static final Map<String, String> DESCRIPTIONS = Map.ofEntries(
            Map.entry("", "Shows the current mace limit"),
            Map.entry("chestable", "Controls whether maces can be stored in containers"),
            Map.entry("count", "Shows how many maces exist, and who may use this command"),
            Map.entry("cooldown", "Sets a cooldown between mace attacks"),
            Map.entry("damage", "Caps how much damage a mace can deal"),
            Map.entry("destructable", "Controls whether maces can be destroyed"),
            Map.entry("enchantable", "Controls whether maces can be enchanted"),
            Map.entry("help", "Shows this command list"),
            Map.entry("inventoryLimit", "Caps how many maces one player can carry"),
            Map.entry("off", "Stops enforcing the mace limit"),
            Map.entry("on", "Enforces the mace limit again"),
            Map.entry("onDeath", "Controls what happens to maces when a player dies"),
            Map.entry("players", "Shows who is holding maces"),
            Map.entry("reset", "Stops counting existing maces"),
            Map.entry("set", "Sets the mace limit")
    );

    /**
     * Assigned by register and read only by showHelp, which passes it to getAllUsage; it stays
     * null until register has run.
     */
    private static LiteralCommandNode<CommandSourceStack> rootNode;

    private MaceLimitCommand() {
    }

    /**
     * The root requires canSeeCommand, so it stays visible to non-operators while count is open to
     * members, and each child then adds its own requires. The numeric arguments for cooldown and
     * damage have a minimum of 1, so 0 cannot be typed and "off" is the only way to reach the off
     * sentinel. inventoryLimit and set accept 0. Root-level "on"/"off" toggle the limiter; the
     * "off" literals under cooldown, damage and inventoryLimit are separate nodes.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        rootNode = dispatcher.register(Commands.literal(NAME)
                .requires(MaceLimitCommand::canSeeCommand)
                .executes(MaceLimitCommand::showLimit)
                .then(Commands.literal("chestable")
                        .requires(MaceLimitCommand::isOperator)
                        .executes(MaceLimitCommand::showChestAccess)
                        .then(Commands.literal("true")
                                .executes(context -> setChestAccess(context, ChestAccess.ALL)))
                        .then(Commands.literal("false")
                                .executes(context -> setChestAccess(context, ChestAccess.NONE)))
                        .then(Commands.literal("noEnderChest")
                                .executes(context -> setChestAccess(context, ChestAccess.NO_ENDER_CHEST))))
                .then(Commands.literal("count")
                        .requires(MaceLimitCommand::canUseCount)
                        .executes(MaceLimitCommand::showCount)
                        .then(Commands.literal("permission")
                                .requires(MaceLimitCommand::isOperator)
                                .executes(MaceLimitCommand::showCountPermission)
                                .then(Commands.literal("member")
                                        .executes(context -> setCountPermission(context, CommandAccess.MEMBER)))
                                .then(Commands.literal("operator")
                                        .executes(context -> setCountPermission(context, CommandAccess.OPERATOR)))))
                .then(Commands.literal("cooldown")
                        .requires(MaceLimitCommand::isOperator)
                        .executes(MaceLimitCommand::showCooldown)
                        .then(Commands.literal("off")
                                .executes(context -> setCooldown(context, MaceTracker.COOLDOWN_OFF)))
                        .then(Commands.argument("seconds", IntegerArgumentType.integer(1))
                                .suggests(MaceLimitCommand::suggestCooldown)
                                .executes(context -> setCooldown(context, IntegerArgumentType.getInteger(context, "seconds")))))
                .then(Commands.literal("damage")
                        .requires(MaceLimitCommand::isOperator)
                        .executes(MaceLimitCommand::showDamage)
                        .then(Commands.literal("off")
                                .executes(context -> setDamage(context, MaceTracker.DAMAGE_OFF)))
                        .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                                .suggests(MaceLimitCommand::suggestDamage)
                                .executes(context -> setDamage(context, IntegerArgumentType.getInteger(context, "amount")))))
                .then(Commands.literal("destructable")
                        .requires(MaceLimitCommand::isOperator)
                        .executes(MaceLimitCommand::showDestructable)
                        .then(Commands.literal("true")
                                .executes(context -> setDestructable(context, true)))
                        .then(Commands.literal("false")
                                .executes(context -> setDestructable(context, false))))
                .then(Commands.literal("enchantable")
                        .requires(MaceLimitCommand::isOperator)
                        .executes(MaceLimitCommand::showEnchantable)
                        .then(Commands.literal("true")
                                .executes(context -> setEnchantable(context, true)))
                        .then(Commands.literal("false")
                                .executes(context -> setEnchantable(context, false))))
                .then(Commands.literal("help")
                        .requires(MaceLimitCommand::isOperator)
                        .executes(MaceLimitCommand::showHelp))
                .then(Commands.literal("inventoryLimit")
                        .requires(MaceLimitCommand::isOperator)
                        .executes(MaceLimitCommand::showInventoryLimit)
                        .then(Commands.literal("off")
                                .executes(context -> setInventoryLimit(context, MaceTracker.INVENTORY_LIMIT_OFF)))
                        .then(Commands.argument("limit", IntegerArgumentType.integer(0))
                                .suggests(MaceLimitCommand::suggestInventoryLimit)
                                .executes(context -> setInventoryLimit(context, IntegerArgumentType.getInteger(context, "limit")))))
                .then(Commands.literal("on")
                        .requires(MaceLimitCommand::isOperator)
                        .executes(context -> setEnabled(context, true)))
                .then(Commands.literal("off")
                        .requires(MaceLimitCommand::isOperator)
                        .executes(context -> setEnabled(context, false)))
                .then(Commands.literal("onDeath")
                        .requires(MaceLimitCommand::isOperator)
                        .executes(MaceLimitCommand::showDeathAction)
                        .then(Commands.literal("keep")
                                .executes(context -> setDeathAction(context, DeathAction.KEEP)))
                        .then(Commands.literal("drop")
                                .executes(context -> setDeathAction(context, DeathAction.DROP)))
                        .then(Commands.literal("delete")
                                .executes(context -> setDeathAction(context, DeathAction.DELETE))))
                .then(Commands.literal("players")
                        .requires(MaceLimitCommand::isOperator)
                        .executes(MaceLimitCommand::showPlayers))
                .then(Commands.literal("reset")
                        .requires(MaceLimitCommand::isOperator)
                        .executes(MaceLimitCommand::resetCounted))
                .then(Commands.literal("set")
                        .requires(MaceLimitCommand::isOperator)
                        .then(Commands.argument("limit", IntegerArgumentType.integer(0))
                                .suggests(MaceLimitCommand::suggestMaceLimit)
                                .executes(MaceLimitCommand::setLimit))));
    }

    /**
     * Checks the source's permission set against the game-master level defined by Commands, and
     * every operator-only node shares this single test.
     */
    private static boolean isOperator(CommandSourceStack source) {
        return Commands.LEVEL_GAMEMASTERS.check(source.permissions());
    }

    /**
     * While the stored permission is MEMBER this passes for any source; otherwise it falls back to
     * the operator test. It is evaluated whenever the tree is checked for a source, so it tracks
     * the current setting.
     */
    private static boolean canUseCount(CommandSourceStack source) {
        return MaceTracker.getCountPermission() == CommandAccess.MEMBER || isOperator(source);
    }

    // The root command is visible to operators, and to everyone while count is open to members.
    private static boolean canSeeCommand(CommandSourceStack source) {
        return isOperator(source) || canUseCount(source);
    }

    /**
     * Returns the limit itself as the command result, or 0 on refusal.
     */
    private static int showLimit(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        // Needed because the root node also admits non-operators whenever count is open to
        // members, and without this check they could read the limit through the bare command.
        if (!isOperator(source)) {
            source.sendFailure(Component.literal("You do not have permission to use this command."));
            return 0;
        }

        int limit = MaceTracker.getLimit();
        // The suffix is empty while the limiter is enabled, so the reply carries just the number;
        // when it is disabled the reply also says the limiter is off.
        String state = MaceTracker.isEnabled() ? "" : " (limiter is off)";
        source.sendSuccess(() -> Component.literal("Mace limit: " + limit + state), false);
        return limit;
    }

    /**
     * Uses the active count as the command result; for example, 3 maces against a limit of 5
     * replies "Maces existing: 3 / 5" and returns 3.
     */
    private static int showCount(CommandContext<CommandSourceStack> context) {
        int count = MaceTracker.getActiveMaceCount();
        int limit = MaceTracker.getLimit();

        context.getSource().sendSuccess(
                () -> Component.literal("Maces existing: " + count + " / " + limit), false);
        return count;
    }

    private static int showChestAccess(CommandContext<CommandSourceStack> context) {
        // Exhaustive switch over ChestAccess with no default, so a new constant will not compile
        // until it is handled here and in setChestAccess, whose wording must stay in step.
        String rule = switch (MaceTracker.getChestAccess()) {
            case ALL -> "any container";
            case NONE -> "no container";
            case NO_ENDER_CHEST -> "any container except ender chests";
        };
        context.getSource().sendSuccess(() -> Component.literal("Maces can be stored in " + rule + "."), false);
        return 1;
    }

    private static int showCountPermission(CommandContext<CommandSourceStack> context) {
        // Any value other than MEMBER is described as operators.
        String audience = MaceTracker.getCountPermission() == CommandAccess.MEMBER ? "all players" : "operators";
        context.getSource().sendSuccess(() -> Component.literal("/macelimit count is usable by " + audience + "."), false);
        return 1;
    }

    private static int showCooldown(CommandContext<CommandSourceStack> context) {
        context.getSource().sendSuccess(() -> Component.literal(
                "Mace cooldown: " + describeCooldown(MaceTracker.getCooldownSeconds()) + "."), false);
        return 1;
    }

    private static int showDamage(CommandContext<CommandSourceStack> context) {
        context.getSource().sendSuccess(() -> Component.literal(
                "Mace damage: " + describeDamage(MaceTracker.getMaxDamage()) + "."), false);
        return 1;
    }

    private static int showDestructable(CommandContext<CommandSourceStack> context) {
        context.getSource().sendSuccess(() -> Component.literal(MaceTracker.isDestructable()
                ? "Maces can be destroyed."
                : "Maces cannot be destroyed, except in the void."), false);
        return 1;
    }

    private static int showEnchantable(CommandContext<CommandSourceStack> context) {
        context.getSource().sendSuccess(() -> Component.literal(MaceTracker.isEnchantable()
                ? "Maces can be enchanted."
                : "Maces cannot be enchanted."), false);
        return 1;
    }

    private static int showInventoryLimit(CommandContext<CommandSourceStack> context) {
        context.getSource().sendSuccess(() -> Component.literal(
                "Players can carry " + describeInventoryLimit(MaceTracker.getInventoryLimit()) + "."), false);
        return 1;
    }

    private static int showDeathAction(CommandContext<CommandSourceStack> context) {
        // Phrased to follow "Maces"; setDeathAction repeats the same phrases and both lists must
        // change together.
        String rule = switch (MaceTracker.getDeathAction()) {
            case KEEP -> "stay with players who die";
            case DROP -> "drop when players die";
            case DELETE -> "are removed when players die";
        };
        context.getSource().sendSuccess(() -> Component.literal("Maces " + rule + "."), false);
        return 1;
    }

    /**
     * COOLDOWN_OFF prints as "off"; otherwise the unit is singular only for 1, so 1 gives "1
     * second" and 30 gives "30 seconds".
     */
    private static String describeCooldown(int seconds) {
        return seconds == MaceTracker.COOLDOWN_OFF ? "off" : seconds + (seconds == 1 ? " second" : " seconds");
    }

    /**
     * Shared by showDamage and setDamage so the status reply and the change reply use the same
     * wording.
     */
    private static String describeDamage(int amount) {
        return amount == MaceTracker.DAMAGE_OFF ? "not capped" : "capped at " + amount;
    }

    /**
     * INVENTORY_LIMIT_OFF reads as "any number of maces"; 1 gives "1 mace" and 0 gives "0 maces".
     */
    private static String describeInventoryLimit(int limit) {
        return limit == MaceTracker.INVENTORY_LIMIT_OFF ? "any number of maces" : limit + (limit == 1 ? " mace" : " maces");
    }

    /**
     * Offers the current limit as the only suggestion, so an operator can see and edit the present
     * value while typing.
     */
    private static CompletableFuture<Suggestions> suggestMaceLimit(
            CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        return builder.suggest(MaceTracker.getLimit()).buildFuture();
    }

    private static CompletableFuture<Suggestions> suggestInventoryLimit(
            CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        int limit = MaceTracker.getInventoryLimit();
        // The off sentinel is not suggested, so only a real current cap is offered as a number.
        if (limit != MaceTracker.INVENTORY_LIMIT_OFF) {
            builder.suggest(limit);
        }
        return builder.buildFuture();
    }

    private static CompletableFuture<Suggestions> suggestCooldown(
            CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        int seconds = MaceTracker.getCooldownSeconds();
        // Only positive values are offered, which are the values the argument's minimum of 1
        // accepts.
        if (seconds > 0) {
            builder.suggest(seconds);
        }
        return builder.buildFuture();
    }

    private static CompletableFuture<Suggestions> suggestDamage(
            CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        int amount = MaceTracker.getMaxDamage();
        // Same rule as the cooldown suggestion: a value is offered only when it is positive.
        if (amount > 0) {
            builder.suggest(amount);
        }
        return builder.buildFuture();
    }

    /**
     * Returns the number of holders, or 0 with a plain message when nobody holds one, so the
     * header line is sent only when there is at least one row.
     */
    private static int showPlayers(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        List<MacePlayers.Holder> holders = MacePlayers.findHolders(source.getServer());

        if (holders.isEmpty()) {
            source.sendSuccess(() -> Component.literal("No player is holding a mace."), false);
            return 0;
        }

        source.sendSuccess(() -> Component.literal("Players holding maces")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), false);
        for (MacePlayers.Holder holder : holders) {
            // The enhanced-for variable is effectively final, so each supplier captures its own
            // holder.
            source.sendSuccess(() -> describeHolder(holder), false);
        }
        return holders.size();
    }

    /**
     * Online names are yellow; offline names are gray and followed by a dark gray offline tag, and
     * then comes where the maces are kept.
     */
    private static MutableComponent describeHolder(MacePlayers.Holder holder) {
        MutableComponent line = Component.literal(holder.name())
                .withStyle(holder.online() ? ChatFormatting.YELLOW : ChatFormatting.GRAY);
        if (!holder.online()) {
            line.append(Component.literal(" (offline)").withStyle(ChatFormatting.DARK_GRAY));
        }
        return line.append(Component.literal(" - " + whereHeld(holder)).withStyle(ChatFormatting.GRAY));
    }

    /**
     * Omits whichever location holds none: carried 0 with stored 2 gives "2 maces in ender chest",
     * and carried 2 with stored 1 gives "2 maces in inventory, 1 mace in ender chest".
     */
    private static String whereHeld(MacePlayers.Holder holder) {
        if (holder.carried() == 0) {
            return maces(holder.stored()) + " in ender chest";
        }
        if (holder.stored() == 0) {
            return maces(holder.carried()) + " in inventory";
        }
        return maces(holder.carried()) + " in inventory, " + maces(holder.stored()) + " in ender chest";
    }

    private static String maces(int count) {
        return count + (count == 1 ? " mace" : " maces");
    }

    private static int setCooldown(CommandContext<CommandSourceStack> context, int seconds) {
        CommandSourceStack source = context.getSource();
        // Described before the setter runs so both the unchanged reply and the changed reply use
        // the same text.
        String rule = describeCooldown(seconds);

        if (!MaceTracker.setCooldownSeconds(seconds)) {
            source.sendSuccess(() -> Component.literal("Mace cooldown is already " + rule + "."), false);
            return 0;
        }

        // Only an accepted change is broadcast; the unchanged reply above is shown to the sender
        // alone.
        source.sendSuccess(() -> Component.literal("Mace cooldown is now " + rule + "."), true);
        return 1;
    }

    private static int setDamage(CommandContext<CommandSourceStack> context, int amount) {
        CommandSourceStack source = context.getSource();
        String rule = describeDamage(amount);

        if (!MaceTracker.setMaxDamage(amount)) {
            source.sendSuccess(() -> Component.literal("Mace damage is already " + rule + "."), false);
            return 0;
        }

        source.sendSuccess(() -> Component.literal("Mace damage is now " + rule + "."), true);
        return 1;
    }

    private static int setChestAccess(CommandContext<CommandSourceStack> context, ChestAccess access) {
        CommandSourceStack source = context.getSource();
        // Must match the wording in showChestAccess, since both complete the sentence "Maces can
        // ... be stored in".
        String rule = switch (access) {
            case ALL -> "any container";
            case NONE -> "no container";
            case NO_ENDER_CHEST -> "any container except ender chests";
        };

        if (!MaceTracker.setChestAccess(access)) {
            source.sendSuccess(() -> Component.literal("Maces can already be stored in " + rule + "."), false);
            return 0;
        }

        source.sendSuccess(() -> Component.literal("Maces can now be stored in " + rule + "."), true);
        return 1;
    }

    private static int setDestructable(CommandContext<CommandSourceStack> context, boolean destructable) {
        CommandSourceStack source = context.getSource();

        if (!MaceTracker.setDestructable(destructable)) {
            // The wording depends on the requested value, not the stored one, which matches it
            // when the setter reports no change.
            source.sendSuccess(() -> Component.literal(destructable
                    ? "Maces can already be destroyed."
                    : "Maces already cannot be destroyed, except in the void."), false);
            return 0;
        }

        source.sendSuccess(() -> Component.literal(destructable
                ? "Maces can be destroyed now."
                : "Maces cannot be destroyed now, except in the void."), true);
        return 1;
    }

    private static int setDeathAction(CommandContext<CommandSourceStack> context, DeathAction action) {
        CommandSourceStack source = context.getSource();
        String rule = switch (action) {
            case KEEP -> "stay with players who die";
            case DROP -> "drop when players die";
            case DELETE -> "are removed when players die";
        };

        if (!MaceTracker.setDeathAction(action)) {
            source.sendSuccess(() -> Component.literal("Maces already " + rule + "."), false);
            return 0;
        }

        source.sendSuccess(() -> Component.literal("Maces now " + rule + "."), true);
        return 1;
    }

    private static int setEnchantable(CommandContext<CommandSourceStack> context, boolean enchantable) {
        CommandSourceStack source = context.getSource();
        // Placed before "now" in the success reply and after "already" in the unchanged reply,
        // which is why it holds no adverb.
        String rule = enchantable ? "can be enchanted" : "cannot be enchanted";

        if (!MaceTracker.setEnchantable(enchantable)) {
            source.sendSuccess(() -> Component.literal("Maces already " + rule + "."), false);
            return 0;
        }

        source.sendSuccess(() -> Component.literal("Maces " + rule + " now."), true);
        return 1;
    }

    private static int setInventoryLimit(CommandContext<CommandSourceStack> context, int limit) {
        CommandSourceStack source = context.getSource();
        // Zero is a valid cap here, and it reads as "0 maces".
        String rule = describeInventoryLimit(limit);

        if (!MaceTracker.setInventoryLimit(limit)) {
            source.sendSuccess(() -> Component.literal("Players can already carry " + rule + "."), false);
            return 0;
        }

        source.sendSuccess(() -> Component.literal("Players can now carry " + rule + "."), true);
        return 1;
    }

    private static int setCountPermission(CommandContext<CommandSourceStack> context, CommandAccess permission) {
        CommandSourceStack source = context.getSource();
        // Any value other than MEMBER is shown as operators, as in showCountPermission.
        String audience = permission == CommandAccess.MEMBER ? "all players" : "operators";

        if (!MaceTracker.setCountPermission(permission)) {
            source.sendSuccess(() -> Component.literal("/macelimit count is already usable by " + audience + "."), false);
            return 0;
        }

        source.sendSuccess(() -> Component.literal("/macelimit count is now usable by " + audience + "."), true);
        // Runs only after an actual change, because canSeeCommand and canUseCount decide which
        // nodes each player receives and those players need the new tree.
        resendCommandTree(source.getServer());
        return 1;
    }

    // Players must be sent a fresh command tree for the changed access to take effect.
    private static void resendCommandTree(MinecraftServer server) {
        // Covers every player currently online; the refreshed tree is built per player, so each
        // gets the nodes their own permissions allow.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            server.getCommands().sendCommands(player);
        }
    }

    private static int setEnabled(CommandContext<CommandSourceStack> context, boolean enabled) {
        // The same word serves both the "already" reply and the "turned" reply.
        String state = enabled ? "on" : "off";

        if (!MaceTracker.setEnabled(enabled)) {
            context.getSource().sendSuccess(() -> Component.literal("Mace limiter is already " + state + "."), false);
            return 0;
        }

        context.getSource().sendSuccess(() -> Component.literal("Mace limiter turned " + state + "."), true);
        return 1;
    }

    private static int resetCounted(CommandContext<CommandSourceStack> context) {
        // The returned count drives both the reply and the command result. The success text says
        // the maces still exist because this only drops them from counting and deletes nothing.
        int cleared = MaceTracker.resetCountedMaces();

        if (cleared == 0) {
            context.getSource().sendSuccess(() -> Component.literal("No maces are being counted."), false);
            return 0;
        }

        context.getSource().sendSuccess(
                () -> Component.literal("Stopped counting " + cleared + (cleared == 1 ? " mace" : " maces")
                        + ". They still exist."),
                true);
        return cleared;
    }

    private static int setLimit(CommandContext<CommandSourceStack> context) {
        int limit = IntegerArgumentType.getInteger(context, "limit");

        // Here a false return means the limit was refused, not that it was unchanged, so the
        // failure names the current count; for example, asking for 2 while 3 exist replies "Cannot
        // set the mace limit to 2, 3 maces already exist."
        if (!MaceTracker.setLimit(limit)) {
            int count = MaceTracker.getActiveMaceCount();
            context.getSource().sendFailure(Component.literal(
                    "Cannot set the mace limit to " + limit + ", " + count + " maces already exist."));
            return 0;
        }

        context.getSource().sendSuccess(() -> Component.literal("Mace limit changed to " + limit + "."), true);
        // The result is the new limit, so setting 0 returns 0 even though it succeeded.
        return limit;
    }

    // Usages such as "onDeath keep" and "onDeath drop" collapse to "onDeath", and so on.
    private static int showHelp(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        CommandDispatcher<CommandSourceStack> dispatcher = source.getServer().getCommands().getDispatcher();
        // With restricted set to true, Brigadier skips nodes whose requires fails for this source,
        // so each caller sees only what they may run. Paths are relative to the root, so the bare
        // root appears as an empty string.
        List<String> commands = mainCommands(dispatcher.getAllUsage(rootNode, source, true));

        source.sendSuccess(() -> Component.literal("Mace Limiter commands")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), false);
        for (String command : commands) {
            source.sendSuccess(() -> describe(command), false);
        }
        // The result is the number of distinct top-level entries listed, not the number of full
        // usages.
        return commands.size();
    }

    /**
     * The HashSet keeps the first occurrence of each main command and drops later ones, so
     * "cooldown off" and "cooldown <seconds>" yield one "cooldown" entry. The result is then
     * sorted in natural string order, which puts the empty root entry first.
     */
    private static List<String> mainCommands(String[] usages) {
        Set<String> seen = new HashSet<>();
        List<String> commands = new ArrayList<>();

        for (String usage : usages) {
            String command = mainCommand(usage);
            if (seen.add(command)) {
                commands.add(command);
            }
        }

        commands.sort(null);
        return commands;
    }

    /**
     * Takes the text before the first space, or the whole usage when there is none. For example,
     * "count permission member" becomes "count", and the empty root usage stays empty.
     */
    private static String mainCommand(String usage) {
        int space = usage.indexOf(' ');
        return space < 0 ? usage : usage.substring(0, space);
    }

    private static MutableComponent describe(String command) {
        // The empty entry becomes the bare "/macelimit", and any other entry is appended after a
        // space.
        String line = command.isEmpty() ? "/" + NAME : "/" + NAME + " " + command;
        MutableComponent text = Component.literal(line)
                .setStyle(Style.EMPTY
                        .withColor(ChatFormatting.YELLOW)
                        .withClickEvent(new ClickEvent.SuggestCommand(line)));

        String description = DESCRIPTIONS.get(command);
        if (description != null) {
            text.append(Component.literal(" - " + description).withStyle(ChatFormatting.GRAY));
        }
        return text;
    }
}
