/*
 * Tracks the player's place in a configured rotation of farm patches, and which other players are
 * working which patches, using client events. The rotation index is a cursor: the current patch is
 * the one at rotationIndex + 1, wrapped by the rotation length, and every lookup wraps the same
 * way. Animation events record patch owners. For the local player they also advance the cursor and
 * lower the farm's target count. Game ticks drop owners of patches that read EMPTY again, and
 * leaving an instance or the logged-in state resets both. Static setup fills the numeric table
 * first, because the decoded item prefix and the animation fields read it.
 */
package bradalor.tasks;

import gg.normetro.bradalor.SquireTitheConfig;
import gg.normetro.bradalor.SquireBradaLor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@Singleton
public class BradaLorManager {
   private static final int FIRST_ANIMATION;
   private static final int SECOND_ANIMATION;
   private static String[] itemNames;
   private static int[] constants;
   private final SquireTitheConfig config;
   private static final int THIRD_ANIMATION;
   /**
    * Cursor one step behind the current patch. It is kept in range only by the modulo in
    * advanceRotation and at each read, so a config change that resizes the rotation is absorbed
    * there.
    */
   private int rotationIndex;
   private final SquireBradaLor farm;
   /**
    * Maps a patch to the player seen animating next to it. Entries are removed on reset or when
    * the patch reads EMPTY on a tick.
    */
   private final Map<PatchLocation, Player> playersByPatch;

   /**
    * Gives the same index getCurrentPatch reads: rotationIndex 4 in a rotation of 5 gives (4 + 1)
    * % 5 = 0.
    */
   public int getNextIndex() {
      PatchLocation[] patches = this.rotation().getPatches();
      return (this.rotationIndex + constants[1]) % patches.length;
   }

   /**
    * Counts every visible object that matches some patch of the rotation and is in EMPTY state.
    * The ternary-and-mask form reduces to that plain condition.
    */
   public int countEmptyPatches() {
      return TileObjects.getAll((o) -> {
         return ((isTrue(Stream.of(this.rotation().getPatches()).anyMatch((p) -> {
            return p.matches(o);
         }) ? 1 : 0) && isSame(PatchState.fromObjectId(o.getId()), PatchState.EMPTY) ? constants[1] : constants[2]) & 1) != 0;
      }).size();
   }

   /**
    * Searches only the current patch (offset 1). The object must be in the configured fruit's
    * patch state and also offer the given action.
    */
   public TileObject findWithAction(String action) {
      return this.findNearest((o) -> {
         return ((isSame(PatchState.fromObjectId(o.getId()), this.config.fruit().getPatchState()) && isTrue(o.hasAction(action) ? 1 : 0) ? constants[1] : constants[2]) & 1) != 0;
      });
   }

   @Subscribe
   public void onAnimationChanged(AnimationChanged e) {
      Actor actor = e.getActor();
      // A matching animation, from any player including the local one, marks that player as owner
      // of the first patch, in PatchLocation order, whose game object is within melee distance of
      // them.
      if (equalsInt(actor.getAnimation(), constants[4])) {
         PatchLocation[] patches = PatchLocation.values();
         int patchCount = patches.length;
         int patchIndex = constants[2];

         while (isLessThan(patchIndex, patchCount)) {
            PatchLocation patch = patches[patchIndex];
            if (isNull(TileObjects.getNearest((o) -> {
               return ((isTrue(patch.matches(o) ? 1 : 0) && isTrue(o instanceof GameObject ? 1 : 0) && isTrue(((GameObject)o).getWorldArea().isInMeleeDistance(actor.getWorldLocation()) ? 1 : 0) ? constants[1] : constants[2]) & 1) != 0;
            }))) {
               ++patchIndex;
            } else {
               this.playersByPatch.put(patch, (Player)actor);
               break;
            }
         }
      }

      // Only the local player's own animations move the cursor. Each matching one advances the
      // rotation once and takes one from the farm's target count.
      if (notSame(actor, Players.getLocal())) {
      } else {
         if (!notEquals(actor.getAnimation(), constants[5]) || equalsInt(actor.getAnimation(), constants[6])) {
            this.advanceRotation();
            this.farm.setTargetCount(this.farm.getTargetCount() - constants[1]);
         }

      }
   }

