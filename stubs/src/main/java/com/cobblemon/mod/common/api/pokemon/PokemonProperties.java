// Stand-in for Cobblemon's Pokémon properties: "<species> key=value ...", made into a Pokémon or its entity.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1937;

public class PokemonProperties {
    private final Map<String, String> values = new HashMap<>();

    public static PokemonProperties parse(String text) {
        PokemonProperties properties = new PokemonProperties();
        for (String part : text.trim().split("\\s+")) {
            String[] pair = part.split("=", 2);
            properties.values.put(pair.length == 2 ? pair[0] : "species", pair[pair.length - 1]);
        }
        return properties;
    }

    /**
     * Only species, level, shiny and uncatchable are used here; Cobblemon also reads keys such as
     * gender and nature.
     */
    public Pokemon create() {
        return new Pokemon(PokemonSpecies.getByName(values.get("species")), Integer.parseInt(values.getOrDefault("level", "1")),
                Boolean.parseBoolean(values.get("shiny")), Boolean.parseBoolean(values.get("uncatchable")));
    }

    public PokemonEntity createEntity(class_1937 world) {
        PokemonEntity entity = new PokemonEntity(create());
        entity.world = world;
        return entity;
    }
}
