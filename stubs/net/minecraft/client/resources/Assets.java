// Host helper for the Minecraft client stand-ins (no such Minecraft class): reads assets/<ns>/<path> from the classpath, tiny JSON reader.
package net.minecraft.client.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public final class Assets {
    private Assets() {}

    /** Bytes of assets/<ns>/<path> for "ns:path"; throws when the file is missing. */
    public static byte[] bytes(ResourceLocation id) {
        String s = id.toString();
        int c = s.indexOf(':');
        byte[] b = bytesOrNull(c < 0 ? "minecraft" : s.substring(0, c), s.substring(c + 1));
        if (b == null) throw new IllegalStateException("Missing resource: assets/" + s.replace(':', '/'));
        return b;
    }

    public static String text(ResourceLocation id) { return new String(bytes(id), StandardCharsets.UTF_8); }

    public static String readOrNull(String ns, String path) {
        byte[] b = bytesOrNull(ns, path);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    private static byte[] bytesOrNull(String ns, String path) {
        try (InputStream in = Assets.class.getClassLoader().getResourceAsStream("assets/" + ns + "/" + path)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** JSON text → Map / List / String / Double / Boolean / null. */
    public static Object parseJson(String text) {
        int[] pos = {0};
        Object v = value(text, pos);
        if (skip(text, pos) < text.length()) throw new IllegalArgumentException("Trailing JSON at " + pos[0]);
        return v;
    }

    private static int skip(String t, int[] p) {
        while (p[0] < t.length() && Character.isWhitespace(t.charAt(p[0]))) p[0]++;
        return p[0];
    }

    private static void expect(String t, int[] p, char c) {
        if (skip(t, p) >= t.length() || t.charAt(p[0]) != c) throw new IllegalArgumentException("Expected '" + c + "' at " + p[0]);
        p[0]++;
    }

    private static Object value(String t, int[] p) {
        if (skip(t, p) >= t.length()) throw new IllegalArgumentException("Unexpected end of JSON");
        char c = t.charAt(p[0]);
        if (c == '{') {
            Map<String, Object> m = new LinkedHashMap<>();
            p[0]++;
            if (skip(t, p) < t.length() && t.charAt(p[0]) == '}') { p[0]++; return m; }
            do { skip(t, p); String k = string(t, p); expect(t, p, ':'); m.put(k, value(t, p)); } while (more(t, p, '}'));
            return m;
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>();
            p[0]++;
            if (skip(t, p) < t.length() && t.charAt(p[0]) == ']') { p[0]++; return l; }
            do l.add(value(t, p)); while (more(t, p, ']'));
            return l;
        }
        if (c == '"') return string(t, p);
        for (String w : new String[] {"true", "false", "null"})
            if (t.startsWith(w, p[0])) { p[0] += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
        int s = p[0];
        while (p[0] < t.length() && "+-0123456789.eE".indexOf(t.charAt(p[0])) >= 0) p[0]++;
        if (s == p[0]) throw new IllegalArgumentException("Bad JSON at " + s);
        return Double.valueOf(t.substring(s, p[0]));
    }

    private static boolean more(String t, int[] p, char close) {
        if (skip(t, p) < t.length() && t.charAt(p[0]) == ',') { p[0]++; return true; }
        expect(t, p, close);
        return false;
    }

    private static String string(String t, int[] p) {
        expect(t, p, '"');
        StringBuilder b = new StringBuilder();
        while (true) {
            if (p[0] >= t.length()) throw new IllegalArgumentException("Unterminated JSON string");
            char c = t.charAt(p[0]++);
            if (c == '"') return b.toString();
            if (c != '\\') { b.append(c); continue; }
            char e = t.charAt(p[0]++);
            switch (e) {
                case 'n' -> b.append('\n');
                case 't' -> b.append('\t');
                case 'r' -> b.append('\r');
                case 'b' -> b.append('\b');
                case 'f' -> b.append('\f');
                case 'u' -> { b.append((char) Integer.parseInt(t.substring(p[0], p[0] + 4), 16)); p[0] += 4; }
                default -> b.append(e);
            }
        }
    }
}