   @Subscribe
   public void onGameTick(GameTick e) {
      // Outside an instanced region, the state is cleared on every tick.
      if (isZero(Static.getClient().isInInstancedRegion() ? 1 : 0)) {
         this.reset();
      } else {
         PatchLocation[] patches = PatchLocation.values();
         int patchCount = patches.length;
         int patchIndex = constants[2];

         // Every patch is checked on each tick. An owner is kept only while no EMPTY object is
         // seen for their patch.
         while (isLessThan(patchIndex, patchCount)) {
            PatchLocation patch = patches[patchIndex];
            if (isNull(TileObjects.getNearest((o) -> {
               return ((isTrue(patch.matches(o) ? 1 : 0) && isSame(PatchState.EMPTY, PatchState.fromObjectId(o.getId())) ? constants[1] : constants[2]) & 1) != 0;
            }))) {
               ++patchIndex;
            } else {
               this.playersByPatch.remove(patch);
               ++patchIndex;
            }
         }

      }
   }

   // Decodes an obfuscated string constant
   private static String decrypt(String encrypted, String key) {
      // The key is the 16-byte MD5 digest of the key text, and mode constants[8] is 2,
      // Cipher.DECRYPT_MODE. Any failure prints the stack trace and returns null, which then lands
      // in itemNames.
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
         Cipher cipher = Cipher.getInstance("Blowfish");
         cipher.init(constants[8], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception ex) {
         ex.printStackTrace();
         return null;
      }
   }

   /**
    * Returns the live map rather than a copy, so callers see and change the same entries.
    */
   public Map<PatchLocation, Player> getPlayersByPatch() {
      return this.playersByPatch;
   }

   /**
    * Offset 1 targets the current patch.
    */
   public TileObject findNearest(Predicate<TileObject> filter) {
      return this.findNearestAt(filter, constants[1]);
   }

   public void advanceRotation() {
      // Step first, then look ahead. The patch after the new index is skipped, by recursing, while
      // no player owns it and no EMPTY object is found for it, as long as some patch is owned or EMPTY.
      this.rotationIndex = (this.rotationIndex + constants[1]) % this.rotation().getPatches().length;
      PatchLocation[] patches = this.rotation().getPatches();
      // The patch checked is the one getCurrentPatch will now return. In a rotation of 4 at index
      // 0, the cursor steps to 1 and patch 2 is checked; if patch 2 is unowned and not EMPTY, the
      // next call steps to 2 and checks patch 3.
      int nextIndex = (this.rotationIndex + constants[1]) % patches.length;
      PatchLocation nextPatch = patches[nextIndex];
      // Recursion also needs some EMPTY patch or some owned patch in the rotation. Without either,
      // every patch would qualify for skipping and the calls would never end.
      if (isZero(this.playersByPatch.containsKey(nextPatch) ? 1 : 0) && isNull(TileObjects.getNearest((o) -> {
         return ((isTrue(patches[nextIndex].matches(o) ? 1 : 0) && isSame(PatchState.fromObjectId(o.getId()), PatchState.EMPTY) ? constants[1] : constants[2]) & 1) != 0;
      })) && (isTrue(this.countEmptyPatches()) || Stream.of(patches).anyMatch(this.playersByPatch::containsKey))) {
         this.advanceRotation();
      }

   }

   public int getInventoryCount() {
      // When the item with id constants[3] is held, the farm's target count is returned instead of
      // counting fruit.
      if (isTrue(Inventory.contains(new int[]{constants[3]}) ? 1 : 0)) {
         return this.farm.getTargetCount();
      } else {
         List<Item> fruitItems = Inventory.getAll((item) -> {
            return item.getName().startsWith(itemNames[constants[2]]);
         });
         // Each matching item adds its id minus constants[7] minus 1, floored at 0; its quantity
         // is not used. An id of constants[7] + 3 adds 2, and any id at or below constants[7] + 1
         // adds 0.
         return fruitItems.stream().mapToInt((item) -> {
            return Math.max(constants[2], item.getId() - constants[7] - constants[1]);
         }).sum();
      }
   }

