/*
 * Runs common setup, loads RocketTeamConfig from Fabric's config directory, then hooks
 * TeamRocketTrainers into battles, server entity loads and end-of-server ticks. The config is
 * loaded first, so it is in place before any registered handler can fire.
 */
package net.drameto.cobblemonteamrocket.fabric;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.drameto.cobblemonteamrocket.CobblemonTeamRocket;
import net.drameto.cobblemonteamrocket.config.RocketTeamConfig;
import net.drameto.cobblemonteamrocket.teamrocket.TeamRocketTrainers;

/**
 * Fabric mod initializer for the Cobblemon Team Rocket mod.
 */
public final class CobblemonTeamRocketFabric implements ModInitializer {

    /**
     * Called by the Fabric loader during mod initialization.
     */
    @Override
    public void onInitialize() {
        CobblemonTeamRocket.init();

        RocketTeamConfig.load(FabricLoader.getInstance().getConfigDir());
        TeamRocketTrainers.registerBattleListener();
        // These method references let Fabric call the static handlers each time a server entity
        // loads or a server tick ends.
        ServerEntityEvents.ENTITY_LOAD.register(TeamRocketTrainers::onNpcLoaded);
        ServerTickEvents.END_SERVER_TICK.register(TeamRocketTrainers::onServerTick);
    }
}
