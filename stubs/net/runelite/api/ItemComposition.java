// Stand-in for the client's item definition, which no registry serves.
package net.runelite.api;

public class ItemComposition
{
	private final String name;

	public ItemComposition(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
