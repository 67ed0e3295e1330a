// Stand-in for Cobblemon's NPC class, as read from data/<namespace>/npcs/<path>.json.
package com.cobblemon.mod.common.api.npc;

import java.util.List;
import net.minecraft.class_2960;

public class NPCClass {
    private final class_2960 id;
    public List<String> names = List.of();

    public NPCClass(class_2960 id) { this.id = id; }

    public class_2960 getId() { return id; }
}
