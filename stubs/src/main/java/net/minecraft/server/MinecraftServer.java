// Stand-in for Minecraft's server: one world, its players, and the tick loop the loaders hook into.
package net.minecraft.server;

import java.util.List;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Holds one world, where the real server holds several, and its tick only fires both loaders'
 * end-of-tick hooks.
 */
public class MinecraftServer {
    public final ServerLevel world = new ServerLevel(this);
    public final class_3324 playerManager = new class_3324();

    public Iterable<class_3218> method_3738() { return List.of(world); }
    public class_3324 method_3760() { return playerManager; }

    public void tick() {
        ServerTickEvents.END_SERVER_TICK.handlers.forEach(h -> h.onEndTick(this));
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
