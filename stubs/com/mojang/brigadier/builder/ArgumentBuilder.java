// Stand-in for Brigadier's argument builders and the command nodes they build, in one class: a node is
// a literal word when its type is null, else a typed argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class ArgumentBuilder<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    // Runs the words from next on: each goes to the first child that takes it, a literal by its name and an
    // argument by parsing it; a child whose requirement the source fails is not seen.
    public int run(String[] words, int next, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (next == words.length) {
            if (command == null) throw new CommandSyntaxException("Unknown or incomplete command");
            return command.run(new CommandContext<>(source, arguments));
        }
        CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command at '" + words[next] + "'");
        // Takes the first child that fits, where Brigadier tries every one and keeps the best
        // parse.
        for (ArgumentBuilder<S> child : children) {
            if (!child.requirement.test(source) || child.type == null && !child.name.equals(words[next])) continue;
            try {
                if (child.type != null) arguments.put(child.name, child.type.parse(words[next]));
            } catch (CommandSyntaxException exception) {
                error = exception;
                continue;
            }
            return child.run(words, next + 1, source, arguments);
        }
        throw error;
    }
}
