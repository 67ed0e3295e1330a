// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a player that keeps the chat it is sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3222 extends class_1297 {
    public final List<String> messages = new ArrayList<>();

    /**
     * Stores text; Minecraft sends it.
     */
    public void method_43496(class_2561 message) { messages.add(message.text()); }
    public class_3218 method_51469() { return (class_3218) world; }
}
