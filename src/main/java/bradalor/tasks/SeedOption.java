/*
 * Seed choices, one per fruit in Fruit's order, plus BEST_OPTION.
 */
package bradalor.tasks;

public enum SeedOption
{
	GOLOVANOVA,
	BOLOGANO,
	LOGAVANO,
	BEST_OPTION
}
