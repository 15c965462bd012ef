// Stand-in for the host's BlockStateArgument: reads a block id such as stone, minecraft:stone or
// stone[lit=true] against the blocks the host knows; the state properties are read past.
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

import net.minecraft.world.level.block.Block;

public record BlockStateArgument(Map<String, Block> blocks) implements ArgumentType<BlockStateArgument.Input> {
    public static BlockStateArgument block(Map<String, Block> blocks) {
        return new BlockStateArgument(blocks);
    }

    public static Input getBlock(CommandContext<?> context, String name) {
        return context.getArgument(name, Input.class);
    }

    @Override
    public Input parse(String word) throws CommandSyntaxException {
        // Properties are dropped unchecked; the host rejects unknown ones and applies the rest.
        String id = word.replaceFirst("\\[.*]$", "").replaceFirst("^minecraft:", "");
        Block block = blocks.get(id);
        if (block == null) throw new CommandSyntaxException("Unknown block type '" + id + "'");
        return new Input(block.defaultBlockState());
    }

    public record Input(Block.State state) {
        public Block.State getState() {
            return state;
        }
    }
}
