// Stand-in for the client's task framework, which no registry serves: a plug-in that creates its tasks
// through the injector and runs them each game tick.
package gg.normetro.client.plugins;

import com.google.inject.Inject;
import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.plugins.fw.TaskManager;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;

public abstract class SquirePlugin extends Plugin
{
	private final TaskManager manager = new TaskManager();
	private final List<Task> registered = new ArrayList<>();
	private Instant started;
	private boolean paintDisabled;

	@Inject
	private Injector injector;

	@Inject
	private EventBus eventBus;

	protected abstract Class<?>[] tasks();

	protected abstract void onStart();

	protected abstract void onStop();

	@Override
	public void startUp()
	{
		started = Instant.now();
		List<Task> tasks = new ArrayList<>();
		for (Class<?> type : tasks())
		{
			Task task = (Task) injector.getInstance(type);
			tasks.add(task);
			if (type.getAnnotation(TaskDesc.class).register())
			{
				eventBus.register(task);
				registered.add(task);
			}
		}
		manager.setTasks(tasks);
		onStart();
	}

	@Override
	public void shutDown()
	{
		onStop();
		registered.forEach(eventBus::unregister);
		registered.clear();
	}

	@Subscribe
	public void onGameTick(GameTick event)
	{
		manager.tick();
	}

	public TaskManager getManager()
	{
		return manager;
	}

	public Instant getStarted()
	{
		return started;
	}

	public boolean isPaintDisabled()
	{
		return paintDisabled;
	}

	public void setPaintDisabled(boolean paintDisabled)
	{
		this.paintDisabled = paintDisabled;
	}
}
