/*
 * Shows a loading message and, on its first paint, starts a thread that scales the shared static
 * images to the screen size and then asks the MIDlet for the menu, so the menu only appears once
 * loading has run.
 */
package Templet;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LoadingCanvas extends Canvas implements Runnable {

	static Image background, back, HomeaddImg;
	ApplicationMidlet AppMidlet;
	boolean isLoading = false;

	public LoadingCanvas(ApplicationMidlet appMidlet) {
		setFullScreenMode(true);
		AppMidlet = appMidlet;
	}

	public void run() {
		LoadImages(getWidth(), getHeight());
		AppMidlet.StartMenuScreen();
	}

	// The screen-sized images; GameCanvas.sizeChanged loads them again for a new size.
	static void LoadImages(int screenW, int screenH) {
		try {
			LoadingCanvas.background = LoadingCanvas.scaleImage(Image
					.createImage("/res/background.png"), screenW, screenH);
			System.out.println("before loading3");
			// The casts truncate, so a 176 x 220 screen gives a 36 x 16 image.
			LoadingCanvas.back = LoadingCanvas.scaleImage(Image
					.createImage("/res/back.png"),
					(int) (screenW * 0.20833333333333337), (int) (screenH * 0.075));
			LoadingCanvas.HomeaddImg = LoadingCanvas.scaleImage(Image
					.createImage("/res/add.png"), screenW, 50);

		} catch (IOException ex) {
			// A failed load is only printed, and any image not yet assigned keeps its earlier
			// value, which is null on the first load.
			ex.printStackTrace();
		}
	}

	protected void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(255, 255, 255);
		g.drawString("Loading...", getWidth() / 2, getHeight() / 2,
				Graphics.BASELINE | Graphics.HCENTER);
		// Loading starts once the screen has shown.
		if (!isLoading) {
			isLoading = true;
			new Thread(this).start();
		}
	}

	// Nearest pixel scaling to w x h, keeping alpha.
	static Image scaleImage(Image src, int w, int h) {
		int srcW = src.getWidth();
		int srcH = src.getHeight();
		int srcRGB[] = new int[srcW * srcH];
		src.getRGB(srcRGB, 0, srcW, 0, 0, srcW, srcH);
		int rgb[] = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Integer division picks the source pixel at the same proportional position:
				// widening a 4-pixel row to 8 reads columns 0,0,1,1,2,2,3,3.
				rgb[y * w + x] = srcRGB[(y * srcH / h) * srcW + x * srcW / w];
			}
		}
		return Image.createRGBImage(rgb, w, h, true);
	}

}
