// Stand-in for Forge's IEventBus: only what the dragonrider mod uses; runs it here.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** An object: its public instance @SubscribeEvent methods; a Class: its public static ones. */
    void register(Object target);

    /** The event type is resolved from the consumer's type argument. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Runs the listeners in registration order, skipping the rest once cancelled; true when cancelled. */
    boolean post(Event event);
}
