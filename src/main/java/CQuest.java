/**
 * Tracks one-time game events and help tips as bits in a 128-bit mask, and applies their effects
 * to the hero's stats. Hooks called at the end of activities (sleep, eating, training, sport,
 * toilet) roll random mishaps. Each mishap lowers a stat and sets an event bit, so it happens at
 * most once. OnUseShopObject later reads those bits so a matching shop item can restore the stat
 * once; it also starts timed pill bonuses that CheckEndAnyAction removes when they run out. Help
 * tips pass through needShowHelp and TimeLastShowHelpMessage, so they are spaced at least 20
 * seconds apart, and each tip is marked as shown by its own bit.
 */
public class CQuest {

    /**
     * Number of event bits the mask can hold, so valid event ids run from 0 to 127.
     */
    static  public final int MAX_SOB = 128;

    /**
     * Four ints of 32 bits each (128 / 32). Id n lives in word n / 32 at bit n % 32; for example,
     * id 33 is bit 1 of word 1. Java zero-fills the array, so every event starts unset.
     */
    public int SobMask[] = new int[(MAX_SOB / 32)];

    /**
     * Event ids are bit indexes into SobMask. Ids 21 to 29 are not assigned; 30 and 31 fall in
     * word 0, and 32 to 40 fall in word 1.
     */
    static  public final int ID_SOB_HRAPEL_VO_SNE = 0;
    static  public final int ID_SOB_ZABOLELO_GORLO = 1;
    static  public final int ID_SOB_VULECHIL_GORLO = 2;
    static  public final int ID_SOB_ZABOLELO_NOGA = 3;
    static  public final int ID_SOB_VULECHIL_NOGA = 4;
    static  public final int ID_SOB_SORVAL_GOLOS = 5;
    static  public final int ID_SOB_VULECHIL_SORVAL_GOLOS = 6;
    static  public final int ID_SOB_ZABOLELO_RYKA = 7;
    static  public final int ID_SOB_VULECHIL_RYKA = 8;
    static  public final int ID_SOB_ZABOLELO_SHEYA = 9;
    static  public final int ID_SOB_VULECHIL_SHEYA = 10;
    static  public final int ID_SOB_ZABOLELO_YM = 11;
    static  public final int ID_SOB_VULECHIL_YM = 12;
    static  public final int ID_SOB_OBMAZALI_PASTOI = 13;
    static  public final int ID_SOB_YKRALI_SHTANU = 14;
    static  public final int ID_SOB_KYPIL_SHTANU = 15;
    static  public final int ID_SOB_PROGLOTIL_LOGKY = 16;
    static  public final int ID_SOB_PROGLOTIL_LOGKY_VULECHIL = 17;
    static  public final int ID_SOB_SHOW_TEXT_ABOUT_LOGKA_UNITAZ = 18;

    /**
     * These two pill flags are the only ids that DelSob clears again (from CheckEndAnyAction), so
     * these effects can repeat; every other flag stays set once raised.
     */
    static  public final int ID_SOB_USE_AMFITAMIN = 19;
    static  public final int ID_SOB_USE_SUPER_GOLOS = 20;

    /**
     * Tip flags, each set when its help message is first shown, so that message never appears
     * again.
     */
    static  public final int ID_SOB_SHOW_HELP_NEAR_FABRIKANT = 30;
    static  public final int ID_SOB_SHOW_HELP_NEAR_OBJECT = 31;
    static  public final int ID_SOB_SHOW_HELP_USE_MAP = 32;
    static  public final int ID_SOB_SHOW_HELP_USE_SKILL_0 = 33;
    static  public final int ID_SOB_SHOW_HELP_USE_SKILL_1 = 34;
    static  public final int ID_SOB_SHOW_HELP_USE_SKILL_2 = 35;
    static  public final int ID_SOB_SHOW_HELP_USE_SAY = 36;
    static  public final int ID_SOB_SHOW_HELP_USE_OBJECT_FROM_SHOP = 37;
    static  public final int ID_SOB_SHOW_HELP_USE_SAY_GOOD = 38;
    static  public final int ID_SOB_SHOW_HELP_USE_SAY_MIDDLE = 39;
    static  public final int ID_SOB_SHOW_HELP_USE_SAY_BAD = 40;

