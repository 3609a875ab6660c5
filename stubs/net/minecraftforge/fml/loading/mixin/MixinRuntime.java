// Stand-in for Forge's mixin bootstrap: applies Mixin configs in a plain JVM via a self-attached agent.
package net.minecraftforge.fml.loading.mixin;

import java.lang.instrument.*;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.bytebuddy.agent.ByteBuddyAgent;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/** Applies Mixin configs in a plain JVM via a self-attached agent. Call before any target class loads. */
public final class MixinRuntime {
    /** Errors thrown while transforming (the JVM silently ignores exceptions from ClassFileTransformers). */
    public static final List<Throwable> ERRORS = new CopyOnWriteArrayList<>();
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);
    private static IMixinTransformer transformer;
    private static final java.util.Set<String> CONFIGS = new java.util.HashSet<>();

    private MixinRuntime() {}

    /** Idempotent per config. New configs are only picked up before the first target class has been transformed. */
    public static synchronized void init(String configName) {
        if (CONFIGS.contains(configName)) return;
        if (transformer == null) {
            Instrumentation inst = ByteBuddyAgent.install();
            AgentMixinService.instrumentation = inst;
            MixinBootstrap.init();
            Mixins.addConfiguration(configName);
            gotoPhase(Phase.INIT);
            gotoPhase(Phase.DEFAULT);
            transformer = ((AgentMixinService) MixinService.getService()).createTransformer();
            inst.addTransformer(new ClassFileTransformer() { // (not a functional interface since Java 9)
                @Override public byte[] transform(ClassLoader l, String n, Class<?> r, ProtectionDomain pd, byte[] b) {
                    return MixinRuntime.transform(l, n, r, b);
                }
            });
        } else {
            Mixins.addConfiguration(configName); // no-op if already added
        }
        BUSY.set(true); // prepare configs now, so bad configs / too-early targets throw here, not silently later
        try {
            transformer.couldTransformClass(MixinEnvironment.getCurrentEnvironment(), "net.minecraftforge.fml.loading.mixin.None");
        } finally {
            BUSY.set(false);
        }
        CONFIGS.add(configName);
    }

    private static byte[] transform(ClassLoader loader, String name, Class<?> redefined, byte[] bytes) {
        if (name == null || redefined != null || loader == null || BUSY.get()) return null;
        BUSY.set(true); // skip classes loaded by Mixin itself while it transforms
        try {
            String dotted = name.replace('/', '.');
            byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
            return out == bytes ? null : out;
        } catch (Throwable t) {
            ERRORS.add(t);
            System.err.println("[MixinRuntime] transforming " + name + " failed: " + t);
            t.printStackTrace();
            return null;
        } finally {
            BUSY.set(false);
        }
    }

    private static void gotoPhase(Phase phase) { // package-private in Mixin; Fabric's launcher does the same
        try {
            Method m = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
            m.setAccessible(true);
            m.invoke(null, phase);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