   @Inject
   public BradaLorManager(SquireBradaLor farm, SquireTitheConfig config) {
      // Starting at -1 puts the first current patch at index 0 before any reset.
      this.rotationIndex = constants[0];
      this.playersByPatch = new HashMap<>();
      this.farm = farm;
      this.config = config;
   }

   /**
    * Must run after initConstants, since the array size and slot come from that table. The array
    * holds one decoded name prefix.
    */
   private static void initItemNames() {
      itemNames = new String[constants[1]];
      itemNames[constants[2]] = decrypt("H4Qr7zv0lbtoFOxuggfbVg==", "bxXIo");
   }

   public TileObject findNearestAt(Predicate<TileObject> filter, int patchOffset) {
      PatchLocation[] farmPatches = this.rotation().getPatches();
      // Computed once, before the search. For example, offset 2 with rotationIndex 3 in a rotation
      // of 5 gives 0, the patch after the current one (4).
      int targetPatchIndex = (this.rotationIndex + patchOffset) % farmPatches.length;
      return TileObjects.getNearest((o) -> {
         return ((isTrue(farmPatches[targetPatchIndex].matches(o) ? 1 : 0) && isTrue(filter.test(o) ? 1 : 0) ? constants[1] : constants[2]) & 1) != 0;
      });
   }

   @Subscribe
   public void onGameStateChanged(GameStateChanged e) {
      // Every state other than LOGGED_IN, loading included, clears the cursor and the owners.
      if (notSame(e.getGameState(), GameState.LOGGED_IN)) {
         this.reset();
      }

   }

   /**
    * Read from config on each call, so every method works on the rotation currently chosen.
    */
   public FarmRotation rotation() {
      return this.config.rotation();
   }

   @Subscribe
   public void onChatMessage(ChatMessage e) {
      if (notSame(e.getType(), ChatMessageType.GAMEMESSAGE)) {
      } else {
      }
   }

   public void reset() {
      // Setting the cursor to length - 1 makes index 0 the current patch once more.
      this.rotationIndex = this.config.rotation().getPatches().length - constants[1];
      this.playersByPatch.clear();
   }

   public PatchLocation getCurrentPatch() {
      PatchLocation[] patches = this.rotation().getPatches();
      return patches[(this.rotationIndex + constants[1]) % patches.length];
   }

   public int getRotationLength() {
      return this.rotation().getPatches().length;
   }

   public int getFreeSlots() {
      return Inventory.getFreeSlots();
   }

   private static boolean isLessThan(int left, int right) {
      return left < right;
   }

   private static boolean notSame(Object left, Object right) {
      return left != right;
   }

   /**
    * Index 0 is -1, index 1 is 1, index 2 is 0 and index 8 is 2. Indices 3 to 7 are compared with
    * item and animation ids.
    */
   private static void initConstants() {
      constants = new int[9];
      constants[0] = -" ".length();
      constants[1] = " ".length();
      constants[2] = (0x15 ^ 0x43) & ~(0xD9 ^ 0x8F);
      constants[3] = -(~4224 & 21441) & (~2198 & 32767);
      constants[4] = -(~2102 & 14903) & (~0 & 15091);
      constants[5] = ~25090 & 27383;
      constants[6] = ~29697 & 30527;
      constants[7] = -(~12486 & 29167) & (~8708 & 30719);
      constants[8] = "  ".length();
   }

   private static boolean isTrue(int value) {
      return value != 0;
   }

   private static boolean isNull(Object value) {
      return value == null;
   }

   static {
      // Order matters here: initItemNames and the three animation fields all read constants.
      initConstants();
      initItemNames();
      SECOND_ANIMATION = constants[5];
      FIRST_ANIMATION = constants[4];
      THIRD_ANIMATION = constants[6];
   }

   /**
    * Compares references; it is used for enum constants and to check whether an actor is the local
    * player object.
    */
   private static boolean isSame(Object left, Object right) {
      return left == right;
   }

   private static boolean equalsInt(int left, int right) {
      return left == right;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static boolean notEquals(int left, int right) {
      return left != right;
   }
}
