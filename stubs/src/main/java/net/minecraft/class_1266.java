// Stand-in for Minecraft's LocalDifficulty (intermediary class_1266); nothing here reads it.
package net.minecraft;

public class class_1266 {}
