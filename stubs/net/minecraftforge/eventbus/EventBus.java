// Stand-in for Forge's EventBus: only what the dragonrider mod uses; runs it here.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> call) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());

    @Override
    public synchronized void register(Object target) {
        if (!registered.add(target)) return;
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
            if (Modifier.isStatic(m.getModifiers()) != isClass)
                throw new IllegalArgumentException("Expected @SubscribeEvent method " + m + (isClass
                        ? " to be static because register() was called with a class type"
                        : " to NOT be static because register() was called with an instance"));
            Class<?>[] p = m.getParameterTypes();
            if (p.length != 1 || !Event.class.isAssignableFrom(p[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but takes no single Event argument");
            m.setAccessible(true);
            Object instance = isClass ? null : target;
            listeners.add(new Listener(p[0], e -> invoke(m, instance, e)));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArguments(Consumer.class, listener.getClass())[0];
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type))
            throw new IllegalStateException("Failed to resolve consumer event type: " + listener);
        listeners.add(new Listener(type, (Consumer<Event>) listener));
    }

    @Override
    public boolean post(Event event) {
        // Listeners run in the order they were added, and none runs once the event is cancelled;
        // Forge's bus orders listeners by priority and still calls those that ask to receive
        // cancelled events.
        for (Listener l : listeners)
            if (!event.isCanceled() && l.type.isInstance(event)) l.call.accept(event);
        return event.isCanceled();
    }

    private static void invoke(Method m, Object instance, Event e) {
        try {
            m.invoke(instance, e);
        } catch (InvocationTargetException ex) {
            throw EventBus.<RuntimeException>sneaky(ex.getCause());
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @SuppressWarnings("unchecked")
    private static <X extends Throwable> X sneaky(Throwable t) throws X { throw (X) t; }
}
