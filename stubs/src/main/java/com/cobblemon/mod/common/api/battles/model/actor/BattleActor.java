// Stand-in for Cobblemon's battle actor: one side of a battle.
package com.cobblemon.mod.common.api.battles.model.actor;

public abstract class BattleActor {}
