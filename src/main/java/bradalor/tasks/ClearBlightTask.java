/*
 * Clears one blighted plant per call. It asks the shared manager for the nearest tile object
 * offering a given action and interacts with it if one is found. The static initializer fills the
 * constant table before the two-entry string table, because the strings are sized and indexed from
 * the constants.
 */
package bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.TileObject;

@TaskDesc(name = "Clearing blighted plants")
public class ClearBlightTask extends FarmTask {
	private static int[] constants;
	private static String[] strings;
	private static boolean isLess(int i, int i1) {
		return i < i1;
	}
	private static boolean isNull(Object o) {
		return o == null;
	}
@Inject
    protected ClearBlightTask(BradaLorManager manager) {
        super(manager);
    }
	static {
		initConstants();
		initStrings();
	}
	// Integer constants used as indices and values throughout the task
	private static void initConstants() {
		constants = new int[3];
		constants[0] = (0x3a ^ 0x1e ^ (0x26 ^ 0x4a)) & (0x68 ^ 0x30 ^ (0x2b ^ 0x3b) ^ -" ".length()) & ((0xdb ^ 0x8e ^ (0xd2 ^ 0xc6)) & (0xeb ^ 0xc4 ^ (0x32 ^ 0x5c) ^ -" ".length()) ^ -" ".length());
		constants[1] = " ".length();
		constants[2] = "  ".length();
	}
	/**
	 * The table length is constants[2], which is 2. Slot constants[1] holds the action searched
	 * for, and slot constants[0] holds the action performed.
	 */
	private static void initStrings() {
		strings = new String[constants[2]];
		strings[constants[0]] = decodeXor("", "");
		strings[constants[1]] = decodeXor("", "");
	}
	@Override
	public boolean run() {
		// For each candidate, the predicate builds a one-element array (constants[1] is 1) holding
		// slot constants[1] and asks whether the candidate offers that action.
		TileObject blightedObject = manager.findNearest(tile -> {
			String[] strings1 = new String[constants[1]];
			strings1[constants[0]] = strings[constants[1]];
			return tile.hasAction(strings1);
		});
		// With no match the call returns without interacting; otherwise it interacts and returns
		// true.
		if (isNull(blightedObject)) {
			return constants[0] != 0;
		}

		blightedObject.interact(strings[constants[0]]);
		return constants[1] != 0;
	}
	// Base64-decodes the input, then XORs it with the repeating key
	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] chars = key.toCharArray();
		for (int i = constants[0], charsLength = encoded.toCharArray().length; isLess(i, charsLength); i++) {
			char c = encoded.toCharArray()[i];
			sb.append((char)(c ^ chars[i % chars.length]));
		}

		return String.valueOf(sb);
	}
}
