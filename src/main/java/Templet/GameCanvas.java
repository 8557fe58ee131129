/*
 * Runs a pair-matching memory game on a grid of face-down cells (4x4, 6x6 or 8x8 by
 * ModeSelectionPage.mode), with key- or tap-selectable ad strips above and below it.
 * SetInitialValue sizes the board and time limit, loads scaled images, and fills Matrix with each
 * face number twice in random order. item then maps each 1-based cell number to its image. Keys
 * and taps move selectedMenu and flag a pick, paint records the pick's cell in pickedCells, and a
 * thread started in the constructor resolves each shown pair every 500 ms, marking matches with
 * Last_Index. Clearing all cells or running out of time calls highScore, which scores the seconds
 * left, saves a new best per mode through rms_counter, and hands paint and key handling to the
 * DrawResultPage.
 */
package Templet;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import src.com.moonglabs.adslib.AdsObserver;
import src.com.moonglabs.adslib.GetAds;

public class GameCanvas extends Canvas implements AdsObserver {

	Font ResultFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	Timer AnimationTimer;
	MenuCanvas MC;
	int screenH = getHeight();
	int screenW = getWidth();

	/**
	 * Index 0 says whether the top ad is shown and reachable; index 1 whether the bottom ad slot
	 * is reachable. The constructor and sizeChanged turn the top ad off for screens 240 pixels
	 * high or less.
	 */
	boolean isAdsOn[] = { false, true };
	/**
	 * Cell size in pixels, the grid's top-left corner and its row and column counts, set by
	 * SetInitialValue and recomputed by sizeChanged.
	 */
	int CellH, CellW, StartCellX, StartCellY, MAXRow, MAXCol;

	int EASY = 1, Medium = 2, Hard = 3;
	int GScreen = 1, RScreen = 2;
	int CurrentScreen = GScreen;

	int GameMode = 1;
	int CurrentXY[] = { 0, 0 };
	int MaxMenuItem = 16;
	/**
	 * Selection as a slot number: cells count 1..MaxMenuItem row by row, with the ad slots at
	 * either end; it starts on the first cell.
	 */
	int selectedMenu = 1;
	/**
	 * Slots moved by the up and down keys, equal to one row's column count.
	 */
	int IncrementDecrement;
	int selectedMenuMinValue;
	int selectedMenuMaxValue;
	int[] r = new int[16];
	int[] rtemp = new int[8];
	boolean isPickPending = false;
	boolean isFirstPickShown = false;
	boolean isSecondPickShown = false;
	boolean Flag4 = false;
	boolean isTimeUp = false;
	static boolean isGameOver = false;// For Game over result
	Image imgSelection, imgDissolve;
	private GetAds getAds = null;
	int NoOfAttempts = 0;
	int tempImage1X = 0, tempImage1Y = 0, tempImage2X = 0, tempImage2Y = 0;

	int CalculateScreenX = 0;
	int CalculateScreenY = 0;
	int TempCalculateScreenX = 0;
	int TempCalculateScreenY = 0;

	/**
	 * Time limit in seconds; SetInitialValue replaces it with 400, 600 or 800 by mode.
	 */
	int GameOver = 400000;
	/**
	 * Milliseconds counted by the refresh thread in 500 ms steps since that thread started.
	 */
	int GameScoreTimer = 0;
	int firstRow;
	int firstCol;
	int secondRow;
	int secondCol;
	long startTime = 0;
	long endTime = 0;
	DrawResultPage drawResult;
	/**
	 * Seconds left when highScore last ran.
	 */
	static long finalScore = 0;
	int TempSelected_1, TempSelected_2;

	/**
	 * HighScore holds the best score for the current mode, loaded in SetInitialValue; being
	 * static, it keeps its earlier value when the stored string does not parse.
	 */
	static long HighScore, HighScore_Easy, HighScore_Medium, HighScore_Hard;
	ApplicationMidlet AppMidlet;
	public Image flip;
	public Image[] item, itemShow;
	public Image MenuImageSelected;
	/**
	 * Index in imgArray of the image for matched cells, one past the last face; cells whose Matrix
	 * value equals it count as cleared.
	 */
	int Last_Index;

	/**
	 * Matrix[row][col] is the face number 1..N/2 at that cell, or Last_Index once its pair is
	 * matched. pickedCells rows 0 and 1 hold the row and column of the first and second pick; -1
	 * means none yet.
	 */
	public int[][] Matrix;
	public int[][] pickedCells;

	/**
	 * c is the shuffled face list built by createMatrix; imgShow keeps that initial layout row by
	 * row and is not changed by matches, so drawGrid can still find a matched cell's face.
	 */
	int c[], imgShow[];

	Image imgArray[], imgArrayShow[];
	Image star_Easy[], star_Medium[], star_Hard[];
	String str_Easy, str_Medium, str_Hard;

