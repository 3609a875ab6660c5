// Stand-in host helper for the Minecraft client stand-ins (no such Minecraft class): reads assets/<ns>/<path> from the classpath.
package net.minecraft.client.resources;

import com.google.gson.Gson;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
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

    /** JSON text → Map / List / String / Double / Boolean / null, read by Gson. */
    public static Object parseJson(String text) { return new Gson().fromJson(text, Object.class); }
}
