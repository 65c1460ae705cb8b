/*
 * Holds one skill or item effect record and turns its numeric fields into display text and battle
 * commands. Static lookups typeName, kindName, describeStatus and formatEffect map ids to resource
 * strings, and describe and appendEffects join them into multi-line text built from the instance
 * fields. bonusFor, getTotalValue and getPrimaryRank read the primary and secondary effect slots.
 * matches, getStats and getCostValue compare group with an actor and double amounts when they
 * differ. buildEffects and buildSecondaryEffects turn an effect id and value into Command arrays
 * for a target or for the source, let stat 118 absorb negative amounts first, and use splitAmount
 * to keep every amount inside short range.
 */
package app.game;

import app.layout.LayoutUtil;
import app.ui.ViewFactory;
import app.util.StringUtil;

/**
 * Instances are plain mutable records: every field is public and nothing here checks their ranges.
 * Callers fill the fields directly, and each method reads them as they are at the time of the
 * call.
 */
public final class ItemStat {

	/**
	 * Always four entries: index 0 is an empty string and indices 1 to 3 are resolved once, when
	 * the class is initialised.
	 */
	public static final String[] names = new String[] { "", GameStateHelper.getResString(2131625949), GameStateHelper.getResString(2131626296), GameStateHelper.getResString(2131623955) };
	/**
	 * A shared instance that keeps every default, with scale 1, locked false and all effects 0.
	 * Its fields are public, so a change made through it is seen by every holder.
	 */
	public static final ItemStat EMPTY = new ItemStat();

	/**
	 * describe prints this first, followed by the rank in parentheses. A null title is appended by
	 * StringBuffer as the text "null".
	 */
	public String title;
	/**
	 * matches compares this with colorTag, or with a value derived from defaultRange when it is 7,
	 * 8 or 9. isSpecial tests exactly that range.
	 */
	public byte group;
	/**
	 * getCostValue uses this as both divisor and multiplier, and describe prints it next to the
	 * title.
	 */
	public byte rank;
	/**
	 * describe shows this after a resource label for every type except 1.
	 */
	public short turns;
	public byte level;
	/**
	 * Chooses describe's layout: 1 drops the turns line and colors the kind name, while 2 and 3
	 * add a sub line.
	 */
	public byte type;
	/**
	 * The skill kind. describe names it with kindName when it is nonzero, getEffectGroup buckets
	 * it, and appliesTo picks the list of accepted ids from it.
	 */
	public byte effectId;
	public int feeValue;
	public short actionId;
	public short effectRes;

	/**
	 * The first effect slot. Its sign chooses the branch of appendEffects that prints it, and 0
	 * prints nothing. bonusFor, getTotalValue and getPrimaryRank also read it.
	 */
	public byte primaryEffect;
	/**
	 * The amount paired with primaryEffect. formatEffect reads it as plain, thousandths, tenths,
	 * minutes or a bit mask, depending on the effect id.
	 */
	public short primaryValue;
	/**
	 * A status bit slot passed to describeStatus. A negative mark is never appended to the text.
	 */
	public byte primaryMark;
	/**
	 * The second effect slot. It is read the same way as the primary one, but its mark is drawn in
	 * blue.
	 */
	public byte secondaryEffect;
	public short secondaryValue;
	/**
	 * Used like primaryMark, and appendEffects also compares it with primaryMark when the
	 * secondary value is zero.
	 */
	public byte secondaryMark;
	public byte secondaryFlag;
	/**
	 * describe looks this up with typeName for types 2 and 3, and for type 2 its last digit
	 * chooses the wrapper.
	 */
	public byte sub;
	/**
	 * getIconResId puts this number into the drawable name.
	 */
	public short iconId;
	/**
	 * Zero based: getIconResId adds 1 when it builds the name.
	 */
	public byte iconIndex;
	public byte scale = 1;
	/**
	 * describe prints this on its own labeled line only when it is above 0.
	 */
	public byte extra;
	/**
	 * The first entry of getStats and the starting amount for getCostValue.
	 */
	public short base;
	public short bonusStats;
	/**
	 * These three bonuses follow base in the getStats array and are doubled together with it when
	 * the actor does not match.
	 */
	public int attackBonus;
	public int defenseBonus;
	public int speedBonus;
	public boolean locked = false;

	/**
	 * The mapped ids come in blocks: 0 to 8, 11 to 15, 21 to 25, 31 to 38 and 41 to 48. Gaps such
	 * as 9, 10, 16 or 30 reach the default. describe passes sub here.
	 */
	public static String typeName(int i) {
		switch (i) {
		case 0:
			return GameStateHelper.getResString(2131626644);
		case 1:
			return GameStateHelper.getResString(2131626640);
		case 2:
			return GameStateHelper.getResString(2131626643);
		case 3:
			return GameStateHelper.getResString(2131626612);
		case 4:
			return GameStateHelper.getResString(2131626646);
		case 5:
			return GameStateHelper.getResString(2131626609);
		case 6:
			return GameStateHelper.getResString(2131625938);
		case 7:
			return GameStateHelper.getResString(2131625973);
		case 8:
			return GameStateHelper.getResString(2131626645);
		case 11:
			return GameStateHelper.getResString(2131626616);
		case 12:
			return GameStateHelper.getResString(2131626617);
		case 13:
			return GameStateHelper.getResString(2131626615);
		case 14:
			return GameStateHelper.getResString(2131626618);
		case 15:
			return GameStateHelper.getResString(2131626614);
		case 21:
			return GameStateHelper.getResString(2131626635);
		case 22:
			return GameStateHelper.getResString(2131626636);
		case 23:
			return GameStateHelper.getResString(2131626634);
		case 24:
			return GameStateHelper.getResString(2131626637);
		case 25:
			return GameStateHelper.getResString(2131626633);
		case 31:
			return GameStateHelper.getResString(2131626626);
		case 32:
			return GameStateHelper.getResString(2131626625);
		case 33:
			return GameStateHelper.getResString(2131626623);
		case 34:
			return GameStateHelper.getResString(2131626624);
		case 35:
			return GameStateHelper.getResString(2131626622);
		case 36:
			return GameStateHelper.getResString(2131626621);
		case 37:
			return GameStateHelper.getResString(2131626619);
		case 38:
			return GameStateHelper.getResString(2131626620);
		case 41:
			return GameStateHelper.getResString(2131626660);
		case 42:
			return GameStateHelper.getResString(2131626659);
		case 43:
			return GameStateHelper.getResString(2131626657);
		case 44:
			return GameStateHelper.getResString(2131626658);
		case 45:
			return GameStateHelper.getResString(2131626656);
		case 46:
			return GameStateHelper.getResString(2131626655);
		case 47:
			return GameStateHelper.getResString(2131626653);
		case 48:
			return GameStateHelper.getResString(2131626654);
		default:
			// Ids without a case fall back to ViewFactory.concatIntAndString with the number
			// itself.
			return ViewFactory.concatIntAndString(i, "");
		}
	}

	/**
	 * A negative slot other than -1, or one above 31, still shifts. Java uses only the low five
	 * bits of the shift count, so slot 32 gives mask 1.
	 */
	public static String describeStatus(byte slot) {
		// -1 means no status. Any other slot selects one bit, so slot 3 asks for mask 8.
		return slot == -1 ? "" : GameStateHelper.getStatusText(1 << slot);
	}

