// Stand-in for Minecraft's Entity (intermediary class_1297): identity, tags, world, position, rotation.
package net.minecraft;

import java.util.*;

public class class_1297 {
    public final UUID uuid = UUID.randomUUID();
    public final Set<String> tags = new HashSet<>();
    public final class_2945 dataTracker = new class_2945();
    public class_1937 world;
    public double x, y, z;
    public float yaw, pitch;
    public double eyeHeight = 1.62;
    public boolean invisible, removed;

    public UUID method_5667() { return uuid; }
    public Set<String> method_5752() { return tags; }
    public boolean method_5780(String tag) { return tags.add(tag); }
    public boolean method_5738(String tag) { return tags.remove(tag); }
    public class_1937 method_37908() { return world; }
    public class_2945 method_5841() { return dataTracker; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_243 method_33571() { return new class_243(x, y + eyeHeight, z); }
    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public void method_5648(boolean invisible) { this.invisible = invisible; }
    public boolean method_5810() { return true; }
    public boolean method_5805() { return !removed; }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
    }

    /** Turns so that the given anchor (feet or eyes) faces the target. */
    public void method_5702(class_2183.class_2184 anchor, class_243 target) {
        double dx = target.field_1352 - x, dz = target.field_1350 - z;
        double dy = target.field_1351 - (anchor == class_2183.class_2184.field_9851 ? y + eyeHeight : y);
        // Yaw is left unwrapped here, so a target at dx -1 and dz -1 gives -225. Minecraft wraps
        // both angles into -180 to 180, which gives 135.
        yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90);
        pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
    }

    public void method_31472() {
        removed = true;
        if (world != null) world.entities.remove(uuid);
    }

    public double distanceTo(class_1297 other) {
        return Math.sqrt(Math.pow(x - other.x, 2) + Math.pow(y - other.y, 2) + Math.pow(z - other.z, 2));
    }
}
