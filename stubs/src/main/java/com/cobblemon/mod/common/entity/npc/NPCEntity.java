// Stand-in for Cobblemon's NPC entity: its NPC class, party and battle.
package com.cobblemon.mod.common.entity.npc;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.storage.party.NPCPartyStore;
import net.minecraft.class_1308;

public class NPCEntity extends class_1308 {
    private final NPCClass npc;
    public NPCPartyStore party;
    public PokemonBattle battle;

    public NPCEntity(NPCClass npc) { this.npc = npc; }

    public NPCClass getNpc() { return npc; }
    public void setParty(NPCPartyStore party) { this.party = party; }
    public boolean isInBattle() { return battle != null && battle.running; }
}
