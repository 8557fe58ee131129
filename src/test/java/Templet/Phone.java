package Templet;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/** Runs the MIDlet in MicroEmulator's headless phone and drives it as the emulator does. */
class Phone {

	static ApplicationMidlet midlet;

	/** Starts the MIDlet once, and again in the same phone after a test has ended it; returns the menu. */
	static MenuCanvas menu() throws Exception {
		if (midlet == null) {
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
					"Templet.ApplicationMidlet" });
			midlet = (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
		} else if (MIDletBridge.getMIDletContext(midlet) == null) {
			((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
			midlet = (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
		} else {
			midlet.StartMenuScreen();
		}
		return waitFor(MenuCanvas.class);
	}

	/** From the menu: Play, then the mode's item (1 Easy, 2 Medium, 3 Hard). */
	static GameCanvas game(int mode) throws Exception {
		menu();
		press(-5);
		waitFor(ModeSelectionPage.class);
		for (int i = 1; i < mode; i++) {
			press(-2);
		}
		press(-5);
		return waitFor(GameCanvas.class);
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	static <T> T waitFor(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 100 && (current() == null || current().getClass() != type); i++) {
			Thread.sleep(50);
		}
		if (current() == null || current().getClass() != type) {
			throw new AssertionError("shown: " + current() + ", wanted " + type.getName());
		}
		flush();
		return type.cast(current());
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	static void press(int... keys) throws InterruptedException {
		for (int key : keys) {
			display().keyPressed(key);
			flush();
		}
	}

	static void tap(int x, int y) throws InterruptedException {
		display().pointerReleased(x, y);
		flush();
	}

	/** Waits until the events queued so far have been handled. */
	static void flush() throws InterruptedException {
		onPhone(new Runnable() {
			public void run() {
			}
		});
	}

	/** Runs on the phone's event thread after the events queued so far, between two paints. */
	static void onPhone(final Runnable task) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(new Runnable() {
			public void run() {
				task.run();
				done.countDown();
			}
		});
		done.await(5, TimeUnit.SECONDS);
	}

	/** The colour the phone's screen shows at x, y. */
	static int screen(final int x, final int y) throws InterruptedException {
		final int rgb[] = new int[1];
		onPhone(new Runnable() {
			public void run() {
				DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage()
						.getRGB(rgb, 0, 1, x, y, 1, 1);
			}
		});
		return rgb[0] & 0xffffff;
	}

}
