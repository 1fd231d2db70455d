/*
 * Each test drives the real game through Handset from a restarted MIDlet, forcing a state with
 * setState or sending key codes, then checks states, fields, records or pixels. As the tests use
 * them, state 13 is the trial title, 14 the SMS prompt, 3 the menu, 4 a match, 6 help, 7 sound, 11
 * level select and 12 the result. A test that relies on a static field sets that field first or
 * resets it afterwards.
 */
import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

/** One test a job of the game, each through the real MIDlet from a fresh start. */
public class JobsTest {
	GameScreen s;

	@Before
	public void start() throws Exception {
		s = Handset.start();
	}

	// Leaves the title as paintTitle does once the handset's memory check and a trial copy let it.
	private void openSmsPrompt() {
		// Zeroing frameCount lets the tests count the prompt's frames from its start: the unpaid
		// case waits past 15, and the right soft key arrives within the first few.
		s.frameCount = 0;
		s.setState((byte) 14);
	}

	@Test
	public void startShowsTheTrialTitleWithMusicLoaded() {
		assertEquals(13, s.getState());
		assertEquals(0x285aa0, Handset.pixel(10, 10)); // menu.png
		assertEquals(0xc83c3c, Handset.pixel(120, 145)); // zifei0.png
		assertEquals(Player.PREFETCHED, s.player.getState());
	}

	@Test
	public void rightSoftKeyOnTheTitleQuits() throws Exception {
		Handset.frames(1);
		s.keyPressed(-22);
		Handset.waitFor(Handset::quit);
	}

	@Test
	public void unpaidSmsPromptReturnsToTheTrialTitle() throws Exception {
		openSmsPrompt();
		// While unpaid, the prompt returns to the title after more than 15 frames and writes no
		// smk record, so reading that record gives null.
		Handset.waitFor(() -> s.frameCount > 15 && s.getState() == 13);
		assertTrue(s.trialMode);
		assertNull(GameUtil.readWriteRecord(true, null, "smk"));
	}

	@Test
	public void rightSoftKeyQuitsInTheSmsPromptsFirstFrames() throws Exception {
		openSmsPrompt();
		s.keyPressed(-22);
		Handset.waitFor(Handset::quit);
	}

	@Test
	public void paidUnlockIsSavedAndKeptOverARestart() throws Exception {
		// paid is static, so finally clears it and deletes the smk store even when an assertion
		// fails.
		StageLoader.paid = true;
		try {
			openSmsPrompt();
			Handset.waitFor(() -> s.getState() == 3);
			assertEquals(4, GameUtil.readWriteRecord(true, null, "smk")[0]);
			s = Handset.start();
			assertFalse(s.trialMode);
			assertEquals(0x3cc83c, Handset.pixel(120, 145)); // zifei1.png
		} finally {
			StageLoader.paid = false;
			RecordStore.deleteRecordStore("smk");
		}
	}

	@Test
	public void menuCyclesItsItemsAndPicks() throws Exception {
		s.setState((byte) 3);
		// From index 0, -2 wraps to 4, the last of five items, and -5 wraps back to 0.
		Handset.press(-2);
		assertEquals(4, s.menuIndex);
		Handset.press(-5);
		assertEquals(0, s.menuIndex);
		// Index 1 is picked with 53; then index 2 is picked with -22, which opens state 7.
		Handset.press(-5);
		Handset.press(53);
		assertEquals("继续游戏 does nothing before a match", 3, s.getState());
		Handset.press(-5);
		Handset.press(-22);
		assertEquals(7, s.getState());
	}

	@Test
	public void soundSettingDecidesTheMusicOfAMatch() throws Exception {
		s.setState((byte) 7);
		// -5 turns sound off, and the match started afterwards leaves the player prefetched rather
		// than started.
		Handset.press(-5);
		assertFalse(GameUtil.soundEnabled);
		Handset.press(-21);
		assertEquals(3, s.getState());
		Handset.startMatch();
		assertEquals(Player.PREFETCHED, s.player.getState());
	}

	@Test
	public void helpReturnsToTheMenuOnAnyKey() throws Exception {
		s.setState((byte) 6);
		Handset.press(49);
		assertEquals(3, s.getState());
	}

	@Test
	public void levelSelectChoosesLevelAndPlayers() throws Exception {
		// Reset because it is static; -2 from 0 gives 2, and -5 gives 0 again.
		GameUtil.selectedLevel = 0;
		s.setState((byte) 3);
		Handset.press(-20);
		Handset.press(-2);
		assertEquals(2, GameUtil.selectedLevel);
		Handset.press(-5);
		assertEquals(0, GameUtil.selectedLevel);
		Handset.press(-1);
		assertTrue(s.twoPlayer);
		assertEquals(0xe63c3c, Handset.pixel(20, 42)); // the two-player marker
		Handset.press(-6);
		assertFalse(s.twoPlayer);
		Handset.press(-21);
		assertEquals(3, s.getState());
	}

