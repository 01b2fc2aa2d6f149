// Stand-in for the client's actor, which no registry serves.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Actor
{
	private final String name;
	public WorldPoint location;
	public int animation = -1;

	public Actor(String name, WorldPoint location)
	{
		this.name = name;
		this.location = location;
	}

	public String getName()
	{
		return name;
	}

	public int getAnimation()
	{
		return animation;
	}

	public WorldPoint getWorldLocation()
	{
		return location;
	}
}
