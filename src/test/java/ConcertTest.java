import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 18: concerts and their result steps, the one who leaves, and the three ways a game ends. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConcertTest extends GameHarness
{
    static CGame game;

    @BeforeClass
    public static void start() throws Exception
    {
        enterPlay();
        game = CMenu.Game;
    }

    /** Moves the clock to 18:00 of the concert day, then 5 after the concert starts; returns the steps seen. */
    static Set<Integer> concert(int... candidates) throws Exception
    {
        System.arraycopy(candidates, 0, game.IdHeroForDel, 0, 3);
        game.DataDayConcert = game.DataPastDay;
        game.SumTime = (game.DataPastDay * 1440L + 18 * 60) * CGame.MIN_IN_SEC;
        waitFor("concert", 10000, () -> CGame.GameStatus == CGame.GAME_STATUS_SHOW_CONCERT);
        waitFor("stage picture", 5000, () -> CGame.ImgFon != null);
        paintScreen();
        Thread.sleep(4200);
        press(FIRE);
        Set<Integer> seen = new HashSet<>();
        long end = System.currentTimeMillis() + 60000;
        while (CGame.GameStatus >= CGame.GAME_STATUS_SHOW_RESULT_STEP_1 && CGame.GameStatus <= CGame.GAME_STATUS_SHOW_RESULT_STEP_7
                && System.currentTimeMillis() < end)
        {
            seen.add(CGame.GameStatus);
            paintScreen();
            Thread.sleep(100);
        }
        return seen;
    }

    /** 5 on the game-over screen goes back to the main menu. */
    static void fireBackToMainMenu() throws Exception
    {
        paintScreen();
        Thread.sleep(4200);
        press(FIRE);
        waitFor("main menu", 5000, () -> CMenu.bShowMenu && !CGame.bRunning);
    }

    @Test
    public void a_concertResultStepsAndNewParticipant() throws Exception
    {
        String[] names = CFabrikant.TextHeroesName.clone();
        Set<Integer> seen = concert(0, 1, 2);
        for (int step = CGame.GAME_STATUS_SHOW_RESULT_STEP_1; step <= CGame.GAME_STATUS_SHOW_RESULT_STEP_6; step++)
            assertTrue("result step " + step + " shown", seen.contains(step));
        assertEquals(CGame.GAME_STATUS_PLAY, CGame.GameStatus);
        assertEquals(1, game.ConcertCount);
        int leaver = game.IdHeroLost;
        assertNotEquals("a new participant takes the leaver's place", names[leaver], CFabrikant.TextHeroesName[leaver]);
        assertEquals(3, game.DataDayConcert);
    }

    @Test
    public void b_threeLowPlacesEndTheGame() throws Exception
    {
        game.ConcertCount = 2;
        for (int i = 0; i <= 10; i++) game.RatingIndex[i] = i;
        for (int i = 0; i < 3; i++) game.RatingLastPos[i] = 7;
        concert(0, 1, 2);
        assertEquals(CGame.GAME_STATUS_SHOW_GAME_OVER, CGame.GameStatus);
        fireBackToMainMenu();
    }

    @Test
    public void c_keyZeroInPlayGoesToGameOver() throws Exception
    {
        playNewGame();
        press(Canvas.KEY_NUM0);
        assertEquals(CGame.GAME_STATUS_SHOW_GAME_OVER, CGame.GameStatus);
        fireBackToMainMenu();
    }

    @Test
    public void d_moreThanTenConcertsWin() throws Exception
    {
        playNewGame();
        game.ConcertCount = 10;
        for (int i = 0; i < 3; i++) game.RatingLastPos[i] = 0;
        concert(0, 1, 2);
        assertEquals(CGame.GAME_STATUS_WINS, CGame.GameStatus);
        paintScreen();
        waitFor("main menu", 10000, () -> CMenu.bShowMenu && !CGame.bRunning);
    }

    @Test
    public void e_heroLeavesGameOver() throws Exception
    {
        playNewGame();
        CGame.Fabrikant.FHeroGolos[0] = 1000;
        concert(0, 10, 1);
        assertEquals("the audience favourite's neighbour, the hero, leaves", 10, game.IdHeroForDel[game.IdHeroLost]);
        assertEquals(CGame.GAME_STATUS_SHOW_GAME_OVER, CGame.GameStatus);
        fireBackToMainMenu();
    }
}
