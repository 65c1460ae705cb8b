package caltetec.android.main;
import android.view.View;

import com.lantenor.empire.utility.BtteryInfo;
import com.perception.soc.hk.MainActivity;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Map;
import caltetec.android.view.MessageView;
import caltetec.android.view.PointerData;

public class World
{
    public static Map currentMap;
    public static Vector battleLog;
    public static boolean dirty;
    public static boolean stepReady;
    public static MessageView messageView;
    public static int cacheSize;

    public static long lastUpdateTime;
    public static String logTag;
    public static HttpConnector httpConnector;
    public static Country country;
    public static short[] aniIdsType0;
    public static short[] aniOffsetsType0;
    public static short[] aniIdsType2;
    public static short[] aniOffsetsType2;
    public static short[] aniIdsType1;
    public static short[] aniOffsetsType1;
    public static short[] dataBlock;
    public static Hashtable cache;
    public static Hashtable almanacCache;
    public static Hashtable farmTable;
    public static Hashtable itemTable;
    public static Hashtable modelCache;
    public static Hashtable cache2;
    public static Hashtable missionTable;
    public static int[] idList;
    public static short[][] regionCoordsX;
    public static byte[][] byteTable;
    public static int currentMapId;
    public static final int[] aniFileIds;
    public static byte[][] aniData;
    public static boolean loaded;
    public static Player localPlayer;
    public static boolean autoFight;
    public static boolean autoPath;
    public static int[] pendingParams;
    public static int autoFightFlag;
    public static int autoRoute;
    public static int aiMode;
    public static boolean enabled;
    public static boolean autoPlay;
    public static byte lastBagSlot;
    public static Vector pendingItemList;
    public static String statusText;
    private static int idleFrames;
    private static int lastTarget;
    private static int pendingTutorial;
    private static int currentTutorial;
    private static int bijouItemId;
    private static int guideItemId;
    public static boolean canAct;
    public static boolean autoSave;
    public static int activeMode;
    public static byte tutorialStep;
    public static boolean active;
    public static Vector nearbyPlayers;
    public static int maxNearbyPlayers;
    public static int cacheLimit;
    public static boolean aborted;

    static
    {
        World.lastUpdateTime = 0L;
        World.logTag = "World";
        World.httpConnector = new HttpConnector();
        World.country = null;
        World.aniIdsType0 = null;
        World.aniOffsetsType0 = null;
        World.aniIdsType2 = null;
        World.aniOffsetsType2 = null;
        World.aniIdsType1 = null;
        World.aniOffsetsType1 = null;
        World.dataBlock = null;
        World.cache = new Hashtable();
        World.almanacCache = new Hashtable();
        World.farmTable = new Hashtable();
        World.itemTable = new Hashtable();
        World.modelCache = new Hashtable();
        World.cache2 = new Hashtable();
        World.missionTable = new Hashtable();
        World.idList = null;
        World.regionCoordsX = null;
        World.byteTable = null;
        // -1 means no map has been entered.
        World.currentMapId = -1;
        aniFileIds = new int[] { 60, 61, 62, 63 };
        // aniData has one slot per entry in aniFileIds, matched by index.
        World.aniData = new byte[World.aniFileIds.length][];
        World.loaded = false;
        World.localPlayer = null;
        World.autoFight = false;
        World.autoPath = false;
        World.pendingParams = null;
        World.autoFightFlag = 0;
        World.autoRoute = 0;
        World.aiMode = 0;
        World.enabled = true;
        World.autoPlay = false;
        World.lastBagSlot = (byte)(-1);
        World.pendingItemList = null;
        World.statusText = "";
        World.idleFrames = 0;
        World.lastTarget = -1;
        World.pendingTutorial = -1;
        World.currentTutorial = -1;
        World.bijouItemId = -1;
        World.guideItemId = -1;
        World.canAct = false;
        World.autoSave = true;
        World.activeMode = 0;
        World.tutorialStep = 0;
        World.active = true;
        World.nearbyPlayers = new Vector();
        World.maxNearbyPlayers = 4;
        // Limit on the byte total counted in cacheSize; reaching it makes collectPendingIds
        // rebuild the caches.
        World.cacheLimit = 15000;
        World.aborted = false;
    }

