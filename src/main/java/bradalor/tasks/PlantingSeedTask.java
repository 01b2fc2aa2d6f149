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

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Planting Seed", blocking = true, priority = 10)
public class PlantingSeedTask extends FarmTask
{
    private final SquireTitheConfig config;

    @Inject
    protected PlantingSeedTask(BradaLorManager manager, SquireTitheConfig config)
    {
        super(manager);
        this.config = config;
    }

    public boolean run()
    {
        Item seed = Inventory.getFirst(item -> item.getName().endsWith(strings[2]));
        if (isNull(seed))
        {
            return constants[0] != 0;
        }

        // If we dont have enough seeds, return.
        if (isLessThan(seed.getQuantity(), manager.countEmptyPatches()))
        {
            return constants[0] != 0;
        }

        int space = manager.getFreeSlots();

        // If we dont have enough space, return.
        if (isLessThan(space, constants[1] * manager.countEmptyPatches()))
        {
            return constants[0] != 0;
        }

        // If we're waiting for run, return.
        if (!isPositive(manager.getNextIndex()) && isNotEqual(Movement.getRunEnergy(), constants[2]) && isNonZero(config.waitForEnergy() ? 1 : constants[0]))
        {
            return constants[0] != 0;
        }

        List<Item> sacks = Inventory.getAll(item -> item.getName().contains(strings[1]));
        if (isPositive(sacks.size()))
        {
        	for (Item sack : sacks)
        	{
        		sack.interact(strings[0]);
        	}
        	return true;
        }
        else
        {
        	TileObject patch = manager.findNearest((object) -> PatchState.fromObjectId(object.getId()) == PatchState.EMPTY);
            if (isNull(patch))
            {
            	return constants[0] != 0;
            }
            seed.useOn(patch);
            return true;
        }
    }
    
    private static void initStrings() {
    	strings = new String[constants[5]];
    	strings[0] = decryptDes("", "");
    	strings[1] = decodeString("", "");
    	strings[2] = decryptDes("", "");
    }
    
    private static String decodeString(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChar = key.toCharArray();
        int j = 0;
        char[] chars = input.toCharArray();
        int length = chars.length;
        for (int i = 0; isLessThan(i, length); i++) {
        	char c = chars[i];
            sb.append((char)(c ^ keyChar[j % keyChar.length]));
            j++;
        }
        return String.valueOf(sb);
    }
    
    private static String decryptDes(String encrypted, String key) {
        try {
            byte[] keyDigest = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(keyDigest, constants[6]), "DES");
            Cipher decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(constants[4], secretKeySpec);
            byte[] decryptedData = decryptCipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedData, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private static String[] strings;
    static
    {
        initConstants();
        initStrings();
    }
    private static int[] constants;

    private static void initConstants() {
        constants = new int[7];
        constants[0] = (0x34 ^ 0xC ^ (0x49 ^ 0x7B)) & (0x4B ^ 0xC ^ (0xF ^ 0x5D));
        constants[1] = 0x51B8 ^ 0x51BC;
        constants[2] = 0x64;
        constants[3] = 0x6755 ^ 0x6754;
        constants[4] = 0x2;
        constants[5] = 0x3;
        constants[6] = 0x8;
    }
    
    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isNotEqual(int n, int n2) {
        return n != n2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

}
