/*
 * Client-side record of one country: mostly public fields filled from outside and read directly by
 * screens, plus a few helpers that turn the war and update-time fields into display text. The
 * notice board uses three arrays indexed 0 to 4: the static afficheTitles, the afficheSet flags
 * and the afficheTexts, which setAfficheText keeps in step. War display depends on warLevel,
 * declareState, acceptState and warMinutesLeft, and getWarStatusText builds on isAtWar,
 * canDeclareWar and isWarAccepted.
 */
package caltetec.android.main;

import com.lantenor.empire.utility.RClassReader;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class Country
{
    public int countryId = -1;
    public String countryName = "";

    public String notice;
    public short rankLevel;
    public byte alertLevel = 0;
    /**
     * Built once when the class loads from string resources; index i titles the notice stored at
     * afficheTexts[i] and flagged in afficheSet[i].
     */
    public static final String[] afficheTitles = { Common.getString(RClassReader.strings.QUANMIN) + Common.getString(RClassReader.strings.AFFICHE),
                                      Common.getString(RClassReader.strings.RANK_KNIGHT) + Common.getString(RClassReader.strings.AFFICHE),
                                      Common.getString(RClassReader.strings.RANK_CIVILIAN) + Common.getString(RClassReader.strings.AFFICHE),
                                      Common.getString(RClassReader.strings.SOLDIER) + Common.getString(RClassReader.strings.AFFICHE),
                                      Common.getString(RClassReader.strings.MERCENARY) + Common.getString(RClassReader.strings.AFFICHE)};
    /**
     * Default sentinels: countryId, warLevel and allyId start at -1, and updateTime 0 makes
     * getUpdateTimeText show unknownTimeText.
     */
    public boolean[] afficheSet = { false, false, false, false, false };
    public String[] afficheTexts = new String[5];
    public int warLevel = -1;
    public byte declareState = 0;
    public byte acceptState = 0;
    public int allyId = -1;
    public String flagName;
    public String allianceName;
    public String description = "";
    public String motto = "";
    public String mapName;
    public String ownerName;
    public String leaderName;
    public int cityCount;
    public int fortCount;
    public int warMinutesLeft;
    public int gateLevel;
    public int populationCount = 0;
    public byte taxLevel;
    public byte sealLevel;
    public byte fameLevel;
    public int taxRate;
    public int wallHp;
    public int shieldValue;
    public int heroCount;
    public int spyCount;
    public int scoutCount;
    public int soldierCount = 0;
    public String capitalName;
    public int goldAmount;
    public int foodAmount;
    public int gemAmount;
    public int attackPower;
    public int defensePower;
    public long updateTime = 0;
    public Vector townList;
    public Vector messageList;
    public String unknownTimeText = "--";

    // further values of the country that the server sends and the screens read
    public int leaderId;
    public int level;
    public int wealth;
    public int power;
    public int treasury;
    public int wood;
    public int stone;
    public int iron;
    public int technology;
    public int honor;
    public int warPoints;
    public int buildPoints;
    public byte warState;
    public int rank;
    public int score;
    public long createTime;
    public String viceLeaderName;
    public String ministerName;
    public String generalName;
    public String treasurerName;
    public String envoyName;
    public String judgeName;
    public int flagId;
    public byte flagColor;
    public byte flagShape;
    public int enemyId;
    public String enemyName;
    public int warWins;
    public int warLosses;
    public int memberCount;
    public byte status;
    public byte state;
    public int money;
    public int moneyNeeded;
    public int resources;
    public int resourcesNeeded;
    public int minGold;
    public int minFame;
    public int minMerit;
    public int firstCount;
    public int secondCount;
    public int thirdCount;
    public byte[] buildingLevels;
    public Vector buildings;
    public Vector monsterRecords;
    public Vector regionRecords;

    public Country()
    {
    }

    /**
     * An index outside 0 to 4 is ignored. Any text, null included, replaces the slot, but only
     * non-empty text raises the flag, and nothing here clears a flag once set.
     */
    public void setAfficheText(int idx, String txt)
    {
        if (this.afficheTexts != null)
        {
            if (idx >= 0 && idx < this.afficheTexts.length)
            {
                this.afficheTexts[idx] = txt;
                if (txt != null && !txt.equals(""))
                {
                    if (this.afficheSet != null)
                    {
                        if (idx >= 0 && idx < this.afficheSet.length)
                        {
                            this.afficheSet[idx] = true;
                        }
                    }
                }
            }
        }
    }

    public final boolean canDeclareWar()
    {
        // declareState 0 is the case getWarStatusText labels with DECLARE_WAR.
        return this.declareState == 0;
    }

    public final boolean isWarAccepted()
    {
        return this.acceptState == 1;
    }

    public final boolean isAtWar()
    {
        // Any warLevel of one or above counts as at war; the default -1 and 0 do not.
        return this.warLevel > 0;
    }

    /**
     * Zero or fewer minutes shows the fighting label in red. Under 60 shows minutes, otherwise
     * whole hours with the remainder dropped. Example: 150 minutes gives 150 / 60 = 2 hours.
     */
    public final String getWarTimeText()
    {
        String msg = "";
        if (this.warMinutesLeft <= 0)
        {
            msg = Common.colorText(Common.getString(RClassReader.strings.WAR_FIGHTING), 0xff0000);
        }
        else
        {
            if (this.warMinutesLeft < 60)
            {
                msg = this.warMinutesLeft + Common.getString(RClassReader.strings.AFTER_MIN);
            }
            else
            {
                msg = (this.warMinutesLeft / 60) + Common.getString(RClassReader.strings.AFTER_HOUR);
            }
        }
        return msg;
    }

    public final String getWarStatusText()
    {
        String str = "";
        // Without a war only the no-war text is returned; otherwise a red state label is put in
        // front of the red view-detail suffix.
        if (!this.isAtWar())
        {
            str = Common.getString(RClassReader.strings.NO_WAR);
        }
        else
        {
            //开战中
            str = Common.colorText("(" + Common.getString(RClassReader.strings.VIEW_DETAIL) + ")", "#ff0000");
            // declareState is tested first, so acceptState is only looked at when declareState is
            // not 0; acceptState 1 means accepted, and any other value means not accepted.
            if (this.canDeclareWar()) //状态0
            {
                str = Common.colorText(Common.getString(RClassReader.strings.DECLARE_WAR), "#ff0000") + str; //宣战中
            }
            else if (this.isWarAccepted()) //状态1
            {
                str = Common.colorText(Common.getString(RClassReader.strings.ACCEPT_WAR), "#ff0000") + str;
            }
            else
            {
                str = Common.colorText(Common.getString(RClassReader.strings.NOT_ACCEPT_WAR), "#ff0000") + str; //未应战
            }
        }

        return str;
    }

    public final String getUpdateTimeText()
    {
        // updateTime is milliseconds since the epoch, as java.util.Date expects, and is shown in
        // the device's default time zone.
        if (this.updateTime <= 0)
        {
            return this.unknownTimeText;
        }
        else
        {
            java.util.Calendar cd = java.util.Calendar.getInstance();
            cd.setTime(new java.util.Date(this.updateTime));
            int year = cd.get(java.util.Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to show January as 1.
            int mon = cd.get(java.util.Calendar.MONTH) + 1;
            int day = cd.get(java.util.Calendar.DAY_OF_MONTH);
            int hh = cd.get(java.util.Calendar.HOUR_OF_DAY);
            int mm = cd.get(java.util.Calendar.MINUTE);
            // Hour and minute are not zero-padded, so 9:05 comes out as "9:5".
            return "" + year + AndroidText.yearUnit + mon + Common.getString(RClassReader.strings.MON) + day + Common.getString(RClassReader.strings.DAILY) + " " + hh + ":" + mm;
        }
    }
}