	/**
	 * When a kind is missing from the first switch, it is checked against 21 to 23 and then
	 * against 25 to 28 before the fallback. Kind 24 therefore gets the fallback label, and so does
	 * kind 7.
	 */
	public static String kindName(int kind) {
		// Each else pairs with the nearest unmatched if, so the four trailing returns answer kinds
		// 46, 18, 15 and 13 in that order. Every other kind falls into the switch.
		if (kind != 13) if (kind != 15) if (kind != 18) if (kind != 46) switch (kind) {
		case 1:
			return GameStateHelper.getResString(2131625574);
		case 2:
			return GameStateHelper.getResString(2131626137);
		case 3:
			return GameStateHelper.getResString(2131625470);
		case 4:
			return GameStateHelper.getResString(2131624673);
		case 5:
			return GameStateHelper.getResString(2131624262);
		case 6:
			return GameStateHelper.getResString(2131625174);
		default:
			switch (kind) {
			case 21:
				return GameStateHelper.getResString(2131625333);
			case 22:
				return GameStateHelper.getResString(2131625318);
			case 23:
				return GameStateHelper.getResString(2131625340);
			default:
				switch (kind) {
				case 25:
					return GameStateHelper.getResString(2131625352);
				case 26:
					return GameStateHelper.getResString(2131625157);
				case 27:
					// Kind 27 joins kind 28's label with kind 5's label.
					return GameStateHelper.getResString(2131625154).concat(GameStateHelper.getResString(2131624262));
				case 28:
					return GameStateHelper.getResString(2131625154);
				default:
					// Kinds not listed anywhere share this fallback label.
					return GameStateHelper.getResString(2131627031);
				}
			}
		}
		else return GameStateHelper.getResString(2131625084);
		else return GameStateHelper.getResString(2131624261);
		else return GameStateHelper.getResString(2131624195);
		else return GameStateHelper.getResString(2131626598);
	}

