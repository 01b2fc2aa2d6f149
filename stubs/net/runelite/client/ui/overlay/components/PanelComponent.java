// Stand-in for the client's panel, which no registry serves: it draws each child as a line of text and
// keeps the lines of its last render.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class PanelComponent
{
	private final List<Object> children = new ArrayList<>();
	private final List<String> drawn = new ArrayList<>();
	private Dimension preferredSize = new Dimension(129, 0);

	public List<Object> getChildren()
	{
		return children;
	}

	public List<String> getDrawn()
	{
		return drawn;
	}

	public void setPreferredSize(Dimension preferredSize)
	{
		this.preferredSize = preferredSize;
	}

	public Dimension render(Graphics2D graphics)
	{
		drawn.clear();
		for (Object child : children)
		{
			drawn.add(child.toString());
			graphics.drawString(child.toString(), 4, 16 * drawn.size());
		}
		return new Dimension(preferredSize.width, 16 * drawn.size() + 4);
	}
}