	/**
	 * Rebuilds the layout for new screen dimensions, repeating the constructor's small-screen
	 * setup, rescaling the images in place and recomputing the grid origin. Matrix and the picks
	 * are kept, so the game continues.
	 */
	public void sizeChanged(int w, int h) {
		screenH = h;
		screenW = w;
		if (screenH <= 240) {
			MenuCanvas.AdsHeightDisplacement = 15;
			MenuCanvas.MenuGap = 0;
			MenuCanvas.MenuFont = Font.getFont(Font.FACE_MONOSPACE,
					(Font.STYLE_PLAIN | Font.STYLE_BOLD), Font.SIZE_SMALL);

			isAdsOn[0] = false;
		} else {
			MenuCanvas.AdsHeightDisplacement = 0;
			MenuCanvas.MenuGap = 5;

			MenuCanvas.MenuFont = Font.getFont(Font.FACE_MONOSPACE,
					(Font.STYLE_PLAIN | Font.STYLE_BOLD), Font.SIZE_LARGE);
			isAdsOn[0] = true;
		}
		// Recomputed because the top ad slot may have turned on or off.
		selectedMenuMinMaxValue();
		// Reloads every image at the new cell size into the existing imgArray; item is then
		// rebuilt from it.
		RandomImagesCreated();
		imgInserted();
		// Calculate final cell height and width
		CellH = CellW = imgArray[0].getHeight();
		StartCellX = screenW / 2 - ((MAXCol / 2) * CellW);
		StartCellY = screenH / 2 - ((MAXRow / 2) * CellH);
		if (!isAdsOn[0]) {
			StartCellX = (screenW / 2 - ((MAXCol / 2) * CellW))
					- MenuCanvas.AdsHeightDisplacement;
			StartCellY = (screenH / 2 - ((MAXRow / 2) * CellH))
					- MenuCanvas.AdsHeightDisplacement;
		}
		// Faces still shown move with their cells.
		tempImage1X = StartCellX + pickedCells[0][1] * CellW;
		tempImage1Y = StartCellY + pickedCells[0][0] * CellH;
		tempImage2X = StartCellX + pickedCells[1][1] * CellW;
		tempImage2Y = StartCellY + pickedCells[1][0] * CellH;
		LoadingCanvas.LoadImages(screenW, screenH);
		drawResult.screenH = h;
		drawResult.screenW = w;

		mypaint();
	}

	/**
	 * Full-screen mode is set before the size is read, so the grid is laid out on the whole
	 * display. Order matters below: SetInitialValue sets MaxMenuItem before
	 * selectedMenuMinMaxValue reads it, and the refresh thread starts only after the board exists.
	 */
	public GameCanvas(ApplicationMidlet appMidlet) {

		setFullScreenMode(true);
		screenW = getWidth();
		screenH = getHeight();
		AppMidlet = appMidlet;
		drawResult = new DrawResultPage(this, appMidlet);
		// Requests ads for this screen size; the results come back through adsReceived or
		// adsReceivedError.
		getAds = new GetAds(AppMidlet, "YOUR_AD_APP_ID",
				getWidth(), getHeight(), this, "other", "false");

		// Screens 240 pixels high or less use a small font and no menu gap, hide the top ad, and
		// shift the grid and ad strips by 15 pixels.
		if (screenH <= 240) {
			MenuCanvas.AdsHeightDisplacement = 15;
			MenuCanvas.MenuGap = 0;
			MenuCanvas.MenuFont = Font.getFont(Font.FACE_MONOSPACE,
					(Font.STYLE_PLAIN | Font.STYLE_BOLD), Font.SIZE_SMALL);
			isAdsOn[0] = false;
		} else {
			MenuCanvas.AdsHeightDisplacement = 0;
			MenuCanvas.MenuGap = 5;
			MenuCanvas.MenuFont = Font.getFont(Font.FACE_MONOSPACE,
					(Font.STYLE_PLAIN | Font.STYLE_BOLD), Font.SIZE_LARGE);
			isAdsOn[0] = true;
		}

		startTimer();
		SetInitialValue();
		selectedMenuMinMaxValue();
		refreshTimer();

	}

