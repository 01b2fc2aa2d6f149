package bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Watering Plant", priority = 20, blocking = true)
public class WateringPlantTask extends FarmTask
{
	private static final String TARGET_OBJECT = decryptDesKeyed("", "");
	private static final String INTERACT_ACTION = decryptDesKeyed("", "");

	@Inject
	protected WateringPlantTask(BradaLorManager manager)
	{
		super(manager);
	}

	@Override
	public boolean run()
	{
		Item item = Inventory.getFirst(WateringCanRefillTask.GRICOLLERS_CAN_ID);

		if(Inventory.contains((i) -> i.getId() > WateringCanRefillTask.EMPTY_WATERING_CAN_ID && i.getId() <= 5340) || item != null) {

			TileObject nextPatch = manager.findWithAction(TARGET_OBJECT);
			if (nextPatch == null) return false;

			nextPatch.interact(INTERACT_ACTION);

			if (((GameObject) nextPatch).getWorldArea().isInMeleeDistance(Players.getLocal().getWorldArea()))
			{
				sleep(2);
			}
			return true;

		}
		return false;
	}

	private static String decryptDesKeyed(String input, String key)
	{
		try {

			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
