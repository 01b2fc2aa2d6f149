// Stand-in for the client's event, which no registry serves.
package net.runelite.api.events;

public class GameTick
{
}
