/*
 * A vertical text menu drawn over the background image. Arrow keys move the highlighted item with
 * wrap-around, fire chooses it, and a tap chooses the row it lands on. Subclasses pass their own
 * items and override ChooseItem. The static ad images, URLs and layout values are written by
 * GameCanvas.
 */
package Templet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuCanvas extends Canvas {

	// Set by GameCanvas for the screen size; the first values are its large-screen ones.
	static int AdsHeightDisplacement = 0, MenuGap = 5;
	static Font MenuFont = Font.getFont(Font.FACE_MONOSPACE,
			(Font.STYLE_PLAIN | Font.STYLE_BOLD), Font.SIZE_LARGE);
	static Image addImg, addImg1;
	static String addURL, addURL1;

	ApplicationMidlet AppMidlet;
	String MenuItems[];
	int selectedMenu = 0;

	public MenuCanvas(ApplicationMidlet appMidlet) {
		this(appMidlet, new String[] { "Play", "Exit" });
	}

	MenuCanvas(ApplicationMidlet appMidlet, String menuItems[]) {
		setFullScreenMode(true);
		AppMidlet = appMidlet;
		MenuItems = menuItems;
	}

	// The top of item i; the items stand MenuGap apart, centred as a block.
	int ItemY(int i) {
		int ItemH = MenuFont.getHeight() + MenuGap;
		// With a 16-pixel font, MenuGap 5 and two items on a 220-high screen, ItemH is 21, so item
		// 0 sits at (220 - 42) / 2 = 89 and item 1 at 110.
		return (getHeight() - MenuItems.length * ItemH) / 2 + i * ItemH;
	}

	protected void paint(Graphics g) {
		g.drawImage(LoadingCanvas.background, getWidth() / 2, getHeight() / 2,
				Graphics.VCENTER | Graphics.HCENTER);
		g.setFont(MenuFont);
		for (int i = 0; i < MenuItems.length; i++) {
			if (i == selectedMenu) {
				g.setColor(0xf6ea2e);
			} else {
				g.setColor(255, 255, 255);
			}
			g.drawString(MenuItems[i], getWidth() / 2, ItemY(i), Graphics.TOP
					| Graphics.HCENTER);
		}
	}

	protected void keyPressed(int keyCode) {
		switch (keyCode) {
		case -1:
			// Adding length - 1 before the modulo keeps the index non-negative, so Up from item 0
			// wraps to the last item.
			selectedMenu = (selectedMenu + MenuItems.length - 1) % MenuItems.length;
			break;
		case -2:
			selectedMenu = (selectedMenu + 1) % MenuItems.length;
			break;
		case -5:
			ChooseItem(selectedMenu);
			break;
		}
		repaint();
	}

	protected void pointerReleased(int x, int y) {
		for (int i = 0; i < MenuItems.length; i++) {
			// The hit band is only the font height, so a tap in the MenuGap between items chooses
			// nothing.
			if (y >= ItemY(i) && y < ItemY(i) + MenuFont.getHeight()) {
				ChooseItem(i);
			}
		}
	}

	void ChooseItem(int item) {
		if (item == 0) {
			AppMidlet.StartModeSelectionScreen();
		} else {
			AppMidlet.destroyApp(true);
			AppMidlet.notifyDestroyed();
		}
	}

}
