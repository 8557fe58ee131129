package Templet;

import java.util.TimerTask;

public class AnimationGame extends TimerTask {

	GameCanvas GC;

	public AnimationGame(GameCanvas gameCanvas) {
		GC = gameCanvas;
	}

	// Repaints so that a resolved pair and the result page show without a key press.
	public void run() {
		GC.mypaint();
	}

}
