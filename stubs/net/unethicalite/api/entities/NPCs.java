// Stand-in for the scripting API's NPCs, which no registry serves. Names compare exactly, and a
// null or empty one finds nothing; nearest is by tile steps from the local player.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;

import net.runelite.api.NPC;
import net.unethicalite.client.Static;

public class NPCs
{
	public static NPC getNearest(String... names)
	{
		return Static.getClient().npcs.stream()
			.filter(n -> n.getName() != null && !n.getName().isEmpty() && Arrays.asList(names).contains(n.getName()))
			.min(Comparator.comparingInt(n -> n.getWorldLocation().distanceToPath(Static.getClient(), Players.getLocal().getWorldLocation())))
			.orElse(null);
	}
}
