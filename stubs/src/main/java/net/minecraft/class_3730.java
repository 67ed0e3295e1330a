// Stand-in for Minecraft's SpawnReason (intermediary class_3730): the two reasons the mod spawns with.
package net.minecraft;

public enum class_3730 { field_16462, field_16467 }
