package bradalor.tasks;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;

/**
 * The farm's plant patches, each by the south-west tile of its 3x3 patch within the map region. The west
 * block's two columns, and the east block's, stand either side of a one-tile path.
 */
public enum PatchLocation
{
	PATCH_1(25, 32),
	PATCH_2(29, 32),
	PATCH_3(25, 29),
	PATCH_4(29, 29),
	PATCH_5(25, 26),
	PATCH_6(29, 26),
	PATCH_7(25, 23),
	PATCH_8(29, 23),
	PATCH_9(35, 32),
	PATCH_10(39, 32),
	PATCH_11(35, 29),
	PATCH_12(39, 29),
	PATCH_13_SOUTH(37, 25);

	private final int regionX;
	private final int regionY;

	PatchLocation(int regionX, int regionY)
	{
		this.regionX = regionX;
		this.regionY = regionY;
	}

	// The farm is an instance whose world coordinates change from visit to visit, so this compares the
	// object's place within its map region.
	public boolean matches(TileObject object)
	{
		WorldPoint location = object.getWorldLocation();
		// Only the patch's south-west tile matches, not the other eight tiles it covers.
		return location.getRegionX() == regionX && location.getRegionY() == regionY;
	}
}
