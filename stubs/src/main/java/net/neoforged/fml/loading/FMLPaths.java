// Stand-in for NeoForge FML's paths: the config folder under the game's working folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() { return Path.of("config").toAbsolutePath(); }
}
