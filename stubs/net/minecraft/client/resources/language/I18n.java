// Stand-in for Minecraft's I18n: en_us with the selected language over it; a missing key answers itself.
package net.minecraft.client.resources.language;

import com.google.gson.Gson;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;

public class I18n {
    /**
     * Empty until LanguageManager.setSelected calls load, so every key answers itself until then.
     */
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    public static String m_118938_(String key, Object... args) {
        String value = TRANSLATIONS.getOrDefault(key, key);
        try {
            return String.format(value, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + value;
        }
    }

    @SuppressWarnings("unchecked")
    static void load(List<String> namespaces, String language) {
        TRANSLATIONS.clear();
        for (String code : List.of("en_us", language)) {
            for (String namespace : namespaces) {
                try (InputStream in = I18n.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/" + code + ".json")) {
                    if (in != null) TRANSLATIONS.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        }
    }
}
