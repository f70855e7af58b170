import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

/**
 * Boots the real MIDlet in MicroEmulator's headless mode (the game classes are the test's own) and
 * drives it through the canvas's keyPressed/keyReleased, as the phone does.
 */
public abstract class GameHarness
{
    protected static void boot() throws Exception
    {
        Thread t = new Thread(() -> org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "Fabrika" }));
        t.setDaemon(true);
        t.start();
        waitFor("menu created", 20000, () -> Fabrika.Menu != null);
    }

    /** Boots and answers the sound question, leaving the main menu on screen. */
    protected static void bootToMainMenu(boolean soundYes) throws Exception
    {
        boot();
        waitFor("sound question", 20000, () -> CGame.GameMenu.MenuType == CGameMenu.ID_MENU_MESSAGE_MUSIC_YES_NO && CGame.GameMenu.ShowMenu);
        press(soundYes ? CMenu.LeftSoftKey : CMenu.RightSoftKey);
        waitFor("main menu", 5000, () -> !CGame.GameMenu.ShowMenu && CMenu.bShowMenu && CMenu.m_Status == CMenu.MENU_STATUS_MAIN);
    }

    protected static void waitFor(String what, long ms, BooleanSupplier cond) throws Exception
    {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean())
        {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** One key press as a player makes it: down, held long enough for the game's loop to see it, up. */
    protected static void press(int keyCode) throws Exception
    {
        Fabrika.Menu.keyPressed(keyCode);
        Thread.sleep(150);
        Fabrika.Menu.keyReleased(keyCode);
        Thread.sleep(150);
    }

    protected static void press(int... keyCodes) throws Exception
    {
        for (int k : keyCodes) press(k);
    }

    protected static final int FIRE = Canvas.KEY_NUM5, UP = Canvas.KEY_NUM2, DOWN = Canvas.KEY_NUM8,
            LEFT = Canvas.KEY_NUM4, RIGHT = Canvas.KEY_NUM6;
}