    /**
     * Adds an item to the item table cache
     */
    private static void cacheItem(Item item)
    {
        if (World.itemTable == null)
        {
            World.itemTable = new Hashtable();
        }
        // An item with an id already in the table replaces the old one.
        World.itemTable.put(new Integer(item.id), item);
    }

    /**
     * Caches a mission in the mission table
     */
    public static void cacheMission(Mission mission)
    {
        if (World.missionTable == null)
        {
            World.missionTable = new Hashtable();
        }
        // A mission with an id already in the table replaces the old one.
        World.missionTable.put(new Integer(mission.id), mission);
    }

    /**
     * Links an item to its owner model
     */
    public static void bindItemOwner(Model holder, Model target)
    {
        if (holder == null || target == null)
        {
            return;
        }
        final Item item = holder.getItem();
        if (item == null)
        {
            return;
        }
        // The owner is set only when the item's owner id matches the target, and the target is
        // then used as a Player.
        if (item.getOwnerId() == target.id)
        {
            item.setOwner((Player)target);
        }
    }

    /**
     * Adds a player to the nearby players list
     */
    public static void addNearbyPlayer(Player player)
    {
        if (player == null)
        {
            return;
        }
        // Players already present by id and players beyond maxNearbyPlayers (4 by default) are
        // dropped without notice.
        if (findPlayer(player.id) != null)
        {
            return;
        }
        if (World.nearbyPlayers.size() >= World.maxNearbyPlayers)
        {
            return;
        }
        World.nearbyPlayers.addElement(player);
    }

    /**
     * Adds or replaces a skill in the pending item list by id
     */
    private static void addSkill(Skill skill)
    {
        if (skill == null)
        {
            return;
        }
        if (World.pendingItemList == null)
        {
            World.pendingItemList = new Vector();
        }
        int index = -1;

        // Search for existing skill with same id
        for (int i = 0; i < World.pendingItemList.size(); ++i)
        {
            final Skill existing = (Skill)World.pendingItemList.elementAt(i);

            if (existing == null)
            {
                continue;
            }
            if (existing.id == skill.id)
            {
                index = i;
                break;
            }
        }

        if (index < 0)
        {
            World.pendingItemList.addElement(skill);
            return;
        }
        World.pendingItemList.removeElementAt(index);
        World.pendingItemList.insertElementAt(skill, index);
    }

    /**
     * Called when message view result is generated
     * 2 = resets the world state
     * 1 = starts the pending mode
     */
    public static void handleMessageResult(MessageView view, int result)
    {
        // The message view is removed and the views refreshed before the result is acted on.
        MainActivity.rootLayout.removeView(view);
        MainActivity.instance.refreshViews();
        if (result == 2)
        {
            resetWorldState(true);
        }
        else if (result == 1)
        {
            beginPendingMode();
        }
    }

    /**
     * Reset global state and tutorial.
     */
    public static void resetWorldState(boolean refresh)
    {
        World.active = true;
        World.stepReady = false;
        World.canAct = false;
        World.activeMode = 0;
        World.idleFrames = 0;
        tutorialStep = 0;
        World.aborted = false;
        World.dirty = false;

        World.lastTarget = -1;
        World.pendingTutorial = -1;
        currentTutorial = -1;
        World.bijouItemId = -1;
        World.guideItemId = -1;
        flushPendingMessage();

        // The screen is reset only when the current screen id is -1 or 7.
        if (refresh)
        {
            if (MainActivity.instance.getCurrentScreen() == null)
            {
                return;
            }
            if (MainActivity.instance.getCurrentScreen().screenId == -1)
            {
                MainActivity.instance.resetScreen();
                return;
            }
            if (MainActivity.instance.getCurrentScreen().screenId != 7)
            {
                return;
            }
            MainActivity.instance.resetScreen();
        }
    }

