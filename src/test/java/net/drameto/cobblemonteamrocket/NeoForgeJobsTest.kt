/*
 * Starts the mod by class name through Host.startNeoForge and compares a trainer added to the
 * server world with one added to a plain class_1937 used as a client level. Both joins reach the
 * NeoForge event bus through method_8649. Only the server one may get a party, and five ticks must
 * turn it.
 */
package net.drameto.cobblemonteamrocket

import com.cobblemon.mod.common.api.npc.NPCClass
import com.cobblemon.mod.common.entity.npc.NPCEntity
import net.minecraft.class_1937
import net.minecraft.class_2960
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import standin.Host

/** Job 2: the mod started by the stand-in NeoForge loader, through its @Mod class. */
class NeoForgeJobsTest {
    @Test
    fun `neoforge start customises trainers joining server levels, not client ones, and ticks`() {
        writeConfig(null)
        Host.startNeoForge("net.drameto.cobblemonteamrocket.neoforge.CobblemonTeamRocketNeoForge")
        val game = Host()
        game.join(0.0, 64.0, 4.0)
        val npc = game.trainer("jessie", 2.0)
        val clientNpc = NPCEntity(NPCClass(class_2960.method_60655("cobblemonteamrocket", "jessie")))
        class_1937().method_8649(clientNpc)
        game.tick(5)
        assertEquals(4, npc.party.size)
        assertNull(clientNpc.party)
        assertNotEquals(0f, npc.yaw)
    }
}
