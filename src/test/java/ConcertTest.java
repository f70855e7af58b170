/*
 * Drives whole concerts through the running game and checks what follows them: the result steps,
 * the vote shares, a participant leaving and being replaced, and the three endings (three low
 * places, more than ten concerts, and the hero leaving), plus key 0 ending a game and the score
 * table it stores. All tests share one game that enterPlay starts once, and they run in name order
 * because each starts from the state the last one left: a and b continue the same game, and later
 * tests start new games with playNewGame from the main menu that fireBackToMainMenu reaches.
 * concert moves the clock into a concert and collects the result steps it paints, while
 * endGameWithMoney and assertRecordsStored check the record table in memory and in record store
 * FZ_7.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 18: concerts and their result steps, the hero's place, the one who leaves, the three ways a game ends and the records. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConcertTest extends GameHarness
{
    /**
     * Game object shared by all tests, taken from CMenu once play has begun.
     */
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
        // The first three arguments become the candidates in IdHeroForDel; fewer than three would
        // make arraycopy throw.
        System.arraycopy(candidates, 0, game.IdHeroForDel, 0, 3);
        // Puts the concert on the current day, since enterPlay and playNewGame had pushed it to
        // day 99.
        game.DataDayConcert = game.DataPastDay;
        // The clock counts minutes times MIN_IN_SEC: on day 2 this gives 2 * 1440 + 1080 = 3960
        // minutes, which is 18:00 of that day.
        game.SumTime = (game.DataPastDay * 1440L + 18 * 60) * CGame.MIN_IN_SEC;
        waitFor("concert", 10000, () -> CGame.GameStatus == CGame.GAME_STATUS_SHOW_CONCERT);
        waitFor("stage picture", 5000, () -> CGame.ImgFon != null);
        paintScreen();
        // The press comes only after a 4.2 s wait while the concert screen is painted.
        Thread.sleep(4200);
        press(FIRE);
        Set<Integer> seen = new HashSet<>();
        long end = System.currentTimeMillis() + 60000;
        // Polls every 100 ms for up to 60 s and paints each step; if the status is not yet a
        // result step, the loop ends at once and the set stays empty.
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
        // Game over counts as left only once the menu shows and the game loop has stopped.
        waitFor("main menu", 5000, () -> CMenu.bShowMenu && !CGame.bRunning);
    }

    /** Sets the hero's four concert skills and its popularity from the last concert. */
    static void heroSkills(int skill, int popularity)
    {
        CGame.Hero.MyGolos = CGame.Hero.MyLovkost = CGame.Hero.MyObayanie = CGame.Hero.MyYm = skill;
        CGame.Fabrikant.FHeroPopularity[10] = (short)popularity;
    }

    /** Sets the hero's money, waits for the score to follow, then ends the game with 0 and 5. */
    static void endGameWithMoney(int money) throws Exception
    {
        CGame.Hero.Money = money;
        // Waiting for Score to equal Money before pressing 0 makes the entered record exactly the
        // chosen amount.
        waitFor("score", 5000, () -> CGame.Hero.Score == money);
        press(Canvas.KEY_NUM0);
        assertEquals(CGame.GAME_STATUS_SHOW_GAME_OVER, CGame.GameStatus);
        fireBackToMainMenu();
    }

    /**
     * Record 1 of FZ_7 starts with the score table as ints, one per entry of m_Record_Score; only
     * that prefix is compared.
     */
    static void assertRecordsStored() throws Exception
    {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(RecordStore.openRecordStore("FZ_7", false).getRecord(1)));
        int[] stored = new int[CMenu.m_Record_Score.length];
        for (int i = 0; i < stored.length; i++) stored[i] = in.readInt();
        assertArrayEquals(CMenu.m_Record_Score, stored);
    }

    @Test
    public void a_concertResultStepsAndNewParticipant() throws Exception
    {
        String[] names = CFabrikant.TextHeroesName.clone();
        // Top skills and no earlier popularity should put the hero in place 0.
        heroSkills(100, 0);
        Set<Integer> seen = concert(0, 1, 2);
        assertEquals("the strongest hero's place in this concert", 0, game.RatingLastPos[0]);
        // each candidate (slots 0, 1, 2) gets a vote share from its own rating, found by its place; the leader gets what rounding leaves
        int[] rating = new int[3], share = new int[3];
        int sum = 0, total = 0;
        for (int i = 0; i < 3; i++)
        {
            // RatingIndex maps a place to a candidate slot, so places 0 to 10 are scanned for slot
            // i.
            for (int p = 0; p <= 10; p++) if (game.RatingIndex[p] == i) rating[i] = game.RatingPercent[p];
            sum += rating[i];
        }
        // Shares round down: ratings 40, 40 and 21 sum to 101 and give 39, 39 and 20, so the slot
        // named by IdHeroForDelWinByGolosvanie receives the missing 2.
        for (int i = 0; i < 3; i++) total += share[i] = rating[i] * 100 / sum;
        share[game.IdHeroForDelWinByGolosvanie] += 100 - total;
        assertArrayEquals("the candidates' vote shares", share, game.WinByGolosovaniePercent);
        // Steps 1 to 6 must each have been seen; step 7 is allowed but not required.
        for (int step = CGame.GAME_STATUS_SHOW_RESULT_STEP_1; step <= CGame.GAME_STATUS_SHOW_RESULT_STEP_6; step++)
            assertTrue("result step " + step + " shown", seen.contains(step));
        assertEquals(CGame.GAME_STATUS_PLAY, CGame.GameStatus);
        assertEquals(1, game.ConcertCount);
        // The names were cloned before the concert, so the leaver's slot must now hold a different
        // name.
        int leaver = game.IdHeroLost;
        assertNotEquals("a new participant takes the leaver's place", names[leaver], CFabrikant.TextHeroesName[leaver]);
        assertEquals(3, game.DataDayConcert);
    }

    @Test
    public void b_threeLowPlacesEndTheGame() throws Exception
    {
        // Two earlier concerts with place 7 sit in slots 0 and 1, and this concert fills slot 2
        // with the third low place.
        game.ConcertCount = 2;
        heroSkills(0, 0);
        for (int i = 0; i < 2; i++) game.RatingLastPos[i] = 7;
        concert(0, 1, 2);
        assertTrue("the weak hero's place in this concert", game.RatingLastPos[2] >= 7);
        assertEquals(CGame.GAME_STATUS_SHOW_GAME_OVER, CGame.GameStatus);
        fireBackToMainMenu();
    }

    @Test
    public void c_keyZeroInPlayGoesToGameOver() throws Exception
    {
        playNewGame();
        // Starts a fresh game and ends it at 1100, which enters the score table.
        endGameWithMoney(1100);
        assertArrayEquals(new int[] { 1500, 1200, 1100, 1000, 900, 850, 756, 680 }, CMenu.m_Record_Score);
        assertRecordsStored();
    }

    @Test
    public void ca_nextNewGameStartsAnewAndEntersTheRecordsToo() throws Exception
    {
        playNewGame();
        // A new game resets the money to 500 instead of keeping the last hero's amount.
        assertEquals("money of a new hero", 500, CGame.Hero.Money);
        endGameWithMoney(950);
        // The table stays sorted highest first with eight entries: 950 lands between 1000 and 900,
        // and the lowest, 680, drops off.
        assertArrayEquals(new int[] { 1500, 1200, 1100, 1000, 950, 900, 850, 756 }, CMenu.m_Record_Score);
        assertRecordsStored();
    }

    @Test
    public void d_moreThanTenConcertsWin() throws Exception
    {
        playNewGame();
        // Ten concerts are done and every stored place is 0, so no low-place ending can fire and
        // the next concert wins.
        game.ConcertCount = 10;
        for (int i = 0; i < 3; i++) game.RatingLastPos[i] = 0;
        concert(0, 1, 2);
        assertEquals(CGame.GAME_STATUS_WINS, CGame.GameStatus);
        paintScreen();
        // No key is pressed here: the win screen returns to the main menu by itself.
        waitFor("main menu", 10000, () -> CMenu.bShowMenu && !CGame.bRunning);
    }

    @Test
    public void e_heroLeavesGameOver() throws Exception
    {
        playNewGame();
        // Candidate slot 0 gets a very high FHeroGolos; index 10 sits in slot 1 and is expected to
        // be the one who leaves.
        CGame.Fabrikant.FHeroGolos[0] = 1000;
        concert(0, 10, 1);
        assertEquals("the audience favourite's neighbour, the hero, leaves", 10, game.IdHeroForDel[game.IdHeroLost]);
        assertEquals(CGame.GAME_STATUS_SHOW_GAME_OVER, CGame.GameStatus);
        fireBackToMainMenu();
    }
}
