package caltetec.android.main;
import android.os.Message;
import android.view.View;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Map;
import caltetec.android.view.MessageView;
import caltetec.android.view.PointerData;

public class World {
	public static long lastUpdateTime = 0L;
	public static String logTag = "World";

	public static HttpConnector httpConnector = new HttpConnector();

	/**
	 * Current map.
	 */
	public static Map currentMap;

	/**
	 * Tables loaded from the game resources.
	 */
	public static short[] aniIdsType0 = null;
	public static short[] aniOffsetsType0 = null;
	public static short[] aniIdsType2 = null;
	public static short[] aniOffsetsType2 = null;
	public static short[] spriteIndexes = null;
	public static short[] aniOffsetsType1 = null;
	public static short[] dataBlock = null;
	public static short[] effectIds = null;
	public static byte[][] byteRecordsM = null;

	public static Hashtable itemTable = new Hashtable();
	public static Hashtable modelCache = new Hashtable();

	public static short[][] regionCoordsX = null;
	public static int rowTotal = 0;

	/**
	 * Current local player.
	 */
	public static Player localPlayer = null;

	public static Vector friendList = new Vector();

	/**
	 * Skills of the last player read who is not the local player.
	 */
	public static Skill[] skillSlots = null;

	/**
	 * Tail and head of the path search queue.
	 */
	public static int dialogY;
	public static int dialogState;

	public static MessageView messageView;

	public static Vector composeInfos;

	public static String accountName2 = "";
	public static String tipBody = "";
	public static String guildName = "";

	// Trigger type, sub trigger type and the values of the current trigger.
	private static int lastTarget = -1;
	private static int pendingTutorial = -1;
	private static int currentTutorial = -1;
	private static int targetItemId = -1;
	private static int sellItemId = -1;

	/**
	 * Reads a vector of skills from a DataInputStream.
	 *
	 * Format:
	 * - byte: length
	 * - If not of special type, a byte used as the slot of the skill is
	 *   read first.
	 * - The bytes to read the skill.
	 * - If of special type, a byte and three ints are then read as other
	 *   information.
	 *
	 * @param in Input stream that contains the skills.
	 * @param isSpecial Whether each skill carries extra data instead of a leading slot byte.
	 * @return Vector of skills added.
	 * @throws IOException When an error occurs in reading.
	 */
	private static Vector readSkills(DataInputStream in, boolean isSpecial)
			throws IOException {
		Vector vector = new Vector();

		byte index = 0;
		// Vector length.
		byte length = 0;

		if (in != null) {
			// A negative length reads nothing more and returns an empty vector. A null stream also
			// gives an empty vector, never null.
			if ((length = in.readByte()) >= 0) {
				for (index = 0; index < length; index++) {
					// Initialize vector index.
					byte vectorIndex = 0;

					// If not of special type, reads a byte in the vector index.
					if (!isSpecial) {
						// Without the special flag the slot byte comes before each skill; with it,
						// a byte and three ints follow the skill.
						vectorIndex = in.readByte();
					}

					// Reads skill information.
					Skill skill = readSkill(in);

					if (skill != null) {
						// If not of special type, set the vector index of the skill.
						if (!isSpecial) {
							skill.slot = vectorIndex;
						}

						// If of special type, reads other information.
						if (isSpecial) {
							skill.effectState = in.readByte();
							skill.effectValue = in.readInt();
							skill.effectTime = in.readInt();
							skill.effectTimeLeft = in.readInt();
						}

						// Add skill information to the caller vector.
						vector.addElement(skill);
					}
				}
			}
		}

		return vector;
	}

