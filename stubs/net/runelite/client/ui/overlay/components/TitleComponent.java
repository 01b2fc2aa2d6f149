// Stand-in for the client's panel title, which no registry serves. Null text draws as empty.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.util.Objects;

public class TitleComponent
{
	private String text;

	public static TitleComponent builder()
	{
		return new TitleComponent();
	}

	public TitleComponent text(String text)
	{
		this.text = text;
		return this;
	}

	public TitleComponent color(Color color)
	{
		return this;
	}

	public TitleComponent build()
	{
		return this;
	}

	@Override
	public String toString()
	{
		return Objects.toString(text, "");
	}
}
