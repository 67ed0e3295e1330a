package net.drameto.cobblemonteamrocket;

/**
 * Common entrypoint for the mod.
 */
public final class CobblemonTeamRocket {

    /** Mod Identifier */
    public static final String MOD_ID = "cobblemonteamrocket";

    /**
     * Initialize mod-wide systems that should run at common startup time.
     */
    public static void init() {
    }
}