	/**
	 * Creates a <code>GameSprite</code> instance of the model (<code>Model</code>) wearing the item (<code>Item</code>).
	 *
	 * @param localPlayerModel Model to draw.
	 * @param bagItem Item (<code>Item</code>) to try on the model.
	 * @return The created sprite, or "null" if the model, its bag or the item is missing.
	 * @see caltetec.android.main.PlayerBag
	 * @see caltetec.android.main.Item
	 */
	public static caltetec.android.aniObject.GameSprite createModelSprite(Model localPlayerModel, Item bagItem) {
		caltetec.android.aniObject.GameSprite sprite = null;

		if (localPlayerModel == null) {
			return sprite;
		}

		if (localPlayerModel.bag == null) {
			return sprite;
		}

		if (bagItem == null) {
			return sprite;
		}

		// Reads the looks currently worn by the model.
		int bagRightHandId = localPlayerModel.getEquipLook((byte) 4, true);
		int bagLeftHandId = localPlayerModel.getEquipLook((byte) 3, true);
		int bagRightLegId = localPlayerModel.getEquipLook((byte) 6, true);
		int bagLeftLegId = localPlayerModel.getEquipLook((byte) 5, true);
		int bagRightArmId = localPlayerModel.getEquipLook((byte) 8, true);
		int bagLeftArmId = localPlayerModel.getEquipLook((byte) 7, true);
		int bagBodyId = localPlayerModel.getEquipLook((byte) 10, true);
		int bagHeadId = localPlayerModel.getEquipLook((byte) 9, true);
		int bagClothId = localPlayerModel.getEquipLook((byte) 16, true);
		int bagHairId = localPlayerModel.getEquipLook((byte) 15, true);
		int bagBreechId = localPlayerModel.getEquipLook((byte) 18, true);
		int bagSkinId = localPlayerModel.getEquipLook((byte) 17, true);
		int bagBackItemId = localPlayerModel.getEquipLook((byte) 12, true);
		int bagWingId = localPlayerModel.getEquipLook((byte) 14, false);
		int bagRideId = localPlayerModel.getEquipLook((byte) 13, false);

		// Cleared when the model has a mount or the item is worn in slot 14.
		boolean useHandleOrUseGems = true;
		if (localPlayerModel.getMount() != null) {
			useHandleOrUseGems = false;
		}

		// Obtains the look of the item.
		int itemBodyId = bagItem.lookId;
		int itemHairId = bagItem.lookColor;
		int itemSkinId = bagItem.itemType;

		// Gets the equipment slot from the item type.
		short skinIndex = 0;
		skinIndex = PlayerBag.getEquipSlot((short) itemSkinId);

		// Reads player information.
		Item playerItem = null;

		if (localPlayerModel.bag != null) {
			// Get the item in bag slot 15.
			playerItem = localPlayerModel.bag.itemAt((short) 15);
		}

		// Puts the item look into its slot; the cloth and hair looks of the bag are used otherwise.
		switch (skinIndex) {
		// Clears the arm looks, then falls through to the same head and body handling as slot 3.
		case -3:
			bagRightArmId = 0;
			bagLeftArmId = 0;
			// falls through
		case 3:
			bagHeadId = itemHairId;
			bagBodyId = itemBodyId;
			itemHairId = bagHairId;
			itemBodyId = bagClothId;
			break;
		case 0:
			break;
		case 1:
			bagLeftHandId = itemHairId;
			itemHairId = bagHairId;
			bagRightHandId = itemBodyId;
			itemBodyId = bagClothId;
			break;
		case 2:
			bagRightLegId = itemBodyId;
			itemBodyId = bagClothId;
			bagLeftLegId = itemHairId;
			itemHairId = bagHairId;
			break;
		case 4:
			bagLeftArmId = itemHairId;
			bagRightArmId = itemBodyId;
			itemBodyId = bagClothId;
			itemHairId = bagHairId;
			break;
		case 14:
			// Cleared so that the winged sprite is built when a wing look is present.
			useHandleOrUseGems = false;
			bagRideId = itemHairId;
			bagWingId = itemBodyId;
			itemHairId = bagHairId;
			itemBodyId = bagClothId;
			break;
		case 16:
			if (playerItem != null) {
				if (bagBreechId == 0) {
					bagSkinId = itemHairId;
					bagBreechId = itemBodyId;
					itemHairId = bagHairId;
					itemBodyId = bagClothId;
				} else {
					// The fashion key joins fashionHigh as the high 16 bits with fashionLow as the
					// low 16 bits. Example: 0x0001 and 0x0002 give 0x00010002.
					int[] looks = Model.getFashionLooks(playerItem.fashionHigh << 16 & ~0xffff | playerItem.fashionLow & 0xffff, playerItem);
					int customHairId = looks[17];
					int customSkinId = looks[18];
					if (customSkinId != 0) {
						// A non-zero fashion ID is moved into its look range by adding an offset;
						// 0 keeps the current look. Example: 3 gives 1317.
						bagBreechId = customSkinId + 1314;
					} else {
						customHairId = bagSkinId;
					}
					itemHairId = bagHairId;
					itemBodyId = bagClothId;
					bagSkinId = customHairId;
				}

			} else {
				bagSkinId = itemHairId;
				bagBreechId = itemBodyId;
				itemHairId = bagHairId;
				itemBodyId = bagClothId;
			}

			break;
		default:
			itemHairId = bagHairId;
			itemBodyId = bagClothId;
			break;
		}

		byte playerColorId = localPlayerModel.getColorId();

		// The fashion item in bag slot 15 overrides slots 17 and 18.
		if (playerItem != null) {
			int[] looks = Model.getFashionLooks(playerItem.fashionHigh << 16 & ~0xffff | playerItem.fashionLow & 0xffff, playerItem);
			int customHairId = looks[17];
			int customSkinId = looks[18];

			if (customSkinId != 0) {
				bagBreechId = customSkinId + 1314;
				bagSkinId = customHairId;
			}
		}

		// Reads the fashion data of the item itself.
		int backItemId;
		int colorId;
		// Runs last, so the fashion data of an item of type 32 wins over both the switch and bag
		// slot 15.
		if (bagItem.itemType == 32) {
			int[] looks = Model.getFashionLooks(bagItem.fashionHigh << 16 & ~0xffff | bagItem.fashionLow & 0xffff, bagItem);
			colorId = looks[2];
			if (colorId == 0) {
				// A fashion color of 0 keeps the model's own color.
				colorId = playerColorId;
			}
			bagLeftHandId = looks[3];
			bagRightHandId = looks[4];

			int legColor = looks[5];
			int legId = looks[6];
			if (legId != 0) {
				// Each offset maps a fashion ID into its look range. Example: leg 5 gives 255,
				// cloth 5 gives 1255.
				bagRightLegId = legId + 250;
				bagLeftLegId = legColor;
			}

			int clothColor = looks[15];
			int clothId = looks[16];
			if (clothId != 0) {
				itemBodyId = clothId + 1250;
				itemHairId = clothColor;
			}

			int skinColor = looks[17];
			int breechId = looks[18];
			if (breechId != 0) {
				bagBreechId = breechId + 1314;
				bagSkinId = skinColor;
			}

			backItemId = looks[12];
			if (backItemId == 0) {
				backItemId = bagBackItemId;
			}
		} else {
			backItemId = bagBackItemId;
			colorId = playerColorId;
		}

		// Creates and returns the "GameSprite" instance.
		if (useHandleOrUseGems == false && (bagWingId > 0)) {
			sprite = caltetec.android.aniObject.GameSprite.createWinged(localPlayerModel.bodyType,
					localPlayerModel.faceType, colorId, bagRightHandId, bagRightLegId, bagBodyId, itemBodyId,
					bagBreechId, bagLeftHandId, bagLeftLegId, bagHeadId, itemHairId, bagSkinId, backItemId, bagWingId,
					bagRideId);
		} else {
			sprite = caltetec.android.aniObject.GameSprite.create(localPlayerModel.bodyType, localPlayerModel.faceType,
					colorId, bagRightHandId, bagRightLegId, bagRightArmId, bagBodyId, itemBodyId, bagBreechId,
					bagLeftHandId, bagLeftLegId, bagLeftArmId, bagHeadId, itemHairId, bagSkinId, backItemId,
					useHandleOrUseGems);
		}
		return sprite;
	}

