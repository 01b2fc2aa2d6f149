// Stand-in for the scripting API's movement, which no registry serves.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Movement
{
	public static int getRunEnergy()
	{
		return Static.getClient().runEnergy;
	}

	public static boolean isStaminaBoosted()
	{
		return Static.getClient().staminaBoosted;
	}

	public static boolean isRunEnabled()
	{
		return Static.getClient().runEnabled;
	}

	public static void toggleRun()
	{
		Client client = Static.getClient();
		client.runEnabled = !client.runEnabled;
		client.log.add("Toggle run");
	}

	public static boolean isWalking()
	{
		return Static.getClient().destination != null;
	}

	public static WorldPoint getDestination()
	{
		return Static.getClient().destination;
	}

	public static void setDestination(WorldPoint destination)
	{
		Static.getClient().destination = destination;
		Static.getClient().log.add("Walk to " + destination);
	}
}
