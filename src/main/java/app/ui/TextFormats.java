/*
 * Builds display text for coded entries: durations, a label for a code and level, and a two-part
 * message for a current level and the next one. codes and labels are parallel arrays, so a code's
 * position in codes picks its label. buildDetail finds the code, searches the shared entries
 * vector for an int array matching the code and next level, and passes the formatted detail to
 * formatMessage. labelWithValue and formatDuration supply parts of that text.
 */
package app.ui;

import app.game.GameStateHelper;
import app.game.SkillInfo;

import java.util.Vector;

public abstract class TextFormats {
	/**
	 * Shared static list that buildDetail searches as int arrays and getEntry reads as SkillInfo;
	 * both treat null as empty.
	 */
	public static Vector entries;

	static {
		GameStateHelper.getResString(2131624613);
		GameStateHelper.getResString(2131624632);
		GameStateHelper.getResString(2131624614);
		GameStateHelper.getResString(2131624630);
		GameStateHelper.getResString(2131624596);
		GameStateHelper.getResString(2131626986);
		GameStateHelper.getResString(2131624629);
		GameStateHelper.getResString(2131624816);
		GameStateHelper.getResString(2131626988);
		GameStateHelper.getResString(2131626984);
		GameStateHelper.getResString(2131624636);
		GameStateHelper.getResString(2131624606);
		GameStateHelper.getResString(2131626146).concat("1");
		GameStateHelper.getResString(2131626146).concat("2");
		GameStateHelper.getResString(2131626146).concat("3");
		GameStateHelper.getResString(2131626146).concat("4");
		GameStateHelper.getResString(2131626146).concat("5");
		GameStateHelper.getResString(2131624670);
		GameStateHelper.getResString(2131624622);
		GameStateHelper.getResString(2131624623);
		GameStateHelper.getResString(2131624624);
		GameStateHelper.getResString(2131627010);
		GameStateHelper.getResString(2131625297);
		GameStateHelper.getResString(2131626292);
		GameStateHelper.getResString(2131624638);
		GameStateHelper.getResString(2131624616);
		GameStateHelper.getResString(2131624603);
	}

	/**
	 * Holds 17 codes, matching labels entry for entry.
	 */
	public static final byte[] codes = {
			(byte) 51, (byte) 52, (byte) 53, (byte) 54, (byte) 55,
			(byte) 56, (byte) 57, (byte) 58, (byte) 59, (byte) 60,
			(byte) 62, (byte) 64, (byte) 65, (byte) 66, (byte) 68,
			(byte) 70, (byte) 72};
	public static final String[] labels = {
			GameStateHelper.getResString(2131624315), GameStateHelper.getResString(2131624316), GameStateHelper.getResString(2131624317), GameStateHelper.getResString(2131624318), GameStateHelper.getResString(2131624319),
			GameStateHelper.getResString(2131624320), GameStateHelper.getResString(2131624321), GameStateHelper.getResString(2131624322),
			GameStateHelper.getResString(2131624324), GameStateHelper.getResString(2131624325), GameStateHelper.getResString(2131624327), GameStateHelper.getResString(2131624329),
			GameStateHelper.getResString(2131624330), GameStateHelper.getResString(2131624331), GameStateHelper.getResString(2131624333), GameStateHelper.getResString(2131624335),
			GameStateHelper.getResString(2131624336)
	};

	/**
	 * Zero or negative input gives the zero label or "0", and under a minute gives seconds only.
	 * With hours, seconds are dropped: 125 gives 2 minutes 5 seconds, while 3725 gives 1 hour 2
	 * minutes.
	 */
	public static String formatDuration(int seconds, boolean zeroLabel) {
		if (seconds <= 0) {
			if (zeroLabel) {
				return GameStateHelper.getResString(2131624242);
			}
			return "0";
		}
		if (seconds < 60) {
			return seconds + GameStateHelper.getResString(2131626308);
		}
		int hours = seconds / 3600;
		int rest = seconds % 3600;
		int minutes = rest / 60;
		int secs = rest % 60;
		if (hours <= 0) {
			return minutes + GameStateHelper.getResString(2131625610) + secs + GameStateHelper.getResString(2131626308);
		}
		return hours + GameStateHelper.getResString(2131625196) + minutes + GameStateHelper.getResString(2131625610);
	}