	/**
	 * Gets the compose information of the composition item at the slot specified by "index".
	 *
	 * @param index Slot index.
	 * @return Compose information if found; or "null" otherwise.
	 */
	public static caltetec.android.main.ComposeInfo getComposeInfo(short index) {
		// Any index outside 0 up to size - 1 returns null rather than throwing.
		if (composeInfos != null && composeInfos.size() > 0 && index >= 0 && index < composeInfos.size()) {
			return (caltetec.android.main.ComposeInfo) composeInfos.elementAt(index);
		}

		return null;
	}

	/**
	 * Reads mission information of the data input stream provided.
	 *
	 * @param in Input stream that contains mission information.
	 * @return "null" if the stream passed in is "null", a new mission read from it otherwise.
	 * @see caltetec.android.main.Mission
	 */
	public static caltetec.android.main.Mission readMission(DataInputStream in) {
		caltetec.android.main.Mission mission = null;

		// If no data in stream, returns "null".
		if (in == null) {
			return mission;
		}

		// Creates a new mission instance.
		mission = new Mission();

		// Updates mission details.
		mission.load(in, false);

		return mission;
	}

	private static Model readModel(DataInputStream in, boolean isPlayer, boolean isLocal)
			throws IOException {
		Model model = null;

		if (in == null) {
			return model;
		}

		// unit ID
		int monsterID = in.readInt();
		// An ID of 0 or less returns null after consuming only this int.
		if (monsterID > 0) {
			if (!isPlayer) {
				// Creates a simple "Model" instance if the unit is not a player.
				model = new Model();
				model.unitType = 4;
				model.id = monsterID;
				model.name = in.readUTF();
				// Low byte first, then high byte.
				int a = in.readByte() & 0xff;
				int b = in.readByte() & 0xff;
				// Example: bytes 0x12 then 0x03 give appearance 0x0312.
				model.appearance = (b << 8 & 0xff00) | (a & 0xff);
			} else {
				// Reads detailed character information in the stream.
				model = new Player();
				model.unitType = 4;
				model.id = monsterID;
				model.name = in.readUTF();
				// Low byte first, then high byte.
				int bodyId = in.readByte() & 0xff;
				int painId = in.readByte() & 0xff;

				((Player) model).titleId = in.readByte();
				((Player) model).level = in.readByte();
				((Player) model).title = in.readUTF();
				((Player) model).ridePetTemplateId = in.readInt();
				((Player) model).ridePetItemId = in.readInt();
				((Player) model).promotionLevel = in.readShort();
				((Player) model).guildId = in.readShort();
				((Player) model).sex = in.readByte();
				((Player) model).guildOfficer = in.readInt();
				((Player) model).guildContribution = in.readInt();
				((Player) model).activityStatus = in.readInt();
				((Player) model).maxHp = in.readShort();
				((Player) model).maxMp = in.readShort();
				((Player) model).strength = in.readShort();
				((Player) model).dexterity = in.readShort();
				((Player) model).intelligence = in.readShort();
				((Player) model).constitution = in.readShort();
				((Player) model).apRate = in.readByte();
				((Player) model).dpRate = in.readByte();
				((Player) model).spRate = in.readByte();
				((Player) model).epRate = in.readByte();
				((Player) model).rpRate = in.readByte();
				((Player) model).hpRate = in.readByte();
				((Player) model).fireAttack = in.readShort();
				((Player) model).aquaAttack = in.readShort();
				((Player) model).terrainAttack = in.readShort();
				((Player) model).fireResist = in.readShort();
				((Player) model).aquaResist = in.readShort();
				((Player) model).terrainResist = in.readShort();
				((Player) model).skyResist = in.readShort();
				((Player) model).physicalDamage = in.readInt();
				((Player) model).magicalDamage = in.readInt();
				((Player) model).petDamage = in.readInt();
				((Player) model).physicalDefence = in.readInt();
				((Player) model).magicalDefence = in.readInt();
				((Player) model).petDefence = in.readInt();
				// These three strings are static, so reading any player, local or not, overwrites
				// them.
				accountName2 = in.readUTF();
				tipBody = in.readUTF();
				guildName = in.readUTF();
				((Player) model).headAc = in.readByte();
				((Player) model).breechAc = in.readByte();
				((Player) model).statusEffect = in.readInt();
				((Player) model).duelState = in.readShort();
				for (int i = 0; i < 4; i++) {
					((Player) model).bonusValues[i] = in.readShort();
				}
				// Same packing as for a monster: the body byte is the low byte and the second byte
				// the high byte. Example: 0x12 then 0x03 gives 0x0312.
				model.appearance = (painId << 8 & 0xff00) | (bodyId & 0xff);

				Vector skills = readSkills(in, false); // Read skill information.

				// The local player's skills go to Model.playerSkills, the others' to skillSlots.
				if (isLocal) {
					Model.playerSkills = new Skill[28];
					fillSkillSlots(Model.playerSkills, skills);
					bindItemOwner(localPlayer, model);
				} else {
					skillSlots = new Skill[28];
					fillSkillSlots(skillSlots, skills);
				}
			}
		}

		return model;
	}

