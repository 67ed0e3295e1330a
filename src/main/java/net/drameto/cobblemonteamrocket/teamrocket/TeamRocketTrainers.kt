package net.drameto.cobblemonteamrocket.teamrocket

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent
import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.api.storage.party.NPCPartyStore
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor
import com.cobblemon.mod.common.entity.npc.NPCBattleActor
import com.cobblemon.mod.common.entity.npc.NPCEntity
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.minecraft.class_1297
import net.minecraft.class_2183
import net.minecraft.class_2398
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3730
import net.minecraft.server.MinecraftServer
import net.drameto.cobblemonteamrocket.CobblemonTeamRocket
import net.drameto.cobblemonteamrocket.config.RocketTeamConfig
import java.util.Locale
import java.util.UUID
import kotlin.random.Random

/**
 * Team Rocket trainers are "customized" the first time they load into the world:
 * their party is rebuilt from the Pokémon we want, the entity is tagged so this
 * never runs twice, and one extra prize Pokémon is spawned next to it.
 *
 * A trainer is one of two kinds, going by its NPC class id:
 *  - a grunt ([GRUNT_IDS]): a small team of non-legendary Pokémon at a fixed
 *    level, and a non-legendary prize Pokémon.
 *  - the boss ([BOSS_TRAINER_IDS], Giovanni): a larger team where every slot is
 *    a random legendary/mythical/ultra beast at level 70-100, and a legendary
 *    prize at that level range.
 *  The prize may be shiny (1% chance).
 *
 *  Players carrying the wager tag bet on the battle:
 *  - Beat the trainer and the prize is theirs: added straight to their party, or,
 *    when the `battleForPokemon` config option is on, released as a wild
 *    Pokémon that the player is then forced to battle.
 *  - Lose, or flee from the battle, and Team Rocket steals a random Pokémon from
 *    their party.
 */
@Suppress("deprecation")
object TeamRocketTrainers {
    private const val GRUNT_TEAM_SIZE = 3
    private const val GRUNT_LEVEL = 22
    private const val PRIZE_LEVEL = 30
    private const val GIOVANNI_TEAM_SIZE = 5
    private const val GIOVANNI_MIN_LEVEL = 70
    private const val GIOVANNI_MAX_LEVEL = 100
    private const val PRIZE_SIDE_OFFSET = 3.0
    private const val SHINY_CHANCE = 0.01f
    private const val CUSTOMIZED_TAG = "cobblemonteamrocket_customized"
    private const val WAGER_TAG = "cobblemonteamrocket_wager"
    private const val PRIZE_SPECIES_PREFIX = "cobblemonteamrocket_prize_species_"
    private const val PRIZE_LEVEL_PREFIX = "cobblemonteamrocket_prize_level_"
    private const val PRIZE_SHINY_TAG = "cobblemonteamrocket_prize_shiny"
    private const val PRIZE_ENTITY_PREFIX = "cobblemonteamrocket_prize_entity_"
    private const val LOOK_RANGE = 8.0
    private const val LOOK_TICK_INTERVAL = 5

    private var tickCounter = 0

    // Trainers and prize Pokémon that keep turning to face the nearest player.
    // Populated on load and on customize, pruned as entities disappear.
    private val lookAtPlayerEntities = mutableSetOf<UUID>()

    // How long after a won wager the prize reappears as a wild Pokémon when
    // battleForPokemon is on.
    private const val CAPTURE_ENCOUNTER_DELAY_TICKS = 40L

    // Tick counter driving a small queue of one-off deferred actions run on the
    // server thread -- see startCaptureEncounter.
    private var serverTickCount = 0L

    private class DelayedTask(
        val runAtTick: Long,
        val action: (MinecraftServer) -> Unit,
    )

    private val delayedTasks = mutableListOf<DelayedTask>()

    private fun scheduleDelayed(ticks: Long, action: (MinecraftServer) -> Unit) {
        delayedTasks.add(DelayedTask(serverTickCount + ticks, action))
    }