    /**
     * Sends a request without message, command, teleport or type
     */
    public static void sendSimpleRequest(boolean stateFlag, byte requestCode)
    {
        sendRequestWithParams(stateFlag, requestCode, null, null, (short)(-1), (byte)(-1));
    }

    /**
     * Sends an encoded request to the server.
     *
     * 1) If commandList is not null,
     * 	=> it is sent as the cmd parameter
     *
     * 2) Otherwise the request is only sent if Control.commandQueue is not empty,
     *    with optional message, teleport and type parameters; the queue is cleared afterwards.
     */
    public static void sendRequestWithParams(boolean stateFlag, byte requestCode, String message, String commandList, short teleport, byte type)
    {
        // A command list is sent at once; the queue is then neither checked nor cleared.
        if (commandList != null)
        {
            String data = buildStateQuery(stateFlag, requestCode);

            if (commandList != null)
            {
                data = data + "&cmd=" + encodeString(commandList);
            }
            sendRequest(data);
            return;
        }

        // Without a command list nothing is sent while the queue is empty.
        if (Control.commandQueue == null || Control.commandQueue.isEmpty())
        {
            return;
        }

        String data = buildStateQuery(stateFlag, requestCode);
        if (message != null)
        {
            data = data + "&msg=" + encodeString(message);
        }
        // Zero and negative teleport values are left out of the query.
        if (teleport > 0)
        {
            data = data + "&teleport=" + teleport;
        }
        // A negative type, such as the -1 from sendSimpleRequest, leaves the type parameter out.
        sendRequest(type >= 0 ? data + "&type=" + type : data);
        // The queue is cleared only after sending, so queued commands belong to this request.
        Control.commandQueue.removeAllElements();
    }

    /**
     * Updates NPCs on the given map from the new NPC array.
     */
    private static void updateNpcs(NPC[] npcs, Map map)
    {
        if (npcs == null || map == null)
        {
            return;
        }

        // target keeps only the result of the last lookup, so it is null when the last non-null
        // NPC has no match on the map.
        NPC target = null;

        for (int i = 0; i < npcs.length; ++i)
        {
            if (npcs[i] == null)
            {
                continue;
            }

            target = map.findNpc(npcs[i].id);
            if (target != null)
            {
                target.update(npcs[i]);
            }
        }

        // Refresh NPC interaction unless on one of the special maps
        if (!isSpecialMap2())
        {
            // localPlayer must be set here.
            NpcLinker.interaction = getNpcInteraction(target, World.localPlayer.interactionTarget);
        }
    }

    /**
     * Fill skill slots from skill pool
     */
    private static void fillSkillSlots(Skill[] slots, Vector skills)
    {
        if (skills == null || slots == null)
        {
            return;
        }
        // All slots are cleared first so that slots of removed skills do not keep old entries.
        for (int i = 0; i < slots.length; ++i)
        {
            slots[i] = null;
        }
        final int len = skills.size();
        for (int i = 0; i < len; ++i)
        {
            final Skill skill = (Skill)skills.elementAt(i);
            if (skill == null)
            {
                continue;
            }
            final byte index = skill.slot;
            if (index < 0)
            {
                continue;
            }
            // Skills with a slot outside the array are skipped; for two skills with the same slot
            // the later one wins.
            if (index >= slots.length)
            {
                continue;
            }
            slots[index] = skill;
        }
    }

    /**
     * Returns isConnected() from http connector
     */
    public static boolean isConnected()
    {
        return World.httpConnector.isConnected();
    }

    /**
     * Returns hasFlag(int) from local player model
     */
    public static boolean hasPlayerFlag(int flag)
    {
        final Player player = World.localPlayer;
        if (player == null)
        {
            return false;
        }
        return player.hasFlag(flag);
    }

