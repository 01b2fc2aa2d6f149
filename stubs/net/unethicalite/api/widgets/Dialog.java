// Stand-in for the scripting API's dialogs, which no registry serves.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public class Dialog
{
	public static boolean isEnterInputOpen()
	{
		return Static.getClient().enterInputOpen;
	}

	public static void enterAmount(int amount)
	{
		Static.getClient().log.add("Enter amount: " + amount);
	}

	public static boolean isViewingOptions()
	{
		return Static.getClient().viewingOptions;
	}

	public static void chooseOption(int index)
	{
		Static.getClient().log.add("Choose option: " + index);
	}
}
