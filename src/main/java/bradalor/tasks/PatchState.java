package bradalor.tasks;

public enum PatchState
{
	/**
	 * The ranges are inclusive and do not overlap. Each fruit has 11 ids, for example 27384..27394
	 * for GOLOVANOVA.
	 */
	EMPTY(27383, 27383),
	GOLOVANOVA(27384, 27394),
	BOLOGANO(27395, 27405),
	LOGAVANO(27406, 27416);

	private final int firstId;
	private final int lastId;

	PatchState(int firstId, int lastId)
	{
		this.firstId = firstId;
		this.lastId = lastId;
	}

	// The state a farm object's id shows, or null for an object that is no tithe patch.
	public static PatchState fromObjectId(int id)
	{
		for (PatchState state : values())
		{
			if (id >= state.firstId && id <= state.lastId)
			{
				return state;
			}
		}
		return null;
	}
}