    /**
     * Stat amounts taken by each mishap. On a cure, OnUseShopObject adds the same constant back,
     * so the net change is zero; for example, ID_SOB_ZABOLELO_GORLO takes 4 from MyGolos and
     * throat medicine returns 4.
     */
    static  public final int ON_ZABOLEL_D_GOLOS = 4;
    static  public final int ON_ZABOLEL_D_NOGA = 4;
    static  public final int ON_SORVAL_D_GOLOS = 4;
    static  public final int ON_ZABOLEL_D_RYKA = 5;
    static  public final int ON_ZABOLEL_D_SHEYA = 3;
    static  public final int ON_ZABOLEL_D_YM = 3;
    /**
     * Subtracted from MyGigiena as is, but reported divided by 100, so the displayed value drops
     * by 50.
     */
    static  public final int ON_VO_SNE_PASTA_D_GIGIENA = 5000;
    static  public final int ON_VO_SNE_SHTANU_D = 5;
    static  public final int ON_PROGLOTIL_LOGKY_D_GOLOS = 3;
    /**
     * Pill bonuses, added when a pill is used and subtracted by CheckEndAnyAction when its time is
     * over.
     */
    static  public final int D_USE_AMFITAMIN = 10;
    static  public final int D_USE_SUPER_GOLOS = 10;
    /**
     * Start times in DataPastMinute units. They are static, so every CQuest instance shares them,
     * while SobMask flags belong to each instance.
     */
    static  public int TimeStartUseAmfitamin = 0;
    static  public int TimeStartUseSuperGolos = 0;

// длительность действия амфитамина и супер голоса
    static public final int TIME_USE_AMFITAMIN = 3 * 60;
    /**
     * Both durations are 180 in the same units as DataPastMinute; CheckEndAnyAction ends an effect
     * only once the elapsed time is strictly greater than this.
     */
    static public final int TIME_USE_SUPER_GOLOS = 3 * 60;


    /**
     * Ors one bit in, so setting an already set id changes nothing; for example, npp 19 gives word
     * 0, bit 19. An id of 128 or more indexes past the four words and throws
     * ArrayIndexOutOfBoundsException.
     */
    public void SetSob(int npp)
    {
        int comp = npp / 32;
        int pos = npp % 32;
        SobMask[comp] |= (1 << pos);
    }

    /**
     * Clears the bit whether or not it was set: SetSob first forces it to 1, then XOR flips it to
     * 0. XOR alone would turn a clear bit on.
     */
    public void DelSob(int npp)
    {
        SetSob(npp);
        int comp = npp / 32;
        int pos = npp % 32;
        SobMask[comp] ^= (1 << pos);
    }


    /**
     * Shifts by npp instead of npp % 32. Java uses only the low five bits of an int shift count,
     * so for non-negative npp both pick the same bit; for example, npp 33 reads word 1 and 1 << 33
     * equals 2, which is bit 1.
     */
    public boolean IsSetSob(int npp)
    {
        int comp = npp / 32;
        if ((SobMask[comp] & (1 << npp)) != 0) {
            return (true);
        }
        return (false);
    }


    /**
     * Checks three mishaps in order and applies at most one per call: snoring and toothpaste
     * return after firing, and the pants case comes last. Because && short-circuits,
     * Fabrika.nextInt is drawn only for events not yet set.
     */
    public void OnEndSleep()
    {
        // Passes when Fabrika.nextInt() % 1000 is below 5, a tenth of the threshold of 50 used by
        // every other mishap in this class.
        if (!IsSetSob(ID_SOB_HRAPEL_VO_SNE) && Fabrika.nextInt() % 1000 < 5) {
            CGame.GameMenu.MenuMessage("Вы очень громко храпели во сне и некоторые фабриканты стали хуже к вам относиться", "Сообщение");
//стали хуже относиться
            SetSob(ID_SOB_HRAPEL_VO_SNE);
            // Lowers the first ten Likes entries by one each, with no AddInfoChangeParam report,
            // unlike the other stat changes.
            for (int i = 0; i < 10; i++) {
                CGame.Fabrikant.Likes[i]--;
            }
            return;
        }

        if (!IsSetSob(ID_SOB_OBMAZALI_PASTOI) && Fabrika.nextInt() % 1000 < 50) {
            CGame.GameMenu.MenuMessage("Над вами прикололись друзья-фабриканты - обмазали вас во сне зубной пастой", "Сообщение");
            SetSob(ID_SOB_OBMAZALI_PASTOI);
            // Old and new values are shown divided by 100; for example, MyGigiena 8000 shows 80
            // before and 30 after.
            CMenu.Game.AddInfoChangeParam(CHero.ID_GIGIENA, CGame.Hero.MyGigiena / 100, (CGame.Hero.MyGigiena - ON_VO_SNE_PASTA_D_GIGIENA) / 100);
            CGame.Hero.MyGigiena -= ON_VO_SNE_PASTA_D_GIGIENA;
            return;
        }
        if (!IsSetSob(ID_SOB_YKRALI_SHTANU) && Fabrika.nextInt() % 1000 < 50) {
            CGame.GameMenu.MenuMessage("Над вами прикололись друзья-фабриканты - выкинули все ваши штаны. Может купить новые? (минус обаяние)", "Сообщение");
            SetSob(ID_SOB_YKRALI_SHTANU);
            // Takes 5 charm; OnUseShopObject gives it back once when the item with Ident 4 is
            // used.
            CMenu.Game.AddInfoChangeParam(CHero.ID_OBAYANIE, CGame.Hero.MyObayanie, CGame.Hero.MyObayanie - ON_VO_SNE_SHTANU_D);
            CGame.Hero.MyObayanie -= ON_VO_SNE_SHTANU_D;
        }
    }




