// Stand-in for the scripting API's event, which no registry serves.
package net.unethicalite.api.events;

public class InventoryChanged
{
	private final int itemId;

	public InventoryChanged(int itemId)
	{
		this.itemId = itemId;
	}

	public int getItemId()
	{
		return itemId;
	}
}
