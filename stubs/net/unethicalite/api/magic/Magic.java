// Stand-in for the scripting API's magic, which no registry serves.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public class Magic
{
	public static boolean canCast(SpellBook.Lunar spell)
	{
		return Static.getClient().castable.contains(spell);
	}

	public static void cast(SpellBook.Lunar spell, int action, boolean spellbook)
	{
		Static.getClient().log.add("Cast " + spell);
	}
}
