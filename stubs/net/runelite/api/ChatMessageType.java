// Stand-in for the client's chat message types, which no registry serves.
package net.runelite.api;

public enum ChatMessageType
{
	/**
	 * This enum holds only GAMEMESSAGE, whereas RuneLite's ChatMessageType has many more types.
	 */
	GAMEMESSAGE
}