    /**
     * Shows its message once, and only after ID_SOB_PROGLOTIL_LOGKY_VULECHIL was set by the throat
     * medicine in OnUseShopObject. Before that cure, or once the message has been shown, it does
     * nothing.
     */
    public void OnEndUseUnitaz()
    {
        if (IsSetSob(ID_SOB_PROGLOTIL_LOGKY_VULECHIL))
        {
            if (IsSetSob(ID_SOB_SHOW_TEXT_ABOUT_LOGKA_UNITAZ))
                return;

            CGame.GameMenu.MenuMessage("А вот и ложечка", "Сообщение");
            SetSob(ID_SOB_SHOW_TEXT_ABOUT_LOGKA_UNITAZ);
        }
    }

    /**
     * At most one mishap per meal, with ID_SOB_ZABOLELO_GORLO checked first; both lower MyGolos,
     * and both are cured by the same SHOP_OBJECT_ID_MED_GORLO item.
     */
    public void OnEndEat()
    {
        if (!IsSetSob(ID_SOB_ZABOLELO_GORLO) && Fabrika.nextInt() % 1000 < 50)
        {
            CGame.GameMenu.MenuMessage("У вас сильно заболело горло, ухудшился голос", "Сообщение");
            CMenu.Game.AddInfoChangeParam(CHero.ID_GOLOS, CGame.Hero.MyGolos, CGame.Hero.MyGolos - ON_ZABOLEL_D_GOLOS);
            CGame.Hero.MyGolos -= ON_ZABOLEL_D_GOLOS;
            SetSob(ID_SOB_ZABOLELO_GORLO);
            return;
        }


        // A 50 in 1000 roll, once per game, like the sore throat above.
        if (!IsSetSob(ID_SOB_PROGLOTIL_LOGKY) && Fabrika.nextInt() % 1000 < 50)
        {
            CGame.GameMenu.MenuMessage("Вы очень быстро ели и нечаянно проглотили ложку. Из-за этого голос, почему-то, изменился не в лучшую сторону...", "Сообщение");
            CMenu.Game.AddInfoChangeParam(CHero.ID_GOLOS, CGame.Hero.MyGolos, CGame.Hero.MyGolos - ON_PROGLOTIL_LOGKY_D_GOLOS);
            CGame.Hero.MyGolos -= ON_PROGLOTIL_LOGKY_D_GOLOS;
            SetSob(ID_SOB_PROGLOTIL_LOGKY);
            return;
        }



    }

    public void OnEndTrainYm()
    {
        // Once per game, this takes ON_ZABOLEL_D_YM (3) from MyYm and records the event.
        if (!IsSetSob(ID_SOB_ZABOLELO_YM) && Fabrika.nextInt() % 1000 < 50) //на трен ума
        {
            CGame.GameMenu.MenuMessage("Вы очень сильно перенапряглись (читая букварь) и у вас чуть не лопнула голова", "Сообщение");
            CMenu.Game.AddInfoChangeParam(CHero.ID_YM, CGame.Hero.MyYm, CGame.Hero.MyYm - ON_ZABOLEL_D_YM);
            CGame.Hero.MyYm -= ON_ZABOLEL_D_YM;
            SetSob(ID_SOB_ZABOLELO_YM);
            return;
        }
    }

