package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.view.BuildingPanel;
import caltetec.android.view.ChatView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireContributionView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.EmpireOverviewView;
import caltetec.android.view.FarmBuildingView;
import caltetec.android.view.FarmProduceDetailView;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.MessageView;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewActionListener;

public class MainView extends SurfaceView
        implements SurfaceHolder.Callback, ViewActionListener {

    public static Context context = null;
    public static int slot_number_haveput = 0;
    public static int pendingAction = 0;
    public static boolean paused = false;
    public static int viewMode = 2;
    
    public static boolean dirty4 = false;
    public static float touchX = -1F;
    public static AbsoluteLayout layout2;
    public static Battle currentBattle = null;
    public static Battle pendingBattle = null;
    public static Handler dialogHandler = new MessageHandler();
    public static int nextScreen = 0;
    public static String lastError = "";
    public static int roleAttributes[];
    public static CreateRoleView createRoleView = null;
    static TableView activeTableView = null;
    private static int pendingMemberId = 0;
    public static int memberListMode = 0;
    public static final String resourceNames[] = {
        "money1", "money2", "money3", "wood", "iron", "rock"
    };
    Bitmap bitmap = null;
    private CreateRoleView createRoleView2;
    private Country selectedCountry = null;
    private EmpireMemberListView memberListView = null;
    EmpireBuildingView buildingView = null;
    private EmpireContributionView contributionView = null;
    private FarmBuilding farmBuilding = null;
    private int selectedFarmId = -1;
    private TableView actionMenuView = null;
    Model selectedModel = null;
    private EmpireBuildingView.Building selectedBuilding = null;
    private TableView buildingMenuView = null;
    public int callbackState = 0;

    /**
     * For chat actions, 2 closes the secondary layout and clears the layout stack, and 1 builds a
     * context menu for the selected message. Any other code is ignored.
     */
    private void onChatAction(ChatView chatview, int i) {
        if (i == 2) {
            if (layout2 != null && layout2.getParent() != null)
                MainActivity.rootLayout.removeView(layout2);
            clearLayouts();
        } else if (i == 1) {
            ChatView.hideInput();
            // Options that target a player (private chat, reply, friend, info, block) are offered
            // only when a non-empty sender name is selected.
            boolean flag = true;
            String s = chatview.getSelectedName();
            if (s == null || s.equals(""))
                flag = false;
            Vector vector = new Vector();
            ChatMsg chatmsg = chatview.getSelectedMessage();
            if (chatmsg != null) {
                int j = chatmsg.getChannel();
                // "/a" is replaced with "/b" before the text is stored as the selected text, so
                // the stored copy carries "/b".
                chatmsg.replace("/a", "/b");
                World.setSelectedText(chatmsg.text);
                Vector vector1 = chatmsg.getEquipLinks();
                Vector vector2 = chatmsg.getMissionLinks();
                int l = chatmsg.getItemIndex();
                // Options are appended in a fixed order: equipment, mission, item,
                // channel-specific, friend, info, block. That order is the order the menu shows.
                if (vector1.size() > 0)
                    vector.addElement(Common.getText(R.string.EQUIP_VIEW));
                if (vector2.size() > 0)
                    vector.addElement(Common.getText(R.string.MISSION_VIEW));
                if (l >= 0)
                    vector.addElement(AndroidText.chatItemOption);
                // The channel is compared as a character code. Channels 'a', 'd', 'g', 't' and 'q'
                // offer private chat, 'm' offers reply, and any other channel adds nothing here.
                switch (j) {
                    case 97: // 'a'
                    case 100: // 'd'
                    case 103: // 'g'
                    case 116: // 't'
                        if (flag)
                            vector.addElement(Common.getText(R.string.PRIVATE_CHAT));
                        break;

                    case 109: // 'm'
                        if (flag)
                            vector.addElement(Common.getText(R.string.REPLY));
                        break;

                    case 113: // 'q'
                        if (flag)
                            vector.addElement(Common.getText(R.string.PRIVATE_CHAT));
                        break;
                }
                if (flag) {
                    // In limited mode the friend and block entries are left out, but view-info is
                    // still offered.
                    if (!World.limitedMode)
                        vector.addElement(Common.getText(R.string.ADD_TO_FRIEND_LIST));
                    vector.addElement(Common.getText(R.string.VIEW_INFO));
                    if (!World.limitedMode)
                        vector.addElement(AndroidText.chatBlockOption);
                }
                // If no option applies, no menu is created and the tap does nothing.
                if (vector.size() > 0) {
                    String as[] = new String[vector.size()];
                    vector.copyInto(as);
                    activeTableView = TableView.create(context, (short) 51, as, true, s, null);
                    if (activeTableView != null) {
                        activeTableView.setListener(this);
                        activeTableView.setChatView(chatview);
                        Message message = dialogHandler.obtainMessage(50, activeTableView);
                        dialogHandler.sendMessage(message);
                    }
                }
            }
        }
    }

    private void onCreateRoleAction(CreateRoleView createroleview, int i) {
        if (i == 1) {
            if (Common.returnAfterCreateRole) {
                restoreLayout(createroleview);
                // The flag is cleared after the restore, so the next close of this view sets
                // callbackState to 15 instead.
                Common.returnAfterCreateRole = false;
            } else {
                callbackState = 15;
            }
        } else if (i == 13) {
            // This branch reads the static createRoleView, while branch 12 reads the instance
            // field createRoleView2.
            World.send(World.createRoleRequest(createRoleView.getRoleName(), createRoleView.getJob(), createRoleView.getHair()));
            nextScreen = 68;
            startRefreshTimer();
        } else if (i == 12) {
            lastError = createRoleView2.getRoleName();
            // Slots 0 to 3 are overwritten just below, so only slots 4 and 5 keep the defaults of
            // 0.
            roleAttributes = (new int[] {
                1, 0, 0, 1, 0, 0
            });
            roleAttributes[0] = createRoleView2.getSex();
            roleAttributes[1] = createRoleView2.getJob();
            roleAttributes[2] = createRoleView2.getHair();
            roleAttributes[3] = createRoleView2.getFace();
            callbackState = 17;
        }
    }

    private void onEmpireBuildingAction(EmpireBuildingView empirebuildingview, int i) {
        if (i == 2) {
            restoreLayout(empirebuildingview);
        } else if (i == 11) {
            selectedBuilding = empirebuildingview.getSelectedBuilding();
            // A building type of 0 or less gets no info dialog. Branches 12 and 13 show a dialog
            // without this check.
            if (selectedBuilding.type > 0) {
                String s1 = BuildingPanel.describeBuilding((byte) selectedBuilding.type, (byte) selectedBuilding.level);
                MessageView xlistview1 = MessageView.createInfo(context, (short) 37, Common.getText(R.string.BUILDING_INFO), s1, "", false, true);
                xlistview1.setListener(this);
                Message message1 = dialogHandler.obtainMessage(12, xlistview1);
                dialogHandler.sendMessage(message1);
            }
        } else if (i == 12) {
            selectedBuilding = empirebuildingview.getSelectedBuilding();
            String s = BuildingPanel.describeBuilding((byte) selectedBuilding.type, (byte) selectedBuilding.level);
            MessageView xlistview = MessageView.create(context, (short) 549, Common.getText(R.string.BUILDING_INFO), s, null, 0);
            xlistview.setListener(this);
            Message message = dialogHandler.obtainMessage(27, xlistview);
            dialogHandler.sendMessage(message);
        } else if (i == 13) {
            selectedBuilding = empirebuildingview.getSelectedBuilding();
            String s2 = BuildingPanel.describeBuilding((byte) selectedBuilding.type, (byte) selectedBuilding.level);
            MessageView xlistview2 = MessageView.create(context, (short) 550, Common.getText(R.string.BUILDING_INFO), s2, null, 0);
            xlistview2.setListener(this);
            Message message2 = dialogHandler.obtainMessage(27, xlistview2);
            dialogHandler.sendMessage(message2);
        } else if (i == 14) {
            selectedBuilding = empirebuildingview.getSelectedBuilding();
            // Only ranks 3 and 4 may remove a building. Everyone else gets a tip instead of the
            // confirmation dialog.
            if (World.player.rank != 4 && World.player.rank != 3) {
                showMessage(Common.getText(R.string.TIPS), Common.getText(R.string.ONLY_KING_REMOVE_BUILDING));
            } else {
                String s3 = Common.getText(R.string.OK) + Common.getText(R.string.REMOVE_BUILDING) + "?";
                MessageView xlistview3 = MessageView.create(context, (short) 170, Common.getText(R.string.TIPS), s3, null, 0);
                if (xlistview3 != null) {
                    xlistview3.setListener(this);
                    Message message3 = dialogHandler.obtainMessage(27, xlistview3);
                    dialogHandler.sendMessage(message3);
                }
            }
        } else if (i == 15) {
            selectedBuilding = empirebuildingview.getSelectedBuilding();
            // The building menu is created once and reused on later presses. The null check covers
            // a failed create.
            if (buildingMenuView == null) {
                buildingMenuView = TableView.create(context, (short) 167, BuildingPanel.buildingActions, true, AndroidText.buildingMenuTitle, null);
                buildingMenuView.setListener(this);
            }
            if (buildingMenuView != null) {
                Message message4 = dialogHandler.obtainMessage(50, buildingMenuView);
                dialogHandler.sendMessage(message4);
            }
        }
    }

    private void onContributionAction(EmpireContributionView empirecontributionview, int i) {
        if (i == 2) {
            restoreLayout(empirecontributionview);
        } else if (i == 1) {
            clearLayouts();
            int ai[] = empirecontributionview.getAmounts();
            // Index j follows resourceNames: 0 to 2 are money1 to money3, 3 is wood, 4 is iron and
            // 5 is rock. Amounts of zero or less are skipped.
            for (int j = 0; j < 6; j++) {
                if (ai[j] <= 0)
                    continue;
                int k = ai[j];
                // item ids in the bag: 46060 wood, 46061 rock, 46062 iron
                if (j == 0) {
                    // Resources are checked and sent one at a time. A shortfall returns at once,
                    // after earlier indices have already been appended and before reset() runs.
                    if (World.player.money1 < k) {
                        showMessage(Common.getText(R.string.ERROR), Common.getText(R.string.NOT_ENOUGH_MONEY1));
                        return;
                    }
                } else if (j == 1) {
                    if (World.player.money2 < k) {
                        showMessage(Common.getText(R.string.ERROR), Common.getText(R.string.NOT_ENOUGH_MONEY2));
                        return;
                    }
                } else if (j == 2) {
                    if (World.player.money3 < k) {
                        showMessage(Common.getText(R.string.ERROR), Common.getText(R.string.NOT_ENOUGH_MONEY3));
                        return;
                    }
                } else if (j == 3) {
                    if (World.player.bag.getItemCount(46060) < k) {
                        showMessage(Common.getText(R.string.ERROR), Common.getText(R.string.WOOD) + Common.getText(R.string.NOT_ENOUGTH));
                        return;
                    }
                } else if (j == 5) {
                    if (World.player.bag.getItemCount(46061) < k) {
                        showMessage(Common.getText(R.string.ERROR), Common.getText(R.string.ROCK) + Common.getText(R.string.NOT_ENOUGTH));
                        return;
                    }
                } else if (j == 4 && World.player.bag.getItemCount(46062) < k) {
                    showMessage(Common.getText(R.string.ERROR), Common.getText(R.string.IRON) + Common.getText(R.string.NOT_ENOUGTH));
                    return;
                }
                // One command is written per resource, e.g. the command text, then "wood", then
                // 20.
                appendChatLog(Common.getText(R.string.CMD_XCONTRIBUTE) + " " + resourceNames[j] + " " + ai[j]);
            }

            empirecontributionview.reset();
        }
    }

    private void onMemberListAction(EmpireMemberListView empirememberlistview, int i) {
        if (i == 2) {
            restoreLayout(empirememberlistview);
            empirememberlistview.clear();
        } else if (i == 22) {
            // Each press raises memberListMode by one and re-requests with the filter and order
            // unchanged.
            memberListMode++;
            // The tag holds the country id as an Integer, set when the list is opened from the
            // overview.
            pendingMemberId = ((Integer) empirememberlistview.getTag()).intValue();
            World.send(World.memberListRequest(pendingMemberId, memberListMode, Common.memberListFilter, Common.memberListOrder));
            nextScreen = 85;
            startRefreshTimer();
        } else if (i == 21) {
            selectedModel = empirememberlistview.getSelectedMember();
            short word0 = empirememberlistview.listMode;
            boolean flag = World.player.inCountry() && World.player.countryId == World.warTargetId;
            String as[] = Common.getMemberActions(World.player.rank, selectedModel.rank, flag);
            actionMenuView = TableView.create(context, (short) 176, as, true, selectedModel.name, null);
            actionMenuView.setListener(this);
            // This menu is added straight to the root layout, not posted through dialogHandler
            // like the other menus.
            MainActivity.rootLayout.addView(actionMenuView, MainActivity.layoutParams);
        } else if (i == 23) {
            showCountryRankTable((Integer) empirememberlistview.getTag());
        }
    }

    private void onEmpireOverviewAction(EmpireOverviewView empireoverviewview, int i) {
        if (i == 2) {
            // Edited values are sent only when the overview closes, before its layout is restored.
            for (int j = 0; j < 5; j++)
                if (empireoverviewview.changed[j])
                    appendChatLog(Common.getText(R.string.CMD_MSG_MODIFY) + (j != 0 ? "" + (j + 1) : "") + " " + empireoverviewview.messages[j]);

            // changed[5] flags the tax rate and changed[6] flags the three entry fees, which are
            // sent together in one command.
            if (empireoverviewview.changed[5])
                appendChatLog(Common.getText(R.string.CMD_TAXRATE_MODIFY) + " " + empireoverviewview.taxRate);
            if (empireoverviewview.changed[6])
                appendChatLog(Common.getText(R.string.CMD_ENTERFEE_MODIFY) + " " + empireoverviewview.enterFees[0] + " " + empireoverviewview.enterFees[1] + " " + empireoverviewview.enterFees[2]);
            restoreLayout(empireoverviewview);
        } else if (i == 11) {
            World.send(World.countryRequest(3, World.player.countryId));
            nextScreen = 83;
            startRefreshTimer();
        } else if (i == 12) {
            selectedCountry = empireoverviewview.getSelectedCountry();
            if (buildingView == null) {
                buildingView = new EmpireBuildingView(context, (short) 144);
                buildingView.setListener(this);
            }
            // With no country selected, the view shows the player's own buildings.
            if (selectedCountry == null)
                buildingView.setBuildings(World.player.buildings);
            else
                buildingView.setBuildings(selectedCountry.buildings);
            pushLayout(buildingView);
            World.send(World.countryRequest(2, World.player.countryId));
            nextScreen = 83;
            startRefreshTimer();
        } else if (i == 13) {
            selectedCountry = empireoverviewview.getSelectedCountry();
            if (memberListView == null) {
                memberListView = new EmpireMemberListView(context, (short) 164);
                memberListView.setListener(this);
            }
            // The member list opens only for a selected country. The mode restarts at 1 and the
            // filter and order reset to 0 for each new list.
            if (selectedCountry != null) {
                pushLayout(memberListView);
                memberListMode = 1;
                pendingMemberId = selectedCountry.id;
                memberListView.setTag(new Integer(selectedCountry.id));
                Common.memberListFilter = 0;
                Common.memberListOrder = 0;
                World.send(World.memberListRequest(pendingMemberId, memberListMode, Common.memberListFilter, Common.memberListOrder));
                nextScreen = 85;
                startRefreshTimer();
            }
        } else if (i == 14) {
            if (contributionView == null) {
                contributionView = new EmpireContributionView(context, (short) 145);
                contributionView.setListener(this);
            }
            // Entries follow the same index order as the contribution loop, so slot 4 is item
            // 46062 and slot 5 is item 46061.
            int ai[] = new int[6];
            ai[0] = World.player.money1;
            ai[1] = World.player.money2;
            ai[2] = World.player.money3;
            ai[3] = World.player.bag.getItemCount(46060);
            ai[4] = World.player.bag.getItemCount(46062);
            ai[5] = World.player.bag.getItemCount(46061);
            contributionView.setAvailable(ai);
            pushLayout(contributionView);
        } else if (i == 15) {
            selectedCountry = empireoverviewview.getSelectedCountry();
            if (selectedCountry == null) {
                clearLayouts();
                addMapControl(World.player.countryId);
            } else {
                showCountryInfo();
            }
        } else if (i == 16) {
            selectedCountry = empireoverviewview.getSelectedCountry();
            // Only the king of the player's country may declare war.
            if (!World.player.isKingOf(World.player.countryId)) {
                showMessage(Common.getText(R.string.TIPS), Common.getText(R.string.DECLARE_ERROR_IS_NOT_KING));
            } else {
                // The war target is stored before the confirmation dialog is shown.
                World.warTargetId = selectedCountry.id;
                String s1 = Common.getFormattedText(R.string.DECLARE_INFO, new Object[] {
                        selectedCountry.name
                });
                MessageView xlistview1 = MessageView.create(context, (short) 172, Common.getText(R.string.COUNTRY_PK), s1, null, 0);
                if (xlistview1 != null) {
                    xlistview1.setListener(this);
                    Message message1 = dialogHandler.obtainMessage(27, xlistview1);
                    dialogHandler.sendMessage(message1);
                }
            }
        } else if (i == 17) {
            selectedCountry = empireoverviewview.getSelectedCountry();
            // A player already in a country gets a tip, and no join command is sent.
            if (World.player.inCountry()) {
                showMessage(Common.getText(R.string.TIPS), AndroidText.alreadyInCountry);
            } else {
                clearLayouts();
                appendChatLog(Common.getText(R.string.CMD_COUNTRYJOIN) + " " + selectedCountry.id);
                showMessage(Common.getText(R.string.TIPS), AndroidText.joinRequestSent);
            }
        }
    }

    private void onFarmBuildingAction(FarmBuildingView farmbuildingview, int i) {
        FarmBuildingView.FarmBuildingData farmbuildingdata;
        // Codes 2 and 23 both restore the layout and re-request the farm with type 1 and id -1.
        // Code 3 does nothing.
        if (i == 2) {
            restoreLayout(farmbuildingview);
            World.send(World.farmRequest((byte) 1, World.player.farmName, -1));
            nextScreen = 105;
            startRefreshTimer();
        } else
        if (i != 3) {
            if (i == 21)
                showFarmDeleteWarning();
            else
                if (i == 22) {
                    jumpToMap(World.player.farmName);
                    clearLayouts();
                } else
                    if (i == 23) {
                        restoreLayout(farmbuildingview);
                        World.send(World.farmRequest((byte) 1, World.player.farmName, -1));
                        nextScreen = 105;
                        startRefreshTimer();
                    } else
                        if (i == 24) {
                            farmbuildingdata = farmbuildingview.getSelectedData();
                            farmBuilding = BuildingPanel.findFarmBuilding(farmbuildingview.getFarmIndex());
                            // Info is shown only for an occupied slot (code > 0) with a farm
                            // building found. The code supplies both type and level through typeOf
                            // and levelOf.
                            if (farmbuildingdata != null && farmbuildingdata.code > 0 && farmBuilding != null) {
                                String s1 = BuildingPanel.describeFarmBuilding(farmbuildingdata.slot, FarmBuilding.typeOf(farmbuildingdata.code), FarmBuilding.levelOf(farmbuildingdata.code), farmBuilding.getLevel());
                                MessageView xlistview1 = MessageView.createInfo(context, (short) 37, Common.getText(R.string.BUILDING_INFO), s1, "", false, true);
                                xlistview1.setListener(this);
                                Message message1 = dialogHandler.obtainMessage(12, xlistview1);
                                dialogHandler.sendMessage(message1);
                            }
                        } else
                            if (i == 25) {
                                farmBuilding = BuildingPanel.findFarmBuilding(farmbuildingview.getFarmIndex());
                                // The selected slot is kept so the upgrade choice made in the menu
                                // below can refer back to it.
                                selectedFarmId = farmbuildingview.selectedSlot;
                                if (farmBuilding != null) {
                                    String as[] = new String[2];
                                    as[0] = Common.getText(R.string.FARM_UPGRADE_MONEY4);
                                    as[1] = Common.getText(R.string.FARM_UPGRADE_ITEM);
                                    TableView xlistview = TableView.create(context, (short) 185, as, true, AndroidText.farmUpgradeTitle, null);
                                    xlistview.setListener(this);
                                    Message message = dialogHandler.obtainMessage(50, xlistview);
                                    dialogHandler.sendMessage(message);
                                }
                            }
        }
    }

    private void onFarmProduceAction(FarmProduceDetailView farmproducedetailview, int i) {
        if (i == 2)
            clearLayouts();
        else {
            FarmBuilding farmbuilding = farmproducedetailview.farmBuilding;
            if (farmbuilding != null) {
                if (i == 21) {
                    // Production time choices run from 1 to 4 units. The chosen index comes back
                    // through the listener.
                    String as[] = {
                            "1" + AndroidText.produceUnit, "2" + AndroidText.produceUnit, "3" + AndroidText.produceUnit, "4" + AndroidText.produceUnit
                    };
                    TableView xlistview2 = TableView.create(context, (short) 188, as, true, AndroidText.produceTimeTitle, null);
                    xlistview2.setListener(this);
                    Message message2 = dialogHandler.obtainMessage(50, xlistview2);
                    dialogHandler.sendMessage(message2);
                } else if (i == 22)
                    showBuildingItems(farmbuilding, 1);
                else if (i == 23) {
                    showBuildingItems(farmbuilding, 3);
                } else if (i == 24) {
                    // The fields are space-separated in this order: id, item, count, hours.
                    World.sendCommand((new StringBuilder()).append("xfarmproduce ").append((int) farmbuilding.id).append(" ").append(farmbuilding.produceItem).append(" ").append(farmbuilding.produceCount).append(" ").append(farmbuilding.produceHours).toString());
                    // Produce and harvest both refresh toward screen 15 and then close all
                    // layouts.
                    nextScreen = 15;
                    startRefreshTimer();
                    clearLayouts();
                } else if (i == 25) {
                    World.sendCommand((new StringBuilder()).append("xfarmharvest ").append((int) farmbuilding.id).toString());
                    nextScreen = 15;
                    startRefreshTimer();
                    clearLayouts();
                } else
                if (i == 26) {
                    // The product is taken before dividing by 100 so the integer result keeps
                    // precision, and any fraction is dropped. For example, 250 * 80 / 100 = 200,
                    // and 7 * 50 / 100 = 3.
                    int j = FarmBuilding.computeOutput(farmbuilding.type, farmbuilding.produceItem, farmbuilding.level) * World.farmYieldRate / 100;
                    String s = Common.getFormattedText(R.string.FARM_INFO1, new Object[] {
                            Common.colorText((100 - World.farmTaxRate) + "%", 0xff0000), Common.colorText(j + "", 0xff0000), Common.colorText(World.player.money4 + "", 65280)
                    });
                    MessageView xlistview = MessageView.create(context, (short) 222, AndroidText.farmInfoTitle, s, null, 0);
                    xlistview.setListener(this);
                    xlistview.setFarmBuilding(farmbuilding);
                    Message message = dialogHandler.obtainMessage(27, xlistview);
                    dialogHandler.sendMessage(message);
                }
            }
        }
    }

    private void onListViewAction(ListView_MMO2 xlistview, int i) {
        // Only close (code 2) is handled for plain list views. Every other code is ignored.
        if (i == 2)
            restoreLayout(xlistview);
    }


}
