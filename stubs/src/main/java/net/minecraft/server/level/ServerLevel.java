// Stand-in for the server world under NeoForge's (Mojang) name; the same class as class_3218.
package net.minecraft.server.level;

import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class ServerLevel extends class_3218 {
    public ServerLevel(MinecraftServer server) { super(server); }
}
