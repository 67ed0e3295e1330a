// Stand-in for Cobblemon's storage manager: one party a player.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PartyStore;
import java.util.*;
import net.minecraft.class_3222;

public class PokemonStoreManager {
    private final Map<UUID, PartyStore> parties = new HashMap<>();

    public PartyStore getParty(class_3222 player) { return parties.computeIfAbsent(player.method_5667(), k -> new PartyStore()); }
}
