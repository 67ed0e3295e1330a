// Stand-in for Cobblemon's Pokémon: species, level, shininess, catchability.
package com.cobblemon.mod.common.pokemon;

public class Pokemon {
    public final Species species;
    /**
     * Fixed here; Cobblemon's Pokémon can change level and shininess.
     */
    public final int level;
    public final boolean shiny, uncatchable;

    public Pokemon(Species species, int level, boolean shiny, boolean uncatchable) {
        this.species = species; this.level = level; this.shiny = shiny; this.uncatchable = uncatchable;
    }

    public Species getSpecies() { return species; }

    @Override
    public String toString() { return species.getName() + " Lv." + level + (shiny ? " shiny" : ""); }
}
