// Stand-in for the scripting API's widgets, which no registry serves: a widget the client holds is shown.
package net.unethicalite.api.widgets;

import net.runelite.api.widgets.Widget;

public class Widgets
{
	public static boolean isVisible(Widget widget)
	{
		return widget != null;
	}
}
