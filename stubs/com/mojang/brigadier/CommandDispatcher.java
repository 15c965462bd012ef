// Stand-in for Brigadier's CommandDispatcher: holds the registered command trees and runs a typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;

public final class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Trims and accepts runs of spaces, which Brigadier rejects.
        return root.run(input.trim().split(" +"), 0, source, new HashMap<>());
    }
}