	/**
	 * Sets up a fresh board for the chosen mode: grid size, time limit, stored best score and
	 * start time, then the arrays, images and shuffled layout.
	 */
	void SetInitialValue() {

		str_Easy = rms_counter.Get("HighScore_Easy");
		str_Medium = rms_counter.Get("HighScore_Medium");
		str_Hard = rms_counter.Get("HighScore_Hard");

		isGameOver = false;// For Game over result
		if (ModeSelectionPage.mode == EASY) {
			MAXRow = 4;
			MAXCol = 4;
			IncrementDecrement = MAXCol;
			GameOver = 400;
			MaxMenuItem = 16;
			// An empty stored string means no best score yet; a string that fails to parse leaves
			// HighScore unchanged.
			if (str_Easy.length() == 0) {
				HighScore = 0;
			} else {
				try {
					HighScore = Integer.parseInt(str_Easy);
				} catch (NumberFormatException e) {

				}
			}
			startTime = System.currentTimeMillis();

		} else if (ModeSelectionPage.mode == Medium) {
			MAXRow = 6;
			MAXCol = 6;
			IncrementDecrement = MAXCol;
			GameOver = 600;
			MaxMenuItem = 36;
			if (str_Medium.length() == 0) {
				HighScore = 0;
			} else {
				try {
					HighScore = Integer.parseInt(str_Medium);
				} catch (NumberFormatException e) {

				}
			}
			startTime = System.currentTimeMillis();

		} else if (ModeSelectionPage.mode == Hard) {
			MAXRow = 8;
			MAXCol = 8;
			IncrementDecrement = MAXCol;
			GameOver = 800;
			MaxMenuItem = 64;
			if (str_Hard.length() == 0) {
				HighScore = 0;
			} else {
				try {
					HighScore = Integer.parseInt(str_Hard);
				} catch (NumberFormatException e) {

				}
			}
			startTime = System.currentTimeMillis();

		}
		// Matrix uses MAXCol for both sides, which works because every mode's grid is square. Only
		// rows 0 and 1, columns 0 and 1 of pickedCells are used.
		Matrix = new int[MAXCol][MAXCol];
		pickedCells = new int[MAXRow * MAXCol / 2][MAXRow * MAXCol / 2];
		LoadImage();
		RandomImagesCreated();
		FillMatrix();

		// Calculate final cell height and width
		CellH = CellW = imgArray[0].getHeight();
		// Centres the grid: with screenW 240 and CellW 40 in easy mode, StartCellX is 120 - 2 * 40
		// = 40, so the four columns span 40 to 200.
		StartCellX = screenW / 2 - ((MAXCol / 2) * CellW);
		StartCellY = screenH / 2 - ((MAXRow / 2) * CellH);
		// With the top ad hidden, the grid moves up and left by AdsHeightDisplacement.
		if (!isAdsOn[0]) {
			StartCellX = (screenW / 2 - ((MAXCol / 2) * CellW))
					- MenuCanvas.AdsHeightDisplacement;
			StartCellY = (screenH / 2 - ((MAXRow / 2) * CellH))
					- MenuCanvas.AdsHeightDisplacement;
		}

	}

	/**
	 * item and itemShow are indexed 1..MAXRow*MAXCol, hence the extra slot. imgArray holds the
	 * back at 0, the N/2 faces, and the matched image at N/2 + 1.
	 */
	void LoadImage() {
		item = new Image[MAXCol * MAXRow + 1];
		itemShow = new Image[MAXCol * MAXRow + 1];
		imgArray = new Image[MAXCol * MAXRow / 2 + 2];
		imgArrayShow = new Image[MAXCol * MAXRow / 2 + 2];

	}

	/**
	 * Loads the mode's images into imgArray: 0.png is the card back, 1..N/2 are the faces, and a
	 * last image is used for matched cells, its index stored in Last_Index. Each image is scaled
	 * square to a fraction of the shorter screen side, a smaller fraction for larger grids. Any
	 * load failure is swallowed, leaving later entries null.
	 */
	public void RandomImagesCreated() {
		int k = 0, CellSize;
		if (screenH < screenW) {
			CellSize = screenH;

		} else {
			CellSize = screenW;

		}
		try {

			if (ModeSelectionPage.mode == EASY) {
				imgArray[0] = LoadingCanvas.scaleImage(Image
						.createImage("/res/Item/easy/" + 0 + ".png"),
						(int) (CellSize * 0.16666666666666663),
						(int) (CellSize * 0.16666666666666663));

				for (int i = 1; i <= MAXRow * MAXCol / 2; i++) {

					imgArray[k + 1] = LoadingCanvas.scaleImage(Image
							.createImage("/res/Item/easy/" + i + ".png"),
							(int) (CellSize * 0.16666666666666663),
							(int) (CellSize * 0.16666666666666663));

					k++;

				}
				// After the loop k equals N/2, so the matched image lands at N/2 + 1; in easy mode
				// k becomes 9.
				k++;
				imgArray[k] = LoadingCanvas.scaleImage(Image
						.createImage("/res/Item/easy/" + 33 + ".png"),
						(int) (CellSize * 0.16666666666666663),
						(int) (CellSize * 0.16666666666666663));

				Last_Index = k;

			} else if (ModeSelectionPage.mode == Medium) {
				imgArray[0] = LoadingCanvas.scaleImage(Image
						.createImage("/res/Item/medium/" + 0 + ".png"),
						(int) (CellSize * 0.14583333333333334),
						(int) (CellSize * 0.14583333333333334));
				for (int i = 1; i <= MAXRow * MAXCol / 2; i++) {

					imgArray[k + 1] = LoadingCanvas.scaleImage(Image
							.createImage("/res/Item/medium/" + i + ".png"),
							(int) (CellSize * 0.14583333333333334),
							(int) (CellSize * 0.14583333333333334));
					k++;

				}
				k++;
				imgArray[k] = LoadingCanvas.scaleImage(Image
						.createImage("/res/Item/medium/" + 19 + ".png"),
						(int) (CellSize * 0.14583333333333334),
						(int) (CellSize * 0.14583333333333334));

				Last_Index = k;

			} else if (ModeSelectionPage.mode == Hard) {
				imgArray[0] = LoadingCanvas.scaleImage(Image
						.createImage("/res/Item/hard/" + 0 + ".png"),
						(int) (CellSize * 0.10416666666666669),
						(int) (CellSize * 0.10416666666666669));
				for (int i = 1; i <= MAXRow * MAXCol / 2; i++) {

					imgArray[k + 1] = LoadingCanvas.scaleImage(Image
							.createImage("/res/Item/hard/" + i + ".png"),
							(int) (CellSize * 0.10416666666666669),
							(int) (CellSize * 0.10416666666666669));
					k++;

				}
				k++;
				imgArray[k] = LoadingCanvas.scaleImage(Image
						.createImage("/res/Item/hard/" + 33 + ".png"),
						(int) (CellSize * 0.10416666666666669),
						(int) (CellSize * 0.10416666666666669));

				Last_Index = k;

			}

		} catch (Exception e) {

		}
	}

