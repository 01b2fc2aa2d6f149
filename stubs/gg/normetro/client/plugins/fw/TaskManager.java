// Stand-in for the client's task framework, which no registry serves. Each tick it runs the tasks highest
// priority first: one that returns true becomes the current task, and a blocking one ends the tick; one
// that throws is reported and the next runs.
package gg.normetro.client.plugins.fw;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TaskManager
{
	private final List<Task> tasks = new ArrayList<>();
	private String currentTask;
	private int sleepTicks;

	public void setTasks(List<Task> list)
	{
		tasks.clear();
		tasks.addAll(list);
		tasks.sort(Comparator.comparingInt((Task t) -> desc(t).priority()).reversed());
		tasks.forEach(t -> t.taskManager = this);
	}

	public void tick()
	{
		if (sleepTicks > 0)
		{
			sleepTicks--;
			return;
		}
		for (Task task : tasks)
		{
			try
			{
				if (task.run())
				{
					currentTask = desc(task).name();
					if (desc(task).blocking())
					{
						return;
					}
				}
			}
			catch (RuntimeException e)
			{
				System.err.println("Task " + desc(task).name() + " failed: " + e);
			}
		}
	}

	void sleep(int ticks)
	{
		sleepTicks = ticks;
	}

	public String getCurrentTask()
	{
		return currentTask;
	}

	private static TaskDesc desc(Task task)
	{
		return task.getClass().getAnnotation(TaskDesc.class);
	}
}
