// Example host, a stand-in for the loader and the server: it loads the mod, posts RegisterCommandsEvent,
// builds a small flat world with an operator player on it, and runs each line of standard input as
// that player's command.
package example;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.pelrolio.blockdebugtools.BlockDebugTools;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class ExampleHost {
    public static void main(String[] args) throws Exception {
        List<String> layers = List.of("bedrock", "stone", "stone", "dirt", "grass_block");
        Map<String, Block> blocks = new HashMap<>(Map.of("diamond_ore", new Block()));
        ServerLevel level = new ServerLevel(-64, 319);
        for (int y = 0; y < layers.size(); y++) {
            Block block = blocks.computeIfAbsent(layers.get(y), id -> new Block());
            for (int x = -16; x <= 16; x++) {
                for (int z = -16; z <= 16; z++) level.setBlock(new BlockPos(x, y, z), block);
            }
        }
        level.setBlock(new BlockPos(3, 2, 5), blocks.get("diamond_ore"));

        new BlockDebugTools(BusBuilder.builder().build(), new ModContainer());
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, blocks));
        CommandSourceStack source = new CommandSourceStack(new ServerPlayer(level, 0.5, 5, 0.5), 4, System.out::println);

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            System.out.println("> " + line);
            try {
                dispatcher.execute(line.replaceFirst("^/", ""), source);
            } catch (CommandSyntaxException exception) {
                System.out.println("error: " + exception.getMessage());
            }
        }
    }
}