	/**
	 * Lays the shuffled faces into Matrix row by row, copies the layout into imgShow, clears the
	 * pick slots to -1, and rebuilds item.
	 */
	void FillMatrix() {

		int k = 0;
		c = new int[MAXRow * MAXCol];
		imgShow = new int[MAXRow * MAXCol];

		for (int i = 0; i < MAXCol * MAXRow; i++) {
			c[i] = -1;
		}

		createMatrix();
		for (int i = 0; i < MAXRow; i++) {
			for (int j = 0; j < MAXCol; j++) {
				Matrix[i][j] = c[k];
				imgShow[k] = c[k];
				k++;
			}
		}

		// In every mode this covers at least pickedCells[0..1][0..1], the only slots the picks
		// use.
		for (int i = 0; i < MAXRow / 2; i++) {

			for (int j = 0; j < MAXCol / 2; j++) {

				pickedCells[i][j] = -1;

			}
		}

		imgInserted();
	}

	/**
	 * first and second each hold 1..N/2 in independent random order. For 4x4, c gets first[0],
	 * second[0], first[1], second[1] and so on, up to 16 entries.
	 */
	void createMatrix() {

		int[] first = new int[MAXRow * MAXCol / 2];
		int[] second = new int[MAXRow * MAXCol / 2];

		ExactRandom(first);
		ExactRandom(second);

		int k = 0;

		// Interleave the two shuffled halves so every item appears twice
		for (int i = 0; i < MAXRow * MAXCol; i++) {
			if (i % 2 == 0) {
				c[i] = first[k];
			} else {
				c[i] = second[k];
				k++;
			}
		}
	}

	/**
	 * Maps each cell to its current image, 1-based to match selectedMenu: cell k gets
	 * imgArray[Matrix value], so a matched cell gets the matched image. It must run again whenever
	 * dissolve changes Matrix.
	 */
	public void imgInserted() {

		int l = 0;

		for (int i = 0; i < MAXRow; i++) {
			for (int j = 0; j < MAXCol; j++) {

				item[l + 1] = imgArray[Matrix[i][j]];

				l = l + 1;

			}
		}

		// itemShow follows imgShow, the initial layout, not the current Matrix.
		for (int i = 0; i < MAXCol * MAXCol; i++) {
			itemShow[i] = imgArrayShow[imgShow[i]];
		}
	}

	// Fills the array with the numbers 1..MAXRow*MAXCol/2 in random order
	public void ExactRandom(int numbers[]) {
		// Uses rejection sampling: a draw already in the array is discarded and drawn again, so
		// the array must start with no values in 1..N/2, which a fresh zeroed int array meets. The
		// last slots take more and more draws to fill.
		int i = 0;
		int lastIndex = ((MAXRow * MAXCol) / 2) - 1;
		boolean UnfilledArray = true, Found = false;

		while (UnfilledArray) {
			int RandomNumber = random(1, ((MAXRow * MAXCol) / 2) + 1);

			for (int j = 0; j < MAXRow * MAXCol / 2; j++) {
				if (numbers[j] == RandomNumber) {
					Found = true;
					break;
				}

			}
			if (Found) {
				Found = false;

			} else {
				numbers[i] = RandomNumber;
				i++;

			}
			if (i > lastIndex) {
				UnfilledArray = false;
			}
		}

	}

