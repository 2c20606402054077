// Stand-in for Minecraft's PlayerEntity (class_1657): a player with its game profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_1657 extends class_11890 {
    private final GameProfile profile;

    public class_1657(String name, double x, double y, double z, boolean invisible) {
        super(name, x, y, z, invisible);
        // Makes an offline-mode UUID from the name, where Minecraft is handed the profile.
        profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    public GameProfile method_7334() {
        return profile;
    }
}
