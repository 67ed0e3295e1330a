// Stand-in for Minecraft's PlayerManager (intermediary class_3324): the players online.
package net.minecraft;

import java.util.*;

public class class_3324 {
    public final Map<UUID, class_3222> players = new HashMap<>();

    public class_3222 method_14602(UUID uuid) { return players.get(uuid); }
}