	/**
	 * Builds a new Random on every call and reduces the absolute value of its int modulo the span;
	 * random(1, 9) gives 1 + no % 8.
	 */
	public static int random(int st, int end) {
		Random random = new Random();
		int no = Math.abs(random.nextInt());

		// The result lies in st..end-1, so random(1, N + 1) yields 1..N.
		return st + no % (end - st);
	}

	/**
	 * Index 0 is the top ad, 1..MaxMenuItem are the cells and MaxMenuItem + 1 is the bottom ad. An
	 * ad slot is reachable only while its isAdsOn flag is set.
	 */
	void selectedMenuMinMaxValue() {
		// Example for 4x4 with both ads on: slots run from 0 to 17.
		if (isAdsOn[0]) {
			selectedMenuMinValue = 0;
		} else {
			selectedMenuMinValue = 1;
		}
		if (isAdsOn[1]) {
			selectedMenuMaxValue = MaxMenuItem + 1;
		} else {
			selectedMenuMaxValue = MaxMenuItem;
		}
	}

	/**
	 * Paints in layers: white fill, background, ad strips, then the grid or the result page, then
	 * the back button on top. The clip is reset after drawAdd so later drawing can cover the whole
	 * screen.
	 */
	public void paint(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, screenW, screenH);
		drawBackground(g);

		drawAdd(g);
		g.setClip(0, 0, screenW, screenH);
		g.setColor(255, 255, 255);

