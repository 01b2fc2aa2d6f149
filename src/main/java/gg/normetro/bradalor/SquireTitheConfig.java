/*
 * Settings under the squiretithe group, each with the default shown: fruit, rotation, a run-energy
 * level, two switches and a fruit count. The tests change them through
 * ConfigManager.setConfiguration after start, and the tasks use the new values on their next run.
 */
package gg.normetro.bradalor;

import bradalor.tasks.FarmRotation;
import bradalor.tasks.Fruit;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

/**
 * SquireBradaLorTest writes under this same name, as GROUP.
 */
@ConfigGroup("squiretithe")
public interface SquireTitheConfig extends Config
{
	@ConfigItem(keyName = "fruit", name = "Fruit", description = "The fruit to grow")
	default Fruit fruit()
	{
		return Fruit.GOLOVANOVA;
	}

	@ConfigItem(keyName = "rotation", name = "Rotation", description = "The order in which a round visits the patches")
	default FarmRotation rotation()
	{
		return FarmRotation.WEST;
	}

	@ConfigItem(keyName = "energyBoostAt", name = "Energy boost at", description = "Run energy below which a boost is drunk")
	default int energyBoostAt()
	{
		return 30;
	}

	@ConfigItem(keyName = "waitForEnergy", name = "Wait for energy", description = "Wait for full run energy before a round")
	default boolean waitForEnergy()
	{
		return false;
	}

	@ConfigItem(keyName = "buyHerbBoxes", name = "Buy herb boxes", description = "Spend the points on herb boxes")
	default boolean buyHerbBoxes()
	{
		return false;
	}

	@ConfigItem(keyName = "depositFruitAt", name = "Deposit fruit at", description = "Fruit count above which fruit is deposited")
	default int depositFruitAt()
	{
		return 100;
	}
}
