// Stand-in for the scripting API's spell books, which no registry serves.
package net.unethicalite.api.magic;

public class SpellBook
{
	public enum Lunar
	{
		HUMIDIFY
	}
}
