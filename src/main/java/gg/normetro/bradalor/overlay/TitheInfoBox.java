package gg.normetro.bradalor.overlay;

import bradalor.tasks.BradaLorManager;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.bradalor.SquireBradaLor;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

public class TitheInfoBox extends OverlayPanel
{
	// Decoded once when the class is loaded
	private static final String[] TEXTS = {
		decryptRaw("", ""),
		decryptRaw("", ""),
		decodeXorBase64("", ""),
		decodeXorBase64("", ""),
		decryptDesKeyed("", ""),
		decryptDesKeyed("", ""),
		decryptRaw("", ""),
		decodeXorBase64("", ""),
		decodeXorBase64("", ""),
		decryptDesKeyed("", ""),
		decodeXorBase64("", ""),
		decryptDesKeyed("", "")
	};

	private final TaskManager taskManager;
	private final SquireBradaLor plugin;

	private final BradaLorManager farmState;

	public long hourlyRate(int gained)
	{

		Duration duration = Duration.between(plugin.getStarted(), Instant.now());
		long rate = 0;
		if (!duration.isZero())
		{
			rate = (int) ((double) gained * (double) Duration.ofHours(1).toMillis() / duration.toMillis());
		}

		return rate;
	}

	@Inject
	private TitheInfoBox(SquireBradaLor plugin, BradaLorManager farmState)
	{
		this.plugin = plugin;
		this.taskManager = plugin.getManager();
		this.farmState = farmState;
		setPosition(OverlayPosition.BOTTOM_LEFT);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		if (plugin.isPaintDisabled())
		{
			return null;
		}
		Duration duration = Duration.between(plugin.getStarted(), Instant.now());

		// Title
		panelComponent.getChildren().add(TitleComponent.builder()
			.color(ColorScheme.BRAND_ORANGE)
			.text(TEXTS[0])
			.build());

		// Time Elapsed
		panelComponent.getChildren().add(LineComponent.builder()
			.left(TEXTS[1])
			.right(Time.format(duration))
			.build());

		panelComponent.getChildren().add(LineComponent.builder()
			.left(TEXTS[2])
			.right(TEXTS[3])
			.build());

		// Current Task
		panelComponent.getChildren().add(LineComponent.builder()
			.left(TEXTS[4])
			.right(taskManager.getCurrentTask())
			.build());

		panelComponent.getChildren().add(LineComponent.builder()
			.left(TEXTS[5])
			.right(String.valueOf(plugin.getHarvested()))
			.build());

		panelComponent.getChildren().add(LineComponent.builder()
			.left(TEXTS[6])
			.right(String.valueOf(hourlyRate(plugin.getHarvested())))
			.build());

		panelComponent.getChildren().add(LineComponent.builder()
			.left(TEXTS[7])
			.right(String.valueOf(farmState.getNextIndex()))
			.build());

		panelComponent.getChildren().add(LineComponent.builder()
			.left(TEXTS[8])
			.right(String.valueOf(farmState.getInventoryCount()))
			.build());

		panelComponent.getChildren().add(LineComponent.builder()
			.left(TEXTS[9])
			.right((farmState.getInventoryCount() < 4 * farmState.countEmptyPatches()) ? TEXTS[10] : TEXTS[11])
			.build());

		panelComponent.setPreferredSize(new Dimension(258 + 20, 0));

		return super.render(graphics);
	}

	private static String decodeXorBase64(String input, String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder output = new StringBuilder();
		int keyIndex = 0;
		char[] key_array = key.toCharArray();
		char[] input_ = input.toCharArray();
		int n = input_.length;
		for(int i=0; i<n; i++) {
			char c = input_[i];
			c = (char)(c ^ key_array[(keyIndex++) % key_array.length]);
			output.append(c);
		}
		input = String.valueOf(output);
		return input;
	}

	private static String decryptRaw(String input, String key)
	{
		try {

			SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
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
