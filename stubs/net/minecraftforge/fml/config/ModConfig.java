// Stand-in for Forge's ModConfig: a spec and its file name, <modid>-<type>.toml unless one is given.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type { CLIENT, COMMON }

    public final ForgeConfigSpec spec;
    public final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
        this.spec = spec;
        this.fileName = fileName != null ? fileName : modId + "-" + type.name().toLowerCase() + ".toml";
    }
}
