// Stand-in for Brigadier's CommandContext: the source that runs a command and its parsed arguments by name.
package com.mojang.brigadier.context;

import java.util.Map;

public record CommandContext<S>(S source, Map<String, Object> arguments) {
    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> type) {
        // A missing name gives null, where Brigadier throws IllegalArgumentException.
        return type.cast(arguments.get(name));
    }
}
