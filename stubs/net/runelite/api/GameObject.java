// Stand-in for the client's game object, which no registry serves: a square of tiles from its location.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class GameObject extends TileObject
{
	private final int size;

	public GameObject(int id, String name, WorldPoint location, int size, String... actions)
	{
		super(id, name, location, actions);
		this.size = size;
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(getWorldLocation(), size, size);
	}
}
