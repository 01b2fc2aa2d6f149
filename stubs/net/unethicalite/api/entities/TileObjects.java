// Stand-in for the scripting API's tile objects, which no registry serves. Names compare exactly, and a
// null or empty one finds nothing; nearest is by tile steps from the local player.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.TileObject;
import net.unethicalite.client.Static;

public class TileObjects
{
	public static List<TileObject> getAll(Predicate<TileObject> filter)
	{
		return Static.getClient().objects.stream().filter(filter).collect(Collectors.toList());
	}

	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		return getAll(filter).stream()
			.min(Comparator.comparingInt(o -> o.getWorldLocation().distanceToPath(Static.getClient(), Players.getLocal().getWorldLocation())))
			.orElse(null);
	}

	public static TileObject getNearest(String... names)
	{
		return getNearest(o -> o.getName() != null && !o.getName().isEmpty() && Arrays.asList(names).contains(o.getName()));
	}
}
