// Stand-in for the host's CommandSourceStack: who runs a command (a player, or none for the console),
// with what permission level, and where its feedback goes; a failure is marked "failure: ".
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

public final class CommandSourceStack {
    private final ServerPlayer player;
    private final Permissions permissions;
    private final Consumer<String> feedback;

    public CommandSourceStack(ServerPlayer player, int permissionLevel, Consumer<String> feedback) {
        this.player = player;
        this.permissions = new Permissions(permissionLevel);
        this.feedback = feedback;
    }

    public Permissions permissions() {
        return permissions;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        // broadcastToOps is ignored; the host may also tell other operators.
        feedback.accept(message.get().text());
    }

    public void sendFailure(Component message) {
        feedback.accept("failure: " + message.text());
    }
}