    // Prize Pokémon made invisible during a fight, mapped to the NPC in that
    // fight so we can tell when it ends.
    private val hiddenCompanions = mutableMapOf<UUID, UUID>()
    private val LEGENDARY_TIER_LABELS = setOf("legendary", "mythical", "ultra_beast")
    private val FALLBACK_POOL = listOf("rattata", "pidgey", "zigzagoon", "bidoof", "starly")
    private val FALLBACK_LEGENDARY_POOL =
        listOf("articuno", "zapdos", "moltres", "mewtwo", "mew")

    // These Trainer IDs define if we are
    // a normal trainer or the final Boss...
    private val GRUNT_IDS = setOf(
        class_2960.method_60655(CobblemonTeamRocket.MOD_ID, "jessie"),
        class_2960.method_60655(CobblemonTeamRocket.MOD_ID, "james"),
    )
    private val BOSS_TRAINER_IDS = setOf(
        class_2960.method_60655(CobblemonTeamRocket.MOD_ID, "giovanni"),
    )
    private val TRAINER_IDS = GRUNT_IDS + BOSS_TRAINER_IDS

    // Implemented species split by whether they carry a legendary-tier label.
    private val NON_LEGENDARY_SPECIES: List<String> by lazy {
        PokemonSpecies.implemented
            .filter { species -> species.labels.none { it in LEGENDARY_TIER_LABELS } }
            .map { it.resourceIdentifier.method_12832() }
    }
    private val LEGENDARY_SPECIES: List<String> by lazy {
        PokemonSpecies.implemented
            .filter { species -> species.labels.any { it in LEGENDARY_TIER_LABELS } }
            .map { it.resourceIdentifier.method_12832() }
    }

    // Runs every server tick and makes a hidden Pokémon visible again as soon
    // as its NPC is gone or no longer in battle.
    private fun tickHiddenCompanions(server: MinecraftServer) {
        if (hiddenCompanions.isEmpty()) return
        val iterator = hiddenCompanions.iterator()
        while (iterator.hasNext()) {
            val (companionUUID, npcUUID) = iterator.next()
            val npc = server.method_3738().firstNotNullOfOrNull { it.method_14190(npcUUID) } as? NPCEntity
            // The Pokémon is made visible again once the trainer has left all worlds or is no
            // longer battling. Neither entity is required to still exist.
            if (npc == null || !npc.isInBattle()) {
                server.method_3738().firstNotNullOfOrNull { it.method_14190(companionUUID) }?.method_5648(false)
                iterator.remove()
            }
        }
    }

    @JvmStatic
    fun registerBattleListener() {
        CobblemonEvents.BATTLE_STARTED_POST.subscribe { onBattleStarted(it) }
        CobblemonEvents.BATTLE_VICTORY.subscribe { onBattleVictory(it) }
        CobblemonEvents.BATTLE_FLED.subscribe { onBattleFled(it) }
    }

    // Hides the trainer's prize Pokémon for the duration of the fight
    private fun onBattleStarted(event: BattleStartedEvent.Post) {
        val npcActor = event.battle.actors
            .filterIsInstance<NPCBattleActor>()
            .firstOrNull { TRAINER_IDS.contains(it.npc.npc.id) } ?: return
        val npc = npcActor.npc
        // Only trainers that have a prize entity are affected. A malformed UUID in the tag, or a
        // companion that is not loaded, just skips the hiding.
        val prizeEntityTag = npc.method_5752().firstOrNull { it.startsWith(PRIZE_ENTITY_PREFIX) } ?: return
        val companionUUID = runCatching { UUID.fromString(prizeEntityTag.removePrefix(PRIZE_ENTITY_PREFIX)) }.getOrNull()
            ?: return
        val serverWorld = npc.method_37908() as? class_3218 ?: return
        val companion = serverWorld.method_14190(companionUUID) ?: return
        companion.method_5648(true)
        hiddenCompanions[companionUUID] = npc.method_5667()
    }

