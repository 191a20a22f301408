package com.mojang.brigadier.suggestion;

import java.util.List;

/** Stand-in for Brigadier's suggestions: the texts offered for the unfinished word. */
public class Suggestions {

    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = List.copyOf(list);
    }

    public List<String> getList() {
        return list;
    }
}
