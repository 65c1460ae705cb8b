/*
 * Describes one farm and builds two matching lists of rows for a detail screen: getDetailRows
 * gives the labels and getSummaryRows gives the values. Both walk the five-slot buildings array in
 * the same order and skip null slots, so each label row lines up with its value row. Static
 * helpers map guard levels 1 to 4 to a price and a name.
 */
package caltetec.android.main;

import com.lantenor.empire.utility.RClassReader;

import java.util.Vector;

public class Farm
{
	/**
	 * Display names for farm types, meant for lookup by typeIndex, which stays -1 until set.
	 */
	public static final String[] typeNames = { Common.getString(RClassReader.strings.FARM_TYPE_NORMAL),
	                                           Common.getString(RClassReader.strings.FARM_TYPE_MINING),
	                                           Common.getString(RClassReader.strings.FARM_TYPE_FARMING),
	                                           Common.getString(RClassReader.strings.FARM_TYPE_WOODS),
	                                           Common.getString(RClassReader.strings.FARM_TYPE_FISHERY) };
	public int typeIndex = -1;
	public String ownerName = "--";
	public byte guardLevel = 0;
	public long guardEndTime = 0; //守卫结束时间
	public FarmBuilding[] buildings = new FarmBuilding[5];

	public final String[] getDetailRows()
	{
		Vector _v = new Vector();
		_v.addElement(Common.getString(RClassReader.strings.FARM_OWNER));
		_v.addElement(Common.getString(RClassReader.strings.MONEY4));
		for (int i = 0; i < this.buildings.length; i++)
		{
			if (this.buildings[i] != null)
			{
				_v.addElement((i + 1) + ":" + FarmBuilding.getTypeName(this.buildings[i].type) + "生产");
			}
		}
		_v.addElement(Common.getString(RClassReader.strings.FARM_GUARD));
		_v.addElement("守卫时间");
		String[] rows = new String[_v.size()];
		_v.copyInto(rows);
		return rows;
	}

	/**
	 * Levels outside 1 to 4, including 0 for no guard, give price 0; getGuardName gives an empty
	 * name for them in the same way.
	 */
	public static int getGuardPrice(int level)
	{
		if (level == 1) return 1000;
		if (level == 2) return 3000;
		if (level == 3) return 5000;
		if (level == 4) return 10000;
		return 0;
	}

	public static String getGuardName(int level)
	{
		if (level == 1) return Common.getString(RClassReader.strings.FARM_GUARDER1);
		if (level == 2) return Common.getString(RClassReader.strings.FARM_GUARDER2);
		if (level == 3) return Common.getString(RClassReader.strings.FARM_GUARDER3);
		if (level == 4) return Common.getString(RClassReader.strings.FARM_GUARDER4);
		return "";
	}

	public final String[] getSummaryRows()
	{
		Vector _r = new Vector();
		_r.addElement(this.ownerName);
		if (World.localPlayer == null)
			_r.addElement("");
		else
			_r.addElement("" + World.localPlayer.getAttribute((byte) 109));
		for (int i = 0; i < this.buildings.length; i++)
		{
			FarmBuilding fbd = this.buildings[i];
			if (fbd != null)
			{
				String name = fbd.getSummary();
				_r.addElement(name);
			}
		}
		if (this.guardLevel == 0)
			_r.addElement(Common.getString(RClassReader.strings.WU));
		else
			_r.addElement(guardLevel + Common.getString(RClassReader.strings.LEVEL));
		long time = this.guardEndTime;
		String dd ="";
		// guardEndTime is an epoch time in milliseconds. No guard gives an empty row, a time
		// already passed gives the expired text, otherwise the remaining milliseconds are divided
		// by 1000. Example: 90000 ms left gives 90 seconds to formatSeconds.
		if  (guardLevel == 0)
			dd = "";
		else if (System.currentTimeMillis() >= time)
		    dd = "失效";
		else
		    dd = Common.formatSeconds((int) (time - System.currentTimeMillis()) / 1000);
		_r.addElement(dd);
		String rows[] = new String[_r.size()];
		_r.copyInto(rows);
		return rows;
	}
}