	public static String buildDetail(byte b, byte b1) {
		int index = 0;
		while (true) {
			// Linear search; index ends as -1 when b is not in codes.
			if (index >= codes.length) {
				index = -1;
				break;
			}
			if (codes[index] == b) {
				break;
			}
			index++;
		}
		if(index < 0 || index >= labels.length) return GameStateHelper.getResString(2131624279);
		String s1 = labels[index];
		// The description's resource id is a fixed base plus the code itself.
		String resString = GameStateHelper.getResString(2131624241 + b);

		// The detail describes the next level, so entries are matched on b1 + 1.
		byte b2 = (byte) (b1 + 1);
		int[] find = null;
		if(entries != null){
			for(int j = 0; j < entries.size(); j++){
				find = (int[])entries.elementAt(j);
				if(find != null && find.length >= 2 && find[0] == b && find[1] == b2){
					break;
				}
				find = null;
			}
		}
		String s;
		// No matching entry gives an empty detail, while a match with 10 or fewer values gives the
		// fallback string.
		if(find == null){
			s = "";
		} else 	if(find.length > 10){

			StringBuffer sb = new StringBuffer();
			sb.append(GameStateHelper.getResString(2131624277).concat(":"));
			sb.append("\n");
			// Values 2 to 4 are formatted as amounts, and 5 to 7 are each listed only when
			// positive. Value 8 is a duration whose zero gets the label, and 9 with 10 are a code
			// and level named only when both are positive.
			sb.append(GameStateHelper.formatAmounts(find[2], find[3], find[4], ":", "\n", false));
		
			if(find[5] > 0){
				sb.append(GameStateHelper.getResString(2131625297).concat(":"));
				sb.append(find[5]);
				sb.append("\n");
			}

			if(find[6] > 0){
				sb.append(GameStateHelper.getResString(2131627010).concat(":"));
				sb.append(find[6]);
				sb.append("\n");
			}

			if(find[7] > 0){
				sb.append(GameStateHelper.getResString(2131626292).concat(":"));
				sb.append(find[7]);
				sb.append("\n");
			}

			sb.append(GameStateHelper.getResString(2131624290).concat(":"));
			sb.append(formatDuration(find[8], true));
			sb.append("\n");

			if(find[9] > 0 && find[10] > 0){
				sb.append(GameStateHelper.getResString(2131624289).concat(":"));
				sb.append(labelWithValue((byte)find[9],(byte) find[10]));
			}
			sb.append("\n");
			s = sb.toString();
		} else {
			s = GameStateHelper.getResString(2131624279);
		}

		return formatMessage(b1, s1, resString, s);
	}

	/**
	 * Gives the label for code b followed by level b1 in parentheses; an unknown code falls back
	 * to buildMixedString with both raw numbers.
	 */
	public static String labelWithValue(byte b, byte b1) {
		int sub = -1;
		for (int k = 0; k < codes.length; k++) {
			if (codes[k] == b) {
				sub = k;
				break;
			}
		}
		if(sub >= 0 && sub < labels.length){
			return labels[sub] + "(" + (int)b1 + GameStateHelper.getResString(2131625423) + ")";
		}else{
			return ViewFactory.buildMixedString("B",b," ", b1);
		}
	}

	/**
	 * Lays out the name and level, the description, a blank line, then a heading with level + 1
	 * and the detail; for level 3 the heading shows 4.
	 */
	public static String formatMessage(int level, String name, String description, String detail) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(name).append(" (").append(level).append(GameStateHelper.getResString(2131625423)).append(")\n").append(description).append("\n\n").append(GameStateHelper.getResString(2131626886)).append("(").append(level + 1).append(GameStateHelper.getResString(2131625423)).append(")\n").append(detail);
		return buffer.toString();
	}

    public static SkillInfo getEntry(int position) {
        // Returns null for a null list or any position outside 0 to size - 1.
        if (entries == null || entries.size() < 0 || position < 0 || position >= entries.size()) {
            return null;
        }
        return (SkillInfo) entries.elementAt(position);
    }

	public TextFormats() {
	}
}
