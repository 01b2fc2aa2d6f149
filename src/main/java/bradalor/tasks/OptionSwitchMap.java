/*
 * Maps each SeedOption ordinal to a case number for switch statements: GOLOVANOVA 1, BOLOGANO 2,
 * LOGAVANO 3 and BEST_OPTION 4, with 0 for any other constant. The static block fills
 * SWITCH_VALUES first, because every entry reads it.
 */
package bradalor.tasks;

class OptionSwitchMap {
	private static int[] SWITCH_VALUES;
	// Ordinal lookup table used by switch statements over SeedOption
	static final int[] SEED_OPTION_MAP;

	OptionSwitchMap() {

	}

	static {
		initSwitchValues();
		SEED_OPTION_MAP = new int[SeedOption.values().length];
		// A constant that can't be resolved at run time throws NoSuchFieldError. Catching it
		// leaves that slot at 0 and lets the remaining entries load.
		try {
			SEED_OPTION_MAP[SeedOption.GOLOVANOVA.ordinal()] = SWITCH_VALUES[0];
		} catch (NoSuchFieldError ignored) {
		}
		try {
			SEED_OPTION_MAP[SeedOption.BOLOGANO.ordinal()] = SWITCH_VALUES[1];
		} catch (NoSuchFieldError ignored) {
		}
		try {
			SEED_OPTION_MAP[SeedOption.LOGAVANO.ordinal()] = SWITCH_VALUES[2];
		} catch (NoSuchFieldError ignored) {
		}
		try {
			SEED_OPTION_MAP[SeedOption.BEST_OPTION.ordinal()] = SWITCH_VALUES[3];
		} catch (NoSuchFieldError ignored) {
		}
	}

	private static void initSwitchValues() {
		SWITCH_VALUES = new int[4];

		SWITCH_VALUES[0] = " ".length();
		SWITCH_VALUES[" ".length()] = "  ".length();
		SWITCH_VALUES["  ".length()] = "   ".length();
		// 0x10 ^ 0x14 is 4, completing the values 1 to 4.
		SWITCH_VALUES["   ".length()] = 0x10 ^ 0x14;
	}
}
