// Stand-in for the client's event, which no registry serves.
package net.runelite.api.events;

import net.runelite.api.GameObject;

public class GameObjectSpawned
{
	private final GameObject gameObject;

	public GameObjectSpawned(GameObject gameObject)
	{
		this.gameObject = gameObject;
	}

	public GameObject getGameObject()
	{
		return gameObject;
	}
}
