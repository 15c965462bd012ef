/*
 * Runs the three block-search commands end to end through one shared dispatcher. The static block
 * builds the mod and then posts a single registration event, so every test reuses that command
 * tree. JUnit makes a new instance for each test method, so the level, player and feedback list
 * start empty each time. Each test places blocks with set, runs a line with run, and then checks
 * the newest feedback line or where the player ended up.
 */
package com.pelrolio.blockdebugtools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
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
import org.junit.jupiter.api.Test;

// Joins the mod as the example host does, then runs command lines for a player standing at 0 8 0 in a
// level whose build height is 0 to 15.
class BlockDebugToolsTest {
    /**
     * These are the only ids in the registration map, so any other block id fails to parse.
     */
    private static final Block STONE = new Block();
    private static final Block ORE = new Block();
    /**
     * Static, so commands are registered into it once and shared by every test.
     */
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    static {
        // The mod is built before the post below so that the post reaches its command
        // registration.
        new BlockDebugTools(BusBuilder.builder().build(), new ModContainer());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER, Map.of("stone", STONE, "ore", ORE)));
    }

    /**
     * Build height runs from y 0 to y 15, both included.
     */
    private final ServerLevel level = new ServerLevel(0, 15);
    /**
     * x 0.5 and z 0.5 floor to block 0 8 0, the centre for every distance checked below.
     */
    private final ServerPlayer player = new ServerPlayer(level, 0.5, 8, 0.5);
    private final List<String> feedback = new ArrayList<>();
    /**
     * Level 2 meets COMMANDS_GAMEMASTER, and each feedback line is appended to the list.
     */
    private final CommandSourceStack operator = new CommandSourceStack(player, 2, feedback::add);

    private void set(Block block, int x, int y, int z) {
        level.setBlock(new BlockPos(x, y, z), block);
    }

    /**
     * Checks the dispatcher's return value (1 on success, 0 on failure here) and returns the
     * newest feedback line.
     */
    private String run(String command, int result) throws CommandSyntaxException {
        assertEquals(result, DISPATCHER.execute(command, operator));
        return feedback.get(feedback.size() - 1);
    }

    @Test
    void findblockReportsTheMatchAndTeleportsAboveIt() throws CommandSyntaxException {
        set(ORE, 0, 6, 3);
        String message = run("findblock ore", 1);
        // From 0 8 0 to 0 6 3 is sqrt(0 + 4 + 9) = 3.61, and the radius defaults to 64 when none
        // is given.
        assertTrue(message.startsWith("Block found at 0 6 3 | distance 3.61 | radius 64 | "), message);
        assertTrue(message.endsWith(" ms | teleported to 0 7 3"), message);
        assertEquals(new BlockPos(0, 7, 3), player.blockPosition());
    }

    @Test
    void findblockposReportsTheNearestMatchAndLeavesThePlayer() throws CommandSyntaxException {
        set(ORE, 0, 8, -5);
        set(ORE, 0, 8, 3);
        set(ORE, 0, 8, 6);
        // The namespace and state properties are read past, so this matches ore; 0 8 3 is nearest
        // at 3, ahead of 5 and 6.
        String message = run("findblockpos minecraft:ore[lit=true] 10", 1);
        assertTrue(message.matches("Block found at 0 8 3 \\| distance 3.00 \\| radius 10 \\| [0-9.]+ ms"), message);
        assertEquals(new BlockPos(0, 8, 0), player.blockPosition());
    }

    @Test
    void countblockCountsTheMatchesInTheSphere() throws CommandSyntaxException {
        set(STONE, 1, 8, 0);
        set(STONE, 0, 9, 1);
        set(STONE, 2, 8, 2);
        set(ORE, 0, 7, 0);
        // 1 8 0 (distance 1) and 0 9 1 (1.41) count, while 2 8 2 at 2.83 lies outside radius 2 and
        // the ore is another block.
        assertTrue(run("countblock stone 2", 1).startsWith("Count: 2 | radius 2 | center 0 8 0 | "));
    }

    @Test
    void searchAndCountStayInsideTheSphereAndTheBuildHeight() throws CommandSyntaxException {
        set(STONE, 9, 9, 0);
        set(STONE, 0, 16, 0);
        set(STONE, 0, -1, 0);
        // 9 9 0 lies at sqrt(82) = 9.06, beyond 9, and y 16 and y -1 are outside the build height,
        // so nothing matches.
        assertTrue(run("findblockpos stone 9", 0).startsWith("failure: No matching block found within radius 9 ("));
        // Counting still succeeds with 1 when it finds nothing.
        assertTrue(run("countblock stone 9", 1).startsWith("Count: 0 |"));

        set(STONE, 9, 8, 0);
        // Exactly 9.00 is accepted, so the sphere's edge is included.
        assertTrue(run("findblockpos stone 9", 1).startsWith("Block found at 9 8 0 | distance 9.00 |"));
        set(STONE, 0, 15, 0);
        // y 15 is the top layer, and the match at distance 7 wins over the one at 9.
        assertTrue(run("findblockpos stone 9", 1).startsWith("Block found at 0 15 0 | distance 7.00 |"));
        set(STONE, 0, 0, 0);
        // The three counted are 9 8 0, 0 15 0 and 0 0 0 (distance 8); y 16 and y -1 stay excluded.
        assertTrue(run("countblock stone 9", 1).startsWith("Count: 3 |"));
    }

    @Test
    void teleportGoesToTwoAirBlocksOverAFloorInTheRingsAboveTheMatch() throws CommandSyntaxException {
        set(ORE, 0, 6, 3);
        set(STONE, 0, 8, 3);
        set(STONE, -1, 7, 3);
        set(STONE, -1, 6, 3);
        set(STONE, 1, 6, 3);
        // Over the ore, 0 7 3 is air but 0 8 3 is stone, and -1 7 3 is filled; 1 7 3 and 1 8 3 are
        // air over stone at 1 6 3.
        assertTrue(run("findblock ore", 1).endsWith("teleported to 1 7 3"));
        assertEquals(new BlockPos(1, 7, 3), player.blockPosition());
    }

    @Test
    void teleportFallsBackToTwoAboveTheMatchClampedIntoTheBuildHeight() throws CommandSyntaxException {
        set(ORE, 0, 15, 0);
        // Two above the top layer would be y 17, outside the level; the expected y is 14.
        assertTrue(run("findblock ore", 1).endsWith("teleported to 0 14 0"));
    }

    @Test
    void aSourceWithNoPlayerFails() throws CommandSyntaxException {
        // A null player stands for the console, and level 4 passes the permission check, so only
        // the player lookup fails.
        CommandSourceStack console = new CommandSourceStack(null, 4, feedback::add);
        for (String command : List.of("findblock ore", "findblockpos ore", "countblock ore 5")) {
            assertEquals(0, DISPATCHER.execute(command, console));
            // remove(0) consumes each message, so the next pass reads its own.
            assertEquals("failure: This command must be used by a player.", feedback.remove(0));
        }
    }

    @Test
    void commandsNeedOperatorPermissionAndARadiusFrom1To128() {
        // Level 1 is below 2, so the nodes are hidden and the dispatcher throws instead of
        // running.
        CommandSourceStack member = new CommandSourceStack(player, 1, feedback::add);
        for (String command : List.of("findblock ore 5", "findblockpos ore 5", "countblock ore 5")) {
            assertThrows(CommandSyntaxException.class, () -> DISPATCHER.execute(command, member));
            for (String radius : List.of(" 0", " 129")) {
                // Cuts the trailing " 5" and appends the new radius, for example "countblock ore
                // 0".
                String line = command.substring(0, command.length() - 2) + radius;
                assertThrows(CommandSyntaxException.class, () -> DISPATCHER.execute(line, operator));
            }
        }
        // No rejected line sent any feedback.
        assertTrue(feedback.isEmpty());
    }
}
