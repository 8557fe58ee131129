/*
 * Drives the menus through the emulated phone. The tests check the grid each mode builds through
 * Play and a mode, that taps and the right soft key act on the mode page, and that Exit ends the
 * MIDlet.
 */
package Templet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

	@Test
	public void playThenEachModeGivesItsGridWithEveryItemTwice() throws Exception {
		int sizes[] = { 4, 6, 8 };
		for (int mode = 1; mode <= 3; mode++) {
			GameCanvas game = Phone.game(mode);
			int n = sizes[mode - 1];
			assertEquals(n, game.MAXRow);
			assertEquals(n, game.MAXCol);
			// Items are numbered from 1, so index 0 stays unused; for n = 4 the array has 9 slots
			// for items 1 to 8.
			int count[] = new int[n * n / 2 + 1];
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < n; j++) {
					count[game.Matrix[i][j]]++;
				}
			}
			for (int item = 1; item <= n * n / 2; item++) {
				assertEquals("item " + item, 2, count[item]);
			}
		}
	}

	@Test
	public void tapOnModeItemStartsThatMode() throws Exception {
		Phone.menu();
		Phone.press(-5);
		ModeSelectionPage page = Phone.waitFor(ModeSelectionPage.class);
		// One pixel into item 1's band picks Medium, whose grid is 6 wide.
		Phone.tap(page.getWidth() / 2, page.ItemY(1) + 1);
		assertEquals(6, Phone.waitFor(GameCanvas.class).MAXCol);
	}

	@Test
	public void rightSoftKeyOnModePageReturnsToMenu() throws Exception {
		Phone.menu();
		Phone.press(-5);
		Phone.waitFor(ModeSelectionPage.class);
		Phone.press(-7);
		Phone.waitFor(MenuCanvas.class);
	}

	@Test
	public void upFromPlayWrapsToExitWhichEndsTheMidlet() throws Exception {
		Phone.menu();
		Phone.press(-1, -5);
		for (int i = 0; i < 50 && MIDletBridge.getMIDletContext(Phone.midlet) != null; i++) {
			Thread.sleep(50);
		}
		assertNull(MIDletBridge.getMIDletContext(Phone.midlet));
	}

}