	/**
	 * Finds the best skill with the specific type ID.
	 *
	 * @param skills	Vector of available skills.
	 * @param typeId	The specified type ID of skill.
	 * @return The higher level one of the first two skills found, or "null" if fewer than two exist.
	 * @see caltetec.android.main.Skill
	 */
	public static caltetec.android.main.Skill findBestSkill(Vector skills, int typeId) {
		caltetec.android.main.Skill found = null;
		caltetec.android.main.Skill tmpSkill = null;

		// If no skill is provided, return "null".
		if (skills == null) {
			return null;
		}

		// Creates a temporary vector.
		Vector tmpVector = new Vector();
		for (int i = 0; i < skills.size(); i++) {
			tmpSkill = (caltetec.android.main.Skill) skills.elementAt(i);
			if (tmpSkill != null && tmpSkill.typeId == typeId) {
				tmpVector.addElement(tmpSkill);
			}
		}

		// With more than one match, returns the one with higher level.
		if (tmpVector.size() > 1) {
			caltetec.android.main.Skill skill1 = (caltetec.android.main.Skill) tmpVector.elementAt(0);
			caltetec.android.main.Skill skill2 = (caltetec.android.main.Skill) tmpVector.elementAt(1);
			if (skill1.skillLevel > skill2.skillLevel) {
				found = skill1;
			} else {
				found = skill2;
			}
		}

		return found;
	}

