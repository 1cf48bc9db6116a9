// Stand-in for Forge's EventBus (host stand-in, see README): public @SubscribeEvent methods with
// one Event parameter, called in priority order.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus {
    private final List<Listener> listeners = new ArrayList<Listener>();

    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            // Methods failing these checks are skipped silently, where Forge throws.
            if (subscribe != null && method.getParameterTypes().length == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                listeners.add(new Listener(target, method, subscribe.priority()));
            }
        }
        listeners.sort(Comparator.comparing(listener -> listener.priority));
    }

    public boolean post(Event event) {
        for (Listener listener : new ArrayList<Listener>(listeners)) {
            // Listeners run even after the event is canceled; Forge skips those not marked
            // receiveCanceled.
            if (listener.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    listener.method.invoke(listener.target, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    private static final class Listener {
        private final Object target;
        private final Method method;
        private final EventPriority priority;

        private Listener(Object target, Method method, EventPriority priority) {
            this.target = target;
            this.method = method;
            this.priority = priority;
        }
    }
}
