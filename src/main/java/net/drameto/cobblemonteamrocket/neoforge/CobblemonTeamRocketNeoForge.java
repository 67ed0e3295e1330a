package net.drameto.cobblemonteamrocket.neoforge;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.drameto.cobblemonteamrocket.CobblemonTeamRocket;
import net.drameto.cobblemonteamrocket.config.RocketTeamConfig;
import net.drameto.cobblemonteamrocket.teamrocket.TeamRocketTrainers;

/**
 * This id must match the mod id declared in the mod's metadata file.
 */
@Mod(CobblemonTeamRocket.MOD_ID)
public final class CobblemonTeamRocketNeoForge {
    /**
     * NeoForge calls this constructor once while loading mods. The config is read before any
     * listener is added, so the handlers below are only registered after loading has run.
     */
    public CobblemonTeamRocketNeoForge() {
        // Run our common setup.
        CobblemonTeamRocket.init();

        // Load configuration
        RocketTeamConfig.load(FMLPaths.CONFIGDIR.get());

        // Register the Team Rocket battle listener
        TeamRocketTrainers.registerBattleListener();

        // Hand every entity joining a server level to the Team Rocket trainer logic
        NeoForge.EVENT_BUS.addListener((EntityJoinLevelEvent event) -> {
            // This event fires for client levels as well as server levels. The pattern match skips
            // client levels and provides the ServerLevel the trainer logic takes.
            if (event.getLevel() instanceof ServerLevel serverLevel) {
                TeamRocketTrainers.onNpcLoaded(event.getEntity(), serverLevel);
            }
        });

        // Forward server ticks to the Team Rocket trainer logic
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) ->
                TeamRocketTrainers.onServerTick(event.getServer()));
    }
}
