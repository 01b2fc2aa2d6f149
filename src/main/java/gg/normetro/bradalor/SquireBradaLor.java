package gg.normetro.bradalor;

import bradalor.tasks.BradaLorManager;
import bradalor.tasks.FarmOverlay;
import bradalor.tasks.BuyHerbBoxesTask;
import bradalor.tasks.ClearBlightTask;
import bradalor.tasks.DepositFruitTask;
import bradalor.tasks.DrinkEnergyBoostTask;
import bradalor.tasks.GetSeedsTask;
import bradalor.tasks.HarvestPlantTask;
import bradalor.tasks.LeaveTitheInstanceTask;
import bradalor.tasks.PlantingSeedTask;
import bradalor.tasks.WateringCanRefillTask;
import bradalor.tasks.WalkToNextPatchTask;
import bradalor.tasks.WateringPlantTask;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.bradalor.overlay.TitheInfoBox;

import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.events.InventoryChanged;

@PluginDescriptor(
	name = "Squire Tithe Farm",
	description = "Automatically harvests and collects from Tithe Farm",
	enabledByDefault = false
)
public class SquireBradaLor extends SquirePlugin
{
	@Inject
	private EventBus eventBus;

	public int harvested = 0;

	private int targetCount = 1000;

	@Inject
	private TitheInfoBox infoBox;
	@Inject
	private FarmOverlay overlay;

	@Inject
	private OverlayManager overlayManager;

	@Inject
	private BradaLorManager farmState;

	@Override
	protected void onStop()
	{
		eventBus.unregister(farmState);
		eventBus.unregister(overlay);
		overlayManager.remove(infoBox);
		overlayManager.remove(overlay);
	}

	@Override
	protected Class<?>[] tasks()
	{
		return new Class<?>[] {
			PlantingSeedTask.class,
			WateringPlantTask.class,
			HarvestPlantTask.class,
			WalkToNextPatchTask.class,
			WateringCanRefillTask.class,
			DepositFruitTask.class,
			GetSeedsTask.class,
			DrinkEnergyBoostTask.class,
			ClearBlightTask.class,
			BuyHerbBoxesTask.class,
			LeaveTitheInstanceTask.class
		};
	}

	@Subscribe
	public void onInventoryChanged(InventoryChanged inventoryChanged)
	{
		if (inventoryChanged.getItemId() == 13426
			|| inventoryChanged.getItemId() == 13427
			|| inventoryChanged.getItemId() == 13428) {
			harvested += 1;
		}
	}

	@Provides
	SquireTitheConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(SquireTitheConfig.class);
	}

	@Override
	protected void onStart()
	{
		eventBus.register(farmState);
		eventBus.register(overlay);
		overlayManager.add(infoBox);
		overlayManager.add(overlay);

		harvested = 0;

		targetCount = 1000;

		farmState.reset();
	}

	public int getHarvested()
	{
		return harvested;
	}

	public void setHarvested(int harvested)
	{
		this.harvested = harvested;
	}

	public int getTargetCount()
	{
		return targetCount;
	}

	public void setTargetCount(int targetCount)
	{
		this.targetCount = targetCount;
	}
}
