package net.drameto.cobblemonteamrocket.config

import com.google.gson.GsonBuilder
import java.nio.file.Files
import java.nio.file.Path

/**
 * The mod's settings, kept in `cobblemonteamrocket.json` in the loader's config folder.
 */
class RocketTeamConfig {
    /** When on, a won prize flees as a wild Pokémon that the player must battle, instead of joining the party. */
    var battleForPokemon = false

    companion object {
        private const val FILE_NAME = "cobblemonteamrocket.json"
        private val GSON = GsonBuilder().setPrettyPrinting().create()
        private var current = RocketTeamConfig()

        /** Reads the settings from [configDir], writing the file with the defaults when it is missing. */
        @JvmStatic
        fun load(configDir: Path) {
            val file = configDir.resolve(FILE_NAME)
            if (Files.exists(file)) {
                // Gson builds the object through the no-argument constructor, so a key missing
                // from the file keeps its default of false.
                current = Files.newBufferedReader(file).use { GSON.fromJson(it, RocketTeamConfig::class.java) }
            } else {
                current = RocketTeamConfig()
                // The folder may not exist yet; without it, writing the defaults would fail.
                Files.createDirectories(configDir)
                Files.writeString(file, GSON.toJson(current))
            }
        }

        /** The settings last loaded. */
        @JvmStatic
        fun get(): RocketTeamConfig = current
    }
}