	/**
	 * Builds one effect line by dispatching on id. The unit of value depends on the case. Id 0 and
	 * every unlisted id give an empty string, which appendEffects still appends after its label.
	 */
	public static String formatEffect(byte id, int value) {
		// This stays empty except in case 106, which builds its label in it.
		String s = "";
		if (id == 0) return "";
		// Zero counts as positive here and prints as "+0", whereas the inline value > 0 checks
		// below print a bare "0".
		String signed = new StringBuilder().append(value >= 0 ? "+" : "").append(value).toString();
		switch (id) {
		case -21:
			// Cases -21, -20, 60, 61, 69 to 71, 116 and 118 pass the signed text to joinResource
			// with a fresh builder, so value 5 arrives as "+5" and -5 as "-5".
			return LayoutUtil.joinResource(2131626452, signed, new StringBuilder());
		case -20:
			return LayoutUtil.joinResource(2131626453, signed, new StringBuilder());
		case -17:
			// The value is in thousandths and is shown as a percent using float math, so 125
			// becomes 12.5%. Cases 119 and 120 use the same scale.
			return GameStateHelper.getResString(2131626332) + value * 100.0F / 1000.0F + "%";
		case -16:
			// From here on, the inline checks add "+" only above zero. Value 7 prints as "+7", 0
			// prints as "0", and -3 prints as "-3" through its own minus sign.
			return new StringBuilder().append(GameStateHelper.getResString(2131625473)).append(value > 0 ? "+" : s).append(value).toString();
		case -15:
			// Cases -15, -14, -6, 109 and 111 display the value multiplied by 1000.
			return new StringBuilder().append(GameStateHelper.getResString(2131625683)).append(value > 0 ? "+" : s).append(value * 1000).toString();
		case -14:
			return new StringBuilder().append(GameStateHelper.getResString(2131625199)).append(value > 0 ? "+" : s).append(value * 1000).toString();
		case -13:
			return new StringBuilder().append(GameStateHelper.getResString(2131624716)).append(value > 0 ? "+" : s).append(value).toString();
		case -12:
			return new StringBuilder().append(GameStateHelper.getResString(2131624713)).append(value > 0 ? "+" : s).append(value).toString();
		case -11:
			return new StringBuilder().append(GameStateHelper.getResString(2131624712)).append(value > 0 ? "+" : s).append(value).toString();
		case -10:
			return new StringBuilder().append(GameStateHelper.getResString(2131624720)).append(value > 0 ? "+" : s).append(value).toString();
		case -9:
			return new StringBuilder().append(GameStateHelper.getResString(2131624719)).append(value > 0 ? "+" : s).append(value).toString();
		case -8:
			return new StringBuilder().append(GameStateHelper.getResString(2131624715)).append(value > 0 ? "+" : s).append(value).toString();
		case -7:
			return new StringBuilder().append(GameStateHelper.getResString(2131624714)).append(value > 0 ? "+" : s).append(value).toString();
		case -6:
			return new StringBuilder().append(GameStateHelper.getResString(2131624717)).append(value > 0 ? "+" : s).append(value * 1000).toString();
		case -1:
			// Value is passed as the single format argument of a resource string.
			return GameStateHelper.getFormattedString(new Object[] { value }, 2131626171);
		// Cases 1 to 10 delegate to formatNumberWith with a code byte. Cases 73 to 78 reuse the
		// codes of 1 to 6 and append a percent sign, so 1 and 73 differ only in the trailing "%".
		case 1:
			return GameStateHelper.formatNumberWith((byte) 4, value);
		case 2:
			return GameStateHelper.formatNumberWith((byte) 5, value);
		case 3:
			return GameStateHelper.formatNumberWith((byte) 8, value);
		case 4:
			return GameStateHelper.formatNumberWith((byte) 9, value);
		case 5:
			return GameStateHelper.formatNumberWith((byte) 6, value);
		case 6:
			return GameStateHelper.formatNumberWith((byte) 7, value);
		case 7:
			return GameStateHelper.formatNumberWith((byte) 2, value);
		case 8:
			return new StringBuilder().append(GameStateHelper.formatNumberWith((byte) 2, value)).append("%").toString();
		case 9:
			return GameStateHelper.formatNumberWith((byte) 3, value);
		case 10:
			return new StringBuilder().append(GameStateHelper.formatNumberWith((byte) 3, value)).append("%").toString();
		case 11:
			// Cases 11 to 19 put one or two labels before the signed value and a percent sign, so
			// value 15 ends as "+15%" and 0 ends as "+0%".
			return new StringBuilder().append(GameStateHelper.getResString(2131626598)).append(GameStateHelper.getResString(2131626990)).append(signed).append("%").toString();
		case 12:
			return new StringBuilder().append(GameStateHelper.getResString(2131624195)).append(GameStateHelper.getResString(2131626990)).append(signed).append("%").toString();
		case 13:
			return new StringBuilder().append(GameStateHelper.getResString(2131625333)).append(GameStateHelper.getResString(2131626990)).append(signed).append("%").toString();
		case 14:
			return new StringBuilder().append(GameStateHelper.getResString(2131626064)).append(signed).append("%").toString();
		case 15:
			return new StringBuilder().append(GameStateHelper.getResString(2131624261)).append(GameStateHelper.getResString(2131624153)).append(signed).append("%").toString();
		case 16:
			return new StringBuilder().append(GameStateHelper.getResString(2131625318)).append(GameStateHelper.getResString(2131626990)).append(signed).append("%").toString();
		case 17:
			return new StringBuilder().append(GameStateHelper.getResString(2131625340)).append(GameStateHelper.getResString(2131626990)).append(signed).append("%").toString();
		case 18:
			return new StringBuilder().append(GameStateHelper.getResString(2131625154)).append(GameStateHelper.getResString(2131626990)).append(signed).append("%").toString();
		case 19:
			return new StringBuilder().append(GameStateHelper.getResString(2131626065)).append(signed).append("%").toString();
		case 20:
			// The code used here for case 20 is the stat id that buildEffects writes for effect
			// 20, and the same holds for the percent cases 21 to 30.
			return new StringBuilder().append(GameStateHelper.formatNumberWith((byte) 48, value)).append("%").toString();
		case 21:
			return new StringBuilder().append(GameStateHelper.formatNumberWith((byte) 56, value)).append("%").toString();
		case 22:
			return new StringBuilder().append(GameStateHelper.formatNumberWith((byte) 55, value)).append("%").toString();
		case 23:
			return new StringBuilder().append(GameStateHelper.formatNumberWith((byte) 72, value)).append("%").toString();
		case 24:
			return new StringBuilder().append(GameStateHelper.formatNumberWith((byte) 73, value)).append("%").toString();
		case 25:
			return new StringBuilder().append(GameStateHelper.formatNumberWith((byte) 49, value)).append("%").toString();
		case 26:
			return new StringBuilder().append(GameStateHelper.formatNumberWith((byte) 50, value)).append("%").toString();
		case 27:
			return new StringBuilder().append(GameStateHelper.formatNumberWith((byte) 51, value)).append("%").toString();
		case 28:
			return new StringBuilder().append(GameStateHelper.formatNumberWith((byte) 52, value)).append("%").toString();
		case 29:
			return new StringBuilder().append(GameStateHelper.formatNumberWith((byte) 53, value)).append("%").toString();
		case 30:
			return new StringBuilder().append(GameStateHelper.formatNumberWith((byte) 54, value)).append("%").toString();
		case 31:
			// A literal "+" is always placed before the number here, whatever its sign.
			return GameStateHelper.getResString(2131626990) + "+" + value + "%";
		case 33:
		case 34:
		case 35:
		case 36:
		case 110: {
			// Id 110 keeps this default label, while 33 to 36 replace it. getPrimaryRank maps the
			// same ids to ranks.
			String sPos = GameStateHelper.getResString(2131623992);
			if (id == 33) {
				sPos = GameStateHelper.getResString(2131625574);
			} else if (id == 34) {
				sPos = GameStateHelper.getResString(2131626137);
			} else if (id == 35) {
				sPos = GameStateHelper.getResString(2131625470);
			} else if (id == 36) {
				sPos = GameStateHelper.getResString(2131624673);
			}
			// The value comes first with a percent sign, then a fixed chain of labels with sPos
			// placed second to last.
			return new StringBuilder().append(value).append("%").append(GameStateHelper.getResString(2131626135)).append(GameStateHelper.getResString(2131625006)).append(GameStateHelper.getResString(2131625938)).append(GameStateHelper.getResString(2131624721)).append(sPos).append(GameStateHelper.getResString(2131624085)).toString();
		}
		case 37:
			// Cases 37, 39 and 79 print the bare number. Their partners 38, 40 and 80 add a
			// percent sign after the same label and sign rule.
			return new StringBuilder().append(GameStateHelper.getResString(2131626745)).append(value > 0 ? "+" : s).append(value).toString();
		case 38:
			return new StringBuilder().append(GameStateHelper.getResString(2131626745)).append(value > 0 ? "+" : s).append(value).append("%").toString();
		case 39:
			return new StringBuilder().append(GameStateHelper.getResString(2131624271)).append(value > 0 ? "+" : s).append(value).toString();
		case 40:
			return new StringBuilder().append(GameStateHelper.getResString(2131624271)).append(value > 0 ? "+" : s).append(value).append("%").toString();
		case 41:
			// In cases 41 to 59 the format code equals the stat id that buildEffects or
			// buildSecondaryEffects writes for that effect. For example, 54 uses code 49 and
			// writes stat 49, and 51 uses code 33 like self effect 51.
			return GameStateHelper.formatNumberWith((byte) 48, value);
		case 42:
			return GameStateHelper.formatNumberWith((byte) 0, value);
		case 43:
			// The sign of value chooses both the leading label and the trailing resource. The
			// number is appended with its own sign, so -20 prints as "-20%".
			if (value >= 0) {
				return LayoutUtil.appendResource(2131625197, new StringBuilder().append(GameStateHelper.getResString(2131626241)).append(GameStateHelper.getResString(2131625570)).append(value).append("%"));
			} else {
				return LayoutUtil.appendResource(2131624711, new StringBuilder().append(GameStateHelper.getResString(2131625511)).append(GameStateHelper.getResString(2131625570)).append(value).append("%"));
			}
		case 44:
			return GameStateHelper.formatNumberWith((byte) 1, value);
		case 45:
			if (value >= 0) {
				return LayoutUtil.appendResource(2131625680, new StringBuilder().append(GameStateHelper.getResString(2131626241)).append(GameStateHelper.getResString(2131625573)).append(value).append("%"));
			} else {
				return LayoutUtil.appendResource(2131625681, new StringBuilder().append(GameStateHelper.getResString(2131624337)).append(GameStateHelper.getResString(2131625573)).append(value).append("%"));
			}
		case 46:
			return GameStateHelper.formatNumberWith((byte) 57, value);
		case 47:
			return GameStateHelper.formatNumberWith((byte) 58, value);
		case 48:
			return GameStateHelper.formatNumberWith((byte) 59, value);
		case 49:
			return GameStateHelper.formatNumberWith((byte) 72, value);
		case 50:
			return GameStateHelper.formatNumberWith((byte) 73, value);
		case 51:
			return GameStateHelper.formatNumberWith((byte) 33, value);
		case 52:
			return GameStateHelper.formatNumberWith((byte) 56, value);
		case 53:
			return GameStateHelper.formatNumberWith((byte) 55, value);
		case 54:
			return GameStateHelper.formatNumberWith((byte) 49, value);
		case 55:
			return GameStateHelper.formatNumberWith((byte) 50, value);
		case 56:
			return GameStateHelper.formatNumberWith((byte) 51, value);
		case 57:
			return GameStateHelper.formatNumberWith((byte) 54, value);
		case 58:
			return GameStateHelper.formatNumberWith((byte) 52, value);
		case 59:
			return GameStateHelper.formatNumberWith((byte) 53, value);
		case 60:
			return LayoutUtil.joinResource(2131626454, signed, new StringBuilder());
		case 61:
			return LayoutUtil.joinResource(2131626457, signed, new StringBuilder());
		case 62:
			return new StringBuilder().append("?").append(signed).toString();
		case 63:
			// These two values have their own labels; all other values are named through
			// CityState.describeFlags.
			if (value == 504) return GameStateHelper.getResString(2131624273);
			else if (value == 65024) return GameStateHelper.getResString(2131624274);
			// describeFlags receives the whole value, so the two special values above never reach
			// it.
			return new StringBuilder().append(GameStateHelper.getResString(2131624479)).append(CityState.describeFlags(value)).toString();
		case 64:
			return new StringBuilder().append(GameStateHelper.getResString(2131626272)).append(value).append("%").toString();
		case 65:
			if (value >= 0) {
				return new StringBuilder().append(GameStateHelper.getResString(2131626241)).append(GameStateHelper.getResString(2131626644)).append(value).append(GameStateHelper.getResString(2131625200)).toString();
			} else {
				// The negative branch passes the magnitude, so the number is printed without its
				// minus sign.
				return LayoutUtil.appendNumberResource(new StringBuilder().append(GameStateHelper.getResString(2131625511)).append(GameStateHelper.getResString(2131626644)), -value, 2131624718);
			}
		case 66:
			// Unlike 65 and 67, both branches here append the raw value, so a negative number
			// keeps its minus sign. The sign only chooses the leading and trailing labels.
			if (value >= 0) {
				return new StringBuilder().append(GameStateHelper.getResString(2131626241)).append(GameStateHelper.getResString(2131626644)).append(GameStateHelper.getResString(2131625570)).append(value).append("%").append(GameStateHelper.getResString(2131625197)).toString();
			} else {
				return new StringBuilder().append(GameStateHelper.getResString(2131625511)).append(GameStateHelper.getResString(2131626644)).append(GameStateHelper.getResString(2131625570)).append(value).append("%").append(GameStateHelper.getResString(2131624711)).toString();
			}
		case 67:
			if (value >= 0) {
				return new StringBuilder().append(GameStateHelper.getResString(2131626241)).append(GameStateHelper.getResString(2131626644)).append(value).append(GameStateHelper.getResString(2131625684)).toString();
			} else {
				// The magnitude is passed here as well, for the same reason.
				return LayoutUtil.appendNumberResource(new StringBuilder().append(GameStateHelper.getResString(2131624337)).append(GameStateHelper.getResString(2131626608)).append(GameStateHelper.getResString(2131626644)), -value, 2131625684);
			}
		case 68:
			if (value >= 0) {
				// Case 68 mirrors 66 with a different middle label and different trailing
				// resources.
				return new StringBuilder().append(GameStateHelper.getResString(2131626241)).append(GameStateHelper.getResString(2131626644)).append(GameStateHelper.getResString(2131625573)).append(value).append("%").append(GameStateHelper.getResString(2131625680)).toString();
			} else {
				return new StringBuilder().append(GameStateHelper.getResString(2131624337)).append(GameStateHelper.getResString(2131626644)).append(GameStateHelper.getResString(2131625573)).append(value).append("%").append(GameStateHelper.getResString(2131625681)).toString();
			}
		case 69:
			return LayoutUtil.joinResource(2131626328, signed, new StringBuilder());
		case 70:
			return LayoutUtil.joinResource(2131626327, signed, new StringBuilder());
		case 71:
			return LayoutUtil.joinResource(2131626325, signed, new StringBuilder());
		case 73:
			return new StringBuilder().append(GameStateHelper.formatNumberWith((byte) 4, value)).append("%").toString();
		case 74:
			return new StringBuilder().append(GameStateHelper.formatNumberWith((byte) 5, value)).append("%").toString();
		case 75:
			return new StringBuilder().append(GameStateHelper.formatNumberWith((byte) 8, value)).append("%").toString();
		case 76:
			return new StringBuilder().append(GameStateHelper.formatNumberWith((byte) 9, value)).append("%").toString();
		case 77:
			return new StringBuilder().append(GameStateHelper.formatNumberWith((byte) 6, value)).append("%").toString();
		case 78:
			return new StringBuilder().append(GameStateHelper.formatNumberWith((byte) 7, value)).append("%").toString();
		case 79:
			return new StringBuilder().append(GameStateHelper.getResString(2131625955)).append(value > 0 ? "+" : s).append(value).toString();
		case 80:
			return new StringBuilder().append(GameStateHelper.getResString(2131625955)).append(value > 0 ? "+" : s).append(value).append("%").toString();
		case 81:
		case 82:
		case 102: {
			// The value is in tenths. For 25, "2." is followed by the digit 5 and a unit via
			// appendNumberResource. A value of 0 leaves only the label.
			String tips = new StringBuilder().append(GameStateHelper.getResString(2131624230)).append(value != 0 ? LayoutUtil.appendNumberResource(new StringBuilder().append(value / 10).append("."), value % 10, 2131626693) : s).toString();
			// Id 102 wraps the same text in one more resource.
			if (id == 102) {
				return LayoutUtil.joinResource(2131625973, tips, new StringBuilder());
			}
			return tips;
		}
		case 92:
			return new StringBuilder().append(GameStateHelper.getResString(2131626273)).append(value).append("%").toString();
		case 93:
			return new StringBuilder().append(GameStateHelper.getResString(2131625198)).append(value).append("%").toString();
		case 96:
			// Cases 96 and 98 ignore value and return a fixed label.
			return GameStateHelper.getResString(2131626233);
		case 97:
			// The value is multiplied by 60 before formatting as a duration.
			return new StringBuilder().append(GameStateHelper.getResString(2131624188)).append(GameStateHelper.formatDuration(value * 60)).toString();
		case 98:
			return GameStateHelper.getResString(2131626262);
		case 101:
			return new StringBuilder().append(GameStateHelper.getResString(2131625973)).append(GameStateHelper.getResString(2131625198)).append(value).append("%").toString();
		case 103:
			// The same value is formatted twice, with codes 0 and 1, separated by a space. Those
			// are the codes that cases 42 and 44 use alone.
			return new StringBuilder().append(GameStateHelper.getResString(2131625973)).append(GameStateHelper.formatNumberWith((byte) 0, value)).append(" ").append(GameStateHelper.formatNumberWith((byte) 1, value)).toString();
		case 104:
			return new StringBuilder().append(GameStateHelper.getResString(2131625973)).append(GameStateHelper.getResString(2131625202)).append(GameStateHelper.getResString(2131626241)).append(value).toString();
		case 106:
			// The flags are added in the fixed order 4, 1, 2. Value 7 yields all three parts and
			// value 0 yields an empty string.
			if ((value & 4) != 0) {
				s = GameStateHelper.getResString(2131626592).concat(" ");
			}
			if ((value & 1) != 0) {
				s = LayoutUtil.appendResource(2131626502, StringUtil.newBuilder(s));
			}
			if ((value & 2) != 0) {
				return LayoutUtil.appendResource(2131626503, StringUtil.newBuilder(s));
			}
			return s;
		case 109:
			// Cases 109 and 111 share the second label and the display multiplied by 1000, so
			// value 2 prints as "2000". No sign marker is added.
			return new StringBuilder().append(GameStateHelper.getResString(2131625973)).append(GameStateHelper.getResString(2131624905)).append(value * 1000).toString();
		case 111:
			return new StringBuilder().append(GameStateHelper.getResString(2131626008)).append(GameStateHelper.getResString(2131624905)).append(value * 1000).toString();
		case 114:
			// Values 0 and 2 share one label; every other value gets the other label.
			return GameStateHelper.getResString(value != 0 && value != 2 ? 2131624191 : 2131624189);
		case 115:
			// Cases 115, 117 and 121 to 123 use codes 115, 116, 118, 119 and 120. These are the
			// stat ids buildEffects writes for the same effects.
			return GameStateHelper.formatNumberWith((byte) 115, value);
		case 116:
			return LayoutUtil.joinResource(2131626334, signed, new StringBuilder());
		case 117:
			return GameStateHelper.formatNumberWith((byte) 116, value);
		case 118:
			return LayoutUtil.joinResource(2131626326, signed, new StringBuilder());
		case 119:
			// This uses the same thousandths-to-percent scale as -17, but its label comes from
			// getStringFromArray instead of a resource id.
			return GameStateHelper.getStringFromArray(117) + value * 100.0F / 1000.0F + "%";
		case 120:
			return GameStateHelper.getResString(2131626333) + value * 100.0F / 1000.0F + "%";
		case 121:
			return GameStateHelper.formatNumberWith((byte) 118, value);
		case 122:
			return GameStateHelper.formatNumberWith((byte) 119, value);
		case 123:
			return GameStateHelper.formatNumberWith((byte) 120, value);
		case 124:
			// The displayed number is the value multiplied by 10.
			return new StringBuilder().append(GameStateHelper.getResString(2131626008)).append(GameStateHelper.getResString(2131626442)).append(value * 10).toString();
		default:
			// Unlisted ids, including gaps such as 32, 72, 105 and 112, produce an empty string.
			return "";
		}
	}

