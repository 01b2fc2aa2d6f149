// Stand-in for the client's panel line, which no registry serves. Null text draws as empty.
package net.runelite.client.ui.overlay.components;

import java.util.Objects;

public class LineComponent
{
	private String left;
	private String right;

	public static LineComponent builder()
	{
		return new LineComponent();
	}

	public LineComponent left(String left)
	{
		this.left = left;
		return this;
	}

	public LineComponent right(String right)
	{
		this.right = right;
		return this;
	}

	public LineComponent build()
	{
		return this;
	}

	@Override
	public String toString()
	{
		return Objects.toString(left, "") + ": " + Objects.toString(right, "");
	}
}
