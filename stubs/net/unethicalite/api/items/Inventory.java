// Stand-in for the scripting API's inventory, which no registry serves: the client's items, 28 slots.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Inventory
{
	public static List<Item> getAll(Predicate<Item> filter)
	{
		return Static.getClient().inventory.stream().filter(filter).collect(Collectors.toList());
	}

	public static Item getFirst(Predicate<Item> filter)
	{
		return getAll(filter).stream().findFirst().orElse(null);
	}

	public static Item getFirst(int... ids)
	{
		return getFirst(i -> IntStream.of(ids).anyMatch(id -> id == i.getId()));
	}

	public static Item getFirst(String... names)
	{
		return getFirst(i -> named(i, names));
	}

	// Names compare exactly, and a null or empty one finds nothing.
	private static boolean named(Item item, String... names)
	{
		return item.getName() != null && !item.getName().isEmpty() && Arrays.asList(names).contains(item.getName());
	}

	public static boolean contains(Predicate<Item> filter)
	{
		return getFirst(filter) != null;
	}

	public static boolean contains(int... ids)
	{
		return getFirst(ids) != null;
	}

	public static int getCount(boolean stacks, String... names)
	{
		return getAll(i -> named(i, names)).stream().mapToInt(i -> stacks ? i.getQuantity() : 1).sum();
	}

	public static int getFreeSlots()
	{
		return 28 - Static.getClient().inventory.size();
	}
}
