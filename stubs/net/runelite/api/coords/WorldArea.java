// Stand-in for the client's area of tiles, which no registry serves.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;

public class WorldArea
{
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final int plane;

	public WorldArea(WorldPoint southWest, int width, int height)
	{
		this.x = southWest.getX();
		this.y = southWest.getY();
		this.width = width;
		this.height = height;
		this.plane = southWest.getPlane();
	}

	public boolean isInMeleeDistance(WorldPoint point)
	{
		return isInMeleeDistance(new WorldArea(point, 1, 1));
	}

	// Orthogonally next to this area: one tile apart on one axis and overlapping on the other.
	public boolean isInMeleeDistance(WorldArea other)
	{
		int dx = Math.max(0, Math.max(other.x - (x + width - 1), x - (other.x + other.width - 1)));
		int dy = Math.max(0, Math.max(other.y - (y + height - 1), y - (other.y + other.height - 1)));
		return plane == other.plane && dx + dy == 1;
	}

	public boolean contains(WorldPoint point)
	{
		return point.getPlane() == plane && point.getX() >= x && point.getX() < x + width
			&& point.getY() >= y && point.getY() < y + height;
	}

	public List<WorldPoint> toWorldPointList()
	{
		List<WorldPoint> points = new ArrayList<>();
		for (int dx = 0; dx < width; dx++)
		{
			for (int dy = 0; dy < height; dy++)
			{
				points.add(new WorldPoint(x + dx, y + dy, plane));
			}
		}
		return points;
	}

	public WorldPoint getCenter()
	{
		return new WorldPoint(x + width / 2, y + height / 2, plane);
	}
}