    public void OnEndTrainGolos()
    {

        // Takes 4 from MyGolos; the throat medicine restores it, but only after any untreated
        // ID_SOB_ZABOLELO_GORLO has been cured by an earlier dose.
        if (!IsSetSob(ID_SOB_SORVAL_GOLOS) && Fabrika.nextInt() % 1000 < 50) //на петь
        {
            CGame.GameMenu.MenuMessage("Вы очень громко орали и сорвали голос. Хорошо, что его можно восстановить!", "Сообщение");
            CMenu.Game.AddInfoChangeParam(CHero.ID_GOLOS, CGame.Hero.MyGolos, CGame.Hero.MyGolos - ON_SORVAL_D_GOLOS);
            CGame.Hero.MyGolos -= ON_SORVAL_D_GOLOS;
            SetSob(ID_SOB_SORVAL_GOLOS);
            return;
        }
    }

    /**
     * Checks three injuries in the order leg, arm, neck, each lowering MyLovkost by 4, 5 or 3, and
     * returns after the first that fires. Each has its own medicine in OnUseShopObject.
     */
    public void OnEndSport()
    {
        if (!IsSetSob(ID_SOB_ZABOLELO_NOGA) && Fabrika.nextInt() % 1000 < 50) //на спорт
        {
            CGame.GameMenu.MenuMessage("Не нужно было так сильно скакать - вы подвернули ногу! Хорошо, что её можно вылечить!", "Сообщение");
            CMenu.Game.AddInfoChangeParam(CHero.ID_LOVKOST, CGame.Hero.MyLovkost, CGame.Hero.MyLovkost - ON_ZABOLEL_D_NOGA);
            CGame.Hero.MyLovkost -= ON_ZABOLEL_D_NOGA;
            SetSob(ID_SOB_ZABOLELO_NOGA);
            return;
        }
        if (!IsSetSob(ID_SOB_ZABOLELO_RYKA) && Fabrika.nextInt() % 1000 < 50) //на спорт
        {
            CGame.GameMenu.MenuMessage("Не нужно было так сильно размахивать руками - вы их сильно ушибли! Хорошо, что её можно вылечить!", "Сообщение");
            CMenu.Game.AddInfoChangeParam(CHero.ID_LOVKOST, CGame.Hero.MyLovkost, CGame.Hero.MyLovkost - ON_ZABOLEL_D_RYKA);
            CGame.Hero.MyLovkost -= ON_ZABOLEL_D_RYKA;
            SetSob(ID_SOB_ZABOLELO_RYKA);
            return;
        }
        if (!IsSetSob(ID_SOB_ZABOLELO_SHEYA) && Fabrika.nextInt() % 1000 < 50) //на спорт
        {
            CGame.GameMenu.MenuMessage("Не нужно было так сильно крутить шеей - вы её выкрутили! Хорошо, что её можно вылечить!", "Сообщение");
            CMenu.Game.AddInfoChangeParam(CHero.ID_LOVKOST, CGame.Hero.MyLovkost, CGame.Hero.MyLovkost - ON_ZABOLEL_D_SHEYA);
            CGame.Hero.MyLovkost -= ON_ZABOLEL_D_SHEYA;
            SetSob(ID_SOB_ZABOLELO_SHEYA);
            return;
        }
    }


    /**
     * Only the flower item has an effect; any other id does nothing. Id comes from the hero's
     * current action target and indexes Likes directly. The change is reported as the increase (4)
     * and the new Likes value.
     */
    public void OnPresent(int IdTovar)
    {
        if (CGame.SHOP_OBJECT_ID_FLOWER == IdTovar)
        {
            int Id = CGame.Hero.ObjectIndexForAction;
            int m = 4;
            CGame.Fabrikant.Likes[Id] += m;
            CGame.Fabrikant.setStatus(Id, CFabrikant.F_STATUS_SAY_GOOD);
            CMenu.Game.AddInfoChangeParam(CHero.ID_INTERES, m, CGame.Fabrikant.Likes[Id]);
            CMenu.Game.calcTimeSpeed(10, 3);
        }
    }

