/*
 * Moves the player beside the nearest farming patch by choosing a free tile next to it. run
 * returns false without acting when it finds no GameObject patch, when the player is already
 * adjacent, or when a walk already under way ends beside the patch. Otherwise it may use an
 * inventory item, switch run on, or set a new movement destination, and then returns true. The
 * static block fills the int table before the string table, because decoding reads that int table.
 */
package bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Walking towards the next patch", priority = 50, blocking = true)
public class WalkToNextPatchTask extends FarmTask {
    /**
     * Four strings decoded once at class load. Slots 0 and 1 are passed to interact as actions,
     * and slots 2 and 3 are searched for inside lowercased item names.
     */
    private static String[] lookupStrings;

    /**
     * Filled by arithmetic in initConstants: 0 evaluates to 0 and 1 to 1, so `constants[0] != 0`
     * is false and `constants[1] != 0` is true. Slots 3, 4 and 5 are 2, 3 and -1, slot 6 is 4 (the
     * string table size) and slot 7 is 8 (the DES key length).
     */
    private static int[] constants;

	private final Client client;
    
    static {
        WalkToNextPatchTask.initConstants();
        WalkToNextPatchTask.initLookupStrings();
    }

    @Inject
	protected WalkToNextPatchTask(BradaLorManager manager, Client client)
    {
		super(manager);
		this.client = client;
	}

    @Override
    public boolean run() {
        // The predicate ignores its argument and is always true, so this takes whatever nearest
        // object the manager yields, with no extra filtering.
        final TileObject patch = this.manager.findNearest(p -> WalkToNextPatchTask.constants[1] != 0);

        if (WalkToNextPatchTask.isNull(patch)) {
            return WalkToNextPatchTask.constants[0] != 0;
        }

        final boolean isGameObject = patch instanceof GameObject;

        // The rest of the method depends on GameObject's world area, so any other kind of tile
        // object ends the call with false.
        if (WalkToNextPatchTask.isZero(isGameObject ? 1 : 0)) return WalkToNextPatchTask.constants[0] != 0;

        GameObject object = (GameObject) patch;

        final Player local = Players.getLocal();

        final boolean inMeleeRange = object.getWorldArea().isInMeleeDistance(local.getWorldArea());

        // The player is already adjacent to the patch, so there is nothing to walk and the call
        // returns false.
        if (WalkToNextPatchTask.toBool(inMeleeRange ? 1 : 0)) {
            return WalkToNextPatchTask.constants[0] != 0;
        }

        // An item with id constants[2] takes precedence over walking: it is used with action
        // lookupStrings[0], and later calls keep taking this branch while the item remains.
        if (Inventory.contains(WalkToNextPatchTask.constants[2])) {
            Inventory.getFirst(WalkToNextPatchTask.constants[2]).interact(WalkToNextPatchTask.lookupStrings[0]);
            return WalkToNextPatchTask.constants[1] != 0;
        }

        // Presence is tested with lookupStrings[3], but the item acted on is the first whose
        // lowercased name contains lookupStrings[2].
        final boolean hasNamedItem = Inventory.contains((item) -> item.getName().toLowerCase().contains(WalkToNextPatchTask.lookupStrings[3]));

        if (WalkToNextPatchTask.toBool(hasNamedItem ? 1 : 0)) {
            Inventory.getFirst(
                (item) -> item.getName().toLowerCase().contains(WalkToNextPatchTask.lookupStrings[2]))
                .interact(WalkToNextPatchTask.lookupStrings[1]);
            return WalkToNextPatchTask.constants[1] != 0;
        }

        if (WalkToNextPatchTask.isZero(Movement.isRunEnabled() ? 1 : 0)) {
            Movement.toggleRun();
        }

        // If the current walk targets a tile in melee distance of the patch, and that tile's path
        // distance from the player is at most 1, the walk is left alone and false is returned.
        if (WalkToNextPatchTask.toBool(Movement.isWalking() ? 1 : 0)) {
            final WorldPoint walkDestination = Movement.getDestination();

            if (WalkToNextPatchTask.notNull(walkDestination)) {
                if (WalkToNextPatchTask.toBool(object.getWorldArea().isInMeleeDistance(walkDestination) ? 1 : 0)) {
                    final boolean pathExists = WalkToNextPatchTask.isAtMost(
                        walkDestination.distanceToPath(client, local.getWorldLocation()),
                        WalkToNextPatchTask.constants[1]
                    );

                    if (pathExists) {
                        return WalkToNextPatchTask.constants[0] != 0;
                    }
                }
            }
        }

        // Indices 2 and 3 select two neighbouring patches. Both must exist, because the tile
        // filter excludes their areas and the ordering measures toward their centres.
        final GameObject left = (GameObject) this.manager.findNearestAt(p -> WalkToNextPatchTask.constants[1] != 0, WalkToNextPatchTask.constants[3]);
        final GameObject right = (GameObject) this.manager.findNearestAt(p -> WalkToNextPatchTask.constants[1] != 0, WalkToNextPatchTask.constants[4]);

        if (WalkToNextPatchTask.notNull(left) && WalkToNextPatchTask.isNull(right))
            return WalkToNextPatchTask.constants[0] != 0;
        else if (WalkToNextPatchTask.isNull(left))
            return WalkToNextPatchTask.constants[0] != 0;

        // Candidates are each patch tile shifted one step. When the current patch is
        // PATCH_13_SOUTH the shift is north only, otherwise one west and one east. For a 2x2 patch
        // the east/west shift gives eight points, and the four outside the patch survive the first
        // filter.
        final WorldPoint walkLocation = object
            .getWorldArea().toWorldPointList().stream()
            .flatMap(n -> {
                return (WalkToNextPatchTask.isSame(this.manager.getCurrentPatch(), PatchLocation.PATCH_13_SOUTH)
                        ? Stream.of(n.dy(WalkToNextPatchTask.constants[1]))
                        : Stream.of(n.dx(WalkToNextPatchTask.constants[5]), n.dx(WalkToNextPatchTask.constants[1])));
            })
            .filter(n -> {
                return (WalkToNextPatchTask.isZero(object.getWorldArea().contains(n) ? 1 : 0)
                        && WalkToNextPatchTask.isZero(left.getWorldArea().contains(n) ? 1 : 0)
                        && WalkToNextPatchTask.isZero(right.getWorldArea().contains(n) ? 1 : 0)
                        ? WalkToNextPatchTask.constants[1]
                        : WalkToNextPatchTask.constants[0]) != 0;
            })
            .filter(n -> object.getWorldArea().isInMeleeDistance(n))
            .min(Comparator.comparingDouble((WorldPoint n) -> n.distanceToPath(client, left.getWorldArea().getCenter()))
                .thenComparing(n -> n.distanceTo2DHypotenuse(right.getWorldArea().getCenter())))
            .orElse(null);

        // No free tile adjacent to the patch exists, so the call returns false without moving.
        if (WalkToNextPatchTask.isNull(walkLocation)) return WalkToNextPatchTask.constants[0] != 0;

        Movement.setDestination(walkLocation);

        return WalkToNextPatchTask.constants[1] != 0;
    }

