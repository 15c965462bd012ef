// Stand-in for the host's Block: one shared instance a kind of block, with the one state the mod reads.
package net.minecraft.world.level.block;

public final class Block {
    public static final Block AIR = new Block();
    private final State state = new State();

    public State defaultBlockState() {
        return state;
    }

    public final class State {
        public Block getBlock() {
            return Block.this;
        }

        public boolean isAir() {
            return Block.this == AIR;
        }
    }
}
