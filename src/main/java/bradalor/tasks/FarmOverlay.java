package bradalor.tasks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Map;

import net.runelite.api.GameObject;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.ui.overlay.Overlay;

public class FarmOverlay extends Overlay
{
	private static final int RADIUS = 10;

	/**
	 * The planted patches seen, by their place: a patch spawned anew replaces the one kept there, and one
	 * that shows EMPTY drops it.
	 */
	private final Map<WorldPoint, FarmPatch> patches = new HashMap<>();

	@Subscribe
	public void onGameObjectSpawned(GameObjectSpawned event)
	{
		GameObject object = event.getGameObject();
		PatchState state = PatchState.fromObjectId(object.getId());
		// An EMPTY patch is only removed: no Fruit has EMPTY as its state, so the loop adds
		// nothing back. An object that is not a patch gives null and changes nothing.
		if (state == PatchState.EMPTY)
		{
			patches.remove(object.getWorldLocation());
		}
		for (Fruit fruit : Fruit.values())
		{
			if (fruit.getPatchState() == state)
			{
				patches.put(object.getWorldLocation(), new FarmPatch(fruit, state, object));
			}
		}
	}

	// Draws each kept patch's growth as a pie at its place on the screen.
	@Override
	public Dimension render(Graphics2D graphics)
	{
		for (FarmPatch patch : patches.values())
		{
			Point point = patch.getObject().getCanvasLocation();
			// A patch with no place on the screen is skipped.
			if (point == null)
			{
				continue;
			}
			int x = point.getX() - RADIUS;
			int y = point.getY() - RADIUS;
			graphics.setColor(Color.GREEN);
			// The pie starts at twelve o'clock, and a negative extent runs clockwise. A fraction
			// of 0.25 gives -90, a quarter pie.
			graphics.fillArc(x, y, 2 * RADIUS, 2 * RADIUS, 90, -(int) (360 * patch.getElapsedFraction()));
			graphics.drawOval(x, y, 2 * RADIUS, 2 * RADIUS);
		}
		return null;
	}
}
