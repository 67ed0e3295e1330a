/*
 * Checks both branches of RocketTeamConfig.load in one temporary folder. An existing file is
 * parsed, and a missing subfolder is created and given the default file.
 */
package net.drameto.cobblemonteamrocket

import net.drameto.cobblemonteamrocket.config.RocketTeamConfig
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class ConfigTest {
    @Test
    fun `settings are read from the file, and defaults written when it is missing`(@TempDir dir: Path) {
        Files.writeString(dir.resolve("cobblemonteamrocket.json"), """{"battleForPokemon": true}""")
        RocketTeamConfig.load(dir)
        assertTrue(RocketTeamConfig.get().battleForPokemon)

        val missing = dir.resolve("new")
        RocketTeamConfig.load(missing)
        // False proves the earlier true was replaced, not kept.
        assertFalse(RocketTeamConfig.get().battleForPokemon)
        assertTrue(Files.exists(missing.resolve("cobblemonteamrocket.json")))
    }
}
