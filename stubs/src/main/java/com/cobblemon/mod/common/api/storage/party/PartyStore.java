// Stand-in for Cobblemon's party store: the Pokémon of a party, in order.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;

public class PartyStore extends ArrayList<Pokemon> {}
