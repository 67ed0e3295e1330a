// Stand-in for Minecraft's EntityAnchorArgumentType (intermediary class_2183) and its anchors: feet, eyes.
package net.minecraft;

public class class_2183 {
    public enum class_2184 { field_9853, field_9851 }
}