	@Test
	public void loadingStartsANewMatchOnTheChosenLevel() throws Exception {
		GameUtil.selectedLevel = 1;
		Handset.startMatch();
		// The counter falls during a match, so a value above 590 means the match is fresh.
		assertTrue(GameUtil.counter > 590);
		assertEquals(4, GameUtil.players[0].state);
		assertEquals(45, s.scrollOffsets[1][1]);
		assertNotNull(s.backgroundImages[2]);
		assertEquals(Player.STARTED, s.player.getState());
	}

	@Test
	public void playersJumpOnTheirKeysWhileItemsFlyThrough() throws Exception {
		s.twoPlayer = true;
		Handset.startMatch();
		Handset.waitFor(() -> GameUtil.enemyCount > 0);
		onlyEggsFlying();
		// Both stand in state 1 first, so state 2 after each press comes from its key.
		Handset.waitFor(() -> GameUtil.players[0].state == 1 && GameUtil.players[1].state == 1);
		Handset.press(52);
		assertEquals(2, GameUtil.players[0].state);
		Handset.press(54);
		assertEquals(2, GameUtil.players[1].state);
	}

	// Only eggs come, as while a hit player is away, so that no bubble, fire or lightning takes a player.
	private static void onlyEggsFlying() throws InterruptedException {
		GameUtil.eggsOnly = true;
		// The flag only stops new bubbles, fire and lightning, so this waits until those already
		// flying are gone.
		Handset.waitFor(() -> Arrays.stream(GameUtil.enemies).allMatch(item -> item == null || item.kind < 5));
	}

	@Test
	public void itemsStayInSightWhileLightningStrikesAPlayer() throws Exception {
		Handset.startMatch();
		// With the loop stopped and its last frame given 150 ms, the test owns the enemies and
		// paints the screen itself.
		s.stopLoop();
		Thread.sleep(150);
		GameUtil.players[0].setState((byte) 7);
		Arrays.fill(GameUtil.enemies, null);
		Enemy egg = GameUtil.enemies[0] = new Enemy(0);
		GameUtil.enemyCount = 1;
		egg.x = 8;
		egg.y = 60;
		egg.velocity = 0;
		Image shot = Image.createImage(128, 149);
		s.paint(shot.getGraphics());
		int[] seen = new int[2];
		shot.getRGB(seen, 0, 1, 8, 60, 1, 1);
		s.enemySprites[0].image.getRGB(seen, 1, 1, 0, 0, 1, 1);
		// The pixel at the egg's position must match the egg image's first pixel while player one
		// is in state 7.
		assertEquals(seen[1], seen[0]);
	}

	@Test
	public void computerJumpsForPlayerTwoInAOnePlayerMatch() throws Exception {
		Handset.startMatch();
		onlyEggsFlying();
		Handset.waitFor(() -> GameUtil.players[1].state == 2);
	}

	@Test
	public void leftSoftKeyLeavesAMatchThatTheMenuResumes() throws Exception {
		Handset.startMatch();
		Handset.press(-21);
		assertEquals(3, s.getState());
		assertEquals(1, s.menuIndex);
		int left = GameUtil.counter;
		Handset.press(-20);
		assertEquals(4, s.getState());
		Handset.frames(2);
		// Resuming from menu index 1 continues the same match, so the counter keeps falling below
		// the value it had.
		assertTrue(GameUtil.counter < left);
	}

	@Test
	public void aMatchStartsAndResumesWhenLoadMusicMadeNoPlayer() throws Exception {
		s.player = null;
		Handset.startMatch();
		Handset.press(-21);
		Handset.press(-20);
		assertEquals(4, s.getState());
	}

	@Test
	public void resultShowsTheWinnerThenAKeyOpensLevelSelect() throws Exception {
		Handset.startMatch();
		GameUtil.players[0].score = 10;
		// A counter of 1 ends the match on its next frame, with player one ahead on 10 points.
		GameUtil.counter = 1;
		Handset.waitFor(() -> s.getState() == 12);
		Handset.press(53);
		assertEquals("no key is taken before 20 frames", 12, s.getState());
		assertEquals(0x1e3cc8, Handset.pixel(64, 74)); // winnan.png
		Handset.waitFor(() -> s.timer == 0);
		Handset.press(53);
		assertEquals(11, s.getState());
	}

	@Test
	public void exitInTheMenuEndsTheMidlet() throws Exception {
		s.setState((byte) 3);
		Handset.press(-2);
		// Called directly, since press would go on waiting for frames after the MIDlet ends.
		s.keyPressed(53);
		Handset.waitFor(Handset::quit);
	}

	@Test
	public void pauseStopsTheLoopAndStartResumesIt() throws Exception {
		MIDletAccess host = MIDletBridge.getMIDletAccess(Handset.midlet);
		host.pauseApp();
		Thread.sleep(150);
		int paused = s.frameCount;
		Thread.sleep(300);
		assertEquals(paused, s.frameCount);
		host.startApp();
		Handset.frames(2);
		assertSame(s, Handset.midlet.display.getCurrent());
		assertEquals(13, s.getState());
		// After resuming on the title, setting unlockLevel to 4 and then showing a Form in the
		// screen's place must bring the state to the menu.
		s.unlockLevel = 4;
		Handset.midlet.display.setCurrent(new Form(""));
		Handset.waitFor(() -> s.getState() == 3);
	}
}
