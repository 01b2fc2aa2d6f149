/*
 * Drives one step of buying herb boxes each time run() is called, issuing at most one game
 * interaction per call. Item, action and NPC names come from a string table that the static
 * initializer decodes once, after it fills the constant table, which supplies the sizes, indices,
 * cipher mode, varbit, threshold and widget id. The per-instance done flag carries state between
 * calls: the varbit branch sets it true, and every later call then returns at the done check
 * without touching the game.
 */
package bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.SquireTitheConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Buying Herb Boxes",
        priority = Integer.MAX_VALUE,
        blocking = true)
public class BuyHerbBoxesTask extends Task {
	/**
	 * Filled first by initConstants. Its entries serve as array sizes, array indices, the cipher
	 * mode and the varbit, threshold and widget values, so changing any entry changes behaviour
	 * everywhere it is read.
	 */
	private static int[] constants;
	private static final int bitThreshold;
	private static final int buyWidgetId;
	private static String[] strings;
	private static boolean isZero(int i) {
		return i == 0;
	}
	private static boolean isTrue(int i) {
		return i != 0;
	}
	private static boolean isLess(int i, int i1) {
		return i < i1;
	}
	private static boolean isPresent(Object o) {
		return o != null;
	}
	private static boolean isNull(Object o) {
		return o == null;
	}

	private final SquireTitheConfig config;
	private final Client client;

	/**
	 * Kept across calls. The varbit branch sets it true, and besides that only the
	 * instanced-region branch assigns it.
	 */
	private boolean done;

	static {
		// Order matters: initStrings sizes and indexes its table from constants, and the decoders
		// read constants for the cipher mode and key length. The two final fields are copied out
		// last.
		initConstants();
		initStrings();
		buyWidgetId = constants[4];
		bitThreshold = constants[3];
	}

@Inject
    public BuyHerbBoxesTask(SquireTitheConfig config, Client client) {
        this.config = config;
        this.client = client;
    }

	/**
	 * Each slot uses a different decoder. The two cipher decoders return null from their catch
	 * blocks on any failure, which leaves null in that slot.
	 */
	private static void initStrings() {
		strings = new String[constants[7]];
		strings[constants[0]] = decodeXor("", "");
		strings[constants[1]] = decryptCipher("", "");
		strings[constants[5]] = decodeXor("", "");
		strings[constants[6]] = decryptDes("", "");
	}
	// Integer constants used as indices and values throughout the task
	private static void initConstants() {
		constants = new int[10];
		constants[0] =  (0xba ^ 0x9e ^ (0x17 ^ 0x3c)) & (0x42 ^ 0x19 ^ (0x35 ^ 0x61) ^ -" ".length());
		constants[1] = " ".length();
		constants[2] = ~0x8c0 & 0x1bdd;
		constants[3] = (9 ^ 0x2a ^ (0x9d ^ 0xa0));
		constants[4] = -(~0x66 & 0x55ff) & (~0xa40 & 0xec5fdf);
		constants[5] = "  ".length();
		constants[6] = "   ".length();
		constants[7] = 0xff ^ 0x9e ^ (0xa1 ^ 0xc4);
		constants[8] = 3 + 177 - 97 + 166 ^ 151 + 18 - 76 + 99;
		constants[9] = 136 + 111 - 224 + 137 ^ 101 + 46 - -7 + 14;
	}
	/**
	 * Checks run in a fixed order, and each call stops at the first that applies: instanced
	 * region, done flag, config toggle, a held item, the varbit threshold, then the trader or the
	 * buy widget. Each branch that issues an interaction returns true, since constants[1] is 1.
	 */
	@Override
	public boolean run() {
		if (isTrue(client.isInInstancedRegion() ? 1 : 0)) {
			done = constants[0] != 0;
			return constants[0] != 0;
		}

		if (isTrue(done ? 1 : 0)) {
			return constants[0] != 0;
		}

		if (isZero(config.buyHerbBoxes() ? 1 : 0)) {
			return constants[0] != 0;
		}

		// An item already held under the name in slot constants[0] is acted on, using the action
		// in slot constants[1], before the varbit or widget is consulted.
		Item herbBox = Inventory.getFirst(strings[constants[0]]);
		if (isPresent(herbBox)) {
			herbBox.interact(strings[constants[1]]);
			return constants[1] != 0;
		}

		// A varbit value below bitThreshold finishes the task. For example, a value one less than
		// the threshold sets done to true, and every later call stops at the done check.
		if (isLess(Vars.getBit(constants[2]), bitThreshold)) {
			done = constants[1] != 0;
			return constants[0] != 0;
		}

		// While the buy widget is not visible, the nearest NPC named in slot constants[5] gets the
		// action in slot constants[6]. With no such NPC nearby, the call ends without acting.
		Widget widget = client.getWidget(buyWidgetId);
		if (isZero(Widgets.isVisible(widget) ? 1 : 0)) {
			NPC trader = NPCs.getNearest(strings[constants[5]]);
			if (isNull(trader)) {
				return constants[0] != 0;
			}

			trader.interact(strings[constants[6]]);
			return constants[1] != 0;
		}

		widget.interact(constants[7], constants[8], constants[7], buyWidgetId);
		return constants[1] != 0;
	}

	// Decrypts Base64 input with a key taken from a digest of the key string
	private static String decryptCipher(String encoded, String key) {
		// Any failure is caught and printed, after which the method returns null: a missing
		// algorithm, bad Base64 or a decryption error.
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			// constants[5] is 2, the value of Cipher.DECRYPT_MODE, so the cipher is set up to
			// decrypt.
			cipher.init(constants[5], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	// DES-decrypts Base64 input with an 8-byte key taken from a digest of the key string
	private static String decryptDes(String encoded, String key) {
		try {
			// Arrays.copyOf trims the digest to constants[9] bytes, or pads it with zeros if the
			// digest is shorter.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[9]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[5], keySpec);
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
		// Key characters repeat by index modulo the key length. With a 3-character key, decoded
		// character 4 is XORed with key character 1.
		for (int i = constants[0], charsLength = encoded.toCharArray().length; isLess(i, charsLength); i++) {
			char c = encoded.toCharArray()[i];
			sb.append((char)(c ^ chars[i % chars.length]));
		}

		return String.valueOf(sb);
	}
}
