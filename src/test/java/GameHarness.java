import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Boots the real MIDlet in MicroEmulator's headless mode (the game classes are the test's own) and
 * drives it through the canvas's keyPressed/keyReleased, as the phone does.
 */
public abstract class GameHarness
{
    /** The record store: in memory, or "file" for one that outlives the JVM (under user.home). */
    protected static String store = "memory";

    protected static void boot() throws Exception
    {
        // The emulator runs on its own thread; as a daemon it does not keep the JVM alive after
        // the tests.
        Thread t = new Thread(() -> org.microemu.app.Headless.main(new String[] { "--rms", store, "--appclassloader", "system", "Fabrika" }));
        t.setDaemon(true);
        t.start();
        // Every key goes through Fabrika.Menu, so nothing can be pressed before it exists.
        waitFor("menu created", 20000, () -> Fabrika.Menu != null);
    }

    /** Boots and answers the sound question, leaving the main menu on screen. */
    protected static void bootToMainMenu(boolean soundYes) throws Exception
    {
        boot();
        waitFor("sound question", 20000, () -> CGame.GameMenu.MenuType == CGameMenu.ID_MENU_MESSAGE_MUSIC_YES_NO && CGame.GameMenu.ShowMenu);
        // held until the question has taken it, as its first frames may outlast a short press
        int key = soundYes ? CMenu.LeftSoftKey : CMenu.RightSoftKey;
        Fabrika.Menu.keyPressed(key);
        waitFor("answer taken", 5000, () -> !CGame.GameMenu.ShowMenu);
        Fabrika.Menu.keyReleased(key);
        waitFor("main menu", 5000, () -> !CGame.GameMenu.ShowMenu && CMenu.bShowMenu && CMenu.m_Status == CMenu.MENU_STATUS_MAIN);
    }

    /** From the main menu: Играть, the name as offered, a random hero, then the casting message closed. */
    protected static void newGameToCasting() throws Exception
    {
        press(FIRE);
        waitMenu(CGameMenu.ID_MENU_EDIT_BOX);
        press(CMenu.LeftSoftKey);
        waitMenu(CGameMenu.ID_MENU_CREATE_HERO);
        press(CMenu.RightSoftKey);
        waitMenu(CGameMenu.ID_MENU_SEL_SKILL);
        // Left soft spends the free skill points, right soft confirms the hero.
        press(CMenu.LeftSoftKey, CMenu.RightSoftKey);
        waitMenu(CGameMenu.ID_MENU_MESSAGE);
        // Messages take select only after one second.
        Thread.sleep(1100);
        press(FIRE);
        waitFor("casting game", 5000, () -> CGame.GameStatus == CGame.GAME_STATUS_PLAY_MINI_GAMES);
    }

    /** Repeats every melody the casting game shows until play begins. */
    protected static void passCasting() throws Exception
    {
        CGame game = CMenu.Game;
        while (CGame.GameStatus == CGame.GAME_STATUS_PLAY_MINI_GAMES)
        {
            waitFor("melody shown", 10000, () -> game.MiniGamesStatus == CGame.MINI_GAME_STATUS_SHOW
                    || CGame.GameStatus != CGame.GAME_STATUS_PLAY_MINI_GAMES);
            if (CGame.GameStatus != CGame.GAME_STATUS_PLAY_MINI_GAMES) break;
            // The number of notes to repeat in this round.
            int notes = game.MiniGamesStepPast;
            for (int j = 0; j < notes; j++)
            {
                // held until the game has taken the note, since the first note also opens the sound system
                int key = Canvas.KEY_NUM1 + game.MiniGamesSpElement[j], taken = j + 1;
                Fabrika.Menu.keyPressed(key);
                // The last note may end the round at once, so the final screen also counts as
                // taken.
                waitFor("note taken", 60000, () -> game.MiniGamesCurElement >= taken || game.MiniGamesStatus == CGame.MINI_GAME_STATUS_SHOW_FINAL);
                Fabrika.Menu.keyReleased(key);
                // a repeated note is a new press only once the game has seen this one released
                waitFor("note released", 10000, () -> CMenu.OldKeyStatus == 0);
            }
            waitFor("round passed", 5000, () -> game.MiniGamesStatus == CGame.MINI_GAME_STATUS_SHOW_FINAL);
            waitFor("next round", 5000, () -> game.MiniGamesStatus != CGame.MINI_GAME_STATUS_SHOW_FINAL
                    || CGame.GameStatus != CGame.GAME_STATUS_PLAY_MINI_GAMES);
        }
    }

