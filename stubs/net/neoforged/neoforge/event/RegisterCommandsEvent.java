// Stand-in for NeoForge's RegisterCommandsEvent, which the server posts with its dispatcher and the
// blocks its commands know, by id.
package net.neoforged.neoforge.event;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;

public class RegisterCommandsEvent extends Event {
    private final CommandDispatcher<CommandSourceStack> dispatcher;
    private final Map<String, Block> buildContext;

    public RegisterCommandsEvent(CommandDispatcher<CommandSourceStack> dispatcher, Map<String, Block> buildContext) {
        this.dispatcher = dispatcher;
        this.buildContext = buildContext;
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public Map<String, Block> getBuildContext() {
        return buildContext;
    }
}
