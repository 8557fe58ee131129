/*
 * Drives which screen the MIDlet shows. The first start shows a LoadingCanvas, and each Start
 * method puts a newly built canvas on the display, so a screen keeps no state from an earlier
 * visit.
 */
package Templet;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class ApplicationMidlet extends MIDlet {

	boolean isStarted = false;

	protected void startApp() {
		// startApp runs again after a pause; only the first start shows the loading screen.
		if (!isStarted) {
			isStarted = true;
			Display.getDisplay(this).setCurrent(new LoadingCanvas(this));
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public void StartMenuScreen() {
		Display.getDisplay(this).setCurrent(new MenuCanvas(this));
	}

	public void StartModeSelectionScreen() {
		Display.getDisplay(this).setCurrent(new ModeSelectionPage(this));
	}

	public void StartGameScreen() {
		Display.getDisplay(this).setCurrent(new GameCanvas(this));
	}

}
