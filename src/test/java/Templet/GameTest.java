package Templet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class GameTest {

	static final int GREY = 0x808080, BACKGROUND = 0x1a235e;

	// Cell k (from 1, row-major) as { row, column }.
	static int[] cell(GameCanvas game, int k) {
		return new int[] { (k - 1) / game.MAXCol, (k - 1) % game.MAXCol };
	}

	// The cells that hold item v at the start.
	static int[] pairOf(GameCanvas game, int v) {
		int found[] = new int[2], n = 0;
		for (int k = 1; k <= game.MAXRow * game.MAXCol; k++) {
			if (game.imgShow[k - 1] == v) {
				found[n++] = k;
			}
		}
		return found;
	}

	static int shown(GameCanvas game, int k) throws InterruptedException {
		int rc[] = cell(game, k);
		return Phone.screen(game.StartCellX + rc[1] * game.CellW + game.CellW / 2,
				game.StartCellY + rc[0] * game.CellH + game.CellH / 2);
	}

	static int face(GameCanvas game, int v) {
		int rgb[] = new int[1];
		game.imgArray[v].getRGB(rgb, 0, 1, 1, 1, 1, 1);
		return rgb[0] & 0xffffff;
	}

	static void pickByKeys(GameCanvas game, int k) throws InterruptedException {
		while (game.selectedMenu != k) {
			Phone.press(-4);
		}
		Phone.press(-5);
	}

	// Taps near the bottom-right corner of cell k, clear of the top ad strip.
	static void pickByTap(GameCanvas game, int k) throws InterruptedException {
		int rc[] = cell(game, k);
		Phone.tap(game.StartCellX + (rc[1] + 1) * game.CellW - 2,
				game.StartCellY + (rc[0] + 1) * game.CellH - 2);
	}

	// Waits for the game's timer to resolve the two picks; the tests then press the left soft key,
	// which does nothing in a game but repaint, before reading the screen.
	static void resolved(GameCanvas game) throws InterruptedException {
		for (int i = 0; i < 40 && game.isFirstPickShown && game.isSecondPickShown; i++) {
			Thread.sleep(50);
		}
		assertFalse("pair resolved", game.isFirstPickShown && game.isSecondPickShown);
	}

	static void clearBoard(GameCanvas game) throws InterruptedException {
		for (int v = 1; v <= game.MAXRow * game.MAXCol / 2; v++) {
			int pair[] = pairOf(game, v);
			pickByTap(game, pair[0]);
			pickByTap(game, pair[1]);
			resolved(game);
		}
	}

	@Test
	public void arrowsMoveTheCursorAndWrapOverTheShownAdSlotOnly() throws Exception {
		GameCanvas game = Phone.game(1);
		// 176 x 220: the top ad (slot 0) is hidden, the bottom one (slot 17) shown.
		int keys[] = { -3, -4, -2, -1, -1, -2, -4, -1 };
		int cursor[] = { 17, 1, 5, 1, 17, 1, 2, 17 };
		assertEquals(1, game.selectedMenu);
		for (int i = 0; i < keys.length; i++) {
			Phone.press(keys[i]);
			assertEquals("after key " + i, cursor[i], game.selectedMenu);
		}
	}

	@Test
	public void fireFlipsCardsEqualPairsStayUpOthersTurnBack() throws Exception {
		GameCanvas game = Phone.game(1);
		int pair[] = pairOf(game, 1), other = pairOf(game, 2)[0];

		pickByKeys(game, pair[0]);
		assertEquals(face(game, 1), shown(game, pair[0]));
		pickByKeys(game, other);
		resolved(game);
		Phone.press(-6);
		assertEquals(GREY, shown(game, pair[0]));
		assertEquals(GREY, shown(game, other));

		// The same card picked twice is ignored.
		pickByKeys(game, pair[0]);
		Phone.press(-5);
		resolved(game);
		Phone.press(-6);
		assertEquals(GREY, shown(game, pair[0]));

		pickByKeys(game, pair[0]);
		pickByKeys(game, pair[1]);
		resolved(game);
		Phone.press(-6);
		int rc[] = cell(game, pair[0]);
		assertEquals(game.Last_Index, game.Matrix[rc[0]][rc[1]]);
		assertEquals(face(game, 1), shown(game, pair[0]));
		assertEquals(face(game, 1), shown(game, pair[1]));
		assertEquals(GREY, shown(game, other));
	}

	@Test
	public void tapsFlipCellsAndBackImageOrRightSoftKeyReturnToMenu() throws Exception {
		GameCanvas game = Phone.game(2);
		// Cell 1 lies under the top ad's strip, which is hidden on this screen.
		int v = game.imgShow[0], pair[] = pairOf(game, v);
		pickByTap(game, pair[0]);
		assertEquals(face(game, v), shown(game, pair[0]));
		pickByTap(game, pair[1]);
		resolved(game);
		Phone.press(-6);
		assertEquals(game.Last_Index, game.Matrix[0][0]);
		assertEquals(face(game, v), shown(game, pair[1]));

		Phone.tap(game.screenW - 2, game.screenH - 2);
		Phone.waitFor(MenuCanvas.class);

		Phone.game(1);
		Phone.press(-7);
		Phone.waitFor(MenuCanvas.class);
	}

	@Test
	public void clearedBoardShowsScoreAndKeepsTheBestPerMode() throws Exception {
		GameCanvas game = Phone.game(1);
		game.startTime -= 95000;
		clearBoard(game);
		assertEquals(game.RScreen, game.CurrentScreen);
		assertFalse(GameCanvas.isGameOver);
		// GameOver (400 on Easy) less the seconds taken, some 95.
		assertEquals(400 - (game.endTime - game.startTime) / 1000, GameCanvas.finalScore);
		assertTrue("" + GameCanvas.finalScore, GameCanvas.finalScore > 290
				&& GameCanvas.finalScore <= 305);
		long best = GameCanvas.finalScore;
		assertEquals("" + best, rms_counter.Get("HighScore_Easy"));
		// The result page shows without a key press: the grid gives way to the background.
		for (int i = 0; i < 80 && shown(game, 1) != BACKGROUND; i++) {
			Thread.sleep(100);
		}
		assertEquals(BACKGROUND, shown(game, 1));
		Phone.press(-5);
		Phone.waitFor(MenuCanvas.class);

		GameCanvas.HighScore = 0;
		game = Phone.game(1);
		assertEquals(best, GameCanvas.HighScore);
		game.startTime -= 200000;
		clearBoard(game);
		assertEquals(game.RScreen, game.CurrentScreen);
		assertTrue(GameCanvas.finalScore < best);
		assertEquals(best, GameCanvas.HighScore);
		assertEquals("" + best, rms_counter.Get("HighScore_Easy"));
	}

	@Test
	public void pairResolvedAfterTheTimeLimitShowsGameOver() throws Exception {
		GameCanvas game = Phone.game(2);
		game.GameScoreTimer = (game.GameOver + 1) * 1000;
		game.startTime -= (game.GameOver + 1) * 1000L;
		pickByTap(game, pairOf(game, 1)[0]);
		pickByTap(game, pairOf(game, 2)[0]);
		resolved(game);
		assertEquals(game.RScreen, game.CurrentScreen);
		assertTrue(GameCanvas.isGameOver);
		assertEquals(0, GameCanvas.finalScore);
		Phone.press(-7);
		Phone.waitFor(MenuCanvas.class);
	}

	@Test
	public void adsFillBothSlotsAndOpenTheirUrl() throws Exception {
		final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<String>();
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				requests.add(text);
			}
		});
		GameCanvas game = Phone.game(1);
		Image ad = Image.createImage(game.screenW, 40);
		Vector<Object> vector = new Vector<Object>();
		vector.addElement(ad);
		vector.addElement("http://ad.example/");
		game.adsReceived(vector);
		assertSame(ad, MenuCanvas.addImg);
		assertSame(ad, MenuCanvas.addImg1);
		assertEquals("http://ad.example/", MenuCanvas.addURL1);

		Phone.press(-3, -5);
		assertTrue(requests.poll(5, TimeUnit.SECONDS).endsWith("http://ad.example/"));
		Phone.tap(10, game.screenH - 5);
		assertTrue(requests.poll(5, TimeUnit.SECONDS).endsWith("http://ad.example/"));
		// Neither press was a pick, so moving on to cell 1 turns no card.
		Phone.press(-4);
		assertEquals(GREY, shown(game, 1));

		vector.setElementAt(null, 0);
		game.adsReceived(vector);
		assertSame(LoadingCanvas.HomeaddImg, MenuCanvas.addImg);
		assertSame(LoadingCanvas.HomeaddImg, MenuCanvas.addImg1);
		assertNotEquals("http://ad.example/", MenuCanvas.addURL);
	}

	@Test
	public void sizeChangeRecentresTheGridAndRescalesItsImages() throws Exception {
		GameCanvas game = Phone.game(1);
		game.sizeChanged(240, 320);
		// Cells of 240 / 6; the top ad is shown now, so the grid is centred and slot 0 reachable.
		assertEquals(39, game.CellW);
		assertEquals(120 - 2 * 39, game.StartCellX);
		assertEquals(160 - 2 * 39, game.StartCellY);
		assertEquals(39, game.item[1].getWidth());
		assertEquals(240, LoadingCanvas.background.getWidth());
		Phone.press(-3);
		assertEquals(0, game.selectedMenu);

		pickByKeys(game, 6);
		game.sizeChanged(176, 220);
		// The picked face moves with its cell.
		assertEquals(face(game, game.imgShow[5]), shown(game, 6));
		// Without the top ad the grid shifts up and left by 15.
		assertEquals(29, game.CellW);
		assertEquals(88 - 2 * 29 - 15, game.StartCellX);
		assertEquals(110 - 2 * 29 - 15, game.StartCellY);
		assertEquals(29, game.item[1].getWidth());
		assertEquals(220, LoadingCanvas.background.getHeight());
	}

}
