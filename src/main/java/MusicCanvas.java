import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public abstract class MusicCanvas extends Canvas {

	Player player = null;

	protected final void loadMusic() {
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream("/sound.mid"), "audio/midi");
			player.realize();
			player.prefetch();
			// Realize and prefetch before start so playback begins quickly; a loop count of -1
			// repeats the MIDI indefinitely.
			player.setLoopCount(-1);
		}catch (Exception e) {
			System.out.println("sound create fail");
		}
	}
	
	public final void playMusic() {
		// Skip start when already playing, so calling this every time leaves the music running, or
		// when loadMusic made no player.
		if (player == null || player.getState()==Player.STARTED) return;
		try {
			player.start();
		} catch (MediaException e) {
		}
	}
}
