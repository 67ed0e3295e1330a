/*
 * Drives the mod through Host.startFabric with no config file, so the start has to write one with
 * defaults. JUnit gives every test a fresh Host and a player at (0, 64, 4) holding a level 25
 * Pikachu and a level 20 Eevee. Tests spawn trainers with the helpers in Game.kt and read results
 * back from entity tags, parties and the player's messages. A wager is the
 * cobblemonteamrocket_wager tag on the player, and battles are ended by hand through
 * PokemonBattle.end or flee, which emit the Cobblemon battle events.
 */
package net.drameto.cobblemonteamrocket

import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.drameto.cobblemonteamrocket.config.RocketTeamConfig
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.minecraft.class_1297
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import standin.Host
import java.nio.file.Files
import java.nio.file.Path

/** Jobs 1, 3, 5-11 and 13-17, with the mod started by the stand-in Fabric loader. */
class FabricJobsTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun start() {
            // Null deletes any config file left by another test class, so the file checked below
            // must come from this start.
            writeConfig(null)
            Host.startFabric()
        }
    }

    private val game = Host()
    /**
     * Two Pokémon let the lost-wager test lose one, then the last, and then try once more with an
     * empty party.
     */
    private val player = game.join(0.0, 64.0, 4.0, "pikachu level=25", "eevee level=20")

    @Test
    fun `fabric start loads the config and registers the handlers`() {
        assertTrue(Files.exists(Path.of("config", "cobblemonteamrocket.json")))
        assertFalse(RocketTeamConfig.get().battleForPokemon)
        assertEquals(1, ServerEntityEvents.ENTITY_LOAD.handlers.size)
        assertEquals(1, ServerTickEvents.END_SERVER_TICK.handlers.size)
    }

    @Test
    fun `fabric client entrypoint is declared and loads`() {
        val json = javaClass.classLoader.getResource("fabric.mod.json")!!.readText()
        // The match is exact, spacing included, so reformatting fabric.mod.json breaks this check.
        assertTrue(json.contains("\"client\": [\"net.drameto.cobblemonteamrocket.fabric.client.CobblemonTeamRocketFabricClient\"]"))
    }

    @Test
    fun `grunt gets a party, prize tags and a still prize beside it`() {
        val npc = game.trainer("jessie")
        val party = npc.party
        assertEquals(listOf(30, 22, 22, 22), party.map { it.level })
        assertTrue(party.all { it.species.labels.isEmpty() })
        val prize = game.prizeOf(npc)!!
        assertEquals(party[0].species, prize.pokemon.species)
        // The species tag ends with the identifier's path, for example
        // cobblemonteamrocket_prize_species_pikachu for a Pikachu lead.
        assertTrue(npc.tags.containsAll(setOf("cobblemonteamrocket_customized", "cobblemonteamrocket_prize_level_30",
            "cobblemonteamrocket_prize_species_" + party[0].species.resourceIdentifier.method_12832())))
        // The shiny tag must be present exactly when the lead is shiny, so this holds either way.
        assertEquals(party[0].shiny, "cobblemonteamrocket_prize_shiny" in npc.tags)
        // The trainer is at x 0, so the prize stands at x 3.
        assertEquals(3.0, prize.x - npc.x)
        assertTrue(prize.pokemon.uncatchable && prize.aiDisabled && prize.persistent)
        // PokemonEntity.forceBattle refuses any Pokémon whose UNBATTLEABLE entry is true.
        assertEquals(true, prize.dataTracker.method_12789(PokemonEntity.UNBATTLEABLE))
    }

    @Test
    fun `boss gets five legendary-tier Pokemon and a legendary prize at 70 to 100`() {
        val npc = game.trainer("giovanni")
        assertEquals(6, npc.party.size)
        // Only articuno, zapdos, moltres, mewtwo, mew and nihilego carry labels in the species
        // registry, so all six party members must come from those.
        assertTrue(npc.party.all { it.species.labels.isNotEmpty() && it.level in 70..100 })
        assertEquals(npc.party[0].species, game.prizeOf(npc)!!.pokemon.species)
    }

    @Test
    fun `reloaded trainer keeps its party and is tracked again with its prize`() {
        val npc = game.trainer("james", 2.0)
        val prize = game.prizeOf(npc)!!
        val party = npc.party
        val tags = npc.tags.toSet()
        // The two are taken straight out of the entity map without setting removed, then added
        // back through method_8649, prize first.
        listOf(npc, prize).forEach { game.server.world.entities.remove(it.uuid) }
        game.tick(5)
        game.server.world.method_8649(prize)
        game.server.world.method_8649(npc)
        game.tick(5)
        // assertSame: the party field must still hold the same object, not a rebuilt party with
        // equal contents.
        assertSame(party, npc.party)
        assertEquals(tags, npc.tags)
        // Entity yaw starts at 0, so a different value shows each was turned again after coming
        // back.
        assertNotEquals(0f, npc.yaw)
        assertNotEquals(0f, prize.yaw)
    }

    @Test
    fun `other NPC classes and other entities are left alone`() {
        // Another namespace than cobblemonteamrocket, so this NPC must get no party and no tags.
        val npc = game.spawnNpc("othermod:trainer", 0.0, 64.0, 0.0)
        val pokemon = PokemonProperties.parse("pikachu").createEntity(game.server.world)
        game.server.world.method_8649(pokemon)
        assertNull(npc.party)
        assertTrue(npc.tags.isEmpty() && pokemon.tags.isEmpty())
    }

    @Test
    fun `trainers turn to the nearest player within range`() {
        val npc = game.trainer("jessie", 4.0)
        game.join(4.0, 64.0, -7.0)
        game.tick(5)
        // The player added here is 7 blocks from the trainer at x 4, and the field's player at (0,
        // 64, 4) about 5.66. Facing the nearer one gives dx -4 and dz 4. atan2 gives 135 degrees,
        // and the entity's turning rule takes 90 off to give 45.
        assertEquals(45f, npc.yaw, 0.01f)
    }

    @Test
    fun `prize hides while its trainer battles and shows again after`() {
        val npc = game.trainer("jessie")
        val prize = game.prizeOf(npc)!!
        val battle = Host.battle(player, npc)
        game.tick(1)
        assertTrue(prize.invisible)
        // No wager tag is set here, so a trainer win only exercises visibility.
        battle.end(false)
        game.tick(1)
        assertFalse(prize.invisible)
    }

    @Test
    fun `won wager hands over the prize and the trainer leaves`() {
        val npc = game.trainer("jessie")
        val prize = game.prizeOf(npc)!!
        game.wagerBattle(player, npc, true)
        // The party started with two, so the prize is the third and last, at level 30 like the
        // grunt's lead.
        val won = party(player).last()
        assertEquals(listOf(prize.pokemon.species, 30, prize.pokemon.shiny), listOf(won.species, won.level, won.shiny))
        assertEquals(listOf("You won ${won.species.name}!"), player.messages)
        assertFalse("cobblemonteamrocket_wager" in player.tags)
        assertTrue(npc.tags.none { it.startsWith("cobblemonteamrocket_prize") })
        assertTrue(prize.removed && npc.removed)
    }

    @Test
    fun `lost or fled wager costs a Pokemon, an empty party nothing`() {
        val npc = game.trainer("james")
        // Losing with two Pokémon leaves one, and the trainer stays.
        game.wagerBattle(player, npc, false)
        assertEquals(1, party(player).size)
        assertTrue(player.messages.single().startsWith("Team Rocket stole your "))
        assertFalse("cobblemonteamrocket_wager" in player.tags || npc.removed)

        // flee bypasses wagerBattle, so the wager tag is added by hand first.
        player.method_5780("cobblemonteamrocket_wager")
        val battle = Host.battle(player, npc)
        battle.flee(battle.actors[0] as PlayerBattleActor)
        assertTrue(party(player).isEmpty())
        game.wagerBattle(player, npc, false)
        // The two messages are the first loss and the flee; the loss with an empty party adds
        // none.
        assertEquals(2, player.messages.size)
    }

    @Test
    fun `no wager, or a second victory event, settles nothing`() {
        val npc = game.trainer("jessie")
        // This battle has no wager. The next one gets its tag after it has started and then sees
        // two victory events.
        Host.battle(player, npc).end(false)
        val battle = Host.battle(player, game.trainer("james"))
        player.method_5780("cobblemonteamrocket_wager")
        battle.end(true)
        battle.end(true)
        // Two at start plus one prize makes three, so only one victory event paid out and the
        // battle without a wager paid nothing.
        assertEquals(3, party(player).size)
        assertEquals(1, player.messages.size)
    }

    @Test
    fun `a trainer with no prize left says so`() {
        val npc = game.trainer("jessie")
        // Without the species tag the trainer has no prize left to hand over.
        npc.tags.removeIf { it.startsWith("cobblemonteamrocket_prize_species_") }
        game.wagerBattle(player, npc, true)
        assertEquals(listOf("cobblemonteamrocket:jessie has nothing left to give you."), player.messages)
    }

    @Test
    fun `only this mod's trainers are unpushable`() {
        assertFalse(game.trainer("jessie").method_5810())
        assertTrue(game.spawnNpc("othermod:trainer", 0.0, 64.0, 0.0).method_5810())
        // The other NPC and a bare class_1297 both return the fixed true from method_5810, so only
        // the mod can make its trainer answer false.
        assertTrue(class_1297().method_5810())
    }
}
