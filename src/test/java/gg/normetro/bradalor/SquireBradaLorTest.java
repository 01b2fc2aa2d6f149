/*
 * Runs the plug-in against TitheFarmHost's world and injector, posting events and ticks by hand.
 * It checks the client's log, the current task, the manager's patch state, the plug-in's counts
 * and overlay pixels. Each test gets a fresh Client from its field initialiser, adjusts it, then
 * calls start(). tick() returns only the log lines its own GameTick added. Some steps expect a
 * NullPointerException once a task gets past its early checks.
 */
package gg.normetro.bradalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bradalor.tasks.BradaLorManager;
import bradalor.tasks.BuyHerbBoxesTask;
import bradalor.tasks.ClearBlightTask;
import bradalor.tasks.DepositFruitTask;
import bradalor.tasks.DrinkEnergyBoostTask;
import bradalor.tasks.FarmOverlay;
import bradalor.tasks.FarmRotation;
import bradalor.tasks.Fruit;
import bradalor.tasks.GetSeedsTask;
import bradalor.tasks.HarvestPlantTask;
import bradalor.tasks.LeaveTitheInstanceTask;
import bradalor.tasks.PatchLocation;
import bradalor.tasks.PlantingSeedTask;
import bradalor.tasks.WateringPlantTask;

import com.google.inject.Injector;

import gg.normetro.bradalor.overlay.TitheInfoBox;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.events.InventoryChanged;
import net.unethicalite.api.magic.SpellBook;

import org.junit.jupiter.api.Test;

class SquireBradaLorTest
{
	private static final String GROUP = "squiretithe";
	private static final int SHOP = 15466503;
	private static final int POINTS = 4893;

	private final Client client = TitheFarmHost.world();
	private final ConfigManager configManager = new ConfigManager();
	private Injector injector;

	private void start() throws Exception
	{
		injector = TitheFarmHost.start(client, configManager);
	}

	private <T> T get(Class<T> type)
	{
		return injector.getInstance(type);
	}

	private void post(Object event)
	{
		get(EventBus.class).post(event);
	}

	private List<String> tick()
	{
		int seen = client.log.size();
		post(new GameTick());
		// Copied because subList is a view of the live log, which later ticks grow.
		return List.copyOf(client.log.subList(seen, client.log.size()));
	}

	private String currentTask()
	{
		return get(SquireBradaLor.class).getManager().getCurrentTask();
	}

	private void animate(Actor actor, int animation)
	{
		actor.animation = animation;
		post(new AnimationChanged(actor));
	}

	private GameObject setPatch(PatchLocation patch, int id, String... actions)
	{
		WorldPoint place = TitheFarmHost.place(patch);
		// Drops the old object on that tile first, so the client keeps one patch object per place.
		client.objects.removeIf(o -> o.getWorldLocation().equals(place));
		GameObject object = new GameObject(id, "Tithe patch", place, 3, actions);
		client.objects.add(object);
		// Posted so the manager and farm overlay see the change; a caller can give the returned
		// object a canvas point.
		post(new GameObjectSpawned(object));
		return object;
	}

	// True when the overlay draws the rim of a pie centred there.
	private static boolean pieAt(Overlay overlay, int x, int y)
	{
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		overlay.render(image.createGraphics());
		// The overlay rings each canvas point with a radius-10 circle, so the top of the rim is 10
		// pixels up. For a centre of (50, 50) the pixel read is (50, 40), and black, the untouched
		// colour, means nothing was drawn there.
		return image.getRGB(x, y - 10) != 0xFF000000;
	}

