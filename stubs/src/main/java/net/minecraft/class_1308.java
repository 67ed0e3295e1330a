// Stand-in for Minecraft's MobEntity (intermediary class_1308): spawn set-up, AI switch, persistence.
package net.minecraft;

public class class_1308 extends class_1297 {
    public boolean aiDisabled, persistent;
    public class_3730 spawnReason;

    public Object method_5943(class_3218 world, class_1266 difficulty, class_3730 reason, Object data) {
        spawnReason = reason;
        return data;
    }

    public void method_5977(boolean aiDisabled) { this.aiDisabled = aiDisabled; }
    public void method_5971() { persistent = true; }
}