    /**
     * Wall-clock milliseconds of the last help tip. Starting at 0 means the first tip is not held
     * back by the 20-second gap in needShowHelp.
     */
    public long TimeLastShowHelpMessage = 0;


//=============================================================================
    /**
     * @return  true - предмет использован
     */
    public boolean OnUseShopObject(int Ident)
    {
        // Shows the shop-items tip once, after SumTime has run more than 90000 past TimeSumStart;
        // it does not return, so the item is still handled below.
        if (!IsSetSob(ID_SOB_SHOW_HELP_USE_OBJECT_FROM_SHOP)
            && needShowHelp()
            && CMenu.Game.SumTime - CMenu.Game.TimeSumStart > 90000)
        {
            CGame.GameMenu.MessageHeadView = CGame.Hero.View;
            TimeLastShowHelpMessage = System.currentTimeMillis();
            CGame.GameMenu.MenuMessage("Вы можете использовать купленные вещи в меню 'Предметы' основного меню", "");
            SetSob(ID_SOB_SHOW_HELP_USE_OBJECT_FROM_SHOP);
        }

        // The three throat cases are separate ifs that each return, so one dose of
        // SHOP_OBJECT_ID_MED_GORLO cures only the first untreated ailment, in the order shown; the
        // next ailment needs another dose. Each cure sets its own healed flag, so it happens only
        // once.
        if (IsSetSob(ID_SOB_ZABOLELO_GORLO) && (Ident == CGame.SHOP_OBJECT_ID_MED_GORLO) && !IsSetSob(ID_SOB_VULECHIL_GORLO))
        {
            CGame.GameMenu.MenuMessage("Вы вылечили горло", "Сообщение");
            CMenu.Game.AddInfoChangeParam(CHero.ID_GOLOS, CGame.Hero.MyGolos, CGame.Hero.MyGolos + ON_ZABOLEL_D_GOLOS);
            CGame.Hero.MyGolos += ON_ZABOLEL_D_GOLOS;
            SetSob(ID_SOB_VULECHIL_GORLO);
            return true;
        }

        if (IsSetSob(ID_SOB_SORVAL_GOLOS) && (Ident == CGame.SHOP_OBJECT_ID_MED_GORLO) && !IsSetSob(ID_SOB_VULECHIL_SORVAL_GOLOS))
        {
            CGame.GameMenu.MenuMessage("Вы вылечили горло", "Сообщение");
            CMenu.Game.AddInfoChangeParam(CHero.ID_GOLOS, CGame.Hero.MyGolos, CGame.Hero.MyGolos + ON_SORVAL_D_GOLOS);
            CGame.Hero.MyGolos += ON_SORVAL_D_GOLOS;
            SetSob(ID_SOB_VULECHIL_SORVAL_GOLOS);
            return true;
        }
        // Setting ID_SOB_PROGLOTIL_LOGKY_VULECHIL here is what lets OnEndUseUnitaz show its
        // message afterwards.
        if (IsSetSob(ID_SOB_PROGLOTIL_LOGKY) && (Ident == CGame.SHOP_OBJECT_ID_MED_GORLO) && !IsSetSob(ID_SOB_PROGLOTIL_LOGKY_VULECHIL))
        {
            CGame.GameMenu.MenuMessage("Горло восстановлено", "Сообщение");
            CMenu.Game.AddInfoChangeParam(CHero.ID_GOLOS, CGame.Hero.MyGolos, CGame.Hero.MyGolos + ON_PROGLOTIL_LOGKY_D_GOLOS);
            CGame.Hero.MyGolos += ON_PROGLOTIL_LOGKY_D_GOLOS;
            SetSob(ID_SOB_PROGLOTIL_LOGKY_VULECHIL);
            return true;
        }//если заболела нога, то можно вылечить
        else if (IsSetSob(ID_SOB_ZABOLELO_NOGA) && (Ident == CGame.SHOP_OBJECT_ID_MED_NOGA) && !IsSetSob(ID_SOB_VULECHIL_NOGA))
        {
            CGame.GameMenu.MenuMessage("Вы вылечили ногу", "Сообщение");
            CMenu.Game.AddInfoChangeParam(CHero.ID_LOVKOST, CGame.Hero.MyLovkost, CGame.Hero.MyLovkost + ON_ZABOLEL_D_NOGA);
            CGame.Hero.MyLovkost += ON_ZABOLEL_D_NOGA;
            SetSob(ID_SOB_VULECHIL_NOGA);
            return true;
        } //если заболела шея, то вылечить
        else if (IsSetSob(ID_SOB_ZABOLELO_SHEYA) && (Ident == CGame.SHOP_OBJECT_ID_MED_SHEYA) && !IsSetSob(ID_SOB_VULECHIL_SHEYA))
        {
            CGame.GameMenu.MenuMessage("Вы вылечили шею", "Сообщение");
            CMenu.Game.AddInfoChangeParam(CHero.ID_LOVKOST, CGame.Hero.MyLovkost, CGame.Hero.MyLovkost + ON_ZABOLEL_D_SHEYA);
            CGame.Hero.MyLovkost += ON_ZABOLEL_D_SHEYA;
            SetSob(ID_SOB_VULECHIL_SHEYA);
            return true;
        } //если заболела рука, то вылечить
        else if (IsSetSob(ID_SOB_ZABOLELO_RYKA) && (Ident == CGame.SHOP_OBJECT_ID_MED_RYKA) && !IsSetSob(ID_SOB_VULECHIL_RYKA))
        {
            CGame.GameMenu.MenuMessage("Вы вылечили руку", "Сообщение");
            CMenu.Game.AddInfoChangeParam(CHero.ID_LOVKOST, CGame.Hero.MyLovkost, CGame.Hero.MyLovkost + ON_ZABOLEL_D_RYKA);
            CGame.Hero.MyLovkost += ON_ZABOLEL_D_RYKA;
            SetSob(ID_SOB_VULECHIL_RYKA);
            return true;
        }//если выкинули штаны, то надеть новые
        else if (IsSetSob(ID_SOB_YKRALI_SHTANU) && (Ident == 4) && !IsSetSob(ID_SOB_KYPIL_SHTANU))
        {
            CGame.GameMenu.MenuMessage("Вы опять в штанах!", "Сообщение");
            CMenu.Game.AddInfoChangeParam(CHero.ID_OBAYANIE, CGame.Hero.MyObayanie, CGame.Hero.MyObayanie + ON_VO_SNE_SHTANU_D);
            CGame.Hero.MyObayanie += ON_VO_SNE_SHTANU_D;
            SetSob(ID_SOB_KYPIL_SHTANU);
            return true;
        }
        else if ( Ident == CGame.SHOP_OBJECT_ID_AMFITAMIN)
        {
            // The first use adds the bonus, raises the flag and records the start time. While the
            // flag is set, another pill only shows a message and falls through to the final return
            // false, so the caller treats the item as unused.
            if (!IsSetSob(ID_SOB_USE_AMFITAMIN))
            {
                CGame.GameMenu.MenuMessage("Ну теперь я круче всех!", "Сообщение");
                CMenu.Game.AddInfoChangeParam(CHero.ID_LOVKOST, CGame.Hero.MyLovkost, CGame.Hero.MyLovkost + D_USE_AMFITAMIN);
                CGame.Hero.MyLovkost += D_USE_AMFITAMIN;
                SetSob(ID_SOB_USE_AMFITAMIN);
                TimeStartUseAmfitamin = CMenu.Game.DataPastMinute;
                return (true);
            }
            else
            {
                CGame.GameMenu.MenuMessage("Таблетка еще действует!", "Сообщение");
            }
        }
        else if (Ident == CGame.SHOP_OBJECT_ID_SUPER_GOLOS)
        {
            // Same pattern as the other pill: MyGolos gets +10 until CheckEndAnyAction clears
            // ID_SOB_USE_SUPER_GOLOS.
            if (!IsSetSob(ID_SOB_USE_SUPER_GOLOS))
            {
                CGame.GameMenu.MenuMessage("Щас запою!", "Сообщение");
                CMenu.Game.AddInfoChangeParam(CHero.ID_GOLOS, CGame.Hero.MyGolos, CGame.Hero.MyGolos + D_USE_SUPER_GOLOS);
                CGame.Hero.MyGolos += D_USE_SUPER_GOLOS;
                SetSob(ID_SOB_USE_SUPER_GOLOS);
                TimeStartUseSuperGolos = CMenu.Game.DataPastMinute;
                return (true);
            }
            else
            {
                CGame.GameMenu.MenuMessage("Таблетка еще действует!", "Сообщение");
            }
        }
        else
        {
            // No case matched. This also covers a medicine used when its ailment never happened or
            // is already cured.
            return (false);
        }
        return (false);
    }