    /**
     * Checks whether a step from (x, y) in the given direction stays inside the bounds
     */
    public static boolean canMove(int width, int height, int x, int y, byte direction)
    {
        boolean result = true;
        if (Common.freeMovement)
        {
            return result;
        }
        // Directions are 0 = +x, 1 = -x, 2 = +y, 3 = -y, the same as in moveCoords; any other
        // value is allowed.
        switch (direction)
        {
            case 0:
                if (x >= width - 1)
                {
                    result = false;
                }
                break;
            case 1:
                if (x <= 0)
                {
                    result = false;
                }
                break;
            case 2:
                if (y >= height - 1)
                {
                    result = false;
                }
                break;
            case 3:
                if (y <= 0)
                {
                    result = false;
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns true if there is no message view,
     * or if the view is the message view's target view
     */
    public static boolean isViewTarget(View view)
    {
        boolean result = false;

        // With a mode active and no message view, no view is a target, so all input is blocked.
        if (World.activeMode == 0 || World.messageView != null)
        {
            if (World.messageView == null)
            {
                result = true;
            }
            else if (World.messageView.targetView != null && view != null)
            {
                int targetId = World.messageView.targetView.getId();
                int viewId = view.getId();

                if (World.messageView.targetView == view || viewId == targetId)
                {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Handles a touch against the message view's target
     * if there is one, else returns true
     */
    public static boolean handleTouch(View view, PointerData data)
    {
        boolean handled = false;

        // With a mode active and no message view, touches are not handled.
        if (World.activeMode != 0 && World.messageView == null)
        {
            return handled;
        }

        if (World.messageView == null)
        {
            handled = true;
        }
        else if (World.messageView.isBlocking() && view != null)
        {
            // A blocking message ignores its target and is dismissed only by a touch on the view
            // with id 9999.
            if (view.getId() == 9999)
            {
                flushPendingMessage();
                handled = true;
            }
        }
        else if (World.messageView.targetView != null && view != null)
        {
            int targetId = World.messageView.targetView.getId();
            int viewId = view.getId();

            if (World.messageView.targetView == view || viewId == targetId)
            {
                flushPendingMessage();
                handled = true;
            }
        }
        else if (World.messageView.targetPointer != null && data != null)
        {
            int pointerId = World.messageView.targetPointer.id;

            if (World.messageView.targetPointer == data || data.id == pointerId)
            {
                flushPendingMessage();
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Returns true if player has same uid as input model
     */
    public static boolean isPlayerModel(Model model)
    {
        // localPlayer must be set whenever model is not null.
        if (model == null || model.uid != World.localPlayer.uid)
        {
            return false;
        }
        return true;
    }


    /**
     * Returns true if the pointer has a position and a non-zero size.
     * A missing pointer counts as an idle frame; after 20 the world state is reset.
     */
    private static boolean isPointerActive(PointerData pointerData)
    {
        boolean result = false;
        if (pointerData == null)
        {
            // Each call with no pointer counts as an idle frame; the 20th resets the world state,
            // and resetWorldState and advanceStep set the count back to zero.
            ++World.idleFrames;
            if (World.idleFrames >= 20)
            {
                resetWorldState(true);
            }
        }
        else
        {
            int x = pointerData.x;
            int y = pointerData.y;
            int width = pointerData.width;
            int height = pointerData.height;
            // A pointer at (0, 0) or with a zero width or height counts as inactive.
            if ((x != 0 || y != 0) && width != 0 && height != 0)
            {
                result = true;
            }
        }
        return result;
    }

    /**
     * Checks if player's skill level >= level in data
     */
    public static boolean isSkillLevelMet(int[] data)
    {
        boolean result = false;
        if (data == null
            || data.length < 2
            || World.localPlayer == null)
        {
            return result;
        }
        // The skill id is cut to a byte; only skills 15, 16 and 17 can meet the level, and any
        // other id returns false.
        byte skillId = (byte)data[0];
        int skillLevel = data[1];

        switch (skillId)
        {
            case 15:
            case 16:
            case 17:
                if (skillLevel <= World.localPlayer.getSkillLevel(skillId))
                {
                    result = true;
                }
                break;
        }
        return result;
    }

    /**
     * Returns updated (X,Y) coordinate based on direction
     */
    public static byte[] moveCoords(byte x, byte y, byte direction)
    {
        // There is no bounds check, and byte arithmetic wraps: x = 127 moved in direction 0
        // becomes -128. canMove checks the bounds.
        switch (direction)
        {
            case 0:
                ++x;
                break;
            case 1:
                --x;
                break;
            case 2:
                ++y;
                break;
            case 3:
                --y;
                break;
            default:
                break;
        }
        return new byte[]{x, y};
    }

    /**
     * Loads ani item data at given index.
     */
    public static byte[] loadAnimationData(int id, byte type)
    {
        byte[] result = null;
        try
        {
            short[] table;
            short[] offsetTable;
            int fileId = 0;
            String folder;

            if (type == 0)
            {
                table = World.aniIdsType0;
                offsetTable = World.aniOffsetsType0;
                fileId = GameSprite.getFileIdType0(id);
                folder = "ani/" + fileId;
            }
            else if (type == 2)
            {
                table = World.aniIdsType2;
                offsetTable = World.aniOffsetsType2;
                fileId = GameSprite.getFileIdType2(id);
                folder = "ani/" + fileId;
            }
            else
            {
                table = World.aniIdsType1;
                offsetTable = World.aniOffsetsType1;
                fileId = GameSprite.getFileIdType1(id);
                folder = "ani/" + fileId;
            }

            int index = Common.indexOf(table, id + GameSprite.getBaseId(fileId));
            // Offsets are stored as signed shorts, so masking with 0xFFFF reads them as unsigned
            // 0..65535; a stored -32768 becomes offset 32768.
            int offset = offsetTable[index] & 0xFFFF;
            // An entry's size is the next offset minus its own, so the offset table needs one more
            // entry than the id table; offsets 100 and 340 give 240 bytes.
            int size = (offsetTable[index + 1] & 0xFFFF) - offset;
            byte[] bytes = new byte[size];

            // Files listed in aniFileIds are served from the preloaded aniData at the same index;
            // only other files are read from the assets.
            for (int i = 0; i < World.aniFileIds.length; ++i)
            {
                if (World.aniFileIds[i] == fileId)
                {
                    System.arraycopy(World.aniData[i], offset, bytes, 0, size);
                    result = bytes;
                    return result;
                }
            }

            final InputStream stream = MainActivity.context.getAssets().open(folder);

            if (stream == null)
            {
                return result;
            }

            final DataInputStream input = new DataInputStream(stream);

            // The asset is read from its start, so skipping the offset puts the stream at this
            // entry.
            input.skip((long)offset);
            input.readFully(bytes);
            input.close();
            result = bytes;
        }
        catch (Exception e)
        {
        }
        return result;
    }

    /**
     * Reads an array of models from the stream based on specified flags.
     * If bit 1 of the flags is set, a linked model is read after each model.
     * Returns an empty array if the count is negative,
     * and null if there is no stream.
     *
     * @param stream	The data source
     * @param mmo2Flags	The read flags
     */
    private static Model[] readModels(DataInputStream stream, byte mmo2Flags) throws IOException
    {
        Model[] models = null;

        if (stream == null)
        {
            return models;
        }

        // Number of models to read
        int length = stream.readShort();

        if (length < 0)
        {
            models = new Model[0];
            return models;
        }

        models = new Model[length];

        for (int i = 0; i < models.length; ++i)
        {
            models[i] = Model.read(stream, mmo2Flags);

            // The linked model is read even when the model itself is null, so the stream stays
            // aligned for the next entry.
            if ((mmo2Flags & 1) != 0)
            {
                Model linkedModel = readModel(stream, false, false);
                if (models[i] != null)
                {
                    models[i].linkedModel = linkedModel;
                    models[i].updateLinkedModel();
                }
            }
        }

        return models;
    }

    /**
     * Builds a list with one skill per id, preferring a higher usable level
     */
    public static Skill[] buildSkillList(Vector skillInfos, Model model)
    {
        if (skillInfos == null)
        {
            return new Skill[0];
        }

        Skill[] enhanceSkillReq = Model.primarySkills;
        // model is used whenever skillInfos is not null, so it must not be null then.
        if (model.usesSecondarySkills())
        {
            enhanceSkillReq = Model.secondarySkills;
        }

        Vector resultSkills = new Vector();
        Skill skillToAdd = null;
        Skill existingSkill = null;

        for (int i = 0; i < skillInfos.size(); ++i)
        {
            skillToAdd = (Skill)skillInfos.elementAt(i);
            if (skillToAdd == null)
            {
                continue;
            }

            // Each input skill object has its usable flag overwritten here.
            skillToAdd.usable = (findSkillValue(enhanceSkillReq, skillToAdd.id) >= skillToAdd.level);

            int index = -1;

            // Look for skill by id
            for (int j = 0; j < resultSkills.size(); ++j)
            {
                existingSkill = (Skill)resultSkills.elementAt(j);
                if (existingSkill == null)
                {
                    continue;
                }
                if (existingSkill.id != skillToAdd.id)
                {
                    continue;
                }
                index = j;
                break;
            }

            // If there's already such skill by id, only replace it with a usable higher level
            if (index == -1 || existingSkill == null)
            {
                resultSkills.addElement(skillToAdd);
            }
            else
            {
                if (skillToAdd.level > existingSkill.level
                    && skillToAdd.usable)
                {
                    resultSkills.removeElementAt(index);
                    resultSkills.insertElementAt(skillToAdd, index);
                }
            }
        }

        Skill[] result = new Skill[resultSkills.size()];
        for (int i = 0; i < resultSkills.size(); ++i)
        {
            result[i] = (Skill)resultSkills.elementAt(i);
        }
        return result;
    }

    /**
     * Returns a short array read from the asset named path + index + "k"
     *
     * Layout follows:
     * length - 2
     * data   - 2 * length
     */
    public static short[] loadShortArray(String path, int index)
    {
        short[] values = null;

        try
        {
            // The asset name is the path, then the index, then "k": path "map/" and index 3 give
            // "map/3k".
            path = path + index + "k";
            InputStream stream = MainActivity.context.getAssets().open(path);
            DataInputStream input = new DataInputStream(stream);

            int length = input.readShort();
            // A negative length causes an exception and null is returned; an error part-way
            // through returns the array with the rest left zero.
            values = new short[length];

            int i;
            for (i = 0; i < length; ++i)
            {
                values[i] = input.readShort();
            }
        }
        catch (Exception e)
        {
        }

        return values;
    }

    /**
     * Checks if current tutorialStep is more than zero
     */
    public static boolean isStepActive()
    {
        return World.tutorialStep > 0;
    }

    /**
     * Gets the firstIntoSecondMap flag
     */
    public static void loadTutorialFlag()
    {
        World.autoSave = MainActivity.context.getSharedPreferences("tutorial_info", 0)
                .getBoolean("firstIntoSecondMap", true);
    }

    /**
     * Builds a device info json string and returns it encoded
     *
     * @see com.lantenor.empire.utility.BtteryInfo
     */
    private static String buildInfoJson()
    {
        StringBuffer buffer = new StringBuffer().append("{\"processor\":").append(BtteryInfo.processor).append(",");
        buffer = buffer.append("\"bogo_mips\":").append(BtteryInfo.bogoMips).append(",");
        buffer = buffer.append("\"country\":").append(BtteryInfo.country).append(",");
        buffer = buffer.append("\"language\":").append(BtteryInfo.language).append(",");
        buffer = buffer.append("\"bat_health\":").append(BtteryInfo.health).append(",");
        buffer = buffer.append("\"bat_status\":").append(BtteryInfo.status).append(",");
        buffer = buffer.append("\"bat_level\":").append(BtteryInfo.level).append(",");
        buffer = buffer.append("\"bat_scale\":").append(BtteryInfo.scale).append(",");
        buffer = buffer.append("\"bat_present\":").append(BtteryInfo.present).append(",");
        buffer = buffer.append("\"bat_plugged\":").append(BtteryInfo.plugged).append(",");
        buffer = buffer.append("\"bat_volt\":").append(BtteryInfo.voltage).append(",");
        buffer = buffer.append("\"bat_temp\":").append(BtteryInfo.temperature).append(",");
        buffer = buffer.append("\"bat_technology\":").append(BtteryInfo.technology).append("}");

        return Common.encodeText(Common.prepareText(buffer.toString()));
    }

    /**
     * Returns the ids (sprite id - 5000) of cached models and map NPCs
     * whose sprite data is not loaded yet, each id once.
     *
     * May return an empty array if nothing is found.
     */
    private static short[] collectPendingIds()
    {
        Hashtable missing = new Hashtable();
        short[] ids = new short[0];
        boolean rebuild;
        Enumeration enumeration;

        if (World.cache2 == null)
        {
            return ids;
        }

        // Once the counted size reaches the limit, the caches are rebuilt
        // with only the entries still in use and the size is counted again
        if (World.cacheSize >= World.cacheLimit)
        {
            rebuild = true;
            World.cacheSize = 0;
        }
        else
        {
            rebuild = false;
        }

        Hashtable newCache = null;
        Hashtable newAlmanacCache = null;
        Hashtable newFarmTable = null;

        if (rebuild)
        {
            newCache = new Hashtable();
            newAlmanacCache = new Hashtable();
            newFarmTable = new Hashtable();
        }

        for (enumeration = World.cache2.elements(); enumeration.hasMoreElements(); )
        {
            Model model = (Model)enumeration.nextElement();

            if (model == null || model.spriteId <= 0)
            {
                continue;
            }

            // Sprite ids are cut to short for the cache key, so ids above 32767 wrap to negative
            // keys.
            Short key = new Short((short)model.spriteId);
            byte[] data = (byte[])World.cache.get(key);

            if (data == null)
            {
                // Missing ids are reported as spriteId - 5000, so sprite 5012 is reported as 12;
                // the Hashtable is used as a set so each id appears once.
                Short missingId = new Short((short)(model.spriteId - 5000));
                missing.put(missingId, missingId);
                continue;
            }
            // The newCache check keeps a sprite shared by several models from being counted twice
            // in cacheSize.
            if (rebuild && newCache.get(key) == null)
            {
                newCache.put(key, data);
                World.cacheSize += data.length;
                byte[][] parts = (byte[][])World.almanacCache.get(key);

                if (parts != null)
                {
                    newAlmanacCache.put(key, parts);

                    for (int i = 0; i < parts.length; ++i)
                    {
                        byte[] part = parts[i];

                        if (part == null)
                        {
                            continue;
                        }

                        World.cacheSize += part.length;
                    }
                }

                parts = (byte[][])World.farmTable.get(key);

                if (parts == null)
                {
                    continue;
                }

                newFarmTable.put(key, parts);

                for (int i = 0; i < parts.length; ++i)
                {
                    byte[] part = parts[i];
                    if (part != null)
                    {
                        World.cacheSize += part.length;
                    }
                }
            }
        }

        // These early returns happen before the rebuilt caches are assigned and return an empty
        // array even when missing already holds ids.
        if (currentMap == null)
        {
            return ids;
        }

        if (currentMap.npcs == null)
        {
            return ids;
        }

        for (int n = 0; n < currentMap.npcs.length; ++n)
        {
            NPC npc = currentMap.npcs[n];

            if (npc == null)
            {
                continue;
            }
            if (npc.spriteId <= 0)
            {
                continue;
            }

            Short key = new Short((short)npc.spriteId);
            byte[] data = (byte[])World.cache.get(key);

            if (data == null)
            {
                Short missingId = new Short((short)(npc.spriteId - 5000));
                missing.put(missingId, missingId);
                continue;
            }

            // Without a rebuild, NPCs with loaded data only need the missing check.
            if (!rebuild)
            {
                continue;
            }

            if (newCache.get(key) != null)
            {
                continue;
            }

            newCache.put(key, data);
            World.cacheSize += data.length;
            byte[][] parts = (byte[][])World.almanacCache.get(key);

            if (parts != null)
            {
                newAlmanacCache.put(key, parts);

                for (int i = 0; i < parts.length; ++i)
                {
                    byte[] part = parts[i];

                    if (part == null)
                    {
                        continue;
                    }

                    World.cacheSize += part.length;
                }
            }

            parts = (byte[][])World.farmTable.get(key);

            if (parts == null)
            {
                continue;
            }

            newFarmTable.put(key, parts);

            for (int i = 0; i < parts.length; ++i)
            {
                byte[] part = parts[i];
                if (part != null)
                {
                    World.cacheSize += part.length;
                }
            }
        }

        // Replace the caches with the rebuilt copies
        if (rebuild)
        {
            World.cache = newCache;
            World.almanacCache = newAlmanacCache;
            World.farmTable = newFarmTable;
        }

        ids = new short[missing.size()];

        int index = 0;
        for (enumeration = missing.keys(); enumeration.hasMoreElements(); ++index)
        {
            ids[index] = (Short)enumeration.nextElement();
        }

        return ids;
    }

    /**
     * Clears model caches, id list, region table and byte table, and resets the mission table
     */
    private static void clearCaches()
    {
        World.modelCache.clear();
        World.cache2.clear();
        World.idList = null;
        World.regionCoordsX = null;
        World.byteTable = null;
        World.missionTable = new Hashtable();
    }

    /**
     * Activates NPCs of function type 1 in animation state 3
     * that are within two tiles of the local player
     */
    private static void triggerNearbyNpcs()
    {
        if (World.currentMap == null)
        {
            return;
        }

        final Map map = World.currentMap;
        // map.npcs must not be null here.
        for (int i = 0; i < map.npcs.length; ++i)
        {
            final NPC npc = map.npcs[i];
            if (npc == null)
            {
                continue;
            }
            if (npc.functionType != 1)
            {
                continue;
            }
            // Distance is measured from the NPC's spawn tile, not where it now stands; NPCs up to
            // two tiles away on each axis, diagonals included, are in range.
            int xDist = Math.abs(localPlayer.tileX - npc.spawnX);
            int yDist = Math.abs(localPlayer.tileY - npc.spawnY);
            if (xDist > 2 || yDist > 2)
            {
                continue;
            }
            if (npc.aniState != 3)
            {
                continue;
            }
            npc.activate();
        }
    }

    /**
     * Is player currently on one of the special maps?
     */
    private static boolean isSpecialMap2()
    {
        final int[] ids = {1906, 2906, 3906, 4906};
        for (int i = 0; i < ids.length; ++i)
        {
            if (World.currentMapId != ids[i])
            {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Makes the current tutorial the active mode and starts its first step
     */
    private static void beginPendingMode()
    {
        // Tutorials 12, 88, 29 and 77 start without refreshing the views.
        if (currentTutorial != 12
            && currentTutorial != 88
            && currentTutorial != 29
            && currentTutorial != 77)
        {
            MainActivity.instance.refreshViews();
        }
        NpcLinker.interaction = null;
        // The current tutorial id becomes the active mode, so activeMode is nonzero while a
        // tutorial runs.
        activeMode = currentTutorial;
        tutorialStep = 1;
        stepReady = true;
    }

    /**
     * Moves to next tutorial step.
     *
     * Sets stepReady to false and idle frames to zero.
     */
    private static void advanceStep()
    {
        World.stepReady = false;
        // The idle count restarts so each step gets its own 20 idle frames before a reset.
        World.idleFrames = 0;
        ++World.tutorialStep;
    }
}
