// Stand-in for the client's player, which no registry serves.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class Player extends Actor
{
	public Player(String name, WorldPoint location)
	{
		super(name, location);
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(location, 1, 1);
	}
}
