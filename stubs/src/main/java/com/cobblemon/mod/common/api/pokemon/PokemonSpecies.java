// Stand-in for Cobblemon's species registry: a few species, some legendary-tier.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import java.util.List;

public final class PokemonSpecies {
    public static final List<Species> implemented = List.of(
            new Species("bulbasaur"), new Species("charmander"), new Species("squirtle"), new Species("pikachu"),
            new Species("eevee"), new Species("rattata"), new Species("pidgey"),
            new Species("articuno", "legendary"), new Species("zapdos", "legendary"), new Species("moltres", "legendary"),
            new Species("mewtwo", "legendary"), new Species("mew", "mythical"), new Species("nihilego", "ultra_beast"));

    /**
     * Unknown names throw here; Cobblemon's lookup returns null instead.
     */
    public static Species getByName(String name) {
        return implemented.stream().filter(s -> s.getResourceIdentifier().method_12832().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown species " + name));
    }
}