    // Customizes one of our trainers the first time it loads; later loads only
    // restore the in-memory tracking.
    @JvmStatic
    fun onNpcLoaded(entity: class_1297, level: class_3218) {
        if (entity !is NPCEntity) return
        // We're only interested in the trainers from above, all others will be ignored:
        if (!TRAINER_IDS.contains(entity.npc.id)) return
        // A customized trainer is never rebuilt. Its party and prize tags persist with the entity,
        // and only the in-memory sets are refilled.
        if (entity.method_5752().contains(CUSTOMIZED_TAG)) {
            lookAtPlayerEntities.add(entity.method_5667())
            // Lost on restart too -- rebuild it so the tick loop can still find it.
            trackExistingCompanion(entity)
            return
        }
        customize(entity, level)
    }

    @JvmStatic
    fun onServerTick(server: MinecraftServer) {
        serverTickCount++
        runDueTasks(server)
        tickLookAtPlayer(server)
        tickHiddenCompanions(server)
    }

    private fun runDueTasks(server: MinecraftServer) {
        if (delayedTasks.isEmpty()) return
        // The due tasks are copied out and removed before any of them runs. This lets an action
        // call scheduleDelayed without changing the list it is iterating over. A failing action is
        // swallowed so the rest still run.
        val due = delayedTasks.filter { serverTickCount >= it.runAtTick }
        if (due.isEmpty()) return
        delayedTasks.removeAll(due)
        due.forEach { task ->
            runCatching { task.action(server) }
        }
    }

    private fun tickLookAtPlayer(server: MinecraftServer) {
        if (lookAtPlayerEntities.isEmpty()) return
        tickCounter++
        if (tickCounter % LOOK_TICK_INTERVAL != 0) return
        val iterator = lookAtPlayerEntities.iterator()
        while (iterator.hasNext()) {
            val uuid = iterator.next()
            val entity = server.method_3738().firstNotNullOfOrNull { it.method_14190(uuid) }
            // An unloaded entity is treated the same as a removed one and dropped from the set.
            // onNpcLoaded adds the trainer and its prize back when the trainer loads again.
            if (entity == null) {
                iterator.remove()
                continue
            }
            // A failure on one entity is swallowed so the rest of the set still turns.
            runCatching {
                val closestPlayer = entity.method_37908().method_18460(entity, LOOK_RANGE)
                if (closestPlayer != null) {
                    entity.method_5702(class_2183.class_2184.field_9851, closestPlayer.method_33571())
                }
            }
        }
    }

    // Re-registers an already-spawned companion entity's UUID for the tick loop
    // after a world restart (reload, not first spawn) — the tag is persisted with
    // the NPC, but the in-memory tick set isn't.
    private fun trackExistingCompanion(npc: NPCEntity) {
        val prizeEntityTag = npc.method_5752().firstOrNull { it.startsWith(PRIZE_ENTITY_PREFIX) } ?: return
        val uuid = runCatching { UUID.fromString(prizeEntityTag.removePrefix(PRIZE_ENTITY_PREFIX)) }.getOrNull() ?: return
        lookAtPlayerEntities.add(uuid)
    }