	/**
	 * Obtains the NPC interaction with the NPC.
	 *
	 * @param npc Npc information.
	 * @param tp Direction code; turned into the direction the NPC faces.
	 * @return The NPC interaction, or "null" if none exist.
	 * @see caltetec.android.main.NpcLinker
	 */
	public static caltetec.android.main.NpcLinker getNpcInteraction(caltetec.android.main.NPC npc, byte tp) {
		caltetec.android.main.NpcLinker npcLinker = null;

		if (npc != null) {
			byte playerDirection = -1;
			// Swaps 0 with 1 and 2 with 3; any other code gives -1.
			switch (tp) {
			case 0:
				playerDirection = 1;
				break;
			case 1:
				playerDirection = 0;
				break;
			case 2:
				playerDirection = 3;
				break;
			case 3:
				playerDirection = 2;
				break;
			default:
				playerDirection = -1;
				break;
			}

			// Change the face of the NPC.
			if (playerDirection != 2) {
				npc.setDirection(playerDirection);
			}

			// Get the NPC interaction.
			npcLinker = caltetec.android.main.NpcLinker.create(npc);
			if (npcLinker != null) {
				if (npc.unitType == 1) {
					if (!NPC.isTalkEnabled()) {
						return null;
					}
					// For a unit of type 1 in a special map, no interaction is returned when the
					// player's country matches the map's country index.
					if (isInSpecialMap()) {
						int index = -1;
						boolean bound = false;
						index = Map.getCountryIndex(World.currentMap.mapId);
						if (index >= 0 && World.localPlayer.countryId == index) {
							bound = true;
						} else {
							bound = false;
						}

						if (bound) {
							return null;
						}
					}
				}
				// Mode 3 is reset only when an interaction is returned.
				if (npc.mode == 3) {
					npc.resetMode();
				}
			}
		}

		return npcLinker;
	}

	// Finds the path from the "start point" to the "end point".

	public static void findPath(byte x1, byte y1, byte x2, byte y2) {
		if (currentMap == null) {
			return;
		}

		// Using Breadth-first search
		friendList.removeAllElements();
		// Initializes the access matrix.
		for (int col = 0; col < (int) currentMap.columns; col++) {
			for (int row = 0; row < (int) currentMap.rows; row++) {
				currentMap.steps[row][col] = -1;
			}
		}

		// Initializes the search.
		dialogState = 0;
		dialogY = 0;
		// The start is range-checked only after the grid is cleared, so a bad start leaves every
		// cell at -1 and returns with friendList already emptied.
		if (y1 >= currentMap.steps.length || y1 < 0 || x1 >= currentMap.steps[y1].length || x1 < 0) {
			return;
		}
		currentMap.steps[y1][x1] = 0;
		currentMap.queueX[dialogY] = x1;
		currentMap.queueY[dialogY++] = y1;

		// Breadth-first queue: dialogState is the head and dialogY the tail. A cell is marked in
		// steps before it is enqueued, so no cell enters the queue twice.
		while (dialogY > dialogState) {
			// Gets the unit to process.
			byte currentX = currentMap.queueX[dialogState];
			byte currentY = currentMap.queueY[dialogState++];
			// steps holds the distance from the start. Example: start (2,2), target (4,2): (3,2)
			// gets 1 and (4,2) gets 2, then buildPath(4, 2, 2) runs.
			byte currentGrid = currentMap.steps[currentY][currentX];
			currentGrid = (byte) (currentGrid + 1);// Adds one to the grid.

			// The four-neighborhood (up, down, left, right)
			int startX = currentX - 1;
			int startY = currentY - 1;
			int endX = currentX + 1;
			int endY = currentY + 1;

			// Left
			if (startX >= 0 && isTilePassable(startX, currentY, x2, y2)) {
				if (currentMap.steps[currentY][startX] == -1) {
					currentMap.queueX[dialogY] = (byte) startX;
					currentMap.queueY[dialogY++] = (byte) currentY;
					currentMap.steps[currentY][startX] = currentGrid;
					if (startX == x2 && currentY == y2) {
						buildPath(x2, y2, currentMap.steps[y2][x2]);
						return;
					}
				}
			}

			// Bottom
			if (endY < currentMap.rows && isTilePassable(currentX, endY, x2, y2)) {
				if (currentMap.steps[endY][currentX] == -1) {
					currentMap.queueX[dialogY] = (byte) currentX;
					currentMap.queueY[dialogY++] = (byte) endY;
					currentMap.steps[endY][currentX] = currentGrid;
					if (currentX == x2 && endY == y2) {
						buildPath(x2, y2, currentMap.steps[y2][x2]);
						return;
					}
				}
			}

			// Right
			if (endX < currentMap.columns && isTilePassable(endX, currentY, x2, y2)) {
				if (currentMap.steps[currentY][endX] == -1) {
					currentMap.queueX[dialogY] = (byte) endX;
					currentMap.queueY[dialogY++] = (byte) currentY;
					currentMap.steps[currentY][endX] = currentGrid;
					if (endX == x2 && currentY == y2) {
						buildPath(x2, y2, currentMap.steps[y2][x2]);
						return;
					}
				}
			}

			// Top
			if (startY >= 0 && isTilePassable(currentX, startY, x2, y2)) {
				if (currentMap.steps[startY][currentX] == -1) {
					currentMap.queueX[dialogY] = (byte) currentX;
					currentMap.queueY[dialogY++] = (byte) startY;
					currentMap.steps[startY][currentX] = currentGrid;
					if (currentX == x2 && startY == y2) {
						buildPath(x2, y2, currentMap.steps[y2][x2]);
						return;
					}
				}
			}
		}
	}

