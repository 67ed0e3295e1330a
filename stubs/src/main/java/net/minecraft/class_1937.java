// Stand-in for Minecraft's World (intermediary class_1937): holds entities by UUID. Also a client level, when used as it is.
package net.minecraft;

import java.util.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class class_1937 {
    public final Map<UUID, class_1297> entities = new LinkedHashMap<>();

    /** Adds the entity, refusing one whose UUID is already here; NeoForge hears every join. */
    public boolean method_8649(class_1297 entity) {
        if (entities.putIfAbsent(entity.uuid, entity) != null) return false;
        entity.world = this;
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        return true;
    }

    public class_1297 method_14190(UUID uuid) { return entities.get(uuid); }

    /**
     * Negative range finds nobody; in Minecraft it means no limit.
     */
    public class_3222 method_18460(class_1297 from, double range) {
        return entities.values().stream()
                .filter(e -> e instanceof class_3222 && e != from && e.distanceTo(from) <= range)
                .map(e -> (class_3222) e)
                .min(Comparator.comparingDouble(e -> e.distanceTo(from)))
                .orElse(null);
    }
}
