/*
 * Two fixed patch orders for a round. WEST takes patches 1 to 8 in pairs from north to south, and
 * EAST takes 9 to 12 the same way, then the south patch. getPatches returns the enum's own array.
 */
package bradalor.tasks;

public enum FarmRotation
{
	WEST(PatchLocation.PATCH_1, PatchLocation.PATCH_2, PatchLocation.PATCH_3, PatchLocation.PATCH_4,
		PatchLocation.PATCH_5, PatchLocation.PATCH_6, PatchLocation.PATCH_7, PatchLocation.PATCH_8),
	EAST(PatchLocation.PATCH_9, PatchLocation.PATCH_10, PatchLocation.PATCH_11, PatchLocation.PATCH_12,
		PatchLocation.PATCH_13_SOUTH);

	private final PatchLocation[] patches;

	FarmRotation(PatchLocation... patches)
	{
		this.patches = patches;
	}

	public PatchLocation[] getPatches()
	{
		return patches;
	}
}