		if (CurrentScreen == GScreen) {
			drawGamesection(g);
		} else if (CurrentScreen == RScreen) {
			drawResult.drawResultPage(g);
		}
		drawBack(g);
	}

	/**
	 * All three modes draw the same grid; any other mode value draws nothing.
	 */
	private void drawGamesection(Graphics g) {
		if (ModeSelectionPage.mode == EASY) {
			drawGrid(g);
		}
		if (ModeSelectionPage.mode == Hard) {
			drawGrid(g);
		}
		if (ModeSelectionPage.mode == Medium) {
			drawGrid(g);
		}
	}

	/**
	 * Walks the cells row by row, with k as the 1-based slot matching selectedMenu and l as the
	 * 0-based index into imgShow, moving the draw position one cell at a time.
	 */
	public void drawGrid(Graphics g) {
		int TempStartCellY = StartCellY;
		int k = 1, l = 0;
		for (int i = 0; i < MAXRow; i++) {
			int TempStartCellX = StartCellX;
			for (int j = 0; j < MAXCol; j++, k++) {

				// Only the selected cell can take a pick or get the yellow frame.
				if (k == selectedMenu) {

					// isPickPending is set by the OK key and consumed here on the next paint. The
					// first and second picks store their row and column in rows 0 and 1 of
					// pickedCells. isFirstPickShown and isSecondPickShown keep those faces drawn on
					// later paints.
					if (isPickPending) {
						if (NoOfAttempts == 1) {
							TempSelected_1 = selectedMenu;
							pickedCells[0][0] = i;
							pickedCells[0][1] = j;
							g.drawImage(item[TempSelected_1], TempStartCellX,
									TempStartCellY, Graphics.TOP
											| Graphics.LEFT);
							isFirstPickShown = true;
							tempImage1X = TempStartCellX;
							tempImage1Y = TempStartCellY;
						}

						if (NoOfAttempts == 2) {

							pickedCells[1][0] = i;
							pickedCells[1][1] = j;
							TempSelected_2 = selectedMenu;
							g.drawImage(item[TempSelected_2], TempStartCellX,
									TempStartCellY, Graphics.TOP
											| Graphics.LEFT);
							isSecondPickShown = true;
							tempImage2X = TempStartCellX;
							tempImage2Y = TempStartCellY;

						}
						isPickPending = false;

					} else {
						// When no pick is pending, the selected cell shows its back with a yellow
						// 2-pixel frame along all four edges.
						g.drawImage(imgArray[0], TempStartCellX,
								TempStartCellY, Graphics.TOP | Graphics.LEFT);
						g.setColor(0xf6ea2e);
						g.fillRect(TempStartCellX, TempStartCellY, CellW, 2);

						g.fillRect(TempStartCellX + CellW - 2, TempStartCellY,
								2, CellH);

						g
								.fillRect(TempStartCellX, TempStartCellY
										+ CellH - 2, CellW, 2);

						g.fillRect(TempStartCellX, TempStartCellY, 2, CellH);
					}
				}
				if (k != selectedMenu) {

					g.drawImage(imgArray[0], TempStartCellX, TempStartCellY,
							Graphics.TOP | Graphics.LEFT);

				}
				// The shown faces are drawn again after every cell, so each ends up above the back
				// just painted at its own cell.
				if (isFirstPickShown) {
					g.drawImage(item[TempSelected_1], tempImage1X,
							tempImage1Y, Graphics.TOP | Graphics.LEFT);
				}
				if (isSecondPickShown) {
					g.drawImage(item[TempSelected_2], tempImage2X,
							tempImage2Y, Graphics.TOP | Graphics.LEFT);
				}

				// Matched cells show their face from imgShow instead of the back.
				if (Matrix[i][j] == Last_Index) {

					g.drawImage(imgArray[imgShow[l]], TempStartCellX,
							TempStartCellY, Graphics.TOP | Graphics.LEFT);

				}
				TempStartCellX += CellW;
				l++;
			}
			TempStartCellY += CellH;
		}

	}

	/**
	 * Starts a thread that runs until it is interrupted. Apart from a third OK press, this is
	 * where a shown pair is resolved.
	 */
	void refreshTimer() {

		new Thread(new Runnable() {
			public void run() {
				try {
					// Every 500 ms, once both picks are shown, this clears the picks, resolves the
					// pair and rebuilds item; with no pair to resolve, the game on screen still ends
					// when the time runs out. GameScoreTimer counts milliseconds but is compared
					// against GameOver in seconds.
					while (true) {
						Thread.sleep(500);
						GameScoreTimer = GameScoreTimer + 500;
						if (isFirstPickShown && isSecondPickShown) {

							isFirstPickShown = false;
							isSecondPickShown = false;
							dissolve();
							imgInserted();

							// With easy mode's 400 seconds, time is up once GameScoreTimer reaches
							// 401000, after 802 ticks.
							if (((GameScoreTimer / 1000))> GameOver) {
								isTimeUp = true;
								highScore();
							}

						} else if (CurrentScreen == GScreen && isShown()
								&& GameScoreTimer / 1000 > GameOver) {
							isTimeUp = true;
							highScore();
						}
					}

				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * Resolves the pair held in pickedCells rows 0 and 1. Picking the same cell twice changes
	 * nothing; equal faces on two cells are both set to Last_Index. It then counts the Last_Index
	 * cells and calls highScore once every cell is matched, 16 cells in 4x4.
	 */
	void dissolve() {

		int matchedCells = 0;
		firstRow = pickedCells[0][0];
		firstCol = pickedCells[0][1];
		secondRow = pickedCells[1][0];
		secondCol = pickedCells[1][1];

		if ((firstRow != secondRow) || (firstCol != secondCol)) {
			if (Matrix[firstRow][firstCol] == Matrix[secondRow][secondCol]) {

				Matrix[firstRow][firstCol] = Last_Index;
				Matrix[secondRow][secondCol] = Last_Index;

			}
			for (int i = 0; i < MAXRow; i++) {
				for (int j = 0; j < MAXCol; j++) {

					if (Matrix[i][j] == Last_Index) {
						matchedCells = matchedCells + 1;
					}
				}
			}

			if (matchedCells == MAXCol * MAXRow) {
				highScore();

			}
		}
	}

	/**
	 * Scores the seconds left: the elapsed seconds since startTime are taken from GameOver and
	 * clamped at 0, so finishing easy mode in 130 s scores 400 - 130 = 270. A score above
	 * HighScore is saved under the current mode's key, and then the result screen is shown.
	 */
	void highScore() {

		endTime = System.currentTimeMillis();
		finalScore = ((endTime - startTime) / 1000);
		long secondsLeft = GameOver - finalScore;
		if (secondsLeft <= 0) {
			secondsLeft = 0;
		}
		finalScore = secondsLeft;

		if (finalScore > HighScore) {
			HighScore = finalScore;
			if (ModeSelectionPage.mode == EASY) {
				rms_counter.Set("HighScore_Easy", "" + HighScore);
			}
			if (ModeSelectionPage.mode == Hard) {
				rms_counter.Set("HighScore_Hard", "" + HighScore);
			}
			if (ModeSelectionPage.mode == Medium) {
				rms_counter.Set("HighScore_Medium", "" + HighScore);
			}
		}
		// isGameOver tells the result page the time limit ran out instead of the board being
		// cleared.
		if (isTimeUp)// Game over
		{
			isGameOver = true;
			CurrentScreen = RScreen;
		} else {
			CurrentScreen = RScreen;
		}
	}

	/**
	 * Centres the shared background image on the screen.
	 */
	private void drawBackground(Graphics g) {
		g.drawImage(LoadingCanvas.background, screenW / 2, screenH / 2,
				Graphics.VCENTER | Graphics.HCENTER);

	}

	private void drawGameItem(Graphics g) {

	}

	/**
	 * Puts the back button in the bottom-right corner; pointerReleased tests the same rectangle.
	 */
	void drawBack(Graphics g) {
		g.drawImage(LoadingCanvas.back, screenW - LoadingCanvas.back.getWidth(), screenH - LoadingCanvas.back.getHeight(),
				Graphics.TOP | Graphics.LEFT);

	}

	/**
	 * Requests a repaint and waits for it to finish, so the screen reflects the current state
	 * before the caller goes on.
	 */
	public void mypaint() {
		repaint();
		serviceRepaints();
	}

	/**
	 * Raw device key codes are matched: -1..-4 are up, down, left and right, -5 is select, and -6
	 * and -7 are the left and right soft keys.
	 */
	public void keyPressedMenu(int keyCode) {
		switch (keyCode) {
		case -7:
			HandleRightSoft();

			break;
		case -6:
			HandleLeftSoft();

			break;
		case -5:
			HandleOKKey();
			break;
		case -4:
			HandleRight();
			break;
		case -3:
			HandleLeft();
			break;
		case -2:
			HandleDown();
			break;
		case -1:
			HandleUp();
			break;
		}
	}

	/**
	 * Keys go to the grid or to the result page by CurrentScreen, and the screen is repainted at
	 * once.
	 */
	protected void keyPressed(int keyCode) {

		if (CurrentScreen == GScreen) {
			keyPressedMenu(keyCode);
		} else {
			drawResult.keyPressed(keyCode);
		}

		mypaint();

	}

	/**
	 * Moves one row up and wraps past the top to the highest slot: in 4x4 with both ads on, slot 2
	 * gives -2, which becomes 17, the bottom ad.
	 */
	private void HandleUp() {
		selectedMenu = selectedMenu - IncrementDecrement;
		if (selectedMenu < selectedMenuMinValue) {
			selectedMenu = selectedMenuMaxValue;
		}
	}

	/**
	 * Moves one row down and wraps past the end to the lowest slot: from slot 15 in 4x4, 19
	 * exceeds 17 and becomes 0 when the top ad is on.
	 */
	private void HandleDown() {
		selectedMenu = selectedMenu + IncrementDecrement;
		if (selectedMenu > selectedMenuMaxValue) {
			selectedMenu = selectedMenuMinValue;
		}
	}

	/**
	 * Steps one slot. Because slots are numbered row by row, moving off a row's end continues on
	 * the next row, and the two ends wrap to each other.
	 */
	private void HandleLeft() {
		selectedMenu--;
		if (selectedMenu < selectedMenuMinValue) {
			selectedMenu = selectedMenuMaxValue;
		}
	}

	private void HandleRight() {
		selectedMenu++;
		if (selectedMenu > selectedMenuMaxValue) {
			selectedMenu = selectedMenuMinValue;
		}
	}

	/**
	 * Counts a pick for drawGrid to record on the next paint. With two faces shown, a press on a
	 * cell makes NoOfAttempts 3 and resets it to 1. It resolves the pair unless the timer already
	 * did, hides both faces, and leaves the pick pending as the new first pick.
	 */
	private void HandleOKKey() {
		// Only a cell is a pick; on an ad slot OK just opens the ad.
		isPickPending = selectedMenu >= 1 && selectedMenu <= MaxMenuItem;
		if (isPickPending) {
			NoOfAttempts++;
		}

		// A third press starts a new pair: the count restarts at 1 and both shown faces are
		// hidden, once a pair the timer has not checked yet is resolved.
		if (NoOfAttempts > 2) {

			NoOfAttempts = 1;

			if (isFirstPickShown && isSecondPickShown) {
				dissolve();
				imgInserted();
			}
			isFirstPickShown = false;
			isSecondPickShown = false;
		}
		if (selectedMenu == 0) {
			openBottomURL();
		}
		if (selectedMenu == MaxMenuItem + 1) {
			openTopURL();

		}

	}

	void HandleLeftSoft() {

	}

	void HandleRightSoft() {

		AppMidlet.StartMenuScreen();
	}

	/**
	 * Schedules AnimationGame only once per canvas, first after 5 s and then every second.
	 */
	void startTimer() {
		if (AnimationTimer == null) {
			AnimationTimer = new Timer();
			AnimationTimer.schedule(new AnimationGame(this), 5000, 1000);

		}
	}

	void endTimer() {
	}

	/**
	 * Turns a tap into a slot and presses OK on it, just as the select key does.
	 */
	void calculateSelectionitem(int x, int y) {
		// Taps in the top (while shown) or bottom ad strip press that ad slot. This needs
		// MenuCanvas.addImg to be set already.
		if (isAdsOn[0] && y < MenuCanvas.addImg.getHeight()) {
			selectedMenu = 0;
			HandleOKKey();
		} else if (y >= (screenH - (MenuCanvas.addImg.getHeight()))) {
			selectedMenu = MaxMenuItem + 1;
			HandleOKKey();
		}

		int XDistance = 0;
		int YDistance = 0;

		CalculateScreenX = StartCellX;
		CalculateScreenY = StartCellY;

		XDistance = x - (CalculateScreenX);
		YDistance = y - (CalculateScreenY);

		// Example: StartCellX 40, cell width 40, tap at x 95: the distance 55 gives 55 / 40 = 1,
		// which becomes column 2 below.
		TempCalculateScreenX = XDistance / imgArray[0].getWidth();

		TempCalculateScreenY = YDistance / imgArray[0].getHeight();
		
		// Cells count from 1: a tap at or past the origin lies in cell distance / size + 1.
		if (XDistance >= 0) {
			TempCalculateScreenX++;
		}

		if (YDistance >= 0) {
			TempCalculateScreenY++;
		}

		int k = 1;
		for (int i = 1; i <= MAXRow; i++) {
			for (int j = 1; j <= MAXCol; j++, k++) {
				
				// The x and y checks reject taps left of or above the grid; rows or columns past
				// the grid find no match.
				if (i == TempCalculateScreenY && j == TempCalculateScreenX && x>=StartCellX && y>=StartCellY){
					
					selectedMenu = k;
					HandleOKKey();
				}

			}
		}
		mypaint();
	}

	protected void pointerPressed(int x, int y) {

	}

	/**
	 * Touch acts on release: the back button rectangle returns to the menu, and any other point
	 * selects.
	 */
	protected void pointerReleased(int x, int y) {
		if (x > (screenW - LoadingCanvas.back.getWidth())
				&& y > (screenH - LoadingCanvas.back.getHeight())) {
			AppMidlet.StartMenuScreen();
		} else {
			calculateSelectionitem(x, y);
		}
	}

	protected void pointerDragged(int x, int y) {

	}

	/**
	 * The first element is used as the ad image and the second as its URL, and the same ad fills
	 * both the top and bottom slots. A null image is replaced by LoadingCanvas.HomeaddImg and a
	 * fixed fallback URL.
	 */
	public void adsReceived(Vector vector) {
		MenuCanvas.addImg = (Image) vector.elementAt(0);
		MenuCanvas.addURL = (String) vector.elementAt(1);

		MenuCanvas.addImg1 = (Image) vector.elementAt(0);
		MenuCanvas.addURL1 = (String) vector.elementAt(1);

		if (MenuCanvas.addImg == null) {
			MenuCanvas.addImg = LoadingCanvas.HomeaddImg;
			MenuCanvas.addURL = "http://www.ads-home.example/";
		}
		if (MenuCanvas.addImg1 == null) {
			MenuCanvas.addImg1 = LoadingCanvas.HomeaddImg;
			MenuCanvas.addURL1 = "http://www.ads-home.example/";
		}

		mypaint();
	}

	/**
	 * On failure both slots use the fallback image and URL; no repaint is requested here.
	 */
	public void adsReceivedError(int errorCode) {
		MenuCanvas.addImg1 = MenuCanvas.addImg = LoadingCanvas.HomeaddImg;
		MenuCanvas.addURL = "http://www.ads-home.example/";
		MenuCanvas.addURL1 = "http://www.ads-home.example/";

	}

	/**
	 * Highlights the selected ad slot with a yellow rectangle, then draws the bottom ad and, when
	 * it is on, the top ad. On small screens AdsHeightDisplacement shifts both strips outward,
	 * partly off screen. An exception, such as from an ad image that is still null, skips the rest
	 * of the ad drawing for that paint.
	 */
	private void drawAdd(Graphics g) {
		try {

			if (selectedMenu == 0 && isAdsOn[0]) {
				g.setColor(0xf6ea2e);
				g.fillRect(0, -MenuCanvas.AdsHeightDisplacement, MenuCanvas.addImg.getWidth(),
								MenuCanvas.addImg.getHeight() + 2);
			}

			if (selectedMenu == MaxMenuItem + 1) {
				g.setColor(0xf6ea2e);
				g.fillRect(0, screenH - MenuCanvas.addImg1.getHeight() - 2
						+ MenuCanvas.AdsHeightDisplacement, MenuCanvas.addImg1.getWidth(), MenuCanvas.addImg1
						.getHeight());
			}
			g.drawImage(MenuCanvas.addImg1, 0, screenH - MenuCanvas.addImg1.getHeight() + MenuCanvas.AdsHeightDisplacement,
					0);
			if (isAdsOn[0]) {
				g.drawImage(MenuCanvas.addImg, 0,  -MenuCanvas.AdsHeightDisplacement, 0);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * platformRequest hands the URL to the device; any failure is ignored.
	 */
	void openBottomURL() {
		try {
			// For bottom add
			AppMidlet.platformRequest(MenuCanvas.addURL1);

		} catch (Exception ee) {
		}
	}

	void openTopURL() {
		try {
			// For Top add
			AppMidlet.platformRequest(MenuCanvas.addURL);

		} catch (Exception ee) {
		}

	}

}