	/**
	 * Stores the current trigger and refreshes the guide.
	 *
	 * @param triggerType Trigger type.
	 * @param triggerSubType Sub trigger type.
	 * @param value1	Value of the trigger.
	 * @param value2	Parameter 1 associated with sub trigger type.
	 * @param value3	Parameter 2 associated with sub trigger type.
	 */
	public static void setTrigger(int triggerType, int triggerSubType, int value1, int value2, int value3) {
		// All five values are stored before the guide refresh runs.
		lastTarget = triggerType;
		pendingTutorial = triggerSubType;
		currentTutorial = value1;
		targetItemId = value2;
		sellItemId = value3;
		String msg = "subTriggerType=" + pendingTutorial + ",subValue1=" + targetItemId + ",subValue2=" + sellItemId;
		Common.refreshGuide();
	}

	/**
	 * Reads the mail information from the input stream provided.
	 *
	 * Format:
	 * - Byte: length
	 * - Details of the mail itself, which is detailed in caltetec.android.main.Mail.readMail(DataInputStream)
	 * - Byte: 0 = no attachment, not 0 = attached item
	 * - If attached, details of the item, which is detailed in parseItem(DataInputStream)
	 * - Byte: location of the mail
	 *
	 * @param in Input stream to be read.
	 * @param mails Mail information vector.
	 * @throws IOException When an error occurs in reading a byte or mail.
	 * @see #parseItem(DataInputStream)
	 */
	private static void readMails(DataInputStream in, Vector mails) throws IOException {
		byte length = in.readByte();

		// A length of 0 or less returns after consuming only the length byte.
		if (length < 0 || length == 0) {
			return;
		}

		// Reads each item in the stream.
		for (int i = 0; i < length; i++) {
			// Initialize a new Mail instance.
			caltetec.android.main.Mail mail = null;

			// Get Mail information for a mail
			mail = caltetec.android.main.Mail.readMail(in);
			if (mail != null) {
				// Manage attachments.
				if (in.readByte() != 0) {
					mail.attachment = parseItem(in);
				}

				// Reads the location of the mail.
				mail.location = in.readByte();

				// Add to the list of mails.
				mails.addElement(mail);
			}
		}
	}

	private static void readCountryData(DataInputStream in, Country country)
			throws IOException {

		// With a null country nothing is read, so the stream stays at the start of the country
		// data.
		if (country == null) {
			return;
		}
		int value = 0;
		byte length = 0;

		// Reads the first list of records.
		length = in.readByte();
		country.regionRecords = new Vector();
		// A negative length gives an empty list, but the old list is still replaced.
		for (int i = 0; i < length; i++) {
			// Each region record is 3 bytes and an int: 7 bytes, stored sign-extended in an
			// int[4].
			int[] data = new int[4];
			value = in.readByte();
			data[0] = value;
			value = in.readByte();
			data[1] = value;
			value = in.readByte();
			data[2] = value;
			value = in.readInt();
			data[3] = value;
			country.regionRecords.addElement(data);
		}

		// Reads the second list of records.
		length = in.readByte();

		country.monsterRecords = new Vector();
		for (int i = 0; i < length; i++) {
			// Each monster record is 2 bytes, 2 shorts, an int, 3 shorts, an int and 2 bytes: 22
			// bytes in an int[11].
			int[] data = new int[11];
			value = in.readByte();
			data[0] = value;
			value = in.readByte();
			data[1] = value;
			value = in.readShort();
			data[2] = value;
			value = in.readShort();
			data[3] = value;
			value = in.readInt();
			data[4] = value;
			value = in.readShort();
			data[5] = value;
			value = in.readShort();
			data[6] = value;
			value = in.readShort();
			data[7] = value;
			value = in.readInt();
			data[8] = value;
			value = in.readByte();
			data[9] = value;
			value = in.readByte();
			data[10] = value;
			country.monsterRecords.addElement(data);
		}
	}

