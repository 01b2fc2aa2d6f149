// Stand-in for the client's event bus, which no registry serves. A subscriber that throws is reported and
// the rest still run.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventBus
{
	private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();

	public void register(Object object)
	{
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass())
		{
			for (Method method : type.getDeclaredMethods())
			{
				if (method.isAnnotationPresent(Subscribe.class))
				{
					method.setAccessible(true);
					subscribers.computeIfAbsent(object, o -> new ArrayList<>()).add(method);
				}
			}
		}
	}

	public void unregister(Object object)
	{
		subscribers.remove(object);
	}

	public void post(Object event)
	{
		for (Map.Entry<Object, List<Method>> entry : new ArrayList<>(subscribers.entrySet()))
		{
			for (Method method : entry.getValue())
			{
				if (method.getParameterTypes()[0] != event.getClass())
				{
					continue;
				}
				try
				{
					method.invoke(entry.getKey(), event);
				}
				catch (IllegalAccessException | InvocationTargetException e)
				{
					System.err.println("Subscriber " + method.getName() + " failed: " + e.getCause());
				}
			}
		}
	}
}
