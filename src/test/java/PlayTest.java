/*
 * Plays inside one running game to check the game menu, shopping and items, talking to a
 * participant, random events, the day change and timed hints. enterPlay starts play once, and the
 * three tests run in name order on that same game. job15 leaves the hero in the living room, job16
 * talks there, and job19 relies on those talks to see a new day clear the counters. buy and use
 * drive the menus by action id, where the shop and item lists use slot indices as their ids, and
 * every step waits for play to resume before the next.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 15, 16 and 19: the game menu, talking to a participant, events, the shop restocking and hints. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest extends GameHarness
{
    /**
     * Shortcuts to the shared game, hero and menu, read after play begins.
     */
    static CGame game;
    static CHero hero;
    static CGameMenu menu;

    @BeforeClass
    public static void start() throws Exception
    {
        enterPlay();
        game = CMenu.Game;
        hero = CGame.Hero;
        menu = CGame.GameMenu;
    }

    static void openGameMenu() throws Exception
    {
        press(CMenu.LeftSoftKey);
        waitMenu(CGameMenu.ID_MENU_GAME_MAIN);
    }

    /** A choice in a submenu closes the whole menu. */
    static void waitPlay() throws Exception
    {
        waitFor("play", 3000, () -> !menu.ShowMenu && CGame.GameStatus == CGame.GAME_STATUS_PLAY);
    }

    /**
     * Slot of an item in the shop stock, or -1 when it is not stocked; job19 waits on this to see
     * stock come back.
     */
    static int shopIndex(int ident)
    {
        for (int i = 0; i < game.ShopObjectCount; i++) if (game.ShopObjectIdent[i] == ident) return i;
        return -1;
    }

    /**
     * Same search in the hero's own items; -1 shows that an item was used up.
     */
    static int itemIndex(int ident)
    {
        for (int i = 0; i < hero.MyObjectCount; i++) if (hero.MyObjectIdent[i] == ident) return i;
        return -1;
    }

    /** Game menu, Магазин, the item. */
    static void buy(int ident) throws Exception
    {
        openGameMenu();
        select(CGameMenu.ACTION_MENU_SHOP);
        waitMenu(CGameMenu.ID_MENU_SHOP);
        // Shop entries carry their stock index as action id, so the index is what select looks
        // for.
        select(shopIndex(ident));
        waitPlay();
    }

    /** Game menu, Предметы, the item; its message is closed. */
    static void use(int ident) throws Exception
    {
        openGameMenu();
        select(CGameMenu.ACTION_MENU_MY_OBJECT);
        waitMenu(CGameMenu.ID_MENU_MY_OBJECT);
        select(itemIndex(ident));
        waitMenu(CGameMenu.ID_MENU_MESSAGE);
        dismissMessages();
        waitPlay();
    }

    static void talk(int actionId, int submenu) throws Exception
    {
        press(FIRE);
        waitMenu(CGameMenu.ID_MENU_FABRIKANT);
        select(actionId);
        waitMenu(submenu);
    }

    @Test
    public void job15_gameMenuMapStatusShopItems() throws Exception
    {
        press(Canvas.KEY_STAR);
        waitMenu(CGameMenu.ID_MENU_GAME_MAIN);
        assertArrayEquals(new String[] { "Карта", "Статус", "Магазин", "Предметы", "Назад" }, java.util.Arrays.copyOf(menu.MenuText, menu.MenuCount));
        select(CGameMenu.ACTION_MENU_MAP);
        waitMenu(CGameMenu.ID_MENU_MOVE_FROM_ROOM_TO_ROOM);
        assertEquals("the studio joins the living room only", 2, menu.MenuCount);
        assertEquals("Гостиная", menu.MenuText[0]);
        press(FIRE);
        waitFor("living room", 5000, () -> CGame.CurrentRoom == CGame.ID_ROOM_LIVING_ROOM);
        waitPlay();

        openGameMenu();
        select(CGameMenu.ACTION_MENU_HERO_STATUS);
        waitMenu(CGameMenu.ID_MENU_HERO_STATUS);
        paintScreen();
        press(FIRE);
        waitPlay();

        hero.Money = 1000;
        // Counts are taken before the purchase so each change can be checked as exactly one.
        int items = hero.MyObjectCount, stock = game.ShopObjectCount, price = game.ShopObjectPrice[shopIndex(CGame.SHOP_OBJECT_ID_MED_GORLO)];
        buy(CGame.SHOP_OBJECT_ID_MED_GORLO);
        assertEquals(1000 - price, hero.Money);
        assertEquals(items + 1, hero.MyObjectCount);
        assertEquals(stock - 1, game.ShopObjectCount);
        // Money equal to the price is not enough: the purchase must fail and leave the count
        // unchanged.
        hero.Money = game.ShopObjectPrice[shopIndex(CGame.SHOP_OBJECT_ID_AMFITAMIN)];
        buy(CGame.SHOP_OBJECT_ID_AMFITAMIN);
        assertEquals("no more money than the price buys nothing", items + 1, hero.MyObjectCount);
        hero.Money = 1000;
        buy(CGame.SHOP_OBJECT_ID_AMFITAMIN);

        // Sets the ZABOLELO_GORLO event and lowers MyGolos by ON_ZABOLEL_D_GOLOS by hand, the
        // amount the medicine is expected to give back.
        CGame.Quest.SetSob(CQuest.ID_SOB_ZABOLELO_GORLO);
        hero.MyGolos -= CQuest.ON_ZABOLEL_D_GOLOS;
        int voice = hero.MyGolos;
        use(CGame.SHOP_OBJECT_ID_MED_GORLO);
        assertEquals("the medicine cures the throat", voice + CQuest.ON_ZABOLEL_D_GOLOS, hero.MyGolos);
        assertEquals("and is used up", -1, itemIndex(CGame.SHOP_OBJECT_ID_MED_GORLO));

        int agility = hero.MyLovkost;
        use(CGame.SHOP_OBJECT_ID_AMFITAMIN);
        assertEquals(agility + CQuest.D_USE_AMFITAMIN, hero.MyLovkost);
        // Pushes the clock 10 minutes past TIME_USE_AMFITAMIN so the boost runs out and MyLovkost
        // falls back to its earlier value.
        game.SumTime += (CQuest.TIME_USE_AMFITAMIN + 10) * CGame.MIN_IN_SEC;
        waitFor("the booster wears off", 10000, () -> hero.MyLovkost == agility);
    }

    @Test
    public void job16_talkingToAParticipant() throws Exception
    {
        CFabrikant f = CGame.Fabrikant;
        // Participant 0 is placed in the hero's room at x + 7, y - 4, close enough for the hero to
        // pick it as the object to act on.
        f.RoomId[0] = (byte) CGame.CurrentRoom;
        f.PosX[0] = (short) (hero.X + 7);
        f.PosY[0] = (short) (hero.Y - 4);
        waitFor("beside the participant", 3000, () -> hero.ObjectTypeForAction == CHero.OBJECT_FABRIKANT && hero.ObjectIndexForAction == 0);

        // A MyGigiena of 7900 is refused with a wash message and no talk menu, while 9000 is
        // accepted.
        hero.MyGigiena = 7900;
        press(FIRE);
        waitMenu(CGameMenu.ID_MENU_MESSAGE);
        assertEquals("Помойтесь, идите в спальню, из спальни в душевую !", menu.TextMenuEditBox);
        dismissMessages();
        assertFalse("no talking while dirty", menu.ShowMenu);
        hero.MyGigiena = 9000;

        // Interes holds the liked topic in its low byte and the hated one in bits 16 to 23;
        // neutral is the first topic that is neither.
        int liked = f.Interes[0] & 255, hated = (f.Interes[0] >> 16) & 255, neutral = 0;
        while (f.LikeTema(0, neutral) || f.HateTema(0, neutral)) neutral++;
        // Expected change in Likes: +2 for the liked topic, -1 for the hated one, and none for the
        // neutral one.
        int[][] topics = { { liked, 2 }, { hated, -1 }, { neutral, 0 } };
        for (int[] t : topics)
        {
            int likes = f.Likes[0];
            talk(CGameMenu.ACTION_MENU_SAY, CGameMenu.ID_MENU_SAY);
            select(CGameMenu.ACTION_MENU_SAY_TEMA_KINO + t[0]);
            waitPlay();
            assertEquals("topic " + CFabrikant.TEMA_NAMES[t[0]], likes + t[1], f.Likes[0]);
            // A talk changes the clock speed, so the next talk waits until TimeSpeedKoef is back
            // to 1.
            waitFor("the talk's time passes", 10000, () -> CGame.TimeSpeedKoef == 1);
        }

        // With participant 1 in the same room, asking where it is gets the reply that it is here.
        f.RoomId[1] = (byte) CGame.CurrentRoom;
        talk(CGameMenu.ACTION_MENU_ASK_WHERE, CGameMenu.ID_MENU_ASK_WHERE);
        select(1);
        waitMenu(CGameMenu.ID_MENU_MESSAGE);
        assertEquals("Раскрой глаза, он жу тут.", menu.TextMenuEditBox);
        dismissMessages();
        waitPlay();

        // Flowers are offered by their slot in the hero's items, which is also their action id in
        // the present list.
        int likes = f.Likes[0], flowers = itemIndex(CGame.SHOP_OBJECT_ID_FLOWER);
        talk(CGameMenu.ACTION_MENU_PRESENT, CGameMenu.ID_MENU_PRESENT);
        select(flowers);
        waitPlay();
        assertEquals("flowers raise the liking", likes + 4, f.Likes[0]);
        assertEquals(-1, itemIndex(CGame.SHOP_OBJECT_ID_FLOWER));

        talk(CGameMenu.ACTION_MENU_RENAME_HERO, CGameMenu.ID_MENU_EDIT_BOX);
        // Deletes as many characters as the current name has; then 2 types one letter and left
        // soft confirms.
        for (int i = menu.TextMenuEditBox.length(); i > 0; i--) press(CMenu.RightSoftKey);
        press(Canvas.KEY_NUM2, CMenu.LeftSoftKey);
        waitFor("play", 3000, () -> !menu.ShowMenu);
        assertEquals("а", f.GetName(0));

        // one who is elsewhere answers with a room; the promise lapses after 180 game minutes
        f.RoomId[2] = 1;
        // Every roll is fixed at 1 for this answer and restored once the message is up, so later
        // draws are random again.
        int[] rolls = Fabrika.MasRnd.clone();
        java.util.Arrays.fill(Fabrika.MasRnd, 1);
        talk(CGameMenu.ACTION_MENU_ASK_WHERE, CGameMenu.ID_MENU_ASK_WHERE);
        select(2);
        waitMenu(CGameMenu.ID_MENU_MESSAGE);
        System.arraycopy(rolls, 0, Fabrika.MasRnd, 0, rolls.length);
        // Worked: room 1 plus 1 % 7 gives room 2.
        assertEquals("a new answer: room 1 + roll % 7", 2, f.AskWhere[2]);
        dismissMessages();
        waitPlay();
        int asked = game.DataPastMinute;
        // Moves the clock 200 minutes, past the 180 after which the answer lapses; AskWhere is
        // read after a room change.
        game.SumTime += 200 * CGame.MIN_IN_SEC;
        waitFor("200 game minutes", 5000, () -> game.DataPastMinute > asked + 180);
        openGameMenu();
        select(CGameMenu.ACTION_MENU_MAP);
        chooseRoom(CGame.ID_ROOM_KITCHEN);
        assertEquals("the promise has lapsed", -1, f.AskWhere[2]);
        openGameMenu();
        select(CGameMenu.ACTION_MENU_MAP);
        // Back to the living room, where job19 starts.
        chooseRoom(CGame.ID_ROOM_LIVING_ROOM);
    }

    @Test
    public void job19_eventsShopRestockingNewDayAndHints() throws Exception
    {
        // Takes the medicine out of stock first, so its return after the event can be told apart.
        if (shopIndex(CGame.SHOP_OBJECT_ID_MED_GORLO) >= 0) buy(CGame.SHOP_OBJECT_ID_MED_GORLO);
        openGameMenu();
        select(CGameMenu.ACTION_MENU_MAP);
        chooseRoom(CGame.ID_ROOM_KITCHEN);
        // Walks down until the hero stops, where FIRE starts the meal.
        walk(DOWN);
        int voice = hero.MyGolos;
        int[] rolls = Fabrika.MasRnd.clone();
        // With every roll at 999, the first meal passes with no event.
        java.util.Arrays.fill(Fabrika.MasRnd, 999);
        press(FIRE);
        waitFor("the meal", 20000, () -> hero.Status == CHero.STATUS_STOP);
        assertFalse("a roll of 999 in 1000 swallows no spoon", menu.ShowMenu || CGame.Quest.IsSetSob(CQuest.ID_SOB_PROGLOTIL_LOGKY));
        // With every roll at 49, the second meal brings the event message; the rolls are restored
        // as soon as it shows.
        java.util.Arrays.fill(Fabrika.MasRnd, 49);
        press(FIRE);
        waitMenu(CGameMenu.ID_MENU_MESSAGE);
        System.arraycopy(rolls, 0, Fabrika.MasRnd, 0, rolls.length);
        dismissMessages();
        // After the message MyGolos falls, and the medicine appears in the shop again.
        waitFor("eating this fast hurts the throat", 3000, () -> hero.MyGolos < voice);
        waitFor("its medicine in the shop", 5000, () -> shopIndex(CGame.SHOP_OBJECT_ID_MED_GORLO) >= 0);
        buy(CGame.SHOP_OBJECT_ID_MED_GORLO);
        use(CGame.SHOP_OBJECT_ID_MED_GORLO);
        assertEquals("the medicine cures it", voice, hero.MyGolos);

        // SaysCount[0] is nonzero from job16's talks, so this test must run after that one.
        assertTrue("topics talked about today", CGame.Fabrikant.SaysCount[0] != 0);
        // Sets the clock to the start of day 11: 11 * 1440 minutes times MIN_IN_SEC.
        game.SumTime = 11 * 1440L * CGame.MIN_IN_SEC;
        waitFor("a new day clears the topic counters", 10000, () -> CGame.Fabrikant.SaysCount[0] == 0);
        waitFor("after day 10 the shop sells the super voice", 5000, () -> shopIndex(CGame.SHOP_OBJECT_ID_SUPER_GOLOS) >= 0);

        // Clearing the map hint event and its last-shown time lets the hint fire again at once.
        CGame.Quest.DelSob(CQuest.ID_SOB_SHOW_HELP_USE_MAP);
        CGame.Quest.TimeLastShowHelpMessage = 0;
        waitMenu(CGameMenu.ID_MENU_MESSAGE);
        assertEquals("Для перемещения между комнатами используйте пункт карта основного меню", menu.TextMenuEditBox);
        dismissMessages();
        // Two more seconds with no message show that the hint does not repeat.
        Thread.sleep(2000);
        assertFalse("the hint shows once", menu.ShowMenu);
    }
}
