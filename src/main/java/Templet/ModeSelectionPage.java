/*
 * Reuses MenuCanvas's layout and keys for three difficulty items, turning the chosen index into
 * the static mode before starting a game; the right soft key goes back.
 */
package Templet;

public class ModeSelectionPage extends MenuCanvas {

	// 1 Easy, 2 Medium, 3 Hard: GameCanvas's EASY, Medium and Hard.
	static int mode;

	public ModeSelectionPage(ApplicationMidlet appMidlet) {
		super(appMidlet, new String[] { "Easy", "Medium", "Hard" });
	}

	void ChooseItem(int item) {
		mode = item + 1;
		AppMidlet.StartGameScreen();
	}

	protected void keyPressed(int keyCode) {
		if (keyCode == -7) {
			AppMidlet.StartMenuScreen();
		} else {
			super.keyPressed(keyCode);
		}
	}

}
