// Stand-in for the client's world tile, which no registry serves. The stand-in world has no walls, so a
// path is as long as its tile steps, diagonals included.
package net.runelite.api.coords;

import java.util.Objects;

import net.runelite.api.Client;

public class WorldPoint
{
	private final int x;
	private final int y;
	private final int plane;

	public WorldPoint(int x, int y, int plane)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getPlane()
	{
		return plane;
	}

	public int getRegionX()
	{
		return x & 63;
	}

	public int getRegionY()
	{
		return y & 63;
	}

	public WorldPoint dx(int dx)
	{
		return new WorldPoint(x + dx, y, plane);
	}

	public WorldPoint dy(int dy)
	{
		return new WorldPoint(x, y + dy, plane);
	}

	public int distanceToPath(Client client, WorldPoint other)
	{
		return plane != other.plane ? Integer.MAX_VALUE : Math.max(Math.abs(x - other.x), Math.abs(y - other.y));
	}

	public float distanceTo2DHypotenuse(WorldPoint other)
	{
		return (float) Math.hypot(x - other.x, y - other.y);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof WorldPoint && ((WorldPoint) o).x == x && ((WorldPoint) o).y == y && ((WorldPoint) o).plane == plane;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(x, y, plane);
	}

	@Override
	public String toString()
	{
		return "(" + x + ", " + y + ", " + plane + ")";
	}
}
