// Stand-in for Cobblemon's wild Pokémon battle actor.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

public class PokemonBattleActor extends BattleActor {
    public final PokemonEntity entity;

    public PokemonBattleActor(PokemonEntity entity) { this.entity = entity; }
}
