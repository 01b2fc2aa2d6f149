// Stand-in for the client's task framework, which no registry serves.
package gg.normetro.client.plugins.fw;

public abstract class Task
{
	TaskManager taskManager;

	public abstract boolean run();

	// The task manager runs nothing for that many ticks.
	protected void sleep(int ticks)
	{
		taskManager.sleep(ticks);
	}
}