    /**
     * These helpers wrap plain comparisons. run feeds toBool and isZero the 0/1 ints it builds
     * from booleans, and isSame compares references, as used for the enum patch check.
     */
    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isAtMost(int a, int b) {
        return a <= b;
    }

    private static boolean isZero(int a) {
        return a == 0;
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static boolean notNull(Object o) {
        return o != null;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static boolean toBool(int n) {
        return n != 0;
    }

    /**
     * Must run before initLookupStrings: the decoders read slots 0, 3 and 7, and the string array
     * is sized from slot 6.
     */
    private static void initConstants() {
        WalkToNextPatchTask.constants = new int[8];
        WalkToNextPatchTask.constants[0] = (58 + 35 - 14 + 122 ^ 9 + 39 - -79 + 5) & (123 + 74 - 105 + 47 ^ 158 + 44 - 157
                + 153 ^ -" ".length());
        WalkToNextPatchTask.constants[1] = " ".length();
        WalkToNextPatchTask.constants[2] = -(0x5E ^ 0x4D) & (~0x200 & 0x367E);
        WalkToNextPatchTask.constants[3] = "  ".length();
        WalkToNextPatchTask.constants[4] = "   ".length();
        WalkToNextPatchTask.constants[5] = -" ".length();
        WalkToNextPatchTask.constants[6] = 0x8D ^ 0x89;
        WalkToNextPatchTask.constants[7] = 176 + 95 - 202 + 108 ^ 106 + 32 - 86 + 133;
    }

    // Base64-decodes the input, then XORs it with the repeating key.
    private static String decodeXor(String b, String p) {
        b = new String(Base64.getDecoder().decode(b.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        final StringBuilder sb = new StringBuilder();
        final char[] q = p.toCharArray();

        // Key and text indices both start at 0 and advance together. The key wraps by modulo, and
        // the XOR is applied to each char of the decoded text rather than to raw bytes.
        int pIndex = WalkToNextPatchTask.constants[0];
        final char[] charArray2;
        final int length = (charArray2 = b.toCharArray()).length;
        int i = WalkToNextPatchTask.constants[0];

        while (WalkToNextPatchTask.isLess(i, length)) {
            final char c = charArray2[i];

            sb.append((char) (c ^ q[pIndex % q.length]));

            pIndex++;

            ++i;
        }

        return String.valueOf(sb);
    }

    /**
     * The key is the first constants[7] bytes (8) of the digest of b, the size DES keys take. Mode
     * constants[3] is 2, the value of Cipher.DECRYPT_MODE. Any exception is printed and yields
     * null, which leaves that table slot null.
     */
    private static String decryptDes(final String a, final String b) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("")
                            .digest(b.getBytes(StandardCharsets.UTF_8)), WalkToNextPatchTask.constants[7]),
                    "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(WalkToNextPatchTask.constants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(a.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows decryptDes, except that the digest is passed untruncated as the key. Failures
     * likewise print a trace and return null.
     */
    private static String decryptDesEmptyKey(final String a, final String b) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(b.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(WalkToNextPatchTask.constants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(a.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Slots 0 and 3 go through the cipher helpers and slots 1 and 2 through the XOR decoder. All
     * four are ready before run first executes.
     */
    private static void initLookupStrings() {
        WalkToNextPatchTask.lookupStrings = new String[WalkToNextPatchTask.constants[6]];
        WalkToNextPatchTask.lookupStrings[0] = decryptDes(
            "", "");
        WalkToNextPatchTask.lookupStrings[1] = decodeXor(
            "", "");
        WalkToNextPatchTask.lookupStrings[2] = decodeXor("", "");
        WalkToNextPatchTask.lookupStrings[3] = decryptDesEmptyKey("", "");
    }
}
