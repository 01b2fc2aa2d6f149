/*
 * Harvests one plant per run, using actions from a string table filled at class load by two
 * decoders. run does nothing while the manager finds an object offering the first action.
 * Otherwise it looks for an object offering the second action and interacts with it using the
 * third. When that object already touches the player's area, the task pauses briefly before
 * reporting success.
 */
package bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameObject;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Harvesting Plant")
public class HarvestPlantTask extends FarmTask
{
	@Inject
	protected HarvestPlantTask(BradaLorManager manager)
	{
		super(manager);
	}

	@Override
	public boolean run()
	{
		// While an object with this action exists, harvesting is skipped and false is returned.
		TileObject existing = manager.findWithAction(strings[0]);
		if (existing != null)
		{
			return false;
		}

		TileObject object = manager.findWithAction(strings[1]);
		if (object == null)
		{
			return false;
		}

		object.interact(strings[2]);


		// The cast requires the found object to be a GameObject; any other TileObject type throws
		// ClassCastException.
		if (((GameObject) object).getWorldArea().isInMeleeDistance(Players.getLocal().getWorldArea()))
		{

			// The pause happens only when the player is already adjacent; otherwise the task
			// returns at once after interacting.
			sleep(2);
		}

		return true;
	}

	// String table, filled in by the decoders below when the class loads
	private static String[] strings;

	/**
	 * Hashes the key into the secret key, decrypts the Base64 input in mode 2 and returns null on
	 * any exception.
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
	 * Base64-decodes the input, then XORs each char with the key, cycling the key by index modulo
	 * its length.
	 */
	private static String xorDecode(String str, String key)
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

	static
	{
		strings = new String[3];
		strings[0] = decrypt("", "");

		strings[1] = xorDecode("", "");

		strings[2] = decrypt("", "");

	}
}
