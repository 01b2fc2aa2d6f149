// Stand-in for the client's inventory item, which no registry serves; its name comes from the client.
package net.runelite.api;

import net.unethicalite.client.Static;

public class Item
{
	private final int id;
	private final int quantity;

	public Item(int id, int quantity)
	{
		this.id = id;
		this.quantity = quantity;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return Static.getClient().getItemComposition(id).getName();
	}

	public int getQuantity()
	{
		return quantity;
	}

	public void interact(String action)
	{
		Static.getClient().log.add(getName() + ": " + action);
	}

	public void useOn(TileObject object)
	{
		Static.getClient().log.add(getName() + " -> " + object.getName());
	}
}
