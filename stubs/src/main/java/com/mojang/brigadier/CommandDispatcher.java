/*
 * Unlike Brigadier, which parses through a StringReader into ParseResults, this stub splits the
 * input on single spaces, and getCompletionSuggestions takes the raw string.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Stand-in for Brigadier's dispatcher: a tree of space separated words. A node's requires() is
 * applied when it parses, suggests and lists usage; a literal wins over an argument.
 */
public class CommandDispatcher<S> {

    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";

    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = parse(input, source, arguments);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN, input, input.length());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> parse(String input, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandNode<S> node = root;
        int cursor = 0;
        for (String word : input.split(" ", -1)) {
            cursor += word.length();
            CommandNode<S> next = node.getChild(word);
            // Only the first usable argument child is tried, and its error is thrown at once;
            // Brigadier tries each argument child.
            if (next == null || next.getType() != null || !next.canUse(source)) {
                next = null;
                for (CommandNode<S> child : node.getChildren()) {
                    if (child.getType() != null && child.canUse(source)) {
                        try {
                            arguments.put(child.getName(), child.getType().parse(word));
                        } catch (CommandSyntaxException e) {
                            throw new CommandSyntaxException(e.getRawMessage(), input, cursor);
                        }
                        next = child;
                        break;
                    }
                }
            }
            if (next == null) {
                throw new CommandSyntaxException(node == root ? UNKNOWN : "Incorrect argument for command", input, cursor);
            }
            node = next;
            cursor++;
        }
        return node;
    }

    /** The usage of every runnable branch under the node, the node's own being the empty string. */
    public String[] getAllUsage(CommandNode<S> node, S source, boolean restricted) {
        List<String> result = new ArrayList<>();
        collectUsage(node, source, result, "", restricted);
        return result.toArray(new String[0]);
    }

    private void collectUsage(CommandNode<S> node, S source, List<String> result, String prefix, boolean restricted) {
        if (restricted && !node.canUse(source)) {
            return;
        }
        if (node.getCommand() != null) {
            result.add(prefix);
        }
        for (CommandNode<S> child : node.getChildren()) {
            collectUsage(child, source, result,
                    prefix.isEmpty() ? child.getUsageText() : prefix + " " + child.getUsageText(), restricted);
        }
    }

    /** Suggestions for the last, unfinished word of the input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        Map<String, Object> arguments = new HashMap<>();
        try {
            CommandNode<S> node = start == 0 ? root : parse(input.substring(0, start - 1), source, arguments);
            CommandContext<S> context = new CommandContext<>(source, arguments);
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) {
                    continue;
                }
                if (child.getType() == null) {
                    if (child.getName().startsWith(builder.getRemaining())) {
                        builder.suggest(child.getName());
                    }
                } else if (child.getCustomSuggestions() != null) {
                    // The returned future is ignored, so only what the provider adds to the shared
                    // builder counts; Brigadier merges each child's future.
                    child.getCustomSuggestions().getSuggestions(context, builder);
                }
            }
        } catch (CommandSyntaxException e) {
            // Nothing is suggested after a word that does not parse.
        }
        return builder.buildFuture();
    }
}
