/*
 * Refills watering cans once the count of empty patches reaches the rotation length, casting
 * Humidify if possible and otherwise using a can on the nearest refill object. The wateringDone
 * flag is shared between run and the event handlers. run clears it on a shortfall and sets it
 * after casting. The local Humidify animation and a chat message containing the trigger text also
 * set it, and both events set the farm's target count to 1000.
 */
package bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.SquireBradaLor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(name = "Refilling Watering Cans", priority = 100, blocking = true, register = true)
public class WateringCanRefillTask extends FarmTask {

    /**
     * Can item ids checked in run. Only the second one is skipped once wateringDone is set.
     */
    static final int	  EMPTY_WATERING_CAN_ID = 5331,
									  GRICOLLERS_CAN_ID = 13353;

    /**
     * Decoded once when the class loads. decryptDes yields null if decryption throws.
     */
    private static final String REFILL_OBJECT_NAME = decryptDes("", "");

    private static final String REFILL_CHAT_TRIGGER = decodeXor("", "");

    private static final int HUMIDITY_ANIM_ID = 832;

    /**
     * Starts true, so until the first shortfall a Gricoller can counts as already filled.
     */
    private boolean wateringDone = true;

    private final SquireBradaLor farm;

    @Inject
	protected WateringCanRefillTask(SquireBradaLor farm, BradaLorManager manager)
    {
		super(manager);
        
        
        this.farm = farm;
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        // Only the local player's animations count, matched by reference to Players.getLocal().
        if (event.getActor() != Players.getLocal()) return;
        if (event.getActor().getAnimation() == HUMIDITY_ANIM_ID) {
            wateringDone = true;
            farm.setTargetCount(1000);
        }
    }

    @Subscribe
    public void onChatMessage(ChatMessage event) {
        if (event.getMessage().contains(REFILL_CHAT_TRIGGER)) {
            wateringDone = true;
            farm.setTargetCount(1000);
        }
    }

    @Override
    public boolean run() {

        // With fewer empty patches than the rotation needs, for example 2 of 4, the flag is
        // cleared so a later refill happens, and the call returns false.
        if (manager.countEmptyPatches() < manager.getRotationLength())
        {
            wateringDone = false;
            return false;
        }

        // A Gricoller can is skipped once watering is done, but an ordinary empty can is refilled
        // regardless of the flag.
        if (Inventory.contains(GRICOLLERS_CAN_ID) && wateringDone) return false;

        if (!Inventory.contains(EMPTY_WATERING_CAN_ID) && !Inventory.contains(GRICOLLERS_CAN_ID))
            return false;

        // Humidify takes precedence over finding a refill object. The flag is set right after the
        // cast, and the animation event sets it again.
        if (Magic.canCast(SpellBook.Lunar.HUMIDIFY)) {
            Magic.cast(SpellBook.Lunar.HUMIDIFY, 1, true);
            wateringDone = true;

            return true;
        }

        TileObject refillSource = TileObjects.getNearest(REFILL_OBJECT_NAME);
        if (refillSource == null) return false;

        // The checks above guarantee at least one can is present. getFirst with both ids picks
        // whichever it finds first.
        Inventory.getFirst(EMPTY_WATERING_CAN_ID, GRICOLLERS_CAN_ID).useOn(refillSource);
        return true;
    }

    // Base64-decodes the input, then XORs it with the repeating key.
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();

        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(sb);
    }

    // Decrypts Base64 DES data with a key taken from the first 8 bytes of the key string's digest.
    private static String decryptDes(final String encrypted, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)), 8),
                    "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
