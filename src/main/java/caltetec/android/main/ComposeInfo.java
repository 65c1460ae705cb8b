/*
 * Holds one compose recipe: up to three material slots and three currency costs, read from a
 * stream by readData, plus the product copied in through setItem. getState and canCompose check
 * the local player's bag counts and numbered attributes against these requirements. buildText
 * turns the same requirements into colored multi-line text for either the compose or the
 * blacksmith screen. A material slot whose id is zero or below counts as absent and is skipped by
 * every check and every line of text. All of these read World.localPlayer at call time, so results
 * follow the current bag and attributes.
 */
package caltetec.android.main;

import com.lantenor.empire.utility.RClassReader;

import java.io.DataInputStream;
import java.io.IOException;

public class ComposeInfo extends Item
{
	/**
	 * Three parallel material slots; a slot is in use only when its id is above zero, and its
	 * count is the number the bag must hold.
	 */
	int material1Id;
	String material1Name;
	byte material1Count;
	int material2Id;
	String material2Name;
	byte material2Count;
	int material3Id;
	String material3Name;
	byte material3Count;

	/**
	 * Return values of getState; stateThree is defined here but getState never returns it.
	 */
	public final int stateOne = 1;
	public final int stateTwo = 2;
	public final int stateThree = 3;
	public final int stateFour = 4;
	public final int stateFive = 5;

	/**
	 * Currency costs, compared against player.money1 to money3 in buildText and against the
	 * attributes keyed 15, 16 and 17 in getState and canCompose; a cost of zero or less always
	 * passes.
	 */
	public int money1Cost;
	public int money2Cost;
	public int money3Cost;