    /** Boots, starts a new game, passes the casting and returns in play with the timed hints already shown. */
    protected static void enterPlay() throws Exception
    {
        bootToMainMenu(false);
        newGameToCasting();
        // Puts the concert out of reach while the setup runs.
        CMenu.Game.DataDayConcert = 99;
        // Marks the timed hints as shown, so no hint message interrupts the tests.
        for (int id = CQuest.ID_SOB_SHOW_HELP_NEAR_FABRIKANT; id <= CQuest.ID_SOB_SHOW_HELP_USE_SAY_BAD; id++) CGame.Quest.SetSob(id);
        passCasting();
        waitFor("play", 5000, () -> CGame.GameStatus == CGame.GAME_STATUS_PLAY);
    }

    /** Holds a direction key until the hero stops moving. */
    protected static void walk(int key) throws Exception
    {
        Fabrika.Menu.keyPressed(key);
        long end = System.currentTimeMillis() + 20000;
        int x, y;
        do
        {
            x = CGame.Hero.X;
            y = CGame.Hero.Y;
            Thread.sleep(250);
        } while ((x != CGame.Hero.X || y != CGame.Hero.Y) && System.currentTimeMillis() < end);
        Fabrika.Menu.keyReleased(key);
        Thread.sleep(150);
    }

    protected static void walk(int... keys) throws Exception
    {
        for (int k : keys) walk(k);
    }

    /** Closes the modal messages (they take select after one second). */
    protected static void dismissMessages() throws Exception
    {
        while (CGame.GameMenu.ShowMenu && CGame.GameMenu.MenuType == CGameMenu.ID_MENU_MESSAGE)
        {
            Thread.sleep(1100);
            press(FIRE);
        }
    }

    /** In the room list (door or Карта): moves the bar to the room and selects it. */
    protected static void chooseRoom(int room) throws Exception
    {
        waitMenu(CGameMenu.ID_MENU_MOVE_FROM_ROOM_TO_ROOM);
        int i = 0;
        while (CGame.GameMenu.MenuActionId[i] != CGameMenu.ACTION_MENU_MOVE_TO_ROOM_BEDROOM_MEN - 1 + room) i++;
        for (int k = 0; k < i; k++) press(DOWN);
        press(FIRE);
        waitFor("room " + room, 5000, () -> CGame.CurrentRoom == room && CGame.GameStatus == CGame.GAME_STATUS_PLAY);
    }

    /** Starts another game from the main menu and plays into it, as enterPlay does after the boot. */
    protected static void playNewGame() throws Exception
    {
        waitFor("main menu", 5000, () -> CMenu.bShowMenu && !CGame.bRunning);
        newGameToCasting();
        CMenu.Game.DataDayConcert = 99;
        passCasting();
        waitFor("play", 5000, () -> CGame.GameStatus == CGame.GAME_STATUS_PLAY);
    }

    /** In the open list menu: moves the bar to the entry with this action id and selects it. */
    protected static void select(int actionId) throws Exception
    {
        int i = 0;
        while (CGame.GameMenu.MenuActionId[i] != actionId) i++;
        for (int k = 0; k < i; k++) press(DOWN);
        press(FIRE);
    }

    protected static void waitMenu(int type) throws Exception
    {
        waitFor("menu " + type, 10000, () -> CGame.GameMenu.MenuType == type && CGame.GameMenu.ShowMenu);
    }

    /** Paints the canvas onto an offscreen 240x320 image through its own paint; any exception fails. */
    protected static void paintScreen()
    {
        Fabrika.Menu.paint(Image.createImage(240, 320).getGraphics());
    }

    protected static void waitFor(String what, long ms, BooleanSupplier cond) throws Exception
    {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean())
        {
            // Fails naming what the wait was for.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** One key press as a player makes it: down, held long enough for the game's loop to see it, up. */
    protected static void press(int keyCode) throws Exception
    {
        Fabrika.Menu.keyPressed(keyCode);
        // 150 ms down and 150 ms up, so the loop sees both the press and the release.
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
