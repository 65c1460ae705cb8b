package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.BuildingPanel;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.FarmProduceDetailView;
import caltetec.android.view.MailReadView;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.SettingView;
import caltetec.android.view.TableView;
import caltetec.android.view.ItemSlotListener;

/**
 * The main game surface view managing the active layout.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ItemSlotListener
{
    /**
     * Every static field down to scale is shared by all MainView instances and by the static
     * handlers.
     */
    public static Context context;
    public static int pendingAction = 0;
    public static int pendingAction2 = 0;
    public static Handler m_handlerMessage = new MessageHandler();
    public static Handler messageHandler2 = new TableHandler();
    public static Handler messageHandler = new LayoutHandler();
    public static boolean handlerBusy = false;
    public static Handler listHandler = new ResetHandler();
    public static long lastActionTime = 0;
    public static boolean actionPending = false;
    public static long deadlineTime = 0;
    public static int pendingCommand = -1;
    public static int nextScreen = 0;
    public static Vector battleUnits = null;
    public static boolean infoShown = true;
    public static byte settingMode = 0;
    public static int missionIndex = 0;
    public static int selectedId = -1;
    public static byte nearbyMode = 0;
    public static int buildingCategory = 1;
    public static int buildingType = 1;
    public static int buildingTargetId = 0;
    public static int bagPage = 0;
    public static int bagFilter = 0;
    public static String monsterName = null;
    public static long timestamp;
    public static boolean stateFlag = false;
    public static int stateValue = 0;
    public static int modeValue = 0;
    public static boolean updateFlag = false;
    public static float scale = -1.0F;

    Canvas m_canvas;
    Paint paint = null;

    boolean surfaceReady = false;
    public static int cityId;

    public static boolean fullScreen;

    Model model;
    public AllMissionView allMissionView;
    Bitmap backgroundBitmap = null;

    FarmProduceDetailView farmDetailView = null;
    private MailReadView mailReadView = null;
    Mail currentMail = null;
    public Vector monsterEntries = new Vector();
    private EmpireBuildingView.Building selectedBuilding = null;
    private TableView buildingMenu = null;
    private TableView buildingSetupMenu = null;

    private static void updateMissions()
    {
        // No mission is started while missions are disabled, during a tutorial step with a
        // remaining count, while the world is busy, or during a duel.
        if (!Mission.enabled || (World.hasRemainingCount() && World.tutorialStep > 0)
            || World.isBusy() || World.isDuelActive)
        {
            return;
        }
        // At most one mission is started per call, because the loop stops at the first slot that
        // starts. refresh runs whether or not one started.
        for (int i = 0; i < 0x0A; i++)
        {
            Mission m = Mission.slots[i];
            if (m != null && !m.completed && Mission.isAvailable(m, World.localPlayer)
                && Mission.start(m))
            {
                break;
            }
        }
        Mission.refresh();
    }

    private void handleCommand(int par)
    {
        if (par == 2)
        {
            clearLayouts();
            // Queues two outgoing controls, 0x20 with the scene id and then 0x71 with the building
            // id, and zeroes lastActionTime.
            Control buttonDefinition = Control.create((byte) 0x20, (short) 0, World.localPlayer.id,
                    World.localPlayer.sceneId);
            Control.outgoing.addElement(buttonDefinition);
            buttonDefinition = Control.create((byte) 0x71, (short) 0, World.localPlayer.id,
                    World.localPlayer.buildingId);
            Control.outgoing.addElement(buttonDefinition);
            lastActionTime = 0;
            return;
        }
        String s;
        // The three account branches differ only in settingMode (0, 1, 4) and the URL builder.
        // Each reads the input text first and routes the reply to screen 0x73.
        if (par == 0xC)
        {
            s = SettingView.getInputText();
            settingMode = 0;
            s = World.buildLoginUrl(s);
            nextScreen = 0x73;
            startRefreshTimer();
            World.sendRequest(s);
            return;
        }
        if (par == 8)
        {
            s = SettingView.getInputText();
            settingMode = 0x01;
            s = World.buildEmailUrl(s);
            nextScreen = 0x73;
            startRefreshTimer();
            World.sendRequest(s);
            return;
        }
        if (par == 0xB)
        {
            s = SettingView.getInputText();
            settingMode = 0x04;
            s = World.buildEmailLoginUrl(s);
            nextScreen = 0x73;
            startRefreshTimer();
            World.sendRequest(s);
        }
    }

    private void handleMessageViewResult2(MessageView layout, int action)
    {
        if (action == 2)
        {

            Message message = messageHandler2.obtainMessage(0x1B, layout);
            messageHandler2.sendMessage(message);
        }
        else if (action == 1)
        {
            Message message = messageHandler2.obtainMessage(0x1B, layout);
            messageHandler2.sendMessage(message);
            // The tag must be an Integer; a null tag throws on unboxing. The view is handed to
            // messageHandler2 before the index is applied.
            int farmId = (Integer) layout.getTag();
            if (farmDetailView != null)
            {
                farmDetailView.setIndex(farmId);
            }
        }
    }

    private void onBuildingMenuResult(TableView layout, int action)
    {
        // cancel
        if (action == 2)
        {
            MainActivity.rootLayout.removeView(layout);
        }
        else if (action == 1)
        {
            MainActivity.rootLayout.removeView(layout);
            int sel = layout.getSelectedIndex();
            byte state = BuildingPanel.getBuildingType(sel);
            // selectedBuilding must already be set when this menu confirms, otherwise this line
            // throws.
            selectedBuilding.type = state;
            String[] items = new String[3];
            items[0] = Common.getString(R.string.SETUP_BUILDING);
            items[1] = Common.getString(R.string.QUICK_SETUP_BUILDING);
            items[2] = Common.getString(R.string.VIEW_BUILDING_MESSAGE);
            // The menu is built once and reused on later confirmations. The selected type is
            // written before it is shown.
            if (buildingMenu == null)
            {
                buildingMenu = TableView.create(context, (short) 0xA8, items,
                        true, AndroidText.buildingMenuTitle, null);
                buildingMenu.setTagObject(this);
            }
            if (buildingMenu != null)
            {
                Message message = m_handlerMessage.obtainMessage(0x32,
                        buildingMenu);
                m_handlerMessage.sendMessage(message);
            }
        }
    }

    private static void processPendingRequests()
    {
        if (World.autoPlay)
        {
            boolean hasActiveControl = false;
            // A non-null active NpcLinker counts as a mission in progress and decides the "doing
            // mission" replies below.
            NpcLinker attackTarget = NpcLinker.active;
            if (attackTarget != null)
            {
                hasActiveControl = true;
            }
            // The flag is cleared before any work, so each time autoPlay is set yields exactly one
            // pass, even when the queue is empty.
            World.autoPlay = false;
            int idx = Control.incoming.size();
            // This is posted before the empty check, so it goes out on every pass.
            messageHandler.sendEmptyMessage(2);
            if (idx == 0)
            {
                return;
            }
            String s = null;
            Vector vrec = Control.incoming;
            Control rec = null;
            // Scans from the newest record at the end of the vector back to the oldest. A record
            // whose sender has no known model is skipped without any reply.
            for (int i = idx - 1; i >= 0; i--)
            {
                rec = (Control) vrec.elementAt(i);
                if (rec != null)
                {
                    int tid = rec.senderId;
                    int type = rec.receiverId;
                    Model involved = World.findModelById(tid);
                    if (involved == null)
                    {
                        continue;
                    }
                    switch (rec.command)
                    {
                    case 0x25:
                        if (World.hasPlayerFlag(0x4000))
                        {
                            processControl(rec);
                            s = Common.getString(R.string.AUTO_ACCEPT_JOIN)
                                + involved.name + Common.getString(R.string.AUTO_ACCEPT_JOIN_END);
                            ChatMessageView.addMessage(s);
                            // Auto-accepting a join request returns at once. Older records still
                            // in the queue are not examined, and the new-request notice below is
                            // not posted.
                            return;
                        }
                        if (World.hasPlayerFlag(0x8000))
                        {
                            s = Common.getString(R.string.AUTO_REJECT);
                            showPrivateChat(involved.name, s);
                        }
                        else
                        {
                            if (hasActiveControl)
                            {
                                s = Common.getString(R.string.DOING_MISSION);
                                showPrivateChat(involved.name, s);
                            }
                        }
                        break;
                    case 0x26:
                        if (World.hasPlayerFlag(0x0800))
                        {
                            processControl(rec);
                            s = Common.getString(R.string.AUTO_ACCEPT_INVITE)
                                + involved.name + Common.getString(R.string.AUTO_ACCEPT_INVITE_END);
                            ChatMessageView.addMessage(s);
                        }
                        else if (World.hasPlayerFlag(0x1000))
                        {
                            s = Common.getString(R.string.AUTO_REJECT);
                            showPrivateChat(involved.name, s);
                        }
                        else
                        {
                            if (hasActiveControl)
                            {
                                s = Common.getString(R.string.DOING_MISSION);
                                showPrivateChat(involved.name, s);
                                break;
                            }
                        }
                        break;
                    case 0x28:
                    case 0x29:
                        if (hasActiveControl)
                        {
                            s = Common.getString(R.string.DOING_MISSION);
                            showPrivateChat(involved.name, s);
                            break;
                        }
                        break;
                    }
                }
            }
            if (Control.incoming.size() != 0)
            {
                s = Common.getString(R.string.HAS_NEW_REQ);
                ChatMessageView.addMessage(s);
            }
        }
    }

    private void handleMissionCommand(int cmd)
    {
        if (cmd == 2)
        {
            clearLayouts();
            return;
        }
        if (cmd == 3)
        {
            return;
        }
        if (cmd == 7)
        { // 邀请
            appendChatLog("xinvitee_summon_req");
            clearLayouts();
            return;
        }
        if (cmd == 4 || cmd == 5)
        {
            Mission mission = Mission.findById(missionIndex);
            clearLayouts();
            if (canUseMission(mission))
            {
                handleMission(mission, cmd);
            }
            return;
        }
    }

    private void onConfirmDialogResult(MessageView layout, int action)
    {
        if (action == 1)
        {
            resetWorldFlags();
        }
        MainActivity.rootLayout.removeView(layout);
        // isDone is cleared and the dialog removed for either button. Only action 1 resets the
        // world flags.
        World.isDone = false;
    }

    private void onBuildingInfoMenuResult(TableView layout, int action)
    {
        switch (action)
        {
        case 2:
            // cancel
            MainActivity.rootLayout.removeView(layout);
            return;
        case 1:
            Message message = messageHandler2.obtainMessage(0x32, layout);
            messageHandler2.sendMessage(message);
            int sel = layout.getSelectedIndex();
            switch (sel)
            {
            case 0:
                String s = BuildingPanel.getDescription((byte) selectedBuilding.type, (byte) 0);
                MessageView mview = MessageView.create(context, (short) 0x223,
                        Common.getString(R.string.BUILDING_INFO),
                        s, null, 0);
                mview.setTagObject(this);
                message = m_handlerMessage.obtainMessage(0x1B, mview);
                m_handlerMessage.sendMessage(message);
                return;
            // Cases 0 and 1 differ only in layout id (0x223 or 0x224). Case 2 uses another
            // constructor and posts message 0x0C instead of 0x1B.
            case 1:
                s = BuildingPanel.getDescription((byte) selectedBuilding.type, (byte) 0);
                mview = MessageView.create(context, (short) 0x224,
                        Common.getString(R.string.BUILDING_INFO),
                        s, null, 0);
                mview.setTagObject(this);
                message = m_handlerMessage.obtainMessage(0x1B, mview);
                m_handlerMessage.sendMessage(message);
                return;
            case 2:
                s = BuildingPanel.getDescription(
                    (byte) selectedBuilding.type, (byte) 0);
                MessageView view = MessageView.createWithOptions(context, (short) 0x0025,
                    Common.getString(R.string.BUILDING_INFO), s,
                    "", false, true);

                view.setTagObject(this);
                message = m_handlerMessage
                    .obtainMessage(0x0C, view);
                m_handlerMessage.sendMessage(message);

                return;
            }
        }
    }

    private static void startRefreshTimer()
    {
        pendingCommand = -1;
        fullScreen = true;
        actionPending = false;
        deadlineTime = System.currentTimeMillis() + 60000;
        // The deadline is 60000 ms (60 s) from now. The list handler is only posted to while
        // handlerBusy is false, but the deadline and flags are reset either way.
        if (!handlerBusy)
        {
            listHandler.sendEmptyMessage(0);
        }
    }

    private void handleWorldCommand(int cmd)
    {
        // Input is closed first for every command, cancel included.
        Common.closeInput();
        if (cmd == 2)
        {
            // cancel
            clearLayouts();
            return;
        }
        if (cmd == 0xD)
        {
            // 邀请
            appendChatLog("xinvitee_summon_req");
            clearLayouts();
            return;
        }

        if (cmd == 0xB || cmd == 0xC)
        {
            Mission mission = Mission.findById(missionIndex);
            clearLayouts();
            if (canUseMission(mission))
            {
                // Mission command codes here are offset by 7 from handleMissionCommand: 0xB - 7 =
                // 4 and 0xC - 7 = 5, the two codes handleMission receives from there.
                handleMission(mission, cmd - 7);
            }
            return;
        }
        if (cmd == 0xE)
        {
            // Detail kinds 1 to 3 all route to screen 0x67. Kind 1 passes 0 instead of selectedId.
            String url = World.buildDetailQuery(1, 0);
            World.sendRequest(url);
            nextScreen = 0x67;
            startRefreshTimer();
            return;
        }
        if (cmd == 0xF)
        {
            String url = World.buildDetailQuery(2, selectedId);
            World.sendRequest(url);
            nextScreen = 0x67;
            startRefreshTimer();
            return;
        }
        if (cmd == 0x10)
        {
            String url = World.buildDetailQuery(3, selectedId);
            World.sendRequest(url);
            nextScreen = 0x67;
            startRefreshTimer();
            return;
        }
    }

    private void onExitDialogResult(MessageView layout, int action)
    {
        // Confirming clears every layout and enters the map that getReturnMapId gives for the
        // current map. Any other action removes only this dialog.
        if (action == 1)
        {
            clearLayouts();
            int beenHere = Common.getReturnMapId(MainActivity.instance.mapId);
            MainActivity.instance.enterMap((short) beenHere);
        }
        else
        {
            MainActivity.rootLayout.removeView(layout);
        }
    }

    private void onMonsterMenuResult(TableView layout, int action)
    {
        if (action == 2)
        {
            MainActivity.rootLayout.removeView(layout);
            return;
        }
        if (action == 1)
        {
            MainActivity.rootLayout.removeView(layout);
            // The menu index is used directly on monsterEntries, so the menu items must be in the
            // same order as that vector.
            MonsterOnTopList chat = (MonsterOnTopList) monsterEntries.get(layout
                .getSelectedIndex());
            bagFilter = chat.id;
            monsterName = chat.name;
            // A new monster filter always starts from page 0.
            bagPage = 0;
            String url = World.buildListQuery(2, bagFilter, bagPage);
            World.sendRequest(url);
            nextScreen = 0x49;
            startRefreshTimer();
            return;
        }
    }

    private static void loadModels()
    {
        if (battleUnits == null)
        {
            return;
        }
        for (int i = 0; i < battleUnits.size(); i++)
        {
            Model b = (Model) battleUnits.elementAt(i);
            if (b == null || b.portrait != null)
            {
                continue;
            }
            // A collection is requested before each portrait is built. Null entries and entries
            // that already have a portrait are left untouched, so repeated calls only fill gaps.
            System.gc();
            b.portrait = b.createPortrait(true);
        }
    }

    private void handleRefreshCommand(int action)
    {
        if (action == 2)
        {
            clearLayouts();
            return;
        }
    }

    private void onMailDialogResult(MessageView layout, int action)
    {
        // The dialog is removed first for either button. Each confirm builds a new reader view for
        // currentMail.
        MainActivity.rootLayout.removeView(layout);
        // 读信
        if (action == 1)
        {
            mailReadView = new MailReadView(context,
                (short) 131, currentMail);
            mailReadView.setTagObject(this);
            pushLayout(mailReadView);
        }
    }

    private void onBuildTypeMenuResult(TableView layout, int action)
    {
        // cancel
        if (action == 2)
        {
            MainActivity.rootLayout.removeView(layout);
            return;
        }
        else if (action == 1)
        {
            MainActivity.rootLayout.removeView(layout);
            int select = layout.getSelectedIndex();
            // The selected row is mapped through buildMenuTypes, so the menu order and that table
            // must agree.
            int type = Common.buildMenuTypes[select];
            switch (type)
            {
            case 1:
            case 3:
            case 4:
                buildingCategory = 1;
                buildingType = type;
                String url = World.buildNamedUrl(buildingCategory,
                    buildingType, 0, null);
                World.sendRequest(url);
                nextScreen = 0x54;
                startRefreshTimer();
                return;
            case 2:
                buildingCategory = 1;
                if (buildingSetupMenu == null)
                {
                    // The order of these 14 entries must match the id array in onDoubleMenuResult,
                    // which is indexed directly by the selected row.
                    String[] items = new String[14];
                    items[0] = Common.getString(R.string.BULDING_NAME_53);
                    items[1] = Common.getString(R.string.BULDING_NAME_54);
                    items[2] = Common.getString(R.string.BULDING_NAME_55);
                    items[3] = Common.getString(R.string.BULDING_NAME_70);
                    items[4] = Common.getString(R.string.BULDING_NAME_64);
                    items[5] = Common.getString(R.string.BULDING_NAME_65);
                    items[6] = Common.getString(R.string.BULDING_NAME_66);
                    items[7] = Common.getString(R.string.BULDING_NAME_56);
                    items[8] = Common.getString(R.string.BULDING_NAME_58);
                    items[9] = Common.getString(R.string.BULDING_NAME_57);
                    items[10] = Common.getString(R.string.BULDING_NAME_59);
                    items[11] = Common.getString(R.string.BULDING_NAME_60);
                    items[12] = Common.getString(R.string.BULDING_NAME_62);
                    items[13] = Common.getString(R.string.BULDING_NAME_72);
                    buildingSetupMenu = TableView.create(context,
                        (short) 0xA1, items, true,
                        AndroidText.buildingTypeTitle, null);
                    buildingSetupMenu.setTagObject(this);
                }
                if (buildingSetupMenu != null)
                {
                    Message message = m_handlerMessage.obtainMessage(0x32,
                        buildingSetupMenu);
                    m_handlerMessage.sendMessage(message);
                }
                return;
            case 5:
                buildingType = type;
                // Type 5 leaves buildingCategory unchanged and adds the confirm dialog straight to
                // the root layout instead of posting it through the handler.
                short layoutId = (short) 0xAB;
                String title = AndroidText.upgradePrompt;
                String text = AndroidText.upgradePrompt;
                String left = Common.getString(R.string.CMD_OK);
                String right = AndroidText.cancelLabel;
                MessageView msgView = MessageView.createConfirm(context, layoutId, title,
                    text, left, right);
                if (msgView != null)
                {
                    msgView.setTagObject(this);
                    MainActivity.rootLayout.addView(msgView, MainActivity.layoutParams);
                }
                return;
            }
        }
    }

    private void selectCurrentModel()
    {
        // When battleUnits is null the method returns before clearing model, so the previous model
        // stays selected. An out-of-range cityId instead leaves model null.
        if (battleUnits == null)
        {
            return;
        }
        model = null;
        if (cityId < battleUnits.size())
        {
            model = (Model) battleUnits.elementAt(cityId);
        }
    }

    private void showPlayerInfo(int id)
    {
        // A cached pendingPlayer with the same id is shown without a request. Otherwise the player
        // is queried and the reply goes to screen 0x29.
        if (World.pendingPlayer != null && World.pendingPlayer.id == id)
        {
            NearbyPlayerInfoView view = new NearbyPlayerInfoView(context,
                (short) 62, World.pendingPlayer);
            view.setTagObject(this);
            pushLayout(view);
            infoShown = false;
            return;
        }
        nearbyMode = 0;
        String url = World.buildPlayerQuery(id);
        World.sendRequest(url);
        nextScreen = 0x29;
        startRefreshTimer();
    }

    private static void onRestartDialogResult(MessageView layout, int action)
    {
        MainActivity.rootLayout.removeView(layout);
        if (action == 1)
        {
            World.resetWorldState(true);
        }
        // pendingReward is cleared for either button.
        MessageView.pendingReward = false;
    }

    private static void onDoubleMenuResult(TableView layout, int action)
    {
        if (action == 2)
        {
            // cancel
            Message message = messageHandler2.obtainMessage(0x32, layout);
            messageHandler2.sendMessage(message);
            return;
        }
        else if (action == 1)
        {
            Message message = messageHandler2.obtainMessage(0x32, layout);
            messageHandler2.sendMessage(message);
            // building ids, in the order of the building name menu
            int[] types = new int[] { 0x35, 0x36, 0x37, 0x46, 0x40, 0x41,
                    0x42, 0x38, 0x3A, 0x39, 0x3B, 0x3C, 0x3E, 0x48 };
            int sel = layout.getSelectedIndex();
            // This path always sends category 0 and type 2 in the URL and keeps the chosen
            // building id in buildingTargetId.
            buildingType = 2;
            // Each id equals the number in the matching resource name. For example, index 3 is
            // BULDING_NAME_70 and maps to 0x46 = 70. An index of 14 or more throws.
            buildingTargetId = types[sel];
            String url = World.buildNamedUrl(0, 2, types[sel], null);

            World.sendRequest(url);
            nextScreen = 0x54;
            startRefreshTimer();

            return;
        }
    }

}
