/*
 * Starts the MIDlet and checks that loading scaled the shared images: the background to the menu's
 * screen size, the back image to fractions of it, and the ad image to full width by 50.
 */
package Templet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

	@Test
	public void startReachesMenuWithImagesScaledToScreen() throws Exception {
		MenuCanvas menu = Phone.menu();
		int w = menu.getWidth(), h = menu.getHeight();
		assertEquals(w, LoadingCanvas.background.getWidth());
		assertEquals(h, LoadingCanvas.background.getHeight());
		assertEquals((int) (w * 0.20833333333333337), LoadingCanvas.back.getWidth());
		assertEquals((int) (h * 0.075), LoadingCanvas.back.getHeight());
		assertEquals(w, LoadingCanvas.HomeaddImg.getWidth());
		assertEquals(50, LoadingCanvas.HomeaddImg.getHeight());
	}

}
