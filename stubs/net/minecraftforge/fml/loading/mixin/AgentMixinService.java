// Stand-in for Forge's mixin bootstrap: a Mixin service for a plain JVM (agent-fed); runs the mod's mixin here.
package net.minecraftforge.fml.loading.mixin;

import java.io.*;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

/** Minimal Mixin host service for a plain JVM; registered in META-INF/services. */
public class AgentMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IClassTracker {
    static volatile Instrumentation instrumentation; // set by MixinRuntime before MixinBootstrap runs
    private final ClassLoader loader = AgentMixinService.class.getClassLoader();
    private final IContainerHandle primary = new ContainerHandleVirtual(getName());

    @Override public String getName() { return "PlainJVM/Agent"; }
    @Override public boolean isValid() { return true; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    /**
     * No legacy transformers are offered to Mixin.
     */
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return this; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return Collections.emptyList(); }
    @Override public IContainerHandle getPrimaryContainer() { return primary; }
    @Override public InputStream getResourceAsStream(String name) { return loader.getResourceAsStream(name); }
    @Override protected ILogger createLogger(String name) { return new LoggerAdapterConsole(name); }
    IMixinTransformer createTransformer() { return getInternal(IMixinTransformerFactory.class).createTransformer(); }

    // IClassProvider
    @Override public URL[] getClassPath() { return new URL[0]; }
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, loader); }
    @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, loader); }
    @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, loader); }

    // IClassBytecodeProvider: untransformed class files from the class path (mixins, targets, supertypes, JDK)
    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
    @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException { return getClassNode(name, runTransformers, 0); }
    /**
     * Only the ASM reader flags are used: runTransformers is ignored and the node is always read
     * from the untransformed class file on the class path.
     */
    @Override public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException, IOException {
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, flags);
            return node;
        }
    }

    // IClassTracker: lets Mixin fail with "target ... was loaded too early" instead of silently not applying
    @Override public void registerInvalidClass(String className) {}
    @Override public String getClassRestrictions(String className) { return ""; }
    @Override public boolean isClassLoaded(String className) {
        String n = className.replace('/', '.');
        Instrumentation inst = instrumentation;
        // Without an Instrumentation every class counts as not loaded; with one, each query scans
        // all loaded classes by name, whatever their class loader.
        if (inst != null) for (Class<?> c : inst.getAllLoadedClasses()) if (c.getName().equals(n)) return true;
        return false;
    }

    /** Mixin's global "blackboard"; registered in META-INF/services. */
    public static class PropertyService implements IGlobalPropertyService {
        private final Map<String, Object> map = Collections.synchronizedMap(new HashMap<>());
        private record Key(String name) implements IPropertyKey {}
        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey k) { return (T) map.get(((Key) k).name()); }
        @Override public void setProperty(IPropertyKey k, Object v) { map.put(((Key) k).name(), v); }
        @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey k, T def) { return (T) map.getOrDefault(((Key) k).name(), def); }
        @Override public String getPropertyString(IPropertyKey k, String def) { Object v = map.get(((Key) k).name()); return v != null ? v.toString() : def; }
    }
}