	/**
	 * Builds one text block per call: the description, then a material header and one line per
	 * used slot, then a cost header and one line per positive cost, then a closing tip. Returns
	 * "-" when there is no local player or bag.
	 */
	private String buildText(boolean isBlackSmith)
	{
		Player player = World.localPlayer;
		if (player == null) return "-";
		PlayerBag bag = player.bag;
		if (bag == null)    return "-";
		StringBuffer buf = new StringBuffer();
		buf.append(description).append("\n");
		String costText = Common.getString(RClassReader.strings.COMPOSE_PRICE);
		if (isBlackSmith)
		{
			costText = Common.getString(RClassReader.strings.SMITH_PRICE);
		}
		// The header is written only when at least one slot is used, so a money-only recipe shows
		// no empty material section.
		if (material1Id > 0 || material2Id > 0 || material3Id > 0) //材料
		{
			String cmd = isBlackSmith ? Common.getString(RClassReader.strings.SMITH_REQ) : Common.getString(RClassReader.strings.COMPOSE_REQ);
			buf.append(cmd + Common.getString(RClassReader.strings.ITEM) + ":").append("\n");
		}
		if (material1Id > 0)
		{
			int count = bag.getItemCount(material1Id);
			// Example: material1Count 5 with 3 in the bag gives "(3)" in red (#ff0000) and the
			// not-enough note; 5 or more gives blue and the match note.
			boolean enough = count >= material1Count;
			String color = enough ? "#3366FF" : "#ff0000";
			if (isBlackSmith)
			{
				// Only the blacksmith text gets the orange label; slot 1 uses the item label,
				// while slots 2 and 3 share the material label.
				buf.append(Common.colorText(Common.getString(RClassReader.strings.SMITH_REQ_ITEM1) + ":", "#FF7200"));
			}
			buf.append(material1Name + " x " + material1Count + " " + Common.colorText("(" + count + ")", color) + " " + (enough ? "(" + Common.getString(RClassReader.strings.MATCH_CONDITION) + ")" : "(" + Common.getString(RClassReader.strings.ITEM) + Common.getString(RClassReader.strings.NOT_ENOUGTH) + ")"));
			buf.append("\n");
		}
		if (this.material2Id > 0)
		{
			if (isBlackSmith)
			{
				buf.append(Common.colorText(Common.getString(RClassReader.strings.SMITH_REQ_MATERIAL) + ":", "#FF7200"));
			}
			int count = bag.getItemCount(this.material2Id);
			boolean enough = count >= this.material2Count;
			String color = enough ? "#3366FF" : "#ff0000";
			buf.append(this.material2Name + " x " + this.material2Count + " " + Common.colorText("(" + count + ")", color) + " " + (enough ? "(" + Common.getString(RClassReader.strings.MATCH_CONDITION) + ")" : "(" + Common.getString(RClassReader.strings.ITEM) + Common.getString(RClassReader.strings.NOT_ENOUGTH) + ")"));
			buf.append("\n");
		}
		if (material3Id > 0)
		{
			if (isBlackSmith)
			{
				buf.append(Common.colorText(Common.getString(RClassReader.strings.SMITH_REQ_MATERIAL) + ":", "#FF7200"));
			}
			int count = bag.getItemCount(material3Id);
			boolean enough = count >= material3Count;
			String color = enough ? "#3366FF" : "#ff0000";
			buf.append(material3Name + " x " + material3Count + " " + Common.colorText("(" + count + ")", color) + " " + (enough ? "(" + Common.getString(RClassReader.strings.MATCH_CONDITION) + ")" : "(" + Common.getString(RClassReader.strings.ITEM) + Common.getString(RClassReader.strings.NOT_ENOUGTH) + ")"));
			buf.append("\n");
		}
		// Like the material header, the cost header appears only if some cost is positive.
		if (money1Cost > 0 || money2Cost > 0 || money3Cost > 0)
		{
			buf.append(costText + ":");
			buf.append("\n");
		}
		if (money1Cost > 0)
		{
			// Shown as cost, then " / ", then the colored amount held; the not-enough note is
			// added only when short.
			int money = player.money1;
			boolean enough = money >= money1Cost;
			String color = enough ? "#3366FF" : "#ff0000";
			buf.append(Common.getString(RClassReader.strings.MONEY1) + ":").append(money1Cost).append(" / ").append(Common.colorText(money + "", color)).append(" ").append(enough ? "" : "(" + Common.getString(RClassReader.strings.NOT_ENOUGTH) + ")");
			buf.append("\n");
		}
		if (money2Cost > 0)
		{
			int money = player.money2;
			boolean enough = money >= money2Cost;
			String color = enough ? "#3366FF" : "#ff0000";
			buf.append(Common.getString(RClassReader.strings.MONEY2) + ":").append(money2Cost).append(" / ").append(Common.colorText(money + "", color)).append(" ").append(enough ? "" : "(" + Common.getString(RClassReader.strings.NOT_ENOUGTH) + ")");
			buf.append("\n");
		}
		if (money3Cost > 0)
		{
			int money = player.money3;
			boolean enough = money >= money3Cost;
			String color = enough ? "#3366FF" : "#ff0000";
			buf.append(Common.getString(RClassReader.strings.MONEY3) + ":").append(money3Cost).append(" / ").append(Common.colorText(money + "", color)).append(" ").append(enough ? "" : "(" + Common.getString(RClassReader.strings.NOT_ENOUGTH) + ")");
			buf.append("\n");
		}
		// The tip is appended with no trailing newline and ends the text.
		buf.append(isBlackSmith ? Common.getString(RClassReader.strings.SMITH_TIP) : Common.getString(RClassReader.strings.COMPOSE_INFO2));
		return buf.toString();
	}