    /**
     * Ends pill effects whose time is up. The test is strict, so a start of 100 first expires when
     * DataPastMinute reaches 281. It subtracts the same bonus, then clears the flag with DelSob so
     * the pill can be taken again.
     */
    public void CheckEndAnyAction()
    {
        if (IsSetSob(ID_SOB_USE_AMFITAMIN) && CMenu.Game.DataPastMinute > TimeStartUseAmfitamin + TIME_USE_AMFITAMIN) {
            CMenu.Game.AddInfoChangeParam(CHero.ID_LOVKOST, CGame.Hero.MyLovkost,
                    CGame.Hero.MyLovkost - D_USE_AMFITAMIN);
            CGame.Hero.MyLovkost -= D_USE_AMFITAMIN;
            DelSob(ID_SOB_USE_AMFITAMIN);
        }
        if (IsSetSob(ID_SOB_USE_SUPER_GOLOS) && CMenu.Game.DataPastMinute > TimeStartUseSuperGolos + TIME_USE_SUPER_GOLOS) {
            CMenu.Game.AddInfoChangeParam(CHero.ID_GOLOS, CGame.Hero.MyGolos,
                    CGame.Hero.MyGolos - D_USE_SUPER_GOLOS);
            CGame.Hero.MyGolos -= D_USE_SUPER_GOLOS;
            DelSob(ID_SOB_USE_SUPER_GOLOS);
        }
    }

