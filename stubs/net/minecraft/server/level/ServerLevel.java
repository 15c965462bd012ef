// Stand-in for the host's ServerLevel: blocks kept in memory, air where none was set; the build height
// runs from getMinY() up to and including getMaxY().
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public final class ServerLevel {
    private final Map<BlockPos, Block.State> blocks = new HashMap<>();
    private final int minY;
    private final int maxY;

    public ServerLevel(int minY, int maxY) {
        this.minY = minY;
        this.maxY = maxY;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxY() {
        return maxY;
    }

    public Block.State getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Block.AIR.defaultBlockState());
    }

    public void setBlock(BlockPos pos, Block block) {
        // Keeps blocks outside the build height too; the host refuses them.
        blocks.put(pos, block.defaultBlockState());
    }
}