    private fun customize(npc: NPCEntity, level: class_3218) {
        val pos = npc.method_24515()
        val isBoss = npc.npc.id in BOSS_TRAINER_IDS
        // The prize species and its level are chosen once and stored in tags on the NPC, so a
        // later reload only finds CUSTOMIZED_TAG and never rolls them again. Grunt team members
        // share GRUNT_LEVEL, while each boss slot rolls its own level in 70..100.
        val (teamSpecies, prizeSpecies) = if (isBoss) pickLegendaryTeam() else pickTeam()
        val prizeLevel = if (isBoss) randomLegendaryLevel() else PRIZE_LEVEL
        val prizeShiny = Random.nextFloat() < SHINY_CHANCE
        val prizeProps = "$prizeSpecies level=$prizeLevel shiny=$prizeShiny"
        val party = NPCPartyStore(npc)
        // The prize is the first party slot, ahead of the team, so the trainer also fights with
        // it.
        party.add(PokemonProperties.parse(prizeProps).create())
        teamSpecies.forEach { species ->
            val trainerLevel = if (isBoss) randomLegendaryLevel() else GRUNT_LEVEL
            party.add(PokemonProperties.parse("$species level=$trainerLevel").create())
        }
        npc.setParty(party)
        // These tags are the only saved record of the prize. awardPrize and startCaptureEncounter
        // read them back, and if the prize tag is gone the player is told there is nothing left to
        // give.
        npc.method_5780(CUSTOMIZED_TAG)
        npc.method_5780(PRIZE_SPECIES_PREFIX + prizeSpecies)
        npc.method_5780(PRIZE_LEVEL_PREFIX + prizeLevel)
        if (prizeShiny) npc.method_5780(PRIZE_SHINY_TAG)
        lookAtPlayerEntities.add(npc.method_5667())
        // The prize stands beside the trainer until it is won: uncatchable,
        // unbattleable, without AI and never despawning.
        val spawnPos = npc.method_19538()
        val prizeEntity = PokemonProperties.parse("$prizeProps uncatchable=true").createEntity(level)
        prizeEntity.method_5808(spawnPos.field_1352 + PRIZE_SIDE_OFFSET, spawnPos.field_1351, spawnPos.field_1350, npc.method_36454(), npc.method_36455())
        prizeEntity.method_5943(level, level.method_8404(pos), class_3730.field_16462, null)
        // If the spawn fails, the NPC gets no PRIZE_ENTITY_PREFIX tag. Hiding, tracking and
        // clearing the companion then all return early, while the prize can still be won through
        // its species tag.
        if (level.method_8649(prizeEntity)) {
            prizeEntity.method_5977(true)
            prizeEntity.method_5971()
            prizeEntity.method_5841().method_12778(PokemonEntity.UNBATTLEABLE, true)
            npc.method_5780(PRIZE_ENTITY_PREFIX + prizeEntity.method_5667())
            lookAtPlayerEntities.add(prizeEntity.method_5667())
        }
    }

    // Grunts draw their team from the non-legendary pool, the boss from the
    // legendary/mythical/ultra-beast pool.
    private fun pickTeam(): Pair<List<String>, String> {
        return pickTeamFrom(NON_LEGENDARY_SPECIES, GRUNT_TEAM_SIZE, FALLBACK_POOL)
    }
    private fun pickLegendaryTeam(): Pair<List<String>, String> {
        return pickTeamFrom(LEGENDARY_SPECIES, GIOVANNI_TEAM_SIZE, FALLBACK_LEGENDARY_POOL)
    }
    private fun pickTeamFrom(
        pool: List<String>,
        teamSize: Int,
        fallback: List<String>,
    ): Pair<List<String>, String> {
        // The fallback covers an empty species list, for example when no species carries a
        // legendary-tier label. first() further down relies on this list never being empty.
        val candidates = pool.ifEmpty { fallback }
        val shuffled = candidates.shuffled()
        val team = shuffled.take(teamSize)
        // The prize is the next shuffled species, or the first one if the pool is too small.
        val prize = shuffled.getOrNull(teamSize) ?: shuffled.first()
        return team to prize
    }

    // Boss team and prize levels, inclusive range.
    private fun randomLegendaryLevel(): Int = Random.nextInt(GIOVANNI_MIN_LEVEL, GIOVANNI_MAX_LEVEL + 1)

