/*
 * Ties each fruit to its seed and produce item ids, its same-named seed option and the patch state
 * its growing objects show, so tasks can go between items, dialog choices and patch objects.
 * getProduce asks Static's client for the produce's item composition, so it needs that client set,
 * as TitheFarmHost.start does.
 */
package bradalor.tasks;

import net.runelite.api.Item;
import net.runelite.api.ItemComposition;
import net.unethicalite.client.Static;

public enum Fruit
{
	GOLOVANOVA(13423, 13426, SeedOption.GOLOVANOVA, PatchState.GOLOVANOVA),
	BOLOGANO(13424, 13427, SeedOption.BOLOGANO, PatchState.BOLOGANO),
	LOGAVANO(13425, 13428, SeedOption.LOGAVANO, PatchState.LOGAVANO);

	private final int seedId;
	private final int produceId;
	private final SeedOption option;
	private final PatchState patchState;

	Fruit(int seedId, int produceId, SeedOption option, PatchState patchState)
	{
		this.seedId = seedId;
		this.produceId = produceId;
		this.option = option;
		this.patchState = patchState;
	}

	public ItemComposition getProduce()
	{
		return Static.getClient().getItemComposition(produceId);
	}

	public SeedOption getOption()
	{
		return option;
	}

	public PatchState getPatchState()
	{
		return patchState;
	}

	// True for an item that is neither this fruit's seed nor its produce; false for those and for null.
	public boolean matches(Item item)
	{
		return item != null && item.getId() != seedId && item.getId() != produceId;
	}
}
