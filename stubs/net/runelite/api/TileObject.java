// Stand-in for the client's tile object, which no registry serves. canvas is where the renderer would
// show it, null when off screen.
package net.runelite.api;

import java.util.Arrays;
import java.util.List;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObject
{
	private final int id;
	private final String name;
	private final WorldPoint location;
	private final List<String> actions;
	public Point canvas;

	public TileObject(int id, String name, WorldPoint location, String... actions)
	{
		this.id = id;
		this.name = name;
		this.location = location;
		this.actions = Arrays.asList(actions);
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public WorldPoint getWorldLocation()
	{
		return location;
	}

	public Point getCanvasLocation()
	{
		return canvas;
	}

	public boolean hasAction(String... names)
	{
		return Arrays.stream(names).anyMatch(actions::contains);
	}

	public void interact(String action)
	{
		Static.getClient().log.add(name + ": " + action);
	}
}