    /**
     * Works out the trainer and player from winners plus losers, so the same code serves both
     * outcomes. Only a player still carrying the wager tag gets settled, and the tag is removed
     * before any payout, so a second victory event for the same player settles nothing.
     */
    private fun onBattleVictory(event: BattleVictoryEvent) {
        val npcActor = (event.winners + event.losers)
            .filterIsInstance<NPCBattleActor>()
            .firstOrNull { TRAINER_IDS.contains(it.npc.npc.id) } ?: return
        val player = (event.winners + event.losers)
            .filterIsInstance<PlayerBattleActor>()
            .firstOrNull()?.entity ?: return
        if (!player.method_5752().contains(WAGER_TAG)) return
        player.method_5738(WAGER_TAG)

        // When the player wins, the trainer stops being tracked and is discarded whichever way the
        // prize is delivered, so a second wager against it is impossible. When the player loses,
        // the trainer stays.
        if (npcActor in event.losers) {
            // The player won the prize: handed over directly, or released as a
            // wild encounter when battleForPokemon is on.
            if (RocketTeamConfig.get().battleForPokemon) {
                startCaptureEncounter(npcActor.npc, player)
            } else {
                awardPrize(npcActor.npc, player)
            }
            // The trainer is discarded on the next line, and tickLookAtPlayer would only drop it
            // once the lookup fails.
            lookAtPlayerEntities.remove(npcActor.npc.method_5667())
            npcActor.npc.method_31472() // the trainer leaves after delivering
        } else {
            // The player lost — a Pokémon of theirs, picked at random.
            stealRandomPokemon(player)
        }
    }

