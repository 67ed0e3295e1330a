/*
 * Runs the mod with battleForPokemon switched on and follows a won prize from its flight to a wild
 * battle. The config is written once before Host.startFabric, while JUnit builds a fresh instance,
 * and so a fresh Host, for each test. The first test traces one prize from the win message to a
 * running battle. The second covers a player who left and a player with an empty party.
 */
package net.drameto.cobblemonteamrocket

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.minecraft.class_3730
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import standin.Host

/** Job 12: with battleForPokemon on, a won prize flees and must be battled. */
class CaptureEncounterTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun start() {
            writeConfig(true)
            Host.startFabric()
        }
    }

    private val game = Host()

    /**
     * singleOrNull gives null for zero Pokémon entities and also for several, so a second wild
     * Pokémon would fail these checks too.
     */
    private fun wildPrize() = game.server.world.entities.values.filterIsInstance<PokemonEntity>().singleOrNull()

    @Test
    fun `won prize flees, reappears where the trainer stood and is battled`() {
        val player = game.join(0.0, 64.0, 4.0, "pikachu")
        val npc = game.trainer("jessie", 2.0)
        val species = npc.party[0].species
        game.wagerBattle(player, npc, true)
        assertEquals(listOf("${species.name} broke free and fled - go find it!"), player.messages)
        assertTrue(npc.removed && wildPrize() == null)
        game.tick(40)
        val wild = wildPrize()!!
        // x 2.0 is where the trainer was spawned; battle stays null until one more tick.
        assertEquals(listOf(species, 2.0, class_3730.field_16467, null), listOf(wild.pokemon.species, wild.x, wild.spawnReason, wild.battle))
        game.tick(1)
        assertTrue(wild.battle!!.running)
    }

    @Test
    fun `no battle when the player left, and the prize slips away when it cannot start`() {
        val gone = game.join(0.0, 64.0, 4.0, "pikachu")
        game.wagerBattle(gone, game.trainer("jessie"), true)
        game.leave(gone)
        // This player joins with an empty party, which PokemonEntity.forceBattle refuses, so no
        // battle with them can start.
        val stays = game.join(0.0, 64.0, 4.0)
        game.wagerBattle(stays, game.trainer("james"), true)
        game.tick(41)
        val wilds = game.server.world.entities.values.filterIsInstance<PokemonEntity>()
        assertEquals(1, wilds.size)
        assertNull(wilds[0].battle)
        assertTrue(stays.messages.last().endsWith(" slipped away before the battle could start."))
    }
}