	@Test
	void startRegistersTheManagerAndOverlaysAndStopUndoesIt() throws Exception
	{
		start();
		List<Overlay> overlays = get(OverlayManager.class).getOverlays();
		// Later tests take index 0 as the info box and index 1 as the farm overlay.
		assertEquals(List.of(TitheInfoBox.class, FarmOverlay.class), overlays.stream().map(Object::getClass).collect(Collectors.toList()));
		Overlay farmOverlay = overlays.get(1);
		setPatch(PatchLocation.PATCH_4, 27384).canvas = new Point(50, 50);
		assertTrue(pieAt(farmOverlay, 50, 50));
		// One local 2293 animation moves the current patch from PATCH_1 to PATCH_2.
		animate(client.localPlayer, 2293);
		assertEquals(PatchLocation.PATCH_2, get(BradaLorManager.class).getCurrentPatch());

		get(SquireBradaLor.class).shutDown();
		// overlays is the manager's own list, so shutDown's removals show in it.
		assertEquals(List.of(), overlays);
		setPatch(PatchLocation.PATCH_5, 27384).canvas = new Point(100, 50);
		// The stopped overlay no longer gets spawns, so the new patch has no pie, and the
		// animation below leaves PATCH_2 current.
		assertFalse(pieAt(farmOverlay, 100, 50));
		animate(client.localPlayer, 2293);
		assertEquals(PatchLocation.PATCH_2, get(BradaLorManager.class).getCurrentPatch());
	}

	@Test
	void eachTickRunsTheTasksByPriorityAndABlockingOneEndsIt() throws Exception
	{
		start();
		configManager.setConfiguration(GROUP, "buyHerbBoxes", true);
		client.instanced = false;
		client.inventory.clear();
		client.enterInputOpen = true;
		client.widgets.put(SHOP, new Widget(SHOP));
		// Only the shop action is logged, because the herb box task ended the tick. The seed task
		// logs only on the next tick, once the shop is gone.
		assertEquals(List.of("Widget " + SHOP + ": 4, 57, 4, " + SHOP), tick());
		assertEquals("Buying Herb Boxes", currentTask());

		client.widgets.clear();
		assertEquals(List.of("Enter amount: 10000"), tick());
		assertEquals("Getting new seeds", currentTask());
	}

	@Test
	void herbBoxesAreBoughtOutsideTheFarmWhileThePointsLast() throws Exception
	{
		start();
		BuyHerbBoxesTask task = get(BuyHerbBoxesTask.class);
		client.instanced = false;
		client.widgets.put(SHOP, new Widget(SHOP));
		assertFalse(task.run());

		configManager.setConfiguration(GROUP, "buyHerbBoxes", true);
		// Outside the farm, 29 and then 30 points both give false; only the last call, after a
		// trip into the instance and back, returns true.
		client.varbits.put(POINTS, 29);
		assertFalse(task.run());
		client.varbits.put(POINTS, 30);
		assertFalse(task.run());
		client.instanced = true;
		assertFalse(task.run());
		client.instanced = false;
		assertTrue(task.run());
		// Across all six calls, only the one call that returned true logged anything.
		assertEquals(List.of("Widget " + SHOP + ": 4, 57, 4, " + SHOP), client.log);
	}

	@Test
	void theFarmIsLeftAtNinehundredPointsOrWithAnotherFruitsSeeds() throws Exception
	{
		start();
		LeaveTitheInstanceTask task = get(LeaveTitheInstanceTask.class);
		assertFalse(task.run());
		// Going on, the task meets its hidden names.
		client.varbits.put(POINTS, 900);
		assertThrows(NullPointerException.class, task::run);
		client.varbits.put(POINTS, 899);
		client.itemNames.put(13424, "Bologano seed");
		// At index 0, ahead of the Golovanova seeds that world() added.
		client.inventory.add(0, new Item(13424, 20));
		assertThrows(NullPointerException.class, task::run);
		client.instanced = false;
		assertFalse(task.run());
	}

	@Test
	void fruitIsNotDepositedInTheMiddleOfARound() throws Exception
	{
		start();
		DepositFruitTask task = get(DepositFruitTask.class);
		client.inventory.add(new Item(13426, 101));
		// PATCH_8 ends the WEST rotation, and while it holds a plant the task returns false even
		// with 101 fruit.
		setPatch(PatchLocation.PATCH_8, 27384);
		assertFalse(task.run());
		// Once the round is over, the task meets its hidden names.
		setPatch(PatchLocation.PATCH_8, 27383);
		assertThrows(NullPointerException.class, task::run);
	}