    // Releases the prize as a wild Pokémon where the trainer stood and, after a
    // short delay, forces the player into a battle with it.
    private fun startCaptureEncounter(npc: NPCEntity, player: class_3222) {
        val speciesTag = npc.method_5752().firstOrNull { it.startsWith(PRIZE_SPECIES_PREFIX) }
        if (speciesTag == null) {
            player.method_43496(class_2561.method_43470("${npc.npc.id} has nothing left to give you."))
            return
        }
        val species = speciesTag.removePrefix(PRIZE_SPECIES_PREFIX)
        val shiny = npc.method_5752().contains(PRIZE_SHINY_TAG)
        val levelTag = npc.method_5752().firstOrNull { it.startsWith(PRIZE_LEVEL_PREFIX) }
        // When the level tag is missing or is not a number, PRIZE_LEVEL is used.
        val prizeLevel = levelTag?.removePrefix(PRIZE_LEVEL_PREFIX)?.toIntOrNull() ?: PRIZE_LEVEL
        val playerUuid = player.method_5667()
        val level = player.method_51469()
        val blockPos = npc.method_24515()
        val pos = npc.method_19538()
        val yRot = npc.method_36454()
        val xRot = npc.method_36455()
        spawnCelebrationParticles(level, npc.method_23317(), npc.method_23318(), npc.method_23321())
        player.method_43496(class_2561.method_43470("${pokemonDisplayName(species)} broke free and fled - go find it!"))
        clearPrizeEntity(npc, level)
        // The spawn spot, the rotation and the player UUID are captured now, because
        // clearPrizeEntity has already run and the trainer is discarded right after this returns.
        // The player is looked up again by UUID so a logout in the meantime is handled.
        scheduleDelayed(CAPTURE_ENCOUNTER_DELAY_TICKS) {
            val properties = PokemonProperties.parse("$species level=$prizeLevel shiny=$shiny")
            val wildPokemon = properties.createEntity(level)
            wildPokemon.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, yRot, xRot)
            wildPokemon.method_5943(level, level.method_8404(blockPos), class_3730.field_16467, null)
            if (!level.method_8649(wildPokemon)) return@scheduleDelayed
            // Start the battle one tick after the Pokémon has entered the world.
            scheduleDelayed(1L) {
                val stillOnline = level.method_8503().method_3760().method_14602(playerUuid)
                // If the player has logged off or the wild Pokémon has died, nothing happens, and
                // the Pokémon stays in the world as an ordinary wild spawn.
                if (stillOnline != null && wildPokemon.method_5805()) {
                    if (!wildPokemon.forceBattle(stillOnline)) {
                        stillOnline.method_43496(
                            class_2561.method_43470("${pokemonDisplayName(species)} slipped away before the battle could start.")
                        )
                        wildPokemon.method_31472()
                    }
                }
            }
        }
    }

    private fun pokemonDisplayName(species: String): String =
        species.replaceFirstChar { it.uppercase(Locale.ROOT) }

    // Running from one of our trainers counts as losing the wager.
    private fun onBattleFled(event: BattleFledEvent) {
        // Any of our trainers among the battle actors is enough, and the wager is settled just as
        // on a loss. The tag is removed before the theft so a second event does nothing.
        val isOurBattle = event.battle.actors
            .filterIsInstance<NPCBattleActor>()
            .any { TRAINER_IDS.contains(it.npc.npc.id) }
        if (!isOurBattle) return
        val player = event.player.entity ?: return
        if (!player.method_5752().contains(WAGER_TAG)) return
        player.method_5738(WAGER_TAG)
        stealRandomPokemon(player)
    }

    // Gives the trainer's prize Pokémon straight to the player's party.
    private fun awardPrize(npc: NPCEntity, player: class_3222) {
        val speciesTag = npc.method_5752().firstOrNull { it.startsWith(PRIZE_SPECIES_PREFIX) }
        if (speciesTag == null) {
            player.method_43496(class_2561.method_43470("${npc.npc.id} has nothing left to give you."))
            return
        }
        val species = speciesTag.removePrefix(PRIZE_SPECIES_PREFIX)
        val shiny = npc.method_5752().contains(PRIZE_SHINY_TAG)
        val levelTag = npc.method_5752().firstOrNull { it.startsWith(PRIZE_LEVEL_PREFIX) }
        val prizeLevel = levelTag?.removePrefix(PRIZE_LEVEL_PREFIX)?.toIntOrNull() ?: PRIZE_LEVEL
        val reward = PokemonProperties.parse("$species level=$prizeLevel shiny=$shiny").create()
        Cobblemon.storage.getParty(player).add(reward)
        player.method_43496(class_2561.method_43470("You won ${reward.species.name}!"))
        val level = player.method_51469()
        spawnCelebrationParticles(level, npc.method_23317(), npc.method_23318(), npc.method_23321())
        // The prize tags are removed so the same prize cannot be handed over twice. The shiny tag
        // is removed even if it was never added.
        npc.method_5738(speciesTag)
        levelTag?.let { npc.method_5738(it) }
        npc.method_5738(PRIZE_SHINY_TAG)
        clearPrizeEntity(npc, level) // the visible companion Pokémon goes with the prize
    }

    private fun spawnCelebrationParticles(level: class_3218, x: Double, y: Double, z: Double) {
        level.method_14199(class_2398.field_11211, x, y + 1.0, z, 24, 0.5, 0.75, 0.5, 0.0)
        level.method_14199(class_2398.field_11207, x, y + 1.0, z, 12, 0.4, 0.6, 0.4, 0.02)
    }

    private fun spawnTheftParticles(level: class_3218, x: Double, y: Double, z: Double) {
        level.method_14199(class_2398.field_11237, x, y + 1.0, z, 20, 0.4, 0.6, 0.4, 0.02)
        level.method_14199(class_2398.field_11231, x, y + 1.5, z, 6, 0.4, 0.3, 0.4, 0.0)
    }

    private fun clearPrizeEntity(npc: NPCEntity, level: class_3218) {
        val prizeEntityTag = npc.method_5752().firstOrNull { it.startsWith(PRIZE_ENTITY_PREFIX) } ?: return
        val prizeUuid = runCatching { UUID.fromString(prizeEntityTag.removePrefix(PRIZE_ENTITY_PREFIX)) }.getOrNull()
        if (prizeUuid != null) {
            lookAtPlayerEntities.remove(prizeUuid)
            level.method_14190(prizeUuid)?.method_31472()
        }
        // The tag is removed even when its UUID does not parse, so a bad tag does not block this
        // every time.
        npc.method_5738(prizeEntityTag)
    }

    private fun stealRandomPokemon(player: class_3222) {
        val party = Cobblemon.storage.getParty(player)
        val candidates = party.toList()
        // An empty party is left as it is.
        val target = candidates.randomOrNull() ?: return
        party.remove(target)
        player.method_43496(class_2561.method_43470("Team Rocket stole your ${target.species.name}!"))
        val level = player.method_51469()
        spawnTheftParticles(level, player.method_23317(), player.method_23318(), player.method_23321())
    }
}
