/*
 * Registers three operator-only chat commands that scan a sphere around the calling player for one
 * block type. findblock and findblockpos share a nearest-match search and report the match's
 * position, its distance and the time taken; findblock then also moves the player to a standing
 * spot near the match. countblock counts every match in the sphere instead. Both scans walk the
 * x/z columns inside the radius and clamp each column's vertical span to the level's build limits,
 * so near the top or bottom of the world the sphere is cut off rather than shifted. Each handler
 * needs a player as the command source and times only the scan itself.
 */
package com.pelrolio.blockdebugtools;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Locale;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@Mod(BlockDebugTools.MOD_ID)
public final class BlockDebugTools {
    public static final String MOD_ID = "block_debug_tools";
    private static final int DEFAULT_FIND_RADIUS = 64;
    private static final int MAX_RADIUS = 128;

    public BlockDebugTools(IEventBus modEventBus, ModContainer modContainer) {
        // Registration happens whenever the game bus fires RegisterCommandsEvent, not in the
        // constructor.
        NeoForge.EVENT_BUS.addListener(this::registerCommands);
    }

    private void registerCommands(RegisterCommandsEvent event) {
        // The build context lets the parser resolve block ids against the server's registries.
        BlockStateArgument blockArgument = BlockStateArgument.block(event.getBuildContext());

        // Radius is optional here and falls back to DEFAULT_FIND_RADIUS; the trailing true selects
        // the teleporting behaviour of findBlock.
        event.getDispatcher().register(Commands.literal("findblock")
            .requires(stack -> stack.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
            .then(Commands.argument("block", blockArgument)
                .executes(context -> findBlock(context, DEFAULT_FIND_RADIUS, true))
                .then(Commands.argument("radius", IntegerArgumentType.integer(1, MAX_RADIUS))
                    .executes(context -> findBlock(
                        context,
                        IntegerArgumentType.getInteger(context, "radius"),
                        true
                    )))));

        // Same tree as findblock, but every path passes false, so it only reports the match.
        event.getDispatcher().register(Commands.literal("findblockpos")
            .requires(stack -> stack.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
            .then(Commands.argument("block", BlockStateArgument.block(event.getBuildContext()))
                .executes(context -> findBlock(context, DEFAULT_FIND_RADIUS, false))
                .then(Commands.argument("radius", IntegerArgumentType.integer(1, MAX_RADIUS))
                    .executes(context -> findBlock(
                        context,
                        IntegerArgumentType.getInteger(context, "radius"),
                        false
                    )))));

        // The block node has no executes, so countblock given only a block is rejected by the
        // parser and a radius is mandatory.
        event.getDispatcher().register(Commands.literal("countblock")
            .requires(stack -> stack.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
            .then(Commands.argument("block", BlockStateArgument.block(event.getBuildContext()))
                .then(Commands.argument("radius", IntegerArgumentType.integer(1, MAX_RADIUS))
                    .executes(context -> countBlocks(
                        context,
                        IntegerArgumentType.getInteger(context, "radius")
                    )))));
    }

    /**
     * Returns 1 on success and 0 on any failure, which becomes the command's result value.
     */
    private static int findBlock(CommandContext<CommandSourceStack> context, int radius, boolean teleport) {
        CommandSourceStack source = context.getSource();
        ServerPlayer player;
        try {
            // getPlayerOrException throws for a non-player source such as the console; the
            // exception is turned into a failure message.
            player = source.getPlayerOrException();
        } catch (Exception exception) {
            source.sendFailure(Component.literal("This command must be used by a player."));
            return 0;
        }

        // Only the Block is kept, so any state of that block matches, whatever properties the
        // argument named.
        Block targetBlock = BlockStateArgument.getBlock(context, "block").getState().getBlock();
        ServerLevel level = player.level();
        BlockPos origin = player.blockPosition();
        long start = System.nanoTime();
        SearchResult result = findNearest(level, origin, targetBlock, radius);
        // Elapsed time covers findNearest alone, not message building or the teleport.
        double elapsedMs = (System.nanoTime() - start) / 1_000_000.0;

        // A null pos means nothing matched; distanceSquared is then Long.MAX_VALUE and must not be
        // used.
        if (result.pos() == null) {
            source.sendFailure(Component.literal(
                "No matching block found within radius "
                    + radius
                    + " ("
                    + formatMs(elapsedMs)
                    + " ms)."
            ));
            return 0;
        }

        // Distance is measured between integer block coordinates; an offset of (3, 4, 0) prints
        // 5.00.
        double distance = Math.sqrt(result.distanceSquared());
        BlockPos found = result.pos();
        String message = "Block found at "
            + found.getX()
            + " "
            + found.getY()
            + " "
            + found.getZ()
            + " | distance "
            + String.format(Locale.ROOT, "%.2f", distance)
            + " | radius "
            + radius
            + " | "
            + formatMs(elapsedMs)
            + " ms";

        if (!teleport) {
            source.sendSuccess(() -> Component.literal(message), false);
            return 1;
        }

        // The player is sent to a nearby open spot rather than into the found block, which may be
        // solid.
        BlockPos destination = findSafeDestination(level, found);
        // The 0.5 offsets centre the player on the block column; the empty set makes every
        // coordinate absolute, and the current yaw and pitch are kept.
        player.teleportTo(
            level,
            destination.getX() + 0.5,
            destination.getY(),
            destination.getZ() + 0.5,
            Set.of(),
            player.getYRot(),
            player.getXRot(),
            false
        );

        source.sendSuccess(() -> Component.literal(
            message
                + " | teleported to "
                + destination.getX()
                + " "
                + destination.getY()
                + " "
                + destination.getZ()
        ), false);
        return 1;
    }

    private static int countBlocks(CommandContext<CommandSourceStack> context, int radius) {
        CommandSourceStack source = context.getSource();
        ServerPlayer player;
        try {
            player = source.getPlayerOrException();
        } catch (Exception exception) {
            source.sendFailure(Component.literal("This command must be used by a player."));
            return 0;
        }

        Block targetBlock = BlockStateArgument.getBlock(context, "block").getState().getBlock();
        ServerLevel level = player.level();
        BlockPos origin = player.blockPosition();
        long start = System.nanoTime();
        // The count is held as a long, though a sphere of MAX_RADIUS holds only about 8.8 million
        // positions.
        long count = countInSphere(level, origin, targetBlock, radius);
        double elapsedMs = (System.nanoTime() - start) / 1_000_000.0;

        source.sendSuccess(() -> Component.literal(
            "Count: "
                + count
                + " | radius "
                + radius
                + " | center "
                + origin.getX()
                + " "
                + origin.getY()
                + " "
                + origin.getZ()
                + " | "
                + formatMs(elapsedMs)
                + " ms"
        ), false);
        return 1;
    }

    private static SearchResult findNearest(ServerLevel level, BlockPos origin, Block targetBlock, int radius) {
        int radiusSquared = radius * radius;
        // Long.MAX_VALUE marks "no match yet" and doubles as the pruning bound below.
        long bestDistanceSquared = Long.MAX_VALUE;
        BlockPos bestPos = null;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int minBuildY = level.getMinY();
        // getMaxY is the topmost buildable row, so it is the last scanned row; scanning is clamped
        // to the build height rather than shifting the sphere.
        int maxBuildY = level.getMaxY();

        for (int dx = -radius; dx <= radius; dx++) {
            int dxSq = dx * dx;
            for (int dz = -radius; dz <= radius; dz++) {
                int dxzSq = dxSq + dz * dz;
                // Columns outside the horizontal circle cannot contain any in-sphere cell.
                if (dxzSq > radiusSquared) continue;

                // Vertical half-height of the sphere in this column; with radius 5, dx 3 and dz 0,
                // 25 - 9 = 16 gives maxDy 4, so y spans origin.y - 4 to origin.y + 4 before
                // clamping.
                int maxDy = (int) Math.floor(Math.sqrt(radiusSquared - dxzSq));
                int minY = Math.max(minBuildY, origin.getY() - maxDy);
                int maxY = Math.min(maxBuildY, origin.getY() + maxDy);
                int x = origin.getX() + dx;
                int z = origin.getZ() + dz;

                for (int y = minY; y <= maxY; y++) {
                    int dy = y - origin.getY();
                    long distanceSquared = dxzSq + (long) dy * dy;
                    // Skips the block read for any cell no closer than the current best; because
                    // the test is >=, a tie keeps the match found first in loop order (lowest dx,
                    // then dz, then y).
                    if (distanceSquared >= bestDistanceSquared) continue;

                    cursor.set(x, y, z);
                    if (level.getBlockState(cursor).getBlock() == targetBlock) {
                        bestDistanceSquared = distanceSquared;
                        // The cursor is reused for every cell, so the match must be copied out
                        // before the next iteration mutates it.
                        bestPos = cursor.immutable();
                    }
                }
            }
        }

        return new SearchResult(bestPos, bestDistanceSquared);
    }

    /**
     * Uses the same column-and-clamp walk as findNearest, but with no pruning, so every cell in
     * the clamped sphere is read.
     */
    private static long countInSphere(ServerLevel level, BlockPos origin, Block targetBlock, int radius) {
        int radiusSquared = radius * radius;
        long count = 0L;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int minBuildY = level.getMinY();
        int maxBuildY = level.getMaxY();

        for (int dx = -radius; dx <= radius; dx++) {
            int dxSq = dx * dx;
            for (int dz = -radius; dz <= radius; dz++) {
                int dxzSq = dxSq + dz * dz;
                if (dxzSq > radiusSquared) continue;

                int maxDy = (int) Math.floor(Math.sqrt(radiusSquared - dxzSq));
                int minY = Math.max(minBuildY, origin.getY() - maxDy);
                int maxY = Math.min(maxBuildY, origin.getY() + maxDy);
                int x = origin.getX() + dx;
                int z = origin.getZ() + dz;

                for (int y = minY; y <= maxY; y++) {
                    cursor.set(x, y, z);
                    if (level.getBlockState(cursor).getBlock() == targetBlock) {
                        count++;
                    }
                }
            }
        }

        return count;
    }

    // Looks above the found block, in square rings of growing size, for two air blocks over a non-air floor.
    private static BlockPos findSafeDestination(ServerLevel level, BlockPos found) {
        // Candidates stay one row inside the build limits, so the above() and below() checks stay
        // within the world height.
        int minCandidateY = level.getMinY() + 1;
        int maxCandidateY = level.getMaxY() - 1;

        // Tries rows 1 to 16 above the found block, and at each row searches outward in square
        // rings up to 4 blocks wide before moving one row higher.
        for (int liftedY = 1; liftedY <= 16; liftedY++) {
            int y = found.getY() + liftedY;
            if (y < minCandidateY || y > maxCandidateY) continue;

            for (int radius = 0; radius <= 4; radius++) {
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        // Keeps only cells on the ring's border (Chebyshev distance equal to
                        // radius), so each cell is tested once and nearer rings come first; radius
                        // 0 is the column directly above the block.
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) continue;

                        BlockPos candidate = new BlockPos(found.getX() + dx, y, found.getZ() + dz);
                        if (!isAir(level, candidate)) continue;
                        if (!isAir(level, candidate.above())) continue;
                        // A candidate needs two air blocks for the player's body and a non-air
                        // block to stand on.
                        if (isAir(level, candidate.below())) continue;
                        return candidate;
                    }
                }
            }
        }

        // When no spot qualifies, the player lands two blocks above the find, clamped to the
        // candidate range, whatever blocks occupy that position.
        int fallbackY = Math.max(minCandidateY, Math.min(maxCandidateY, found.getY() + 2));
        return new BlockPos(found.getX(), fallbackY, found.getZ());
    }

    private static boolean isAir(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).isAir();
    }

    private static String formatMs(double ms) {
        // Locale.ROOT keeps the decimal separator a dot whatever the server's default locale is.
        return String.format(Locale.ROOT, "%.1f", ms);
    }

    /**
     * Carries the nearest match and its squared distance out of findNearest, with a null pos when
     * nothing was found.
     */
    private record SearchResult(BlockPos pos, long distanceSquared) {}
}
