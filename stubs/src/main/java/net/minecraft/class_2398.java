// Stand-in for Minecraft's ParticleTypes (intermediary class_2398): the particles the mod sends.
package net.minecraft;

public class class_2398 {
    public static final class_2398 field_11211 = new class_2398(), field_11207 = new class_2398(),
            field_11237 = new class_2398(), field_11231 = new class_2398();
}