	/**
	 * Passes unconditionally while GameState.DEBUG is positive. Indices outside units are skipped,
	 * and a null entry never matches. Effect 64 in either slot lets a unit count even when canAct
	 * is false.
	 */
	public final boolean hasMatchingSource(UnitStats[] units, byte[] sources) {
		if (GameState.DEBUG > 0) return true;
		if (units == null || sources == null) return false;
		for (int i = 0; i < sources.length; i++) {
			// Negative and too-large indices are skipped rather than thrown, so sources {-1, 9}
			// with three units returns false.
			if (sources[i] < 0 || sources[i] >= units.length) continue;
			UnitStats unit = units[sources[i]];
			if (unit != null && (unit.canAct() || primaryEffect == 64 || secondaryEffect == 64)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sums the primary and secondary values whose effect feeds the requested id. For example, -15
	 * collects effects -21 and -12, and two matching slots of 10 and 5 give 15. Ids without a
	 * mapping give 0.
	 */
	public final int bonusFor(byte effectId) {

		// The first matching slot assigns and the second adds. When only the secondary slot
		// matches, the result is just secondaryValue.
		int total = 0;
		// For -19, 72, 73, 57 and -13, the collected effect ids are exactly those that
		// buildSecondaryEffects writes into that stat. For example, effect 69 becomes stat 72 and
		// effect -8 becomes stat -13.
		if (effectId == -19) {
			if (primaryEffect == -17) total = primaryValue;
			if (secondaryEffect == -17) total += secondaryValue;
		} else if (effectId == 56) {
			if (primaryEffect == 61) total = primaryValue;
			if (secondaryEffect == 61) total += secondaryValue;
		} else if (effectId == 72) {
			if (primaryEffect == 69) total = primaryValue;
			if (secondaryEffect == 69) total += secondaryValue;
		} else if (effectId == 73) {
			if (primaryEffect == 70) total = primaryValue;
			if (secondaryEffect == 70) total += secondaryValue;
		} else if (effectId == 57) {
			if (primaryEffect == 71) total = primaryValue;
			if (secondaryEffect == 71) total += secondaryValue;

		} else if (effectId == 115) {
			// Effects 116, 118 and 120 are the self effects that buildSecondaryEffects turns into
			// stats 115, 116 and 117, which is why each is summed under that stat id.
			if (primaryEffect == 116) total = primaryValue;
			if (secondaryEffect == 116) total += secondaryValue;
		} else if (effectId == 116) {
			if (primaryEffect == 118) total = primaryValue;
			if (secondaryEffect == 118) total += secondaryValue;
		} else if (effectId == 117) {
			if (primaryEffect == 120) total = primaryValue;
			if (secondaryEffect == 120) total += secondaryValue;

		} else if (effectId == -15) {
			// Here two effect ids feed one stat: -12 as a self effect and -21, which
			// buildSecondaryEffects does not handle. Effect -14 works the same way with -10 and
			// -20.
			if (primaryEffect == -21 || primaryEffect == -12) total = primaryValue;
			if (secondaryEffect == -21 || secondaryEffect == -12) total += secondaryValue;
		} else if (effectId == -14) {
			if (primaryEffect == -20 || primaryEffect == -10) total = primaryValue;
			if (secondaryEffect == -20 || secondaryEffect == -10) total += secondaryValue;
		} else if (effectId == -13) {
			if (primaryEffect == -8) total = primaryValue;
			if (secondaryEffect == -8) total += secondaryValue;
		} else return 0;

		return total;
	}

	public final byte getEffectGroup() {
		// Ids below 5, including negatives, are their own group. Ids 5, 6 and 27 map to 5; 22 to
		// 25 and 28 map to 2; everything else maps to 1.
		if (effectId < 5) return effectId;
		else if (effectId == 5 || effectId == 6 || effectId == 27) return 5;
		else if ((effectId >= 22 && effectId <= 25) || effectId == 28) return 2;
		else return 1;
	}

	/**
	 * Adds both slots that hold effect 60; bonusFor has no case for 60.
	 */
	public final int getTotalValue() {
		int v = 0;
		// Only effect 60 counts. formatEffect shows it through joinResource, and buildEffects
		// builds no command for it.
		if (primaryEffect == 60) v = primaryValue;
		if (secondaryEffect == 60) v += secondaryValue;
		return v;
	}

	/**
	 * Effects 33 to 36 give ranks 1 to 4 and 110 gives 6; no effect gives rank 5. Any other
	 * primary effect gives 0.
	 */
	public final byte getPrimaryRank() {
		// Only primaryEffect is checked, so a rank effect in the secondary slot never changes the
		// result.
		byte rank = 0;
		if (primaryEffect == 33) {
			rank = 1;
		} else if (primaryEffect == 34) {
			rank = 2;
		} else if (primaryEffect == 35) {
			rank = 3;
		} else if (primaryEffect == 36) {
			rank = 4;
		} else if (primaryEffect == 110) {
			rank = 6;
		}
		return rank;
	}

	/**
	 * Returns null for a null unit. Otherwise returns base and the three bonuses, each doubled
	 * when the unit does not match the group, so base 10 becomes 20.
	 */
	public final int[] getStats(CityState unit) {
		if (unit == null) return null;
		// Each call returns a new array ordered base, attack, defense and speed, so changing it
		// leaves the fields untouched.
		int[] value = new int[] { base, attackBonus, defenseBonus, speedBonus };
		if (!matches(unit)) {
			// Doubling is done by addition, so 15 becomes 30 and a negative bonus of -4 becomes
			// -8.
			for (int i = 0; i < 4; i++)
				value[i] = value[i] + value[i];
		}
		return value;
	}

	/**
	 * iconId is cast to int so it appends as a number. iconIndex + 1 is already an int after byte
	 * promotion, so index 9 gives the suffix "10".
	 */
	public final int getIconResId() {
		// For example, iconId 12 and iconIndex 0 look up "s_12_1". A negative result falls back to
		// a fixed drawable.
		int ret = GameStateHelper.getDrawableId(new StringBuilder().append("s_").append((int) iconId).append("_").append((iconIndex + 1)).toString());
		return ret < 0 ? 2131165297 : ret;
	}

	public final int getCostValue(CityState unit) {
		// The integer steps run left to right. Base 30 at rank 3 gives 30/3 = 10, then ×4 = 40, ×3
		// = 120 and /2 = 60. Rank 0 divides by 1 and then multiplies by 0, so it costs 0.
		int retValue = base / (rank <= 0 ? 1 : rank) * (rank + 1) * rank / 2;
		// matches(null) is false, so a null unit also pays double.
		return matches(unit) ? retValue : retValue + retValue;
	}

	/**
	 * Sections are added in a fixed order: title and rank, turns, kind, sub, effects, then extra.
	 * Each section ends with a newline. appendEffects writes into the same buffer, so effect lines
	 * fall between the sub line and the extra line.
	 */
	public final String describe() {
		StringBuffer buf = new StringBuffer();

		// skill name and rank
		buf.append(title);
		buf.append(" (");
		buf.append(rank);
		buf.append(GameStateHelper.getResString(2131625423));
		buf.append(")\n");
		// Type 1 omits the turn count and shows the kind name in color instead.
		if (type != 1) {
			buf.append(GameStateHelper.getResString(2131625682) + (int) turns);
			buf.append("\n");
		}
		if (effectId != 0) {
			LayoutUtil.appendLabel(2131626867, buf, ": ");
			if (type == 1) {
				buf.append(GameStateHelper.colorText(16712451, kindName(effectId)));
			} else {
				buf.append(kindName(effectId));
			}
			buf.append("\n");
		}

		if (type == 3 || type == 2) {
			LayoutUtil.appendLabel(2131626642, buf, ": ");
			// sub is widened to int for typeName, so a negative sub reaches typeName's default and
			// prints as its number.
			String value = typeName(sub);
			int index = 0;
			// For type 2, the last digit of sub decides the wrapper: sub 23 ends in 3 and is
			// wrapped, while sub 25 is not.
			if (type == 2 && (index = sub % 10) >= 1 && index <= 4) {
				buf.append(GameStateHelper.getResString(2131626136) + value + GameStateHelper.getResString(2131626208));
			} else {
				buf.append(value);
			}
			buf.append("\n");
		}
		appendEffects(buf);

		// extra value
		if (extra > 0) {
			LayoutUtil.appendLabel(2131625408, buf, ": ");
			buf.append(extra);
			buf.append("\n");
		}
		// trim drops the final newline left by the last section.
		return buf.toString().trim();
	}

	/**
	 * Negative effects are always listed with their value. Positive effects are listed when the
	 * value is nonzero, or when it is zero and a mark is set. A mark below 0 means none; primary
	 * marks are shown in red and secondary marks in blue.
	 */
	public final void appendEffects(StringBuffer buf) {
		// A negative effect always gets its label line. Only its mark depends on primaryMark being
		// 0 or more.
		if (primaryEffect < 0) {
			LayoutUtil.appendLabel(2131626648, buf, ": ");
			buf.append(formatEffect(primaryEffect, primaryValue));
			if (primaryMark >= 0) {
				String value = GameStateHelper.wrapFontColor("(" + describeStatus(primaryMark) + ")", "#ff0000");
				buf.append(" ");
				buf.append(value);
			}
			buf.append("\n");
		}
		if (primaryEffect > 0) {
			// The colored mark text is built before primaryMark is checked, so describeStatus also
			// runs for a negative mark. A mark of -1 gives "()", which is then left out.
			String value = GameStateHelper.wrapFontColor("(" + describeStatus(primaryMark) + ")", "#ff0000");
			if (primaryValue != 0) {
				LayoutUtil.appendLabel(2131626648, buf, ": ");
				buf.append(formatEffect(primaryEffect, primaryValue));
				if (primaryMark >= 0) {
					buf.append(" ");
					buf.append(value);
				}
				buf.append("\n");
			} else {
				// With a zero value, the label and value appear only when a mark exists, and the
				// mark follows with no separating space, unlike the nonzero branch.
				if (primaryMark >= 0) {
					LayoutUtil.appendLabel(2131626648, buf, ": ");
					buf.append(formatEffect(primaryEffect, primaryValue));
					buf.append(value);
				}
				// This newline is written even when nothing else was, so a zero value without a
				// mark leaves an empty line. describe's trim removes it only when it is at the
				// end.
				buf.append("\n");
			}
		}

		if (secondaryEffect < 0) {
			LayoutUtil.appendLabel(2131626648, buf, ": ");
			buf.append(formatEffect(secondaryEffect, secondaryValue));
			String value = GameStateHelper.wrapFontColor("(" + describeStatus(secondaryMark) + ")", "#2463ce");
			// Together with the next check, this appends the blue mark whenever secondaryMark is 0
			// or more, whether or not it equals primaryMark.
			if (secondaryMark >= 0 && primaryMark != secondaryMark) {
				buf.append(" ");
				buf.append(value);
			}
			if (secondaryMark >= 0 && primaryMark == secondaryMark) {
				buf.append(" ");
				buf.append(value);
			}
			buf.append("\n");
		}
		if (secondaryEffect > 0) {
			String value = GameStateHelper.wrapFontColor("(" + describeStatus(secondaryMark) + ")", "#2463ce");

			if (secondaryValue != 0) {
				LayoutUtil.appendLabel(2131626648, buf, ": ");
				buf.append(formatEffect(secondaryEffect, secondaryValue));

				// The same pair of checks as above, so equal and differing marks print the same
				// way.
				if (secondaryMark >= 0 && primaryMark != secondaryMark) {
					buf.append(" ");
					buf.append(value);
				}
				if (secondaryMark >= 0 && primaryMark == secondaryMark) {
					buf.append(" ");
					buf.append(value);
				}
				buf.append("\n");
			} else {
				// With a zero value, the secondary line appears only when its mark differs from
				// the primary mark.
				if (secondaryMark >= 0 && primaryMark != secondaryMark) {
					LayoutUtil.appendLabel(2131626648, buf, ": ");
					buf.append(formatEffect(secondaryEffect, secondaryValue));

					buf.append(value);
				}
				// As in the primary branch, a newline is written even when the secondary line was
				// skipped.
				buf.append("\n");
			}
		}

	}

	/**
	 * A null actor never matches. For groups 7, 8 and 9 with an actor in state four, defaultRange
	 * picks the group: 2 gives 8, 3 gives 9 and anything else gives 7. Such actors must be
	 * UnitStats, or the cast throws. All other cases compare colorTag with group.
	 */
	public final boolean matches(CityState actor) {
		if (actor == null) return false;
		if (isSpecial() && actor.isStateFour()) {
			byte aggresive = ((UnitStats) actor).defaultRange;
			aggresive = aggresive == 2 ? (byte) 8 : (aggresive == 3 ? (byte) 9 : (byte) 7);
			return aggresive == group;
		}

		// Non-special groups, and special groups facing an actor not in state four, compare
		// colorTag directly, so group 8 matches an actor whose colorTag is 8.
		return actor.colorTag == group;
	}

	public final boolean isSpecial() {
		return group == 7 || group == 8 || group == 9;
	}

	/**
	 * A skill whose effectId has no list applies to every id. Otherwise the argument must appear
	 * in the list; for example, 13 covers 12, 14 and 13.
	 */
	public final boolean appliesTo(int effectId) {
		// Only the kinds listed in the switch restrict anything. For example, kind 1 accepts 13
		// ids including 0 and 46, while kind 3 builds no list and so accepts every id.
		byte[] effectIds = null;
		switch (this.effectId) {
		case 1:
			effectIds = new byte[] { 12, 14, 13, 15, 17, 16, 18, 20, 19, 21, 36, 0, 46 };
			break;
		case 2:
			effectIds = new byte[] { 23, 22, 25, 36 };
			break;
		case 13:
			effectIds = new byte[] { 12, 14, 13 };
			break;
		case 15:
			effectIds = new byte[] { 15, 17, 16 };
			break;
		case 18:
			effectIds = new byte[] { 18, 20, 19 };
			break;
		case 21:
			effectIds = new byte[] { 21 };
			break;
		case 22:
			effectIds = new byte[] { 22 };
			break;
		case 23:
			effectIds = new byte[] { 23 };
			break;
		case 25:
			effectIds = new byte[] { 25 };
			break;
		case 26:
			effectIds = new byte[] { 0, 46 };
			break;
		case 27:
		case 28:
			effectIds = new byte[] { 36 };
			break;
		case 46:
			effectIds = new byte[] { 46 };
		}
		if (effectIds == null) return true;
		for (int i = 0; i < effectIds.length; i++) {
			// Each byte entry is widened to int before the comparison, so an argument of 300 never
			// matches.
			if (effectIds[i] == effectId) return true;
		}
		return false;
	}

	/**
	 * Builds the commands that apply one effect to target. Cases 20, 38, 40, 45 and 80 take value
	 * percent of a target stat; for example, stat 400 at value 25 gives 100, cast to short.
	 * Unknown ids return null.
	 */
	public static Command[] buildEffects(UnitStats source, UnitStats target, byte effectId, short value, byte layoutId, byte repeat, short state, byte direction) {
		// Only the low byte of state is used as the stance.
		byte stance = (byte) (state & 0xff);
		// Every command built here is addressed to the target's slot.
		byte status = target.slot;

		Command cmd = null;
		// The layout id becomes a one-bit mask, so 3 gives 8. A negative id means no bit.
		short p = (short) (layoutId < 0 ? 0 : 1 << layoutId);

		// This is taken from the incoming value before any shield adjustment. Nonnegative values
		// use 14 and negative ones use 10.
		final byte CMD_TYPE = value >= 0 ? (byte) 14 : (byte) 10;

		switch (effectId) {
		case -16:
			// Each of these stat ids is shared with a neighbouring id in buildSecondaryEffects:
			// -16 and -17 both write -19, -11 and -12 write -15, -9 and -10 write -14, and -7 and
			// -8 write -13.
			cmd = Command.newStatCommand(status, (byte) -19, repeat, value, p, CMD_TYPE, stance);
			break;
		case -15:
			cmd = Command.newStatCommand(status, (byte) -18, repeat, value, p, CMD_TYPE, stance);
			break;
		case -14:
			cmd = Command.newStatCommand(status, (byte) -17, repeat, value, p, CMD_TYPE, stance);
			break;
		case -13:
			cmd = Command.newStatCommand(status, (byte) -16, repeat, value, p, CMD_TYPE, stance);
			break;
		case -11:
			cmd = Command.newStatCommand(status, (byte) -15, repeat, value, p, CMD_TYPE, stance);
			break;
		case -9:
			cmd = Command.newStatCommand(status, (byte) -14, repeat, value, p, CMD_TYPE, stance);
			break;
		case -7:
			cmd = Command.newStatCommand(status, (byte) -13, repeat, value, p, CMD_TYPE, stance);
			break;
		case 20:
			// The product is computed in int, then divided and cast. Integer division truncates
			// toward zero, so stat 30 at value 5 gives 150 / 100 = 1.
			cmd = Command.newStatCommand(status, (byte) 48, repeat, (short) (target.getStat((byte) 48) * value / 100), p, CMD_TYPE, stance);
			break;
		case 37:
			cmd = Command.newStatCommand(status, (byte) 61, repeat, value, p, CMD_TYPE, stance);
			break;
		case 38:
			cmd = Command.newStatCommand(status, (byte) 61, repeat, (short) (target.getStat((byte) 61) * value / 100), p, CMD_TYPE, stance);
			break;
		case 39:
			cmd = Command.newStatCommand(status, (byte) 62, repeat, value, p, CMD_TYPE, stance);
			break;
		case 40:
			cmd = Command.newStatCommand(status, (byte) 62, repeat, (short) (target.getStat((byte) 62) * value / 100), p, CMD_TYPE, stance);
			break;
		case 41:
			cmd = Command.newStatCommand(status, (byte) 48, repeat, value, p, CMD_TYPE, stance);
			break;
		case 42:
			// a damage shield (stat 118) absorbs part of the damage
			if (direction != 5 && value < 0) {
				int shield = target.getStat((byte) 118);
				if (shield > 0) {
					int abs = Math.abs(value);
					if (abs <= shield) shield = abs;
					target.applyOpcode((byte) 118, -shield);
					short rest = (short) (value + shield);
					value = rest >= 0 ? (short) -1 : rest;
					target.absorbDamage(shield);
				}
			}
			// The second argument 0 is shared with case 43 and with self effects 65 and 66. Cases
			// 44, 45, 67 and 68 use 1 instead.
			cmd = Command.newValueCommand(status, (byte) 0, repeat, value, p, CMD_TYPE, stance);
			break;
		case 43: {
			// The percentage is computed in int and can exceed the short range, which is why it is
			// split below instead of cast.
			int v = target.getStat((byte) 2) * value / 100;
			// Only negative amounts against side 1 are scaled by defenseGrade. Grade 1 keeps 80%,
			// grade 2 keeps 50%, grade 3 keeps 20% and grade 4 cancels the amount. For example,
			// stat 2 of 2000 and value -10 give -200, which grade 2 reduces to -100.
			if (value < 0 && target.side == 1) {
				byte grade = target.defenseGrade;
				if (grade == 1) {
					v = v * 80 / 100;
				} else if (grade == 2) {
					v = v * 50 / 100;
				} else if (grade == 3) {
					v = v * 20 / 100;
				} else if (grade == 4) {
					v = 0;
				}
			}
			// a damage shield (stat 118) absorbs part of the damage
			if (direction != 5 && v < 0) {
				int shield = target.getStat((byte) 118);
				if (shield > 0) {
					int abs = Math.abs(v);
					if (abs <= shield) shield = abs;
					target.applyOpcode((byte) 118, -shield);
					// This is the same absorption as case 42 but done in int before splitting.
					// With v -200 and shield 50, stat 118 drops by 50 and v becomes -150.
					int rest = v + shield;
					v = rest < 0 ? rest : -1;
					target.absorbDamage(shield);
				}
			}
			// A large amount becomes several commands with the same target, repeat and type. For
			// example, -70000 yields three commands.
			short[] values = splitAmount(v);
			Command[] cmds = new Command[values.length];
			for (int i = 0; i < values.length; i++) {
				cmds[i] = Command.newValueCommand(status, (byte) 0, repeat, values[i], p, CMD_TYPE, stance);
				// Only the first part carries the layout bit; every later part passes 0.
				p = 0;
			}
			return cmds;
		}
		case 44:
			cmd = Command.newValueCommand(status, (byte) 1, repeat, value, p, CMD_TYPE, stance);
			break;
		case 45:
			// This mirrors case 43 without grade scaling or the shield: the percentage comes from
			// stat 3 and goes out as one command cast to short.
			cmd = Command.newValueCommand(status, (byte) 1, repeat, (short) (target.getStat((byte) 3) * value / 100), p, CMD_TYPE, stance);
			break;
		case 46:
			cmd = Command.newStatCommand(status, (byte) 57, repeat, value, p, CMD_TYPE, stance);
			break;
		case 47:
			cmd = Command.newStatCommand(status, (byte) 58, repeat, value, p, CMD_TYPE, stance);
			break;
		case 48:
			cmd = Command.newStatCommand(status, (byte) 59, repeat, value, p, CMD_TYPE, stance);
			break;
		case 49:
			cmd = Command.newStatCommand(status, (byte) 72, repeat, value, p, CMD_TYPE, stance);
			break;
		case 50:
			cmd = Command.newStatCommand(status, (byte) 73, repeat, value, p, CMD_TYPE, stance);
			break;
		case 52:
			cmd = Command.newStatCommand(status, (byte) 56, repeat, value, p, CMD_TYPE, stance);
			break;
		case 53:
			cmd = Command.newStatCommand(status, (byte) 55, repeat, value, p, CMD_TYPE, stance);
			break;
		case 54:
			cmd = Command.newStatCommand(status, (byte) 49, repeat, value, p, CMD_TYPE, stance);
			break;
		case 55:
			cmd = Command.newStatCommand(status, (byte) 50, repeat, value, p, CMD_TYPE, stance);
			break;
		case 56:
			cmd = Command.newStatCommand(status, (byte) 51, repeat, value, p, CMD_TYPE, stance);
			break;
		case 57:
			cmd = Command.newStatCommand(status, (byte) 54, repeat, value, p, CMD_TYPE, stance);
			break;
		case 58:
			cmd = Command.newStatCommand(status, (byte) 52, repeat, value, p, CMD_TYPE, stance);
			break;
		case 59:
			cmd = Command.newStatCommand(status, (byte) 53, repeat, value, p, CMD_TYPE, stance);
			break;
		case 60:
		case 61:
			cmd = null;
			break;
		case 62:
			// With no repeats no command is built. Otherwise value goes in the mask position and
			// the amount is 0.
			if (repeat <= 0) return null;
			cmd = Command.newValueCommand(status, (byte) 0, repeat, (short) 0, value, CMD_TYPE, stance);
			break;
		case 63:
			// newSimpleCommand takes only the slot, the value, the type and the stance, so repeat
			// and the layout bit play no part here.
			cmd = Command.newSimpleCommand(status, value, CMD_TYPE, stance);
			break;
		case 64:
			cmd = Command.newValueCommand(status, (byte) 91, repeat, value, p, CMD_TYPE, stance);
			break;
		case 79:
			cmd = Command.newStatCommand(status, (byte) 74, repeat, value, p, CMD_TYPE, stance);
			break;
		case 80:
			cmd = Command.newStatCommand(status, (byte) 74, repeat, (short) (target.getStat((byte) 74) * value / 100), p, CMD_TYPE, stance);
			break;
		case 115:
			cmd = Command.newStatCommand(status, (byte) 115, repeat, value, p, CMD_TYPE, stance);
			break;
		case 117:
			cmd = Command.newStatCommand(status, (byte) 116, repeat, value, p, CMD_TYPE, stance);
			break;
		case 119:
			cmd = Command.newStatCommand(status, (byte) 117, repeat, value, p, CMD_TYPE, stance);
			break;
		case 121:
			cmd = Command.newStatCommand(status, (byte) 118, repeat, value, p, CMD_TYPE, stance);
			break;
		case 122:
			cmd = Command.newStatCommand(status, (byte) 119, repeat, value, p, CMD_TYPE, stance);
			break;
		case 123:
			cmd = Command.newStatCommand(status, (byte) 120, repeat, value, p, CMD_TYPE, stance);
			break;
		default:
			return null;
		}

		// Callers must handle null: ids 60 and 61 deliberately produce no command.
		return cmd != null ? new Command[] { cmd } : null;
	}

	/**
	 * This counterpart applies effects to source itself, and the stance is always 0. Several cases
	 * return null unless repeat is positive.
	 */
	public static Command[] buildSecondaryEffects(UnitStats source, byte effectId, short value, byte layoutId, byte repeat, byte direction) {
		Command cmd = null;
		byte status = source.slot;

		// The same one-bit layout mask as in buildEffects: layoutId 2 gives 4, and a negative id
		// gives 0.
		short p = (short) (layoutId < 0 ? 0 : 1 << layoutId);

		// As in buildEffects, the type follows the sign of the incoming value before any shield
		// absorption, so an absorbed hit still uses 10.
		final byte CMD_TYPE = value >= 0 ? (byte) 14 : (byte) 10;
		switch (effectId) {
		case -17:
			// The repeat-gated cases (-17, -12, -10, -8, 116, 118, 120 and 69 to 71) return null
			// when repeat is zero or negative. Cases 51, 65 to 68 and 72 always build a command.
			if (repeat <= 0) return null;
			cmd = Command.newStatCommand(status, (byte) -19, repeat, value, p, CMD_TYPE, (byte) 0);
			break;
		case -12:
			if (repeat <= 0) return null;
			cmd = Command.newStatCommand(status, (byte) -15, repeat, value, p, CMD_TYPE, (byte) 0);
			break;
		case -10:
			if (repeat <= 0) return null;
			cmd = Command.newStatCommand(status, (byte) -14, repeat, value, p, CMD_TYPE, (byte) 0);
			break;
		case -8:
			if (repeat <= 0) return null;
			cmd = Command.newStatCommand(status, (byte) -13, repeat, value, p, CMD_TYPE, (byte) 0);
			break;
		case 51:
			// Cases 51 and 72 both write stat 33.
			cmd = Command.newStatCommand(status, (byte) 33, repeat, value, p, CMD_TYPE, (byte) 0);
			break;
		case 116:
			if (repeat <= 0) return null;
			cmd = Command.newStatCommand(status, (byte) 115, repeat, value, p, CMD_TYPE, (byte) 0);
			break;
		case 118:
			if (repeat <= 0) return null;
			cmd = Command.newStatCommand(status, (byte) 116, repeat, value, p, CMD_TYPE, (byte) 0);
			break;
		case 120:
			if (repeat <= 0) return null;
			cmd = Command.newStatCommand(status, (byte) 117, repeat, value, p, CMD_TYPE, (byte) 0);
			break;
		case 65:
			// a damage shield (stat 118) absorbs part of the damage
			if (direction != 5 && value < 0) {
				int shield = source.getStat((byte) 118);
				if (shield > 0) {
					int abs = Math.abs(value);
					if (abs <= shield) shield = abs;
					source.applyOpcode((byte) 118, -shield);
					short rest = (short) (value + shield);
					// This is case 42's rule with the condition reversed: a fully absorbed hit
					// leaves -1, and a partly absorbed one keeps the remainder.
					value = rest < 0 ? rest : (short) -1;
					source.absorbDamage(shield);
				}
			}
			cmd = Command.newValueCommand(status, (byte) 0, repeat, value, p, CMD_TYPE, (byte) 0);
			break;
		case 66: {
			int v = source.getStat((byte) 2) * value / 100;
			// A percentage that truncates to zero is forced to one point in the value's direction.
			// For example, stat 2 of 50 with value 1 gives 1 instead of 0.
			v = v == 0 ? (value >= 0 ? 1 : -1) : v;
			// The shield sees the value after the one-point rule. A forced -1 against any shield
			// lowers stat 118 by 1, and v stays at -1.
			if (direction != 5 && v < 0) {
				int shield = source.getStat((byte) 118);
				if (shield > 0) {
					int abs = Math.abs(v);
					if (abs <= shield) shield = abs;
					source.applyOpcode((byte) 118, -shield);
					int rest = v + shield;
					v = rest < 0 ? rest : -1;
					source.absorbDamage(shield);
				}
			}
			// Unlike case 43, no defenseGrade scaling applies before splitting.
			short[] values = splitAmount(v);
			Command[] cmds = new Command[values.length];
			for (int i = 0; i < values.length; i++) {
				cmds[i] = Command.newValueCommand(status, (byte) 0, repeat, values[i], p, CMD_TYPE, (byte) 0);
				// Only the first part carries the layout bit, as in buildEffects case 43.
				p = 0;
			}
			return cmds;
		}
		case 67:
			cmd = Command.newValueCommand(status, (byte) 1, repeat, value, p, CMD_TYPE, (byte) 0);
			break;
		case 68: {
			short sign = value >= 0 ? (short) 1 : (short) -1;
			// The product is cast straight to short rather than split, unlike case 66.
			short pt = (short) (source.getStat((byte) 3) * value / 100);
			// Stat 3 follows the same rule: a zero result becomes +1 or -1, so the command never
			// carries zero.
			cmd = Command.newValueCommand(status, (byte) 1, repeat, pt == 0 ? sign : pt, p, CMD_TYPE, (byte) 0);
			break;
		}
		case 69:
			if (repeat <= 0) return null;
			cmd = Command.newStatCommand(status, (byte) 72, repeat, value, p, CMD_TYPE, (byte) 0);
			break;
		case 70:
			if (repeat <= 0) return null;
			cmd = Command.newStatCommand(status, (byte) 73, repeat, value, p, CMD_TYPE, (byte) 0);
			break;
		case 71:
			if (repeat <= 0) return null;
			cmd = Command.newStatCommand(status, (byte) 57, repeat, value, p, CMD_TYPE, (byte) 0);
			break;
		case 72:
			cmd = Command.newStatCommand(status, (byte) 33, repeat, value, p, CMD_TYPE, (byte) 0);
			break;
		default:
			cmd = null;
		}
		// Unknown ids end here with null as well.
		return cmd != null ? new Command[] { cmd } : null;
	}

	// Splits an amount into parts that each fit in a short.
	public static short[] splitAmount(int value) {
		// Zero still yields one element, so callers always build at least one command.
		if (value == 0) return new short[] { 0 };
		// Java division and remainder truncate toward zero. For 70000 this gives q = 2 and rest =
		// 4466, so the result is {32767, 32767, 4466}. For -70000, q is negated to 2 and rest
		// stays -4466, so the result is {-32767, -32767, -4466}.
		int q = value / Short.MAX_VALUE;
		// Only the count q is made positive. Each element gets its sign from value in the loop
		// below.
		if (q < 0) q = -q;
		int rest = value % Short.MAX_VALUE;
		// An exact multiple such as 32767 gives q = 1 and rest = 0, so there is a single full part
		// and no trailing zero entry.
		short[] ret = new short[rest == 0 ? q : q + 1];
		for (int i = 0; i < q; i++) {
			// Full parts carry the sign of value as -32767 or 32767, so -32768 never appears.
			ret[i] = value < 0 ? (short) -Short.MAX_VALUE : Short.MAX_VALUE;
		}
		// rest keeps the sign of value, so a negative remainder stays negative in the last slot.
		if (rest != 0) ret[q] = (short) rest;
		return ret;
	}

}
