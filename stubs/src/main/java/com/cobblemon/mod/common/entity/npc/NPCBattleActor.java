// Stand-in for Cobblemon's NPC battle actor.
package com.cobblemon.mod.common.entity.npc;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

public class NPCBattleActor extends BattleActor {
    private final NPCEntity npc;

    public NPCBattleActor(NPCEntity npc) { this.npc = npc; }

    public NPCEntity getNpc() { return npc; }
}
