// Stand-in for Minecraft 1.20.1's MutableComponent: only what the dragonrider mod uses; runs it here.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.client.resources.Assets;

public class MutableComponent implements Component {
    private static final Map<String, Map<String, Object>> LANGS = new HashMap<>();
    private final String literal, key;
    private final Object[] args;

    MutableComponent(String literal, String key, Object[] args) { this.literal = literal; this.key = key; this.args = args; }

    /** Translation key, or null for literal text (plain host accessor). */
    public String getKey() { return key; }

    /** Literal text, or the key resolved through assets/<ns>/lang/en_us.json (ns = second dot segment); a missing key shows itself. */
    @Override
    public String getString() {
        if (key == null) return literal;
        String[] parts = key.split("\\.");
        String ns = parts.length > 1 ? parts[1] : "minecraft";
        Object pattern = LANGS.computeIfAbsent(ns, n -> lang(n)).get(key);
        if (!(pattern instanceof String p)) return key;
        Object[] a = new Object[args.length];
        for (int i = 0; i < a.length; i++) a[i] = args[i] instanceof FormattedText t ? t.getString() : String.valueOf(args[i]);
        try { return String.format(Locale.ROOT, p, a); } catch (RuntimeException e) { return p; }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> lang(String ns) {
        String text = Assets.readOrNull(ns, "lang/en_us.json");
        return text == null ? Map.of() : (Map<String, Object>) Assets.parseJson(text);
    }

    @Override
    public String toString() { return getString(); }
}
