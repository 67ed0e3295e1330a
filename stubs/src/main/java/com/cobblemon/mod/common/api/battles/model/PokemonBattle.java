// Stand-in for Cobblemon's battle: holds its actors; the host decides how it ends.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.*;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.entity.npc.NPCBattleActor;
import java.util.List;

public class PokemonBattle {
    public final List<BattleActor> actors;
    public boolean running;

    public PokemonBattle(BattleActor... actors) { this.actors = List.of(actors); }

    public Iterable<BattleActor> getActors() { return actors; }

    public void start() {
        running = true;
        actors.forEach(a -> { if (a instanceof NPCBattleActor n) n.getNpc().battle = this; });
        CobblemonEvents.BATTLE_STARTED_POST.emit(new BattleStartedEvent.Post(this));
    }

    public void end(List<BattleActor> winners, List<BattleActor> losers) {
        running = false;
        CobblemonEvents.BATTLE_VICTORY.emit(new BattleVictoryEvent(this, winners, losers));
    }

    public void flee(PlayerBattleActor player) {
        running = false;
        CobblemonEvents.BATTLE_FLED.emit(new BattleFledEvent(this, player));
    }
}
