package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.function.Predicate;

/** Stand-in for Brigadier's literal node. */
public class LiteralCommandNode<S> extends CommandNode<S> {

    /**
     * Unlike Brigadier's, takes no redirect, modifier or forks.
     */
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(literal, null, command, requirement, null);
    }
}