	// 4: materials or money3 missing, 1: money1 short, 2: money2 short, 5: ready
	public final int getState()
	{
		if (World.localPlayer == null)
			return stateFour;
		PlayerBag bag = World.localPlayer.bag;
		if (bag == null)
			return stateFour;
		boolean flag = false;
		if (World.localPlayer != null)
		{
			bag = World.localPlayer.bag;
			// Materials are checked only when the attribute keyed 17 covers money3Cost; otherwise
			// flag stays false.
			if (bag != null && World.localPlayer.getAttribute((byte) 17)>=this.money3Cost)
			{
				flag = (this.material1Id > 0 ? bag.getItemCount(this.material1Id) >= this.material1Count : true)
				       &&
				(this.material2Id > 0 ? bag.getItemCount(this.material2Id) >= this.material2Count : true)
				&&
				(this.material3Id > 0 ? bag.getItemCount(this.material3Id) >= this.material3Count : true)
				;
			}
		}
		// Checks run in a fixed order and the first failure wins: materials or the key 17
		// attribute give stateFour, then key 15 against money1Cost, then key 16 against
		// money2Cost. Example: all materials present, key 15 at 500 and money1Cost 800 gives
		// stateOne, even if key 16 is also short.
		if (!flag)
		{
			return stateFour;
		}
		else if (World.localPlayer.getAttribute((byte) 15) < this.money1Cost)
		{
			return stateOne;
		}
		else if (World.localPlayer.getAttribute((byte) 16) < this.money2Cost)
		{
			return stateTwo;
		}
		else
		{
			return stateFive;
		}
	}

	/**
	 * Reads a fixed layout in this exact order: three slots of short id, UTF name and byte count,
	 * then three int costs. A null stream leaves every field unchanged.
	 */
	public final void readData(DataInputStream d) throws IOException
	{
		if (d != null)
		{
			// Each id arrives as a short and goes through Common.shortToInt before the "> 0" slot
			// tests use it.
			this.material1Id = Common.shortToInt(d.readShort());
			this.material1Name = d.readUTF();
			this.material1Count = d.readByte();
			this.material2Id = Common.shortToInt(d.readShort());
			this.material2Name = d.readUTF();
			this.material2Count = d.readByte();
			this.material3Id = Common.shortToInt(d.readShort());
			this.material3Name = d.readUTF();
			this.material3Count = d.readByte();
			this.money1Cost = d.readInt();
			this.money2Cost = d.readInt();
			this.money3Cost = d.readInt();
		}
	}

	/** Takes the product the server described: what the compose makes. */
	public final void setItem(Item product)
	{
		// Copies the product's fields one by one; the material and cost fields from readData are
		// left as they are.
		this.id = product.id;
		this.itemId = product.itemId;
		this.name = product.name;
		this.description = product.description;
		this.iconId = product.iconId;
		this.quality = product.quality;
		this.kind = product.kind;
		this.quantity = product.quantity;
		this.price = product.price;
		this.stackSize = product.stackSize;
	}

	/**
	 * Unlike getState, this checks all three attributes and all used slots at once and gives a
	 * single yes or no. Example: material1Id 12 needing 3 with only 2 in the bag fails, whatever
	 * the money is.
	 */
	public final boolean canCompose()
	{
		if (World.localPlayer == null)
			return false;
		PlayerBag bag = World.localPlayer.bag;
		if (bag == null)
			return false;
		return World.localPlayer.getAttribute((byte) 15) >= this.money1Cost
		       &&
		       World.localPlayer.getAttribute((byte) 16) >= this.money2Cost
		       &&
		       World.localPlayer.getAttribute((byte) 17) >= this.money3Cost
		       &&
		       (this.material1Id > 0 ? bag.getItemCount(this.material1Id) >= this.material1Count : true)
		       &&
		       (this.material2Id > 0 ? bag.getItemCount(this.material2Id) >= this.material2Count : true)
		       &&
		       (this.material3Id > 0 ? bag.getItemCount(this.material3Id) >= this.material3Count : true);
	}

	/**
	 * Both text getters share buildText; the flag picks the blacksmith or compose labels, cost
	 * title and closing tip.
	 */
	public final String getSmithText()
	{
		return this.buildText(true);
	}
	public final String getComposeText()
	{
		return this.buildText(false);
	}
}
