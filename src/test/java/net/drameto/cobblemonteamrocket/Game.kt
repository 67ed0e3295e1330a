/*
 * Helpers shared by the jobs tests: writing the config, spawning this mod's trainers, finding a
 * trainer's prize and a player's party, and ending battles with or without a wager. A prize is
 * found through a tag on its trainer that ends in the prize entity's UUID.
 */
package net.drameto.cobblemonteamrocket

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.battles.model.PokemonBattle
import com.cobblemon.mod.common.entity.npc.NPCEntity
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.minecraft.class_3222
import standin.Host
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID

/** Writes the settings into the game's config folder before the mod starts; null leaves no file. */
fun writeConfig(battleForPokemon: Boolean?) {
    // This path is relative to the working folder, the same folder FabricLoader.getConfigDir
    // resolves.
    val file = Path.of("config", "cobblemonteamrocket.json")
    Files.deleteIfExists(file)
    if (battleForPokemon == null) return
    Files.createDirectories(file.parent)
    Files.writeString(file, """{"battleForPokemon": $battleForPokemon}""")
}

fun Host.trainer(name: String, x: Double = 0.0) = spawnNpc("cobblemonteamrocket:$name", x, 64.0, 0.0)

/**
 * The UUID is the text after the last underscore. A trainer without the tag, or a prize no longer
 * in the world, gives null.
 */
fun Host.prizeOf(npc: NPCEntity): PokemonEntity? = npc.tags.firstOrNull { it.startsWith("cobblemonteamrocket_prize_entity_") }
    ?.let { server.world.method_14190(UUID.fromString(it.substringAfterLast('_'))) as PokemonEntity? }

fun party(player: class_3222) = Cobblemon.storage.getParty(player)

/** Ends the battle, the player (first actor) winning or losing. */
fun PokemonBattle.end(playerWins: Boolean) =
    if (playerWins) end(actors.take(1), actors.drop(1)) else end(actors.drop(1), actors.take(1))

fun Host.wagerBattle(player: class_3222, npc: NPCEntity, playerWins: Boolean) {
    // The tag has to be on the player before the battle ends.
    player.method_5780("cobblemonteamrocket_wager")
    Host.battle(player, npc).end(playerWins)
}
