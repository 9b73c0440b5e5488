// Stand-in for Minecraft's LanguageManager: the selected language code, en_us by default.
package net.minecraft.client.resources.language;

import net.minecraftforge.fml.ModLoader;

public class LanguageManager {
    private String selected = "en_us";

    public String m_264236_() { return selected; }

    public void setSelected(String code) {
        selected = code;
        I18n.load(ModLoader.MOD_IDS, code);
    }
}
