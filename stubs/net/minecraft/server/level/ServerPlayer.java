// Stand-in for the host's ServerPlayer: a position and rotation in a level, moved by teleportTo.
package net.minecraft.server.level;

import java.util.Set;

import net.minecraft.core.BlockPos;

public final class ServerPlayer {
    private ServerLevel level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;

    public ServerPlayer(ServerLevel level, double x, double y, double z) {
        teleportTo(level, x, y, z, Set.of(), 0, 0, false);
    }

    public ServerLevel level() {
        return level;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    // Every coordinate and rotation is taken as absolute: the mod passes no relative ones.
    public void teleportTo(ServerLevel level, double x, double y, double z, Set<?> relatives, float yRot, float xRot, boolean resetCamera) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }
}
