/*
 * Runs the game in MicroEmulator's headless launcher and drives it from the test thread. start
 * boots the MIDlet and waits for the sound prompt; playStage steers the menu to a chosen stage;
 * press, release and tap feed key events through the device's input method. flush queues a marker
 * on the display so each key is handled before a test reads state, while waitFor polls for what
 * the game loop does on its own. start must run first, because flush uses the midlet and display
 * it sets.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/** Runs the real GameMIDlet in MicroEmulator, headless, and presses its keys as a player would. */
public final class Emu {

    /**
     * Set by start. flush queues work on this display, and compares this MIDlet with the current
     * one to tell a stuck queue from an ended program.
     */
    private static MIDlet midlet;
    private static Display display;

    /**
     * Key codes matched against each button's getKeyCode; tap also takes a character such as '5'
     * as its code.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /** Starts the MIDlet on a 240x320 screen and waits out the splash: the game canvas asks for sound. */
    public static GameCanvas start(String... extraArgs) {
        // Five fixed options, then the extra ones, then the MIDlet class last: with no extras the
        // array has 6 slots and the class sits at index 5.
        String[] args = new String[extraArgs.length + 6];
        String[] base = {"--appclassloader", "system", "--resizableDevice", "240", "320"};
        System.arraycopy(base, 0, args, 0, 5);
        System.arraycopy(extraArgs, 0, args, 5, extraArgs.length);
        args[args.length - 1] = "GameMIDlet";
        Headless.main(args);
        // The first wait needs a current GameCanvas whose thread field is set; only then is screen
        // 15, the sound prompt, awaited.
        waitFor(() -> current() instanceof GameCanvas && get(current(), "thread") != null, 20000);
        waitFor(() -> GameCanvas.screenState == 15, 5000);
        midlet = MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(midlet);
        return (GameCanvas) current();
    }

    /** From the sound prompt (sound off), or from play through the pause menu, by the menu's Continue to stage a_b. */
    public static void playStage(GameCanvas game, int a, int b) {
        // Screen 1 is play, where the right soft key opens the options and down, fire picks the
        // main menu. From the sound prompt, the right soft key alone reaches the menu with sound
        // off.
        if (GameCanvas.screenState == 1) {
            tap(SOFT_RIGHT, DOWN, FIRE);
        } else {
            tap(SOFT_RIGHT);
        }
        // The saved progress is set while the menu shows, so its Continue entry (down, fire) loads
        // stage a_b; the wait ends once play, screen 1, begins.
        game.savedProgress[0] = (byte) a;
        game.savedProgress[1] = (byte) b;
        tap(DOWN, FIRE);
        waitFor(() -> GameCanvas.screenState == 1, 5000);
    }

    public static Object current() {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        return midlet == null ? null : Display.getDisplay(midlet).getCurrent();
    }

    public static void press(int keyCode) {
        inputMethod().buttonPressed(button(keyCode), '\0');
        flush();
    }

    /** The emulator sends the release some 50 ms later. */
    public static void release(int keyCode) {
        inputMethod().buttonReleased(button(keyCode), '\0');
        // Sleeping 80 ms outlasts the emulator's 50 ms release delay, so the flush after it sees
        // the release handled.
        sleep(80);
        flush();
    }

    public static void tap(int... keyCodes) {
        // Keys go strictly one after another, each pressed and released, so when tap returns the
        // event thread has handled every one.
        for (int keyCode : keyCodes) {
            press(keyCode);
            release(keyCode);
        }
    }

    /** Waits until everything queued for the MIDlet's event thread has run (or the MIDlet has ended). */
    public static void flush() {
        // The latch opens only when the serial call runs, that is after every event queued before
        // it.
        CountDownLatch done = new CountDownLatch(1);
        display.callSerially(done::countDown);
        try {
            // A timeout fails the test only while the same MIDlet still runs; after an exit, as in
            // MenuTest, the queue may never run again.
            if (!done.await(5, TimeUnit.SECONDS) && MIDletBridge.getCurrentMIDlet() == midlet) {
                throw new AssertionError("event queue did not drain");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // Polls every 10 ms, because the game changes these values on its own thread rather than
        // in response to the test.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            sleep(10);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A field of an object (or of a class, for a static one), private ones too. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) {
        try {
            // A Class given as owner means a static field, read with a null instance.
            return (T) field(owner, name).get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner instanceof Class ? null : owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls a private method of the game canvas (or a static one of its class). */
    @SuppressWarnings("unchecked")
    public static <T> T call(Object owner, String name, Object... args) {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        // The first declared method with this name and count of arguments is used; overloads with
        // the same count are not told apart, and inherited methods are not searched.
        for (Method m : type.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    return (T) m.invoke(owner instanceof Class ? null : owner, args);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no method " + name);
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        // getDeclaredField searches only the exact class given, not its superclasses.
        Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static J2SEInputMethod inputMethod() {
        return (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
    }

    private static J2SEButton button(int keyCode) {
        // Finds the emulated device's button with this key code; a key the device lacks fails the
        // test.
        for (Object b : DeviceFactory.getDevice().getButtons()) {
            if (((J2SEButton) b).getKeyCode() == keyCode) {
                return (J2SEButton) b;
            }
        }
        throw new AssertionError("no button for key " + keyCode);
    }
}
