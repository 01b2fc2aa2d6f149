/*
 * Builds a tithe-farm world on a Client and wires the plug-in into a Guice injector the way the
 * client would. world() fills the Client, start() binds it with a fresh EventBus and
 * OverlayManager and starts the plug-in, and main posts three GameTicks before rendering every
 * overlay to a PNG. Each tick prints the current task and the log lines that tick added. The tests
 * reuse tile(), place(), world() and start().
 */
package gg.normetro.bradalor;

import bradalor.tasks.FarmRotation;
import bradalor.tasks.PatchLocation;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.client.Static;

/**
 * Does the client's part, which can't be had here: sets up the stand-in world, starts the plug-in as the
 * client would, runs a few game ticks and draws the overlays.
 */
public class TitheFarmHost
{
	// The south-west corner of the farm instance's map region.
	public static final int BASE_X = 7232;
	/**
	 * Both bases are multiples of 64 (113 and 77 regions), so tile(x, y) sits at offset x, y
	 * inside one 64x64 region; for example, tile(28, 33) is (7260, 4961).
	 */
	public static final int BASE_Y = 4928;

	public static WorldPoint tile(int regionX, int regionY)
	{
		return new WorldPoint(BASE_X + regionX, BASE_Y + regionY, 0);
	}

	// The tile of a patch, found through the patch's own match.
	public static WorldPoint place(PatchLocation patch)
	{
		// Scans the region row by row, with x = i % 64 and y = i / 64, testing a probe object on
		// each tile and returning null if none matches; PATCH_1 at (25, 32) is found at i = 32 *
		// 64 + 25 = 2073.
		for (int i = 0; i < 64 * 64; i++)
		{
			if (patch.matches(new TileObject(0, "Tile", tile(i % 64, i / 64))))
			{
				return tile(i % 64, i / 64);
			}
		}
		return null;
	}

	// The player in the farm, beside the first patch of the default rotation, which each holds an empty patch.
	public static Client world()
	{
		Client client = new Client();
		client.instanced = true;
		client.localPlayer = new Player("Player", tile(28, 33));
		for (PatchLocation patch : FarmRotation.WEST.getPatches())
		{
			// 27383 is PatchState's EMPTY id, and size 3 gives each patch its 3x3 area.
			client.objects.add(new GameObject(27383, "Tithe patch", place(patch), 3));
		}
		client.inventory.add(new Item(13423, 20));
		client.inventory.add(new Item(5340, 1));
		client.inventory.add(new Item(5340, 1));
		// The tests read and set this varbit as POINTS.
		client.varbits.put(4893, 100);
		// getItemComposition looks names up here, so only these ids have a name in this world.
		client.itemNames.put(13423, "Golovanova seed");
		client.itemNames.put(13426, "Golovanova fruit");
		client.itemNames.put(5340, "Watering can(8)");
		return client;
	}

	public static Injector start(Client client, ConfigManager configManager) throws Exception
	{
		SquireBradaLor plugin = new SquireBradaLor();
		EventBus eventBus = new EventBus();
		// Instance bindings let the plug-in, its tasks and a test share one client, bus and
		// overlay manager; Guice also fills the bound plug-in's injected fields while it creates
		// the injector, before startUp.
		Injector injector = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(EventBus.class).toInstance(eventBus);
			binder.bind(ConfigManager.class).toInstance(configManager);
			binder.bind(OverlayManager.class).toInstance(new OverlayManager());
			binder.bind(SquireBradaLor.class).toInstance(plugin);
			// Fills Static's injected members, through which Fruit.getProduce reaches the client.
			binder.requestStaticInjection(Static.class);
			binder.install(plugin);
		});
		// startUp runs before the plug-in joins the bus, and the spawn posts below then reach the
		// plug-in and whatever startUp registered.
		plugin.startUp();
		eventBus.register(plugin);
		// Replays the world's objects as spawns so subscribers learn the patches; plain
		// TileObjects get no event.
		for (TileObject object : client.objects)
		{
			if (object instanceof GameObject)
			{
				eventBus.post(new GameObjectSpawned((GameObject) object));
			}
		}
		return injector;
	}

	public static void main(String[] args) throws Exception
	{
		Client client = world();
		Injector injector = start(client, new ConfigManager());
		SquireBradaLor plugin = injector.getInstance(SquireBradaLor.class);
		for (int tick = 1; tick <= 3; tick++)
		{
			// seen marks where this tick's log lines begin.
			int seen = client.log.size();
			injector.getInstance(EventBus.class).post(new GameTick());
			List<String> done = client.log.subList(seen, client.log.size());
			System.out.println("Tick " + tick + ": task " + plugin.getManager().getCurrentTask() + ", did " + done);
		}

		// The image starts black; white only holds until an overlay sets its own colour.
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.WHITE);
		for (Overlay overlay : injector.getInstance(OverlayManager.class).getOverlays())
		{
			overlay.render(graphics);
		}
		graphics.dispose();
		File file = new File("target/overlays.png");
		// Creates target/ if it is missing so ImageIO.write has a directory.
		file.getParentFile().mkdirs();
		ImageIO.write(image, "png", file);
		System.out.println("Overlays drawn to " + file.getPath());
	}
}