    /**
     * 20 секунд между сообщениями
     */
    public boolean needShowHelp()
    {
        // Requires more than 20000 ms since the last tip, ShowParamCount equal to 0, and the hero
        // in STATUS_STOP. It does not update the timestamp; each caller sets
        // TimeLastShowHelpMessage when it shows a tip.
        if (System.currentTimeMillis() - TimeLastShowHelpMessage > 20000
                && CMenu.Game.ShowParamCount == 0
                && CGame.Hero.Status == CHero.STATUS_STOP)
        {
            return (true);
        }
        return (false);
    }

    public void OnStopNearFabrikant()
    {
      // If needShowHelp refuses, the flag stays clear, so the tip is tried again the next time the
      // hero stops near a fabrikant.
      if (!IsSetSob(ID_SOB_SHOW_HELP_NEAR_FABRIKANT) && needShowHelp())
      {
          CGame.GameMenu.MessageHeadView = CGame.Hero.View;
          TimeLastShowHelpMessage = System.currentTimeMillis();
          CGame.GameMenu.MenuMessage("Вы можете общаться с другими фабрикантами, для этого используйте клавишу 5", "");
          SetSob(ID_SOB_SHOW_HELP_NEAR_FABRIKANT);
      }
    }

    //-------------------------------------------------------------------------
    public void OnStopNearObject()
    {
        if (!IsSetSob(ID_SOB_SHOW_HELP_NEAR_OBJECT) && needShowHelp())
        {
            CGame.GameMenu.MessageHeadView = CGame.Hero.View;
            TimeLastShowHelpMessage = System.currentTimeMillis();
            CGame.GameMenu.MenuMessage("Вы можете использовать предметы отмеченные стрелочкой, подойдите к ним и нажмите клавишу 5", "");
            SetSob(ID_SOB_SHOW_HELP_NEAR_OBJECT);
        }
    }

