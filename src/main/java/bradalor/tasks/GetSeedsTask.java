/*
 * Restocks seeds for the planting rotation, and otherwise returns false so the task does not act.
 * Inside the instance it goes on only when every patch in the rotation is empty and the value of
 * varbit 4893 is at most MAX_POINTS. Outside the instance with no matching item, it works through
 * a dialog: it fills in an amount prompt, then picks a fruit-specific option, and when no dialog
 * is open it uses the nearest object of one name. In every other case that gets past the checks,
 * it interacts with a second named object. The static block fills the name and action strings at
 * class load.
 */
package bradalor.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.SquireTitheConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Getting new seeds", priority = 500, blocking = true)
public class GetSeedsTask extends FarmTask
{
	private final SquireTitheConfig config;
	private final Client client;

	@Inject
	protected GetSeedsTask(final BradaLorManager manager, final SquireTitheConfig config, final Client client)
	{
		super(manager);
		this.config = config;
		this.client = client;
	}

	@Override
	public boolean run()
	{
		// With a rotation of 8, the task goes on only when all 8 patches are empty; outside the
		// instance this check never stops it.
		if (manager.getRotationLength() != manager.countEmptyPatches() && client.isInInstancedRegion())
		{
			return false;
		}

		// A value above 900 stops the task; exactly 900 still lets it go on.
		if (Vars.getBit(4893) > MAX_POINTS)
		{
			return false;
		}

		final Item first = Inventory.getFirst(item -> item.getName().endsWith(strings[5]));
		// This block applies only when the stack covers a full rotation, for example 8 seeds for 8
		// patches.
		if (first != null && first.getQuantity() >= manager.getRotationLength() && client.isInInstancedRegion())
		{
			// A stack that does not match the configured fruit stops the task here.
			if (!config.fruit().matches(first))
			{
				return false;
			}

			// A second matching item also stops the task; otherwise control falls through to the
			// object interaction at the end.
			if (Inventory.contains(item -> item.getName().endsWith(strings[4])))
			{
				return false;
			}
		}

		if (!client.isInInstancedRegion() && first == null)
		{
			if (Dialog.isEnterInputOpen())
			{
				// The amount prompt is handled first, so a prompt that is open takes priority over
				// any options dialog.
				Dialog.enterAmount(BUY_AMOUNT);
				return true;
			}

			TileObject nearest = TileObjects.getNearest(strings[2]);
			if (Dialog.isViewingOptions())
			{
				// The lookup uses the ordinal of the configured fruit's option, so the entries in
				// SEED_OPTION_MAP must follow that enum's order.
				Dialog.chooseOption(OptionSwitchMap.SEED_OPTION_MAP[config.fruit().getOption().ordinal()]);
			}
			else if (nearest == null)
			{
				return false;
			}
			else
			{
				nearest.interact(strings[3]);
			}
			return true;
		}
		
		// Reached inside the instance when seeds are short or the checks above pass, and outside
		// it when a matching item is held.
		TileObject nearest = TileObjects.getNearest(strings[0]);
		if (nearest == null)
		{
			return false;
		}
		nearest.interact(strings[1]);
		return true;
	}

	private static final int MAX_POINTS = 900;
	private static final int BUY_AMOUNT = 10000;

	// String table, filled in by the decoders below when the class loads
	private static String[] strings;

	/**
	 * Same scheme as in the energy task: the digest of the key is the key, mode 2 decrypts the
	 * Base64 input, and null is returned on any exception.
	 */
	private static String decrypt(String secret, String key)
	{
		try
		{
			SecretKeySpec secretKey = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					"");

			Cipher cipher = Cipher.getInstance("");
			cipher.init(2, secretKey);

			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(secret.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * As decrypt, but the digest is cut to 8 bytes for a DES key.
	 */
	private static String decryptDes(String secret, String desKey)
	{
		try
		{
			SecretKeySpec secretKey = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("").digest(desKey.getBytes(StandardCharsets.UTF_8)), 8),
					"DES");

			Cipher desCipher = Cipher.getInstance("DES");
			desCipher.init(2, secretKey);

			return new String(desCipher.doFinal(Base64.getDecoder()
					.decode(secret.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	static
	{
		strings = new String[6];
		strings[0] = decrypt("", "");

		strings[1] = decryptDes("", "");

		strings[2] = decryptDes("", "");

		strings[3] = decryptDes("", "");

		strings[4] = decrypt("", "");

		strings[5] = decrypt("", "");

	}
}
