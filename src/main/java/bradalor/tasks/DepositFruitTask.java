/*
 * Decides on each call whether fruit must be deposited. If it must, the call first acts on
 * matching inventory items, then interacts with the nearest object named in its string table, one
 * step per call. The per-instance depositNeeded flag gives hysteresis: it is set when the fruit
 * count passes the configured limit and is reassigned only when the count drops below a fixed
 * constant. In an instanced region, the task also waits until the manager's empty-patch count
 * matches the rotation length.
 */
package bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.SquireTitheConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Depositing fruit", priority = 1000, blocking = true)
public class DepositFruitTask extends FarmTask {
	private static int[] constants;
	private static String[] strings;
	private final SquireTitheConfig config;
	private final Client client;

	/**
	 * Kept across calls, and updated only at the top of run().
	 */
	private boolean depositNeeded;
	private static boolean isGreater(int i, int i1) {
		return i > i1;
	}
	private static boolean isPresent(Object o) {
		return o != null;
	}
	private static boolean isNull(Object o) {
		return o == null;
	}
	private static boolean isTrue(int i) {
		return i != 0;
	}
	private static boolean isLess(int i, int i1) {
		return i < i1;
	}
	private static boolean isPositive(int i) {
		return i > 0;
	}
	private static boolean isZero(int i) {
		return i == 0;
	}
	static {
		initConstants();
		initStrings();
	}
@Inject
    protected DepositFruitTask(BradaLorManager manager, SquireTitheConfig config, Client client) {
        super(manager);
        this.config = config;
        this.client = client;
    }

	@Override
	public boolean run() {
		String fruitName = config.fruit().getProduce().getName() + "";
		int count = Inventory.getCount(constants[0] != 0, fruitName);
		// Worked case: with depositFruitAt set to 50, a count of 51 sets the flag to true. A later
		// count of 50 leaves it unchanged, because only a count below constants[2] reassigns it.
		if (isGreater(count, config.depositFruitAt())) {
			depositNeeded = constants[0] != 0;
		} else if (isLess(count, constants[2])) {
			depositNeeded = constants[1] != 0;
		}

		// Without a pending deposit, the call ends unless three things hold. An item whose name
		// ends with slot constants[5] must be held, it must match the configured fruit, and the
		// counted fruit must be nonzero.
		if (isZero(depositNeeded ? 1 : 0)) {
			Item fruit = Inventory.getFirst(p -> p.getName().endsWith(strings[constants[5]]));
			if (!isPresent(fruit) || !isTrue(config.fruit().matches(fruit) ? 1 : 0) || isZero(count)) {
				return constants[1] != 0;
			}
		}

		// Inside an instanced region, this waits until manager.countEmptyPatches() equals
		// manager.getRotationLength(). Outside one, it never blocks.
		if (notEqual(manager.countEmptyPatches(), manager.getRotationLength()) && isTrue(client.isInInstancedRegion() ? 1 : 0)) {
			return constants[1] != 0;
		}

		// Every item whose name contains slot constants[4] gets the slot constants[1] action
		// within a single call, which then returns true. Only when none are left does the call
		// move on to the object.
		List<Item> fruits = Inventory.getAll(p -> p.getName().contains(strings[constants[4]]));
		if (isPositive(fruits.size())) {
			for (Item fruit : fruits) {
				fruit.interact(strings[constants[1]]);
			}
			return constants[0] != 0;
		}

		// If no object named in slot constants[0] is nearby, the call ends. Otherwise the object
		// gets the slot constants[3] action and the call returns true.
		TileObject basket = TileObjects.getNearest(strings[constants[0]]);
		if (isNull(basket)) {
			return constants[1] != 0;
		}

		basket.interact(strings[constants[3]]);
		return constants[0] != 0;
	}
	/**
	 * Sized constants[6]. This must run after initConstants because its indices, and the decoders'
	 * cipher mode and key length, come from that table.
	 */
	private static void initStrings() {
		strings = new String[constants[6]];
		strings[constants[1]] = decodeXor("", "");
		strings[constants[0]] = decryptDes("", "");
		strings[constants[3]] = decodeXor("", "");
		strings[constants[4]] = decryptDes("", "");
		strings[constants[5]] = decryptDes("", "");
	}
	// DES-decrypts Base64 input with an 8-byte key taken from a digest of the key string
	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[7]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			// constants[3] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(constants[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	// Base64-decodes the input, then XORs it with the repeating key
	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] chars = key.toCharArray();
		// Key characters repeat by index modulo the key length. For example, with a 4-character
		// key, decoded character 5 is XORed with key character 1.
		for (int i = constants[1], charsLength = encoded.toCharArray().length; isLess(i, charsLength); i++) {
			char c = encoded.toCharArray()[i];
			sb.append((char)(c ^ chars[i % chars.length]));
		}

		return String.valueOf(sb);
	}
	// Integer constants used as indices and values throughout the task
	private static void initConstants() {
		constants = new int[8];
		constants[0] = " ".length();
		constants[1] = ((0x78 ^ 0x1c ^ (0x1c ^ 0x2e)) & (" ".length() ^ (0x22 ^ 0x75) ^ -" ".length()));
		constants[2] = 0x64 ^ 0;
		constants[3] = "  ".length();
		constants[4] = "   ".length();
		constants[5] = 0x55 ^ 0x3f ^ (0xf4 ^ 0x9a);
		constants[6] = 0x54 ^ 0x51;
		constants[7] = 0x77 ^ 0x7f;
	}
	private static boolean notEqual(int i, int i1) {
		return i != i1;
	}
}
