package bradalor.tasks;

public enum FarmRotation
{
	WEST(FarmPatch2.PATCH_1, FarmPatch2.PATCH_2, FarmPatch2.PATCH_3, FarmPatch2.PATCH_4,
		FarmPatch2.PATCH_5, FarmPatch2.PATCH_6, FarmPatch2.PATCH_7, FarmPatch2.PATCH_8),
	EAST(FarmPatch2.PATCH_9, FarmPatch2.PATCH_10, FarmPatch2.PATCH_11, FarmPatch2.PATCH_12,
		FarmPatch2.PATCH_13_SOUTH);

	private final FarmPatch2[] patches;

	FarmRotation(FarmPatch2... patches)
	{
		this.patches = patches;
	}

	public FarmPatch2[] getPatches()
	{
		return patches;
	}
}