	/**
	 * Loads the aniIdsType0, spriteIndexes and aniIdsType2 tables with their offsets from the asset "s" + "99".
	 *
	 * @param s Asset name prefix.
	 */
	public static void loadTables(String s) {
		try {
			// The asset name is the prefix plus "99". Example: "a" opens "a99".
			String fn = s + "99";

			InputStream inputStream = MainActivity.instance.getAssets().open(fn);

			DataInputStream in = new DataInputStream(inputStream);

			int i = 0;
			short m;
			short n;

			// Each of the three sections is a short count followed by that many (ID, offset) short
			// pairs.
			m = in.readShort();
			World.aniIdsType0 = new short[m];
			// The offset arrays are one longer than the count, and this method leaves their last
			// entry 0.
			aniOffsetsType0 = new short[m + 1];
			for (i = 0; i < m; i++) {
				World.aniIdsType0[i] = in.readShort();
				aniOffsetsType0[i] = in.readShort();
			}

			m = in.readShort();
			World.spriteIndexes = new short[m];
			aniOffsetsType1 = new short[m + 1];
			for (i = 0; i < m; i++) {
				World.spriteIndexes[i] = in.readShort();
				aniOffsetsType1[i] = in.readShort();
			}

			n = in.readShort();
			World.aniIdsType2 = new short[n];
			aniOffsetsType2 = new short[n + 1];
			for (i = 0; i < n; i++) {
				World.aniIdsType2[i] = in.readShort();
				aniOffsetsType2[i] = in.readShort();
			}

			// Any exception is swallowed, so tables may be left partly loaded, and a negative
			// count fails at the array allocation.
			in.close();
		} catch (Exception e) {
		}

	}

	// Shows a message view and hands it to the UI thread.
	private static void showMessageView(String strCaption, int iCloseBtn, int iIconRecourId, int iWidth, int iHeight,
			int iLineSpace, boolean bFull, View targetView, caltetec.android.view.PointerData strategy, int iScreenWidth,
			int nPageWord, int btnWidth, int iBtnStartHeight, boolean auto, boolean bExit) {
		// The popup state is set before the view is built, and the view is passed to the UI thread
		// as message 539 rather than shown here.
		Common.setPopupState(3);

		messageView = new MessageView(MainView.context, (short) 538, strCaption, iCloseBtn, iIconRecourId, iWidth,
				iHeight, iLineSpace, bFull, targetView, strategy, iScreenWidth, nPageWord, btnWidth, iBtnStartHeight,
				auto, bExit,false);
		messageView.initCloseButton(MainActivity.mainView);

		Message msg = MainView.messageHandler2.obtainMessage(539, messageView);
		// Send message to UI thread
		MainView.messageHandler2.sendMessage(msg);
	}

	/**
	 * Display a simple note box.
	 *
	 * @param caption  Message caption.
	 * @param iconResourceId	Image resource ID.
	 * @param width	Width of the message view.
	 * @param height	Height of the message view.
	 * @param lineSpace	Line spacing.
	 * @param full Whether it fills the whole page.
	 * @param targetView  The target view of the result.
	 * @param screenWidth	 Screen width.
	 * @param pageWords	 Words per page.
	 * @param btnWidth 		The width of the button.
	 * @param btnStartHeight Y offset of the buttons.
	 * @param isManual  Passed as the "auto" flag of the view.
	 * @see #messageView
	 * @see MessageView
	 */
	private static void showSimpleMessage(String caption, int iconResourceId, int width, int height, int lineSpace,
			boolean full, View targetView, int screenWidth, int pageWords, int btnWidth, int btnStartHeight,
			boolean isManual) {

		// Always one close button, no pointer strategy and no exit flag.
		showMessageView(caption, 1, iconResourceId, width, height, lineSpace, full, targetView,
				null, screenWidth, pageWords, btnWidth, btnStartHeight, isManual, false);
	}

