// Stand-in for Cobblemon's Pokémon entity.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_1308;
import net.minecraft.class_2940;
import net.minecraft.class_3222;

public class PokemonEntity extends class_1308 {
    public static final class_2940<Boolean> UNBATTLEABLE = new class_2940<>();
    public final Pokemon pokemon;
    public PokemonBattle battle;

    public PokemonEntity(Pokemon pokemon) { this.pokemon = pokemon; }

    /** Starts a wild battle with the player, unless this Pokémon can't be battled or the player has no party. */
    public boolean forceBattle(class_3222 player) {
        if (battle != null || removed || Boolean.TRUE.equals(dataTracker.method_12789(UNBATTLEABLE))
                || Cobblemon.storage.getParty(player).isEmpty()) return false;
        battle = new PokemonBattle(new PlayerBattleActor(player), new PokemonBattleActor(this));
        battle.start();
        return true;
    }
}
