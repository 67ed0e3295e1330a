// Stand-in for Cobblemon's main object: its Pokémon storage.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;

public final class Cobblemon {
    public static final PokemonStoreManager storage = new PokemonStoreManager();
}
