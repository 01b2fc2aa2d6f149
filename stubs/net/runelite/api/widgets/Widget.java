// Stand-in for the client's widget, which no registry serves.
package net.runelite.api.widgets;

import net.unethicalite.client.Static;

public class Widget
{
	private final int id;

	public Widget(int id)
	{
		this.id = id;
	}

	public void interact(int action, int opcode, int param0, int param1)
	{
		Static.getClient().log.add("Widget " + id + ": " + action + ", " + opcode + ", " + param0 + ", " + param1);
	}
}
