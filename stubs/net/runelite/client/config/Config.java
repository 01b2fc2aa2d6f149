// Stand-in for the client's settings interface, which no registry serves.
package net.runelite.client.config;

public interface Config
{
}
