// Stand-in for the client's NPC, which no registry serves.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class NPC extends Actor
{
	public NPC(String name, WorldPoint location)
	{
		super(name, location);
	}

	public void interact(String action)
	{
		Static.getClient().log.add(getName() + ": " + action);
	}
}
