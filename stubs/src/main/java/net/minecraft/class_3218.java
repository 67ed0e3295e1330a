// Stand-in for Minecraft's ServerWorld (intermediary class_3218): a world of a server; Fabric hears every entity it adds.
package net.minecraft;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public final MinecraftServer server;

    public class_3218(MinecraftServer server) { this.server = server; }

    public MinecraftServer method_8503() { return server; }
    public class_1266 method_8404(class_2338 pos) { return new class_1266(); }

    /** Particles are drawn by clients; nothing draws here, so this only answers how many were sent. */
    public int method_14199(class_2398 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return count;
    }

    @Override
    public boolean method_8649(class_1297 entity) {
        if (!super.method_8649(entity)) return false;
        ServerEntityEvents.ENTITY_LOAD.handlers.forEach(h -> h.onLoad(entity, this));
        return true;
    }
}
