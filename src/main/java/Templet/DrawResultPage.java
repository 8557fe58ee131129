/*
 * Draws the end-of-game summary centred on the screen, reading the static results on GameCanvas,
 * and sends the player back to the menu on key -5 or -7.
 */
package Templet;

import javax.microedition.lcdui.Graphics;

public class DrawResultPage {

	GameCanvas GC;
	ApplicationMidlet AppMidlet;
	int screenW, screenH;

	public DrawResultPage(GameCanvas gameCanvas, ApplicationMidlet appMidlet) {
		GC = gameCanvas;
		AppMidlet = appMidlet;
		screenW = gameCanvas.screenW;
		screenH = gameCanvas.screenH;
	}

	public void drawResultPage(Graphics g) {
		String lines[] = { GameCanvas.isGameOver ? "Game Over" : "Board cleared!",
				"Score: " + GameCanvas.finalScore,
				"High Score: " + GameCanvas.HighScore };
		int LineH = GC.ResultFont.getHeight();
		// Centres the three-line block vertically: with a 20-pixel font, y starts 30 pixels above
		// the middle.
		int y = screenH / 2 - lines.length * LineH / 2;
		g.setFont(GC.ResultFont);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], screenW / 2, y + i * LineH, Graphics.TOP
					| Graphics.HCENTER);
		}
	}

	public void keyPressed(int keyCode) {
		if (keyCode == -5 || keyCode == -7) {
			AppMidlet.StartMenuScreen();
		}
	}

}
