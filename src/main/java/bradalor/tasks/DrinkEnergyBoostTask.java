/*
 * Drinks from the inventory to restore run energy, and acts only inside an instanced region. run
 * checks two item groups in turn. Items matched by a name prefix from the string table are used
 * only while no stamina boost is active and energy is below the configured threshold. Failing
 * that, items matched by a lowercase substring are used whenever energy is low. Every item name
 * and action used by run comes from the string table that the static block fills at class load.
 */
package bradalor.tasks;

import gg.normetro.client.plugins.fw.Task;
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
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Drinking energy boost", priority = 20)
public class DrinkEnergyBoostTask extends Task
{
	private final Client client;
	private final SquireTitheConfig config;

	@Inject
	public DrinkEnergyBoostTask(final Client client, final SquireTitheConfig config)
	{
		this.client = client;
		this.config = config;
	}

	@Override
	public boolean run()
	{
		// Outside an instanced region the task does nothing and reports false.
		if (!client.isInInstancedRegion())
		{
			return false;
		}

		final boolean hasBoost = Inventory.contains(i -> i.getName().startsWith(strings[5]));
		final boolean boosted = Movement.isStaminaBoosted();
		// The comparison is strict: with a threshold of 30, energy of exactly 30 counts as not
		// low.
		final boolean lowEnergy = Movement.getRunEnergy() < config.energyBoostAt();

		// All three conditions must hold; with a boost already active, control falls through to
		// the second item check.
		if (hasBoost && !boosted && lowEnergy)
		{
			Inventory.getFirst(i -> i.getName().startsWith(strings[4])).interact(strings[0]);
			return true;
		}

		// Names are lowercased before matching, so this group is found whatever its case, and it
		// is used whether or not a boost is active.
		if (Inventory.contains(i -> i.getName().toLowerCase().contains(strings[3])))
		{
			if (lowEnergy)
			{
				Inventory.getFirst(i -> i.getName().toLowerCase().contains(strings[2])).interact(strings[1]);
				return true;
			}
		}

		return false;
	}

	/**
	 * Hashes the key's UTF-8 bytes and uses the whole digest as the secret key, initialises the
	 * cipher in mode 2 (Cipher.DECRYPT_MODE), Base64-decodes the input and returns the plaintext
	 * as UTF-8; any exception is printed and null is returned.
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
	 * Works like decrypt, but cuts the digest to its first 8 bytes, the key length DES takes.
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

	/**
	 * Base64-decodes the input and XORs each char with the key's chars in turn; with a 3-char key
	 * the fourth char wraps back to keyChars[0].
	 */
	private static String decode(String str, String key)
	{
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char ch : str.toCharArray())
		{
			sb.append((char)(ch ^ (keyChars[keyIndex % keyChars.length])));
			keyIndex++;
		}

		return String.valueOf(sb);
	}

	// String table, filled in by the decoders above when the class loads
	private static String[] strings;

	/**
	 * Runs once at class load, before any call to run; a decoder that returns null leaves its slot
	 * null.
	 */
	static
	{
		strings = new String[6];
		strings[0] = decode("", "");
		strings[1] = decryptDes("", "");
		strings[2] = decrypt("", "");
		strings[3] = decryptDes("", "");
		strings[4] = decryptDes("", "");
		strings[5] = decryptDes("", "");
	}
}
