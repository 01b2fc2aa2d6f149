// Stand-in for the game client, which no registry serves: it holds the world that the start or a test
// sets, and logs, one readable line each, what the plug-in does to the game.
package net.runelite.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;

public class Client
{
	public boolean instanced;
	public Player localPlayer;
	public final List<TileObject> objects = new ArrayList<>();
	public final List<NPC> npcs = new ArrayList<>();
	public final List<Item> inventory = new ArrayList<>();
	public final Map<Integer, Integer> varbits = new HashMap<>();
	public final Map<Integer, Widget> widgets = new HashMap<>();
	public final Map<Integer, String> itemNames = new HashMap<>();
	public final Set<Object> castable = new HashSet<>();
	public int runEnergy = 100;
	public boolean runEnabled;
	public boolean staminaBoosted;
	public WorldPoint destination;
	public boolean enterInputOpen;
	public boolean viewingOptions;
	public final List<String> log = new ArrayList<>();

	public boolean isInInstancedRegion()
	{
		return instanced;
	}

	public Widget getWidget(int id)
	{
		return widgets.get(id);
	}

	public ItemComposition getItemComposition(int id)
	{
		return new ItemComposition(itemNames.get(id));
	}
}