	/**
	 * Append reward information to the <code>StringBuffer</code> instance.
	 *
	 * @param sb The <code>StringBuffer</code> to append the information.
	 * @param levelGain Level shown for the rewards.
	 * @param petLevelGain Pet level shown for the rewards.
	 * @param controls the reward information.
	 */
	private static void appendRewardInfo(StringBuffer sb, int levelGain, int petLevelGain,
			Control[] controls) {
		Control ctrl = null;

		if (levelGain > 0) {
			sb.append(Common.getLabel(11));
			sb.append("\uff1a");
			sb.append(levelGain);
			sb.append("\n");

			// A gain of exactly 1 adds a red warning line under the level.
			if (levelGain <= 1) {
				sb.append(Common.colorize("(" + Common.getString(R.string.LEVEL_DIS_FAR) + ")", "#ff0000"));
				sb.append("\n");
			}
		}

		if (petLevelGain > 0) {
			sb.append(Common.getString(R.string.PET) + Common.getLabel(11));
			sb.append("\uff1a");
			sb.append(petLevelGain);
			sb.append("\n");
		}

		for (int i = 0; i < controls.length; i++) {
			ctrl = controls[i];
			// A control may match several of the type checks below; each adds its own line.
			if (ctrl.type == 12) {
				switch (ctrl.subType) {
				case 78: // Skill points
					sb.append(Common.getString(R.string.SKILL_POINT));
					sb.append("\uff1a");
					sb.append(ctrl.value);
					sb.append("\n");
					break;
				case 79:// Attribute points
					sb.append(Common.getString(R.string.ATTRIBUTE_POINT));
					sb.append("\uff1a");
					sb.append(ctrl.value);
					sb.append("\n");
					break;
				case 10:// Level Gain
					sb.append(Common.getString(R.string.LEVELGAIN));
					sb.append(Common.getString(R.string.RISE));
					sb.append(ctrl.value);
					sb.append(Common.getString(R.string.LEVEL));
					sb.append("\n");
					break;
				case 17:
					if (ctrl.value > 0) {
						sb.append(Common.getString(R.string.MONEY3));
						sb.append("\uff1a");
						sb.append(ctrl.value);
						sb.append("\n");
					}
					break;

				}
			}
			if (ctrl.type == 19) {
				switch (ctrl.subType) {
				case 78:// Pet skill points
					sb.append(Common.getString(R.string.PET) + Common.getString(R.string.SKILL_POINT) + "\uff1a"
							+ ctrl.petValue);
					sb.append("\n");
					break;
				case 10:// Pet level gain
					sb.append(Common.getString(R.string.PET) + Common.getString(R.string.RISE) + ctrl.petValue
							+ Common.getString(R.string.LEVEL));
					sb.append("\n");
					break;
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					sb.append(Common.getString(R.string.PET) + Common.getBonusText((int) ctrl.subType, ctrl.petValue));
					sb.append("\n");
					break;
				}
			}
			if (ctrl.type == 14) {
				if (ctrl.subType == 1) {
					// Type 14, sub type 1 prints the count whenever it is positive; sub type 9
					// prints it only above 1.
					if (ctrl.count > 0) {
						sb.append(getItem(ctrl.value).itemName);
						if (ctrl.count > 0) {
							sb.append("x");
							sb.append(ctrl.count);
						}
						sb.append("\n");
					}
				} else if (ctrl.subType == 9) {
					if (ctrl.count > 0) {
						Item cItem = getItem(ctrl.value);
						sb.append(Common.getString(R.string.COST) + ":" + cItem.itemName);
						if (ctrl.count > 1) {
							sb.append("x");
							sb.append(ctrl.count);
						}
						sb.append("\n");
					}
				}
				if (ctrl.subType == 9) {
					// A negative count means param is a slot in the local player's bag, whose item
					// is listed as expiring.
					if (ctrl.count < 0) {
						// Item in the bag of the local player.
						short index = (short) ctrl.param;
						Item item = localPlayer.bag.itemAt(index);
						if (item != null) {
							sb.append(item.itemName + " " + Common.getString(R.string.REWARD_ITEM_EXPIRY));
							sb.append("\n");
						}
					}
				}
			}
			if (ctrl.type == 18) {
				if (ctrl.subType == 1) {
					byte id = ctrl.param;
					byte lv = ctrl.paramLevel;
					// Only a positive effect ID is described.
					if (id > 0) {
						sb.append(Skill.describeEffect(id, lv));
						sb.append(" " + Common.getString(R.string.EFFECT_TIME_OUT));
						sb.append("\n");
					}
				}
			}
		}
		// The full-bag warning depends on the whole buffer, so text the caller put there earlier
		// also triggers it; localPlayer must be set.
		if (!"".equals(sb.toString()) && localPlayer.bag.findEmptySlot() < 0) {
			sb.append(Common.colorize(Common.getString(R.string.FULL_BAG), "#ff0000"));
			sb.append("\n");

		}
	}

}
