// Stand-in for the scripting API's client holder, which no registry serves; the host injects the client.
package net.unethicalite.client;

import com.google.inject.Inject;

import net.runelite.api.Client;

public class Static
{
	@Inject
	private static Client client;

	public static Client getClient()
	{
		return client;
	}
}