	@Test
	void seedsAreFetchedThroughTheSeedTablesDialog() throws Exception
	{
		start();
		GetSeedsTask task = get(GetSeedsTask.class);
		client.instanced = false;
		client.inventory.clear();
		client.enterInputOpen = true;
		// With the amount prompt open it answers 10000; with options showing it picks 1 for
		// Golovanova, where Bologano later gets 2.
		assertTrue(task.run());
		client.enterInputOpen = false;
		client.viewingOptions = true;
		assertTrue(task.run());
		client.viewingOptions = false;
		assertFalse(task.run());
		client.varbits.put(POINTS, 901);
		assertFalse(task.run());
		assertEquals(List.of("Enter amount: 10000", "Choose option: 1"), client.log);

		client.instanced = true;
		client.varbits.put(POINTS, 100);
		client.inventory.add(new Item(13423, 20));
		// Back in the farm with seeds, a planted PATCH_3 keeps the task idle.
		setPatch(PatchLocation.PATCH_3, 27384);
		assertFalse(task.run());
		// Once the round is over, the task meets its hidden names.
		setPatch(PatchLocation.PATCH_3, 27383);
		assertThrows(NullPointerException.class, task::run);
	}

	@Test
	void cansAreRefilledWithHumidifyOnceEveryPatchIsEmpty() throws Exception
	{
		start();
		client.inventory.add(new Item(13353, 1));
		client.castable.add(SpellBook.Lunar.HUMIDIFY);
		// Nothing is cast until PATCH_2 has been planted and emptied again.
		assertEquals(List.of(), tick());
		setPatch(PatchLocation.PATCH_2, 27384);
		assertEquals(List.of(), tick());
		setPatch(PatchLocation.PATCH_2, 27383);
		assertEquals(List.of("Cast HUMIDIFY"), tick());
		assertEquals("Refilling Watering Cans", currentTask());

		SquireBradaLor plugin = get(SquireBradaLor.class);
		plugin.setTargetCount(3);
		// Another player's 832 on the same tile leaves the count at 3; the local player's 832, or
		// the game message below, sets it to 1000.
		animate(new Player("Other", client.localPlayer.getWorldLocation()), 832);
		assertEquals(3, plugin.getTargetCount());
		animate(client.localPlayer, 832);
		assertEquals(1000, plugin.getTargetCount());
		plugin.setTargetCount(3);
		post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "Message"));
		assertEquals(1000, plugin.getTargetCount());
	}

	@Test
	void theWalkEndsBesideTheCurrentPatchTowardsTheNext() throws Exception
	{
		start();
		client.inventory.clear();
		client.localPlayer.location = TitheFarmHost.tile(20, 20);
		// PATCH_1 covers x 25 to 27, so (28, 32) is the path tile just east of it, towards
		// PATCH_2; run is off in a new Client, hence the toggle.
		assertEquals(List.of("Toggle run", "Walk to " + TitheFarmHost.tile(28, 32)), tick());
		assertEquals("Walking towards the next patch", currentTask());
		client.localPlayer.location = client.destination;
		assertEquals(List.of(), tick());
	}

	@Test
	void hiddenNamesStopWateringPlantingHarvestingClearingAndDrinking() throws Exception
	{
		start();
		setPatch(PatchLocation.PATCH_1, 27384, "Water", "Harvest", "Clear");
		assertFalse(get(WateringPlantTask.class).run());
		assertFalse(get(HarvestPlantTask.class).run());
		assertFalse(get(ClearBlightTask.class).run());
		assertThrows(NullPointerException.class, get(PlantingSeedTask.class)::run);
		client.runEnergy = 0;
		assertThrows(NullPointerException.class, get(DrinkEnergyBoostTask.class)::run);
		client.instanced = false;
		assertFalse(get(DrinkEnergyBoostTask.class).run());
		assertEquals(List.of(), client.log);
	}

	@Test
	void onlyTheCurrentPatchInTheFruitsStateIsFoundByAction() throws Exception
	{
		start();
		BradaLorManager manager = get(BradaLorManager.class);
		GameObject plant = setPatch(PatchLocation.PATCH_1, 27384, "Harvest");
		// PATCH_1 is current, and 27384 is a Golovanova state, the configured fruit.
		assertEquals(plant, manager.findWithAction("Harvest"));
		assertNull(manager.findWithAction("Water"));
		setPatch(PatchLocation.PATCH_1, 27395, "Harvest");
		// 27395 is in BOLOGANO's range, so the same patch no longer counts.
		assertNull(manager.findWithAction("Harvest"));
		setPatch(PatchLocation.PATCH_2, 27384, "Harvest");
		assertNull(manager.findWithAction("Harvest"));
	}

	@Test
	void theRotationFollowsThePlayersAnimations() throws Exception
	{
		start();
		BradaLorManager manager = get(BradaLorManager.class);
		Player other = new Player("Other", TitheFarmHost.tile(28, 30));
		animate(other, 2291);
		// (28, 30) is the path tile beside PATCH_3's middle row.
		assertEquals(Map.of(PatchLocation.PATCH_3, other), manager.getPlayersByPatch());
		animate(other, 2293);
		assertEquals(PatchLocation.PATCH_1, manager.getCurrentPatch());

		setPatch(PatchLocation.PATCH_2, 27384);
		animate(client.localPlayer, 2293);
		// From PATCH_1 the move skips the planted PATCH_2, though another player stands at
		// PATCH_3.
		assertEquals(PatchLocation.PATCH_3, manager.getCurrentPatch());
		animate(client.localPlayer, 830);
		assertEquals(PatchLocation.PATCH_4, manager.getCurrentPatch());
		// Each local 2293 or 830 takes one off the target count: 998 after two.
		assertEquals(998, get(SquireBradaLor.class).getTargetCount());

		other.location = TitheFarmHost.tile(24, 33);
		animate(other, 2291);
		other.location = TitheFarmHost.tile(32, 33);
		animate(other, 2291);
		post(new GameTick());
		// Only the other player's last place, east of PATCH_2, is kept.
		assertEquals(Set.of(PatchLocation.PATCH_2), manager.getPlayersByPatch().keySet());

		post(new GameStateChanged(GameState.LOGGED_IN));
		assertEquals(PatchLocation.PATCH_4, manager.getCurrentPatch());
		post(new GameStateChanged(GameState.LOGIN_SCREEN));
		// LOGGED_IN keeps the state; LOGIN_SCREEN resets the patch, the next index and the player
		// map.
		assertEquals(PatchLocation.PATCH_1, manager.getCurrentPatch());
		assertEquals(0, manager.getNextIndex());
		assertEquals(Map.of(), manager.getPlayersByPatch());

		animate(other, 2291);
		client.instanced = false;
		post(new GameTick());
		assertEquals(Map.of(), manager.getPlayersByPatch());
		client.objects.clear();
		animate(client.localPlayer, 2293);
		// With no patch objects, the move goes to the next patch in order, and the count drops to
		// 997.
		assertEquals(PatchLocation.PATCH_2, manager.getCurrentPatch());
		assertEquals(997, get(SquireBradaLor.class).getTargetCount());
	}

	@Test
	void harvestedFruitIsCountedAndGricollersCanHoldsTheTargetCount() throws Exception
	{
		start();
		SquireBradaLor plugin = get(SquireBradaLor.class);
		for (int id : new int[] {13426, 13427, 13428, 13423})
		{
			post(new InventoryChanged(id));
		}
		// Produce of each fruit counts, but the seed 13423 doesn't, giving 3.
		assertEquals(3, plugin.getHarvested());

		client.inventory.add(new Item(13353, 1));
		plugin.setTargetCount(7);
		assertEquals(7, get(BradaLorManager.class).getInventoryCount());
	}

	@Test
	void theInfoBoxShowsTheTaskHarvestRateNextPatchAndWater() throws Exception
	{
		start();
		configManager.setConfiguration(GROUP, "buyHerbBoxes", true);
		client.instanced = false;
		client.widgets.put(SHOP, new Widget(SHOP));
		tick();
		client.instanced = true;
		client.inventory.add(new Item(13353, 1));
		post(new InventoryChanged(13426));
		animate(client.localPlayer, 2293);

		SquireBradaLor plugin = get(SquireBradaLor.class);
		TitheInfoBox infoBox = (TitheInfoBox) get(OverlayManager.class).getOverlays().get(0);
		infoBox.render(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics());
		List<String> lines = infoBox.getPanelComponent().getDrawn();
		// Each drawn line starts with ": ", which substring(2) strips; the rate must be positive
		// after one fruit, and 999 matches the target count after one 2293.
		assertEquals(List.of(": Buying Herb Boxes", ": 1"), lines.subList(3, 5));
		assertTrue(Long.parseLong(lines.get(5).substring(2)) > 0);
		assertEquals(List.of(": 1", ": 999"), lines.subList(6, 8));

		plugin.setPaintDisabled(true);
		assertNull(infoBox.render(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics()));
		assertEquals(List.of(), infoBox.getPanelComponent().getChildren());
	}

	@Test
	void theFarmOverlayDrawsAPieForEachPlantedPatch() throws Exception
	{
		start();
		Overlay overlay = get(OverlayManager.class).getOverlays().get(1);
		setPatch(PatchLocation.PATCH_1, 27384).canvas = new Point(50, 50);
		// 27410 is in LOGAVANO's range, 27406 to 27416, so it also gets a pie.
		setPatch(PatchLocation.PATCH_2, 27410).canvas = new Point(100, 50);
		setPatch(PatchLocation.PATCH_3, 27395).canvas = new Point(150, 50);
		// The EMPTY spawn removes PATCH_3's Bologano plant, so there is no pie at (150, 50).
		setPatch(PatchLocation.PATCH_3, 27383).canvas = new Point(150, 50);
		setPatch(PatchLocation.PATCH_4, 27384);
		assertTrue(pieAt(overlay, 50, 50));
		assertTrue(pieAt(overlay, 100, 50));
		assertFalse(pieAt(overlay, 150, 50));
	}

	@Test
	void theStoredFruitAndRotationChangeWhatTheTasksDo() throws Exception
	{
		start();
		// Set after start, yet the next tick already uses them.
		configManager.setConfiguration(GROUP, "fruit", Fruit.BOLOGANO);
		configManager.setConfiguration(GROUP, "rotation", FarmRotation.EAST);
		client.instanced = false;
		client.inventory.clear();
		client.viewingOptions = true;
		assertEquals(List.of("Choose option: 2"), tick());

		client.instanced = true;
		client.viewingOptions = false;
		for (PatchLocation patch : FarmRotation.EAST.getPatches())
		{
			setPatch(patch, 27383);
		}
		client.localPlayer.location = TitheFarmHost.tile(20, 20);
		// PATCH_9 covers x 35 to 37, so the walk ends at x 38, beside it towards PATCH_10.
		assertEquals(List.of("Toggle run", "Walk to " + TitheFarmHost.tile(38, 32)), tick());
		for (int i = 0; i < 4; i++)
		{
			animate(client.localPlayer, 2293);
		}
		// Four moves go 9, 10, 11, 12 and land on the south patch.
		assertEquals(PatchLocation.PATCH_13_SOUTH, get(BradaLorManager.class).getCurrentPatch());
		// PATCH_13_SOUTH covers (37, 25) to (39, 27), so this is one tile north of its north-east
		// corner; no toggle is logged this time.
		assertEquals(List.of("Walk to " + TitheFarmHost.tile(39, 28)), tick());
	}
}
