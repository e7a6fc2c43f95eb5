// Stand-in for the Bukkit 1.12 API: registers listeners' @EventHandler methods and calls those an event fits.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	
	private final List<Entry<Method, Listener>> handlers = new ArrayList<>();
	
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new SimpleEntry<>(method, listener));
			}
		}
	}
	
	public void callEvent(Event event) throws ReflectiveOperationException {
		for (Entry<Method, Listener> handler : handlers) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getKey().invoke(handler.getValue(), event);
				} catch (InvocationTargetException e) {
					// A handler's exception stops the dispatch here; Bukkit logs it and goes on to
					// the other handlers.
					throw new IllegalStateException("Could not pass event " + event.getClass().getSimpleName(), e.getCause());
				}
			}
		}
	}
}
