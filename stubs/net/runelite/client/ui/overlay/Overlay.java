// Stand-in for the client's overlay, which no registry serves.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

public abstract class Overlay
{
	// The stand-in draws every overlay where the host puts it, so the position is not kept.
	public void setPosition(OverlayPosition position)
	{
	}

	public abstract Dimension render(Graphics2D graphics);
}
