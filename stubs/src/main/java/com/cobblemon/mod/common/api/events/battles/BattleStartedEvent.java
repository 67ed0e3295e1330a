// Stand-in for Cobblemon's battle-started events.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

public class BattleStartedEvent {
    public record Post(PokemonBattle getBattle) {}
}
