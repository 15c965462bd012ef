// Stand-in for the host's permissions: a source's permission level, which grants every level up to it.
package net.minecraft.server.permissions;

public record Permissions(int level) {
    public static final int COMMANDS_GAMEMASTER = 2;

    public boolean hasPermission(int required) {
        return level >= required;
    }
}
