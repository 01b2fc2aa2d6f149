package bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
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
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Leaving Tithe Instance", blocking = true, priority = Integer.MAX_VALUE)
public class LeaveTitheInstanceTask extends Task
{
    private final SquireTitheConfig config;
    private final Client client;

    @Inject
    public LeaveTitheInstanceTask(SquireTitheConfig config, Client client)
    {
        this.config = config;
        this.client = client;
    }

    public boolean run()
    {
        if (isZero(client.isInInstancedRegion() ? 1 : constants[0]))
        {
        	return false;
        }
        
        Item fruits = Inventory.getFirst(item -> item.getName().endsWith(strings[7]));

        if (Vars.getBit(constants[1]) < MAX_POINTS && isZero(config.fruit().matches(fruits) ? 1 : constants[0]))
        {
        	return false;
        }

        if (isZero(Inventory.contains(item -> item.getName().toLowerCase().contains(strings[6])) ? 1 : 0))
        {
        	return interactNearest();
        }

        List<Item> sacks = Inventory.getAll(item -> item.getName().contains(strings[5]));
        if (!isPositive(sacks.size()))
        {
        	TileObject box = TileObjects.getNearest(strings[1]);
            if (isNull(box))
            {
            	return false;
            }
            else
            {
            	box.interact(strings[2]);
                return true;
            }
        }
        else
        {
        	for (Item sack : sacks)
        	{
        		sack.interact(strings[0]);
        	}
        	return true;
        }
    }
    
    private boolean interactNearest()
    {
    	TileObject door = TileObjects.getNearest(strings[3]);
        if (isNull(door))
        {
        	return false;
        }
        else
        {
        	door.interact(strings[4]);
            return true;
        }
    }

    private static final int MAX_POINTS;
    private static String decryptDes(String base64Input, String keyString) {
        try {
            byte[] keyData = MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secret = new SecretKeySpec(Arrays.copyOf(keyData, constants[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], secret);
            byte[] original = cipher.doFinal(Base64.getDecoder().decode(base64Input.getBytes(StandardCharsets.UTF_8)));
            return new String(original, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    private static String decryptAes(String base64Input, String pass) {
        try {
            byte[] keyData = MessageDigest.getInstance("").digest(pass.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secret = new SecretKeySpec(keyData, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[4], secret);
            byte[] original = cipher.doFinal(Base64.getDecoder().decode(base64Input.getBytes(StandardCharsets.UTF_8)));
            return new String(original, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    private static String decodeString(String base64Input, String key) {
    	StringBuilder decode;
        base64Input = new String(Base64.getDecoder().decode(base64Input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        decode = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] charArray;
        int length = (charArray = base64Input.toCharArray()).length;
        int j = 0;
        while (isLessThan(j, length)) {
            char c = charArray[j];
            decode.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            j++;
        }
        return String.valueOf(decode);
    }
    private static String[] strings;
    static
    {
        initConstants();
        initStrings();
        MAX_POINTS = LeaveTitheInstanceTask.constants[2];
    }

    private static void initStrings() {
        strings = new String[constants[10]];
        strings[constants[0]] = decodeString("", "");
        strings[constants[3]] = decodeString("", "");
        strings[constants[4]] = decryptDes("", "");
        strings[constants[5]] = decryptDes("", "");
        strings[constants[6]] = decryptAes("", "");
        strings[constants[7]] = decryptDes("", "");
        strings[constants[8]] = decryptAes("", "");
        strings[constants[9]] = decodeString("", "");
    }
    private static int[] constants;

    private static void initConstants() {
        constants = new int[11];
        constants[0] = (0x1A ^ 0x2E) & ~(0xC8 ^ 0xDC) & (0x3B ^ 0x34);
        constants[1] = 0x131D;
        constants[2] = 0x384;
        constants[3] = 0x4AC5 ^ 0x4AC4;
        constants[4] = 0x2;
        constants[5] = 0x3;
        constants[6] = 0x4;
        constants[7] = 0x5;
        constants[8] = 0x6;
        constants[9] = 0x7;
        constants[10] = 0x8;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }
    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }
}
