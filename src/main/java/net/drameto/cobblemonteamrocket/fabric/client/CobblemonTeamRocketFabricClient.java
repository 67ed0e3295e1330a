package net.drameto.cobblemonteamrocket.fabric.client;

import net.fabricmc.api.ClientModInitializer;

/**
 * Fabric client mod initializer for the Cobblemon Team Rocket mod.
 */
public final class CobblemonTeamRocketFabricClient implements ClientModInitializer {

    /**
     * Called by the Fabric loader during client initialization.
     */
    @Override
    public void onInitializeClient() {
    }
}
