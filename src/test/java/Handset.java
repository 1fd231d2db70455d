/*
 * Drives the real GameMIDlet under MicroEmulator's headless host for the tests. start boots or
 * restarts it and keeps the MIDlet and its screen in static fields that the other helpers read, so
 * it must run first. frames and waitFor keep the test thread in step with the game loop by polling
 * frameCount, press sends keys between frames, and pixel reads the emulated display.
 */
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

import static org.junit.Assert.assertTrue;

/** Runs the real GameMIDlet in MicroEmulator's headless mode on the handset device, and presses its keys. */
final class Handset {
	static GameMIDlet midlet;
	static GameScreen screen;

	/** Starts the MIDlet as the host does; a later call stops the running one's loop and starts it anew. */
	static GameScreen start() throws Exception {
		if (midlet == null) {
			// The first call boots the emulator on the handset device, with the record store held
			// in memory.
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--device", "handset/device.xml", "GameMIDlet"});
		} else {
			screen.stopLoop();
			((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		}
		midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
		// Polls until a screen is current, since frames below reads screen.
		waitFor(() -> midlet.display != null && midlet.display.getCurrent() != null);
		screen = (GameScreen) midlet.display.getCurrent();
		frames(2);
		return screen;
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms for up to 1500 tries, about 15 seconds, then fails the test if the
		// condition still does not hold.
		for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) Thread.sleep(10);
		assertTrue(condition.getAsBoolean());
	}

	/** Waits until n more frames have begun, then for that frame's paint to end. */
	static void frames(int n) throws InterruptedException {
		int end = screen.frameCount + n;
		waitFor(() -> screen.frameCount >= end);
		Thread.sleep(30);
	}

	/** Presses and releases a key between two frames, as the handset sends it, and lets two frames see it. */
	static void press(int keyCode) throws InterruptedException {
		frames(1);
		screen.keyPressed(keyCode);
		screen.keyReleased(keyCode);
		frames(2);
	}

	static boolean quit() {
		return !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
	}

	/** The colour on the handset's screen. */
	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage().getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte so that results compare with plain 0xRRGGBB constants.
		return rgb[0] & 0xffffff;
	}

	/** Picks 新游戏 in the menu and the level, then waits for loading to end in a match. */
	static void startMatch() throws InterruptedException {
		screen.setState((byte) 3);
		press(-20);
		press(-20);
		waitFor(() -> screen.getState() == 4);
	}
}
