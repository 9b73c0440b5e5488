// Stand-in for Forge's ModLoadingContext: registers the configs of the mod being constructed.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    public static ModLoadingContext get() { return INSTANCE; }
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { registerConfig(type, spec, null); }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        // Takes the mod id the loader currently holds, not Forge's per-thread active container.
        ModLoader.CONFIGS.add(new ModConfig(type, spec, ModLoader.activeModId, fileName));
    }
}
