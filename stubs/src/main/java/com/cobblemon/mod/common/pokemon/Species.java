// Stand-in for Cobblemon's species: name, labels, identifier.
package com.cobblemon.mod.common.pokemon;

import java.util.Set;
import net.minecraft.class_2960;

public class Species {
    private final class_2960 resourceIdentifier;
    private final Set<String> labels;

    public Species(String path, String... labels) {
        resourceIdentifier = class_2960.method_60655("cobblemon", path);
        this.labels = Set.of(labels);
    }

    public class_2960 getResourceIdentifier() { return resourceIdentifier; }
    public Set<String> getLabels() { return labels; }
    /**
     * Capitalised path here, pikachu giving Pikachu; Cobblemon loads names from data.
     */
    public String getName() { return Character.toUpperCase(resourceIdentifier.method_12832().charAt(0)) + resourceIdentifier.method_12832().substring(1); }
}
