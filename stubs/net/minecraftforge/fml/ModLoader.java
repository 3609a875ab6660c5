// Stand-in for Forge's mod loader: loads the dragonrider mod as Forge would (mixins, construction, registries, setup).
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.mixin.MixinRuntime;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MOD_PACKAGE = "com/jaltarex/dragonrider";
    private static Object mod;

    private ModLoader() {}

    /** Loads the mod once per JVM (as a physical client with its integrated server) and returns its @Mod instance. */
    public static synchronized Object load() {
        if (mod != null) return mod;
        try {
            ClassLoader cl = ModLoader.class.getClassLoader();
            // 1. Mixin configs declared by the MixinConfigs manifest attribute, before any target class loads.
            for (URL url : Collections.list(cl.getResources("META-INF/MANIFEST.MF"))) {
                String configs;
                try (InputStream in = url.openStream()) {
                    configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                }
                if (configs != null)
                    for (String c : configs.split(","))
                        if (!c.isBlank()) MixinRuntime.init(c.trim());
            }
            // 2. Find the @Mod class and the @EventBusSubscriber classes among the mod's classes.
            Class<?> modClass = null;
            List<Class<?>> subscribers = new ArrayList<>();
            for (String name : annotatedClassNames(cl)) {
                Class<?> c = Class.forName(name, false, cl);
                if (c.isAnnotationPresent(Mod.class) && modClass == null) modClass = c;
                if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
            }
            if (modClass == null) throw new IllegalStateException("No @Mod class under " + MOD_PACKAGE);
            // 3. Construct the mod with its mod bus.
            IEventBus modBus = new EventBus();
            FMLJavaModLoadingContext.begin(modBus);
            Object instance;
            try {
                instance = modClass.getDeclaredConstructor().newInstance();
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Mod constructor failed: " + modClass.getName(), e.getCause());
            }
            for (Class<?> c : subscribers) {
                Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (!Arrays.asList(s.value()).contains(Dist.CLIENT)) continue;
                (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
            // 4. Registry events (entity types, items, menus, creative tabs, ...), then attributes and setup.
            BuiltInRegistries.all().forEach((key, registry) -> modBus.post(new RegisterEvent(key, registry)));
            modBus.post(new EntityAttributeCreationEvent());
            // Both setup events run one after the other on the calling thread, and each event's
            // enqueued work runs right after it, unlike Forge, which dispatches these events to
            // mods on parallel worker threads and then runs the enqueued work on the main thread.
            for (ParallelDispatchEvent e : List.of(new FMLCommonSetupEvent(), new FMLClientSetupEvent())) {
                modBus.post(e);
                e.runEnqueuedWork();
            }
            mod = instance;
            return mod;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Loading the mod failed", e);
        }
    }

    /** Classes under the mod package whose bytes name the @Mod annotations (so no other class is loaded). */
    private static List<String> annotatedClassNames(ClassLoader cl) throws IOException {
        Map<String, byte[]> classes = new TreeMap<>();
        for (URL url : Collections.list(cl.getResources(MOD_PACKAGE))) {
            if (url.getProtocol().equals("jar")) {
                JarURLConnection conn = (JarURLConnection) url.openConnection();
                conn.setUseCaches(false);
                try (JarFile jar = conn.getJarFile()) {
                    for (JarEntry e : Collections.list(jar.entries()))
                        if (e.getName().startsWith(MOD_PACKAGE + "/") && e.getName().endsWith(".class"))
                            try (InputStream in = jar.getInputStream(e)) { classes.put(e.getName(), in.readAllBytes()); }
                }
            } else {
                Path dir;
                try { dir = Path.of(url.toURI()); } catch (java.net.URISyntaxException e) { throw new IOException(e); }
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator)
                        classes.put(MOD_PACKAGE + "/" + dir.relativize(p).toString().replace('\\', '/'), Files.readAllBytes(p));
                }
            }
        }
        List<String> names = new ArrayList<>();
        classes.forEach((file, bytes) -> {
            // Annotated classes are picked by a plain text search of the class bytes for the
            // annotation descriptor prefix, which also matches Mod$EventBusSubscriber, rather than
            // by Forge's annotation scan data.
            if (new String(bytes, StandardCharsets.ISO_8859_1).contains("Lnet/minecraftforge/fml/common/Mod"))
                names.add(file.substring(0, file.length() - 6).replace('/', '.'));
        });
        return names;
    }
}
