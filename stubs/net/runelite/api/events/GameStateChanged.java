// Stand-in for the client's event, which no registry serves.
package net.runelite.api.events;

import net.runelite.api.GameState;

public class GameStateChanged
{
	private final GameState gameState;

	public GameStateChanged(GameState gameState)
	{
		this.gameState = gameState;
	}

	public GameState getGameState()
	{
		return gameState;
	}
}