    /**
     * Time tips with rising thresholds on SumTime - TimeSumStart: 25000, 35000, 45000, 65000 and
     * 105000. Each returns after showing, so at most one appears per call. An unshown earlier tip
     * is always checked before a later one, so they appear in this order, at least 20 seconds
     * apart.
     */
    public void OnShowHelpByTime()
    {
        if (!IsSetSob(ID_SOB_SHOW_HELP_USE_MAP)
            && needShowHelp()
            && CMenu.Game.SumTime - CMenu.Game.TimeSumStart > 25000)
        {
            CGame.GameMenu.MessageHeadView = CGame.Hero.View;
            TimeLastShowHelpMessage = System.currentTimeMillis();
            CGame.GameMenu.MenuMessage("Для перемещения между комнатами используйте пункт карта основного меню", "");
            SetSob(ID_SOB_SHOW_HELP_USE_MAP);
            return;
        }
        if (!IsSetSob(ID_SOB_SHOW_HELP_USE_SAY) && needShowHelp() && CMenu.Game.SumTime - CMenu.Game.TimeSumStart > 35000)
        {
            CGame.GameMenu.MessageHeadView = CGame.Hero.View;
            TimeLastShowHelpMessage = System.currentTimeMillis();
            CGame.GameMenu.MenuMessage("У каждого героя есть 2 любимые и 2 нелюбимые темы, старайтесь говорить с ними о том что им интересно", "");
            SetSob(ID_SOB_SHOW_HELP_USE_SAY);
            return;
        }
        if (!IsSetSob(ID_SOB_SHOW_HELP_USE_SKILL_0) && needShowHelp() && CMenu.Game.SumTime - CMenu.Game.TimeSumStart > 45000)
        {
            CGame.GameMenu.MessageHeadView = CGame.Hero.View;
            TimeLastShowHelpMessage = System.currentTimeMillis();
            CGame.GameMenu.MenuMessage("Ваша задача повышать ваш Голос, Ловкость, Обаяние и Ум, это поможет вам побеждать на концертах", "");
            SetSob(ID_SOB_SHOW_HELP_USE_SKILL_0);
            return;
        }

        if (!IsSetSob(ID_SOB_SHOW_HELP_USE_SKILL_1) && needShowHelp() && CMenu.Game.SumTime - CMenu.Game.TimeSumStart > 65000)
        {
            CGame.GameMenu.MessageHeadView = CGame.Hero.View;
            TimeLastShowHelpMessage = System.currentTimeMillis();
            CGame.GameMenu.MenuMessage("Следите что бы ваш персонаж был сытым, чистым и выспавшимся", "");
            SetSob(ID_SOB_SHOW_HELP_USE_SKILL_1);
            return;
        }

        if (!IsSetSob(ID_SOB_SHOW_HELP_USE_SKILL_2) && needShowHelp() && CMenu.Game.SumTime - CMenu.Game.TimeSumStart > 105000)
        {
            TimeLastShowHelpMessage = System.currentTimeMillis();
            CGame.GameMenu.MessageHeadView = CGame.Hero.View;
            // Picks one of three texts; the flag is set whichever one is shown, so only one of
            // these three texts ever appears.
            int n = Fabrika.nextInt() % 3;

            if (n == 0)
            {
                CGame.GameMenu.MenuMessage("Что бы поспать используйте кровать", "");
            }

            if (n == 1)
            {
                CGame.GameMenu.MenuMessage("Что бы потренировать голос используйте микрофон", "");
            }

            if (n == 2)
            {
                CGame.GameMenu.MenuMessage("Что бы потренировать ловкость воспользуйтесь тренажерами", "");
            };

            SetSob(ID_SOB_SHOW_HELP_USE_SKILL_2);
            return;
        }
    }

    /**
     * Each sign of attitude has its own once-only tip. The three branches cover every int, so the
     * final attitude == 0 test always holds when it is reached.
     */
    public void OnSay(int attitude)
    {
        if (attitude > 0)
        {
            if (!IsSetSob(ID_SOB_SHOW_HELP_USE_SAY_GOOD) && needShowHelp())
            {
                CGame.GameMenu.MessageHeadView = CGame.Hero.View;
                TimeLastShowHelpMessage = System.currentTimeMillis();
                CGame.GameMenu.MenuMessage("Отлично, на эту тему я готов пообщаться еще. Но не долго", "");
                SetSob(ID_SOB_SHOW_HELP_USE_SAY_GOOD);
            }
            return;
        }
        if (attitude < 0)
        {
            if (!IsSetSob(ID_SOB_SHOW_HELP_USE_SAY_BAD) && needShowHelp())
            {
                CGame.GameMenu.MessageHeadView = CGame.Hero.View;
                TimeLastShowHelpMessage = System.currentTimeMillis();
                CGame.GameMenu.MenuMessage("Я в этом ничего не смыслю", "");
                SetSob(ID_SOB_SHOW_HELP_USE_SAY_BAD);
            }
            return;
        }

        if (attitude == 0)
        {
            if (!IsSetSob(ID_SOB_SHOW_HELP_USE_SAY_MIDDLE) && needShowHelp())
            {
                CGame.GameMenu.MessageHeadView = CGame.Hero.View;
                TimeLastShowHelpMessage = System.currentTimeMillis();
                CGame.GameMenu.MenuMessage("Поговори об этом с кем нибудь другим", "");
                SetSob(ID_SOB_SHOW_HELP_USE_SAY_MIDDLE);
            }
            return;
        }
    }
}
