// Stand-in for Cobblemon's events: the battle events the mod listens to.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.battles.*;
import com.cobblemon.mod.common.api.reactive.EventObservable;

public final class CobblemonEvents {
    public static final EventObservable<BattleStartedEvent.Post> BATTLE_STARTED_POST = new EventObservable<>();
    public static final EventObservable<BattleVictoryEvent> BATTLE_VICTORY = new EventObservable<>();
    public static final EventObservable<BattleFledEvent> BATTLE_FLED = new EventObservable<>();
}
