// Stand-in for the client's overlay positions, which no registry serves.
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
	BOTTOM_LEFT
}
