/*
 * Tests Actor, Enemy, GameUtil.readWriteRecord and AnimatedSprite directly. Handset.start leaves
 * the MIDlet on the title, whose loop leaves the players alone, so each test can put fresh Actors
 * into GameUtil.players and call update and draw itself on an off-screen 128x149 Graphics.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/** The rules under the jobs: items against players, the players' states, the record store and sprites. */
public class RulesTest {
	Actor one;
	Actor two;
	Graphics g;

	@Before
	public void start() throws Exception {
		Handset.start(); // on the title, whose loop leaves the players alone
		one = GameUtil.players[0] = new Actor(60, 0);
		two = GameUtil.players[1] = new Actor(100, 2);
		// eggsOnly is static, and an earlier test may have left it set.
		GameUtil.eggsOnly = false;
		g = Image.createImage(128, 149).getGraphics();
	}

	// An item of this kind where the player jumps.
	private Enemy itemAt(Actor player, int kind) {
		// Sets the player jumping and puts the item one step to his right at his height: with
		// velocity -3 it starts at x + 3, and its first update lands it on him.
		player.setState((byte) 2);
		Enemy item = new Enemy(kind);
		item.x = player.x - item.velocity;
		item.y = player.y;
		return item;
	}

	@Test
	public void jumpingPlayerScoresEggsAndTheHitItemEnds() {
		// Kinds 0 to 3 score 10, 15, 20 and 25; kind 4 is caught for nothing.
		int[] points = {10, 15, 20, 25, 0};
		for (int kind = 0; kind < 5; kind++) {
			int before = one.score;
			Enemy egg = itemAt(one, kind);
			egg.update();
			assertEquals(points[kind], one.score - before);
			assertEquals(0, egg.life);
		}
		// Eggs never set eggsOnly; only kinds 5 and up do.
		assertFalse(GameUtil.eggsOnly);
		one.setState((byte) 1);
		Enemy missed = new Enemy(0);
		missed.x = one.x;
		missed.y = one.y;
		missed.update();
		assertEquals("a player on the ground catches nothing", 1, missed.life);
		missed.x = -missed.hitWidth;
		missed.update();
		assertEquals("an item that leaves at the left ends", 0, missed.life);
	}

	@Test
	public void bubbleCarriesThePlayerOffUntilHeWalksBackIn() throws Exception {
		Enemy bubble = itemAt(one, 5);
		bubble.update();
		assertEquals(5, one.state);
		assertEquals(bubble.velocity, one.velocityX);
		assertTrue("only eggs come while he is away", GameUtil.eggsOnly);
		walkBackIn(one, new AnimatedSprite("/jump0.png", 4, 16, 16, false));
	}

	@Test
	public void fireSetsThePlayerAlightUntilHeWalksBackIn() throws Exception {
		itemAt(one, 6).update();
		assertEquals(6, one.state);
		walkBackIn(one, new AnimatedSprite("/fh.png", 4, 16, 22, false));
		assertEquals("he comes back from the right", -5, one.velocityX);
	}

	@Test
	public void lightningStrikesTheOtherPlayer() throws Exception {
		itemAt(two, 7).update();
		// The lightning reaches player two, but player one is the one struck, while two keeps
		// jumping.
		assertEquals(7, one.state);
		assertEquals(2, two.state);
		walkBackIn(one, new AnimatedSprite("/l0.png", 2, 15, 15, false));
	}

	private void walkBackIn(Actor player, AnimatedSprite drawn) {
		// Runs at most 100 frames, so a player who never returns fails the test instead of hanging
		// it; once he is back in state 4, eggsOnly must be off again.
		for (int frame = 0; frame < 100 && player.state != 4; frame++) {
			player.draw(g, drawn);
			player.update();
		}
		assertEquals(4, player.state);
		assertFalse(GameUtil.eggsOnly);
	}

	@Test
	public void jumpRisesToTheTopThenLandsAndTheWalkGoesOn() {
		AnimatedSprite jump = new AnimatedSprite("/jump0.png", 4, 16, 16, false);
		one.setState((byte) 2);
		int top = one.y;
		while (one.state == 2) {
			one.draw(g, jump);
			one.update();
			top = Math.min(top, one.y);
		}
		// The top of the jump is y 4; the player then lands in state 3 and walks on in state 1
		// within 8 updates.
		assertEquals(4, top);
		assertEquals(3, one.state);
		for (int frame = 0; frame < 8; frame++) one.update();
		assertEquals(1, one.state);
	}

	@Test
	public void recordIsWrittenReadAndReplaced() throws Exception {
		assertNull(GameUtil.readWriteRecord(true, null, "rules"));
		GameUtil.readWriteRecord(false, new byte[] {1, 2}, "rules");
		GameUtil.readWriteRecord(false, new byte[] {3}, "rules");
		// The second write replaces the first, and writing null returns null and changes nothing;
		// the store is deleted so that a later run starts empty.
		assertNull("a write of nothing does nothing", GameUtil.readWriteRecord(false, null, "rules"));
		assertArrayEquals(new byte[] {3}, GameUtil.readWriteRecord(true, null, "rules"));
		RecordStore.deleteRecordStore("rules");
	}

	@Test
	public void spriteDrawsItsFramesInTurnAtItsReferencePoint() {
		Image screen = Image.createImage(8, 8);
		Graphics graphics = screen.getGraphics();
		graphics.setClip(1, 1, 6, 6);
		AnimatedSprite sprite = new AnimatedSprite("/frames.png", 2, 1, 1, false);
		int[] seen = new int[3];
		for (int i = 0; i < 3; i++) {
			// Frames 0, 1 and then 0 again are drawn with reference point (1, 1) at (4, 4), so
			// each frame's top-left pixel lands on (3, 3), inside a clip that drawRegion must
			// leave at width 6.
			sprite.draw(graphics, 4, 4, false);
			screen.getRGB(seen, i, 1, 3, 3, 1, 1);
		}
		assertArrayEquals(new int[] {0xff0000, 0x0000ff, 0xff0000}, new int[] {seen[0] & 0xffffff, seen[1] & 0xffffff, seen[2] & 0xffffff});
		assertEquals(6, graphics.getClipWidth());
	}
}
