// Stand-in for Cobblemon's party store of an NPC.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.entity.npc.NPCEntity;

public class NPCPartyStore extends PartyStore {
    public final NPCEntity npc;

    public NPCPartyStore(NPCEntity npc) { this.npc = npc; }
}
