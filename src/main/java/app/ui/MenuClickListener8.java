/*
 * Handles clicks from the game panel's buttons, choosing the behaviour by the mode fixed at
 * construction and, in the default mode, by the clicked view's id. Mode 0 sends a chat entry
 * picked by the view id and hides the menu layout, and mode 1 detaches the bottom panel and
 * forwards the id as a menu action. In the default mode, ids 0–3 and 8–11 pick skills, ids 4–7
 * pick items, and ids 1001 to 1016 drive menu icons, list dialogs, toggles, the chat input and the
 * channel panel. Skill and item picks use a two-tap scheme held in the host's selectedSlot,
 * lastSelectedSlot, firstRun and alive fields: the first tap validates and picks a default target,
 * and a second tap on the same id records the target's touch point and sets the host phase. Most
 * of the state involved is shared through static fields of GameState, GameView, GamePanel and
 * MessagePanel2.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.Clock;
import app.game.BattleEngine;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Inventory;
import app.game.Item;
import app.game.ItemStat;
import app.game.ScreenMetrics;
import app.game.UnitStats;
import app.layout.LayoutUtil;
import app.util.StringUtil;
import com.perception.soc.hk.MainActivity;
import caltetec.android.main.HDImage;

/**
 * One class serves many buttons: each instance carries its mode and host panel, and onClick
 * switches on both the mode and the view id.
 */
public final class MenuClickListener8 implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 and 1 have their own handling, and any other value runs the
     * id-based dispatch.
     */
    public final int mode;
    /**
     * Panel whose selection fields, slot views, controller, session and phase this listener reads
     * and changes on each click.
     */
    public final GamePanel host;

    public MenuClickListener8(GamePanel host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // The mode is fixed per instance, so every click on a given button takes the same branch
        // here.
        switch (this.mode) {
            case 0: {
                GameStateHelper.playSoundEffect(1);
                // The view id is used directly as an index into the clock entries, so a button's
                // id must lie within that array.
                int id = view.getId();
                // Clearing isCompact while hiding menuLayout keeps the compact toggle of id 1014
                // in step with what is shown.
                this.host.isCompact = false;
                GameStateHelper.setLayoutVisible(false, this.host.menuLayout);
                GameState.sendChatText(Clock.getEntries()[id]);
                break;
            }
            case 1: {
                GameStateHelper.playSoundEffect(1);
                int id = view.getId();
                // The bottom panel is detached from the root layout before the menu action runs,
                // with action code 91, the shared input field and the host context.
                MainActivity.rootLayout.removeView(GameView.bottomPanel);
                GameStateHelper.handleMenuAction(id, (short) 91, GamePanel.inputField, this.host.context);
                break;
            }
            default:
                // Null views are ignored, and a view that isEnabledView does not accept does
                // nothing at all, not even the click sound.
                if (view != null) {
                    int id = view.getId();
                    if (GameState.isEnabledView(view, null)) {
                        // Leaving the unit slots clears their selection
                        if ((id > 7 || id < 0) && id != 1005) {
                            // selectedSlot holds a unit slot 0–7, the menu icon id 1005, or -1;
                            // the matching highlight is cleared before the reset. Id 1005 is left
                            // out of this reset because its own case compares selectedSlot with
                            // 1005 to spot a second tap.
                            if (this.host.selectedSlot >= 0 && this.host.selectedSlot <= 7) {
                                this.host.unitSlots[this.host.selectedSlot].setSelected(false);
                            } else if (this.host.selectedSlot == 1005) {
                                this.host.menuIcons[0].setSelected(false);
                            }

                            this.host.selectedSlot = -1;
                        }

                        // Any click outside the card ids 8–11 clears the highlight of the last
                        // chosen card, but lastSelectedSlot itself keeps its value here.
                        if (id < 8 || id > 11) {
                            if (this.host.lastSelectedSlot >= 8 && this.host.lastSelectedSlot <= 11) {
                                // Card views are indexed from zero, so id 8 maps to cardSlots[0]
                                // and id 11 to cardSlots[3].
                                this.host.cardSlots[this.host.lastSelectedSlot - 8].setSelected(false);
                            } else if (this.host.lastSelectedSlot == 1005) {
                                this.host.menuIcons[0].setSelected(false);
                            }
                        }

                        switch (id) {
                            case 0:
                            case 1:
                            case 2:
                            case 3: {
                                // A second tap on the selected slot confirms the target
                                if (this.host.selectedSlot == id && this.host.firstRun) {
                                    // While the confirmation prompt is up, the next panel update
                                    // is skipped and the pending confirmation is cleared before
                                    // the skill is committed.
                                    if (GameState.confirmShown) {
                                        GamePanel.skipNextUpdate = true;
                                        GameState.confirmPending = false;
                                    }

                                    GameStateHelper.playSoundEffect(1);
                                    // The touch point is the screen position of the target stored
                                    // in offsetX2 by the first tap; getSlotCoord's second argument
                                    // picks x (0) or y (1), and the result is scaled by
                                    // HDImage.scale.
                                    GameView.touchX = this.host.session.getSlotCoord(this.host.controller.offsetX2, 0) * HDImage.scale;
                                    GameView.touchY = this.host.session.getSlotCoord(this.host.controller.offsetX2, 1) * HDImage.scale;
                                    GameView.hasHotspots = true;
                                    // Phase 6 hands the chosen skill and target to the panel, and
                                    // selectedSlot goes back to -1 so that a third tap starts over
                                    // as a first tap.
                                    this.host.phase = 6;
                                    this.host.selectedSlot = -1;
                                    break;
                                }

                                // Skill ids are laid out four per page: page 0 uses indices 0–3
                                // and page p ≥ 1 uses row p+1. For example, page 2 and slot 3 read
                                // slotIds[(2+1)*4+3] = slotIds[15]. Row 1 (indices 4–7) is skipped
                                // here because item slots 4–7 read it.
                                int skillId = GameState.slotIds[(GameState.player.pageIndex + (GameState.player.pageIndex == 0 ? 0 : 1)) * 4 + id];
                                GameStateHelper.playSoundEffect(1);
                                GameStateHelper.selectImage(id, this.host.unitSlots);
                                GameStateHelper.selectImage(-1, this.host.menuIcons);
                                UnitStats unit = GamePanel.selectedUnit;
                                // Without skill codes for the selected unit, an error is shown and
                                // firstRun is cleared, so the next tap on this slot validates
                                // again and does not commit.
                                if (GameState.getSkillCodes(unit) == null) {
                                    GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625872));
                                    this.host.firstRun = false;
                                } else {
                                    // The page-layout skill id is mapped to the unit's own skill
                                    // index, and that index fetches the skill from the player; a
                                    // null skill gives the same error as missing codes.
                                    byte skillIndex = unit.indexOfSkill(skillId);
                                    ItemStat skill = GameState.player.getSkillAt(skillIndex);
                                    if (skill == null) {
                                        GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625872));
                                        this.host.firstRun = false;
                                    } else {
                                        // Only a checkUsable result of 0 lets the skill go on to
                                        // targeting. Any other value shows the skill title as an
                                        // error and disarms the second tap, with -2 and -3 adding
                                        // a bracketed reason to the title.
                                        byte usable = GameState.checkUsable(unit, skillIndex);
                                        if (usable != 0) {
                                            String title = skill.title;
                                            // For -2 the reason depends on the item in the
                                            // player's inventory slot 3. If the skill applies to
                                            // that item's type, two resource strings are bracketed
                                            // after the title; otherwise a formatted resource text
                                            // is used. A null inventory counts as having no item
                                            // there.
                                            if (usable == -2) {
                                                Inventory inventory = GameState.player.inventory;
                                                Item equipped;
                                                if (inventory != null) {
                                                    equipped = inventory.getSlotAt((short) 3);
                                                } else {
                                                    equipped = null;
                                                }

                                                if (equipped != null && skill.appliesTo(equipped.itemType)) {
                                                    title = StringUtil.concat(title, "(").append(GameStateHelper.getResString(2131625418)).append(GameStateHelper.getResString(2131625166)).append(")").toString();
                                                } else {
                                                    title = LayoutUtil.formatWrapped(2131624880, ")", StringUtil.concat(title, "("));
                                                }
                                            } else if (usable == -3) {
                                                title = LayoutUtil.formatWrapped(2131624879, ")", StringUtil.concat(title, "("));
                                            }

                                            GameView.showMessage(GameStateHelper.getResString(2131626702), title);
                                            this.host.firstRun = false;
                                        } else {
                                            // The skill title is shown as a confirmation message
                                            // only while confirmShown is false.
                                            if (!GameState.confirmShown) {
                                                this.host.session.showMessage(GameStateHelper.getResString(2131626669), skill.title, true);
                                                GameState.confirmShown = false;
                                            }

                                            if (GameState.player != null) {
                                                GameView controller = this.host.controller;
                                                // controller.state keeps the chosen skill index for
                                                // the commit in phase 6, and offsetX2 receives the
                                                // default target that the second tap turns into a
                                                // touch point.
                                                controller.state = skillIndex;
                                                byte sub = skill.sub;
                                                // The tens digit of skill.sub picks the targeting. A
                                                // digit of 2 takes findAvailableSlot(1), 4 calls
                                                // chooseTarget with 1, and any other digit calls
                                                // chooseTarget with 2. For example, sub 43 gives
                                                // group 4, while sub 6 gives group 0 and so uses
                                                // chooseTarget(2, 6).
                                                int group = sub / 10;
                                                if (group == 2) {
                                                    controller.offsetX2 = GameView.findAvailableSlot(1);
                                                } else if (group == 4) {
                                                    controller.offsetX2 = GameView.chooseTarget(1, sub);
                                                } else {
                                                    controller.offsetX2 = GameView.chooseTarget(2, sub);
                                                }

                                                // Sub code 6 is also resolved from the current
                                                // unit's slot and the default target. The result
                                                // replaces offsetX2 only when it lies in 0–19, so a
                                                // negative or larger code keeps the chooseTarget
                                                // choice.
                                                if (skill.sub == 6) {
                                                    byte resolved = BattleEngine.resolveCode(GameState.currentUnit.slot, (byte) this.host.controller.offsetX2, skill);
                                                    if (resolved >= 0 && resolved < 20) {
                                                        this.host.controller.offsetX2 = resolved;
                                                    }
                                                }

                                                // Setting hasSelection, phase 6 and firstRun = true
                                                // together arms the second tap that commits this
                                                // skill.
                                                this.host.session.hasSelection = true;
                                                this.host.phase = 6;
                                                this.host.firstRun = true;
                                            }
                                        }
                                    }
                                }

                                // selectedSlot records the id even after an error, so the next tap
                                // on this slot reaches the second-tap check; there it fails on
                                // firstRun and runs the validation again.
                                this.host.selectedSlot = id;
                                break;
                            }
                            case 4:
                            case 5:
                            case 6:
                            case 7: {
                                // Item slots use alive instead of firstRun as the armed flag, and
                                // they commit with phase 7 instead of 6.
                                if (this.host.selectedSlot == id && this.host.alive) {
                                    GameStateHelper.playSoundEffect(1);
                                    GameView.touchX = this.host.session.getSlotCoord(this.host.controller.offsetX2, 0) * HDImage.scale;
                                    GameView.touchY = this.host.session.getSlotCoord(this.host.controller.offsetX2, 1) * HDImage.scale;
                                    GameView.hasHotspots = true;
                                    this.host.phase = 7;
                                    this.host.selectedSlot = -1;
                                    break;
                                }

                                // The item type is read straight from slotIds at the tapped id,
                                // which is the row that skill pages skip.
                                int itemType = GameState.slotIds[id];
                                GameStateHelper.playSoundEffect(1);
                                GameStateHelper.selectImage(id, this.host.unitSlots);
                                GameStateHelper.selectImage(-1, this.host.menuIcons);
                                // Without item ids only a message is shown, and alive keeps its
                                // earlier value.
                                if (GameState.getItemIds() == null) {
                                    GameView.showMessage(GameStateHelper.getResString(2131624846), GameStateHelper.getResString(2131625852));
                                } else {
                                    // dragState holds the inventory slot index found for this item
                                    // type, and that same index is then used to fetch the item.
                                    this.host.controller.dragState = (byte) GameState.player.inventory.findSlotIndexOfType(itemType);
                                    // The buffer's text becomes the error message when appendTo
                                    // returns false for the item.
                                    StringBuffer reason = new StringBuffer();
                                    Item item = GameState.player.inventory.getSlot((short) this.host.controller.dragState);
                                    // There are three outcomes. An item that fails appendTo shows
                                    // the reason and disarms. An accepted item shows its name,
                                    // targets findAvailableSlot(1) and arms phase 7. No item at
                                    // all shows a fixed message and disarms.
                                    if (item != null && !item.appendTo(GameState.player, reason)) {
                                        GameView.showMessage(GameStateHelper.getResString(2131626702), reason.toString());
                                        this.host.alive = false;
                                    } else if (item != null) {
                                        this.host.session.showMessage(GameStateHelper.getResString(2131626669), item.displayName, true);
                                        GameView controller = this.host.controller;
                                        controller.offsetX2 = GameView.findAvailableSlot(1);
                                        this.host.session.hasSelection = true;
                                        this.host.phase = 7;
                                        this.host.alive = true;
                                    } else {
                                        this.host.session.showMessage(GameStateHelper.getResString(2131626669), GameStateHelper.getResString(2131624587), true);
                                        this.host.alive = false;
                                    }
                                }

                                this.host.selectedSlot = id;
                                break;
                            }
                            case 8:
                            case 9:
                            case 10:
                            case 11: {
                                // Card slots keep their own selection in lastSelectedSlot but
                                // share firstRun with skill slots 0–3. On commit the card is set
                                // back to selected rather than cleared.
                                if (this.host.lastSelectedSlot == id && this.host.firstRun) {
                                    GameStateHelper.playSoundEffect(1);
                                    GameView.touchX = this.host.session.getSlotCoord(this.host.controller.offsetX2, 0) * HDImage.scale;
                                    GameView.touchY = this.host.session.getSlotCoord(this.host.controller.offsetX2, 1) * HDImage.scale;
                                    GameView.hasHotspots = true;
                                    this.host.phase = 6;
                                    this.host.cardSlots[id - 8].setSelected(true);
                                    this.host.lastSelectedSlot = -1;
                                    break;
                                }

                                // Card skills come from groupIndexMap, keyed by the active unit's
                                // kind, and the card offset indexes that array. For example, id 10
                                // gives slot 2 and reads groupSkills[2].
                                int[] groupSkills = (int[]) GameState.groupIndexMap.get(GameState.player.activeUnit.kind);
                                int slot = id - 8;
                                int skillId = groupSkills[slot];
                                GameStateHelper.playSoundEffect(1);
                                GameStateHelper.selectImage(slot, this.host.cardSlots);
                                GameStateHelper.selectImage(-1, this.host.menuIcons);
                                // Unlike slots 0–3, both the unit and the skill lookup here use
                                // the player's active unit, not GamePanel.selectedUnit and the
                                // player.
                                UnitStats unit = (UnitStats) GameState.player.activeUnit;
                                if (GameState.getSkillCodes(unit) == null) {
                                    GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625872));
                                    this.host.firstRun = false;
                                } else {
                                    byte skillIndex = unit.indexOfSkill(skillId);
                                    ItemStat skill = ((UnitStats) GameState.player.activeUnit).getSkillAt(skillIndex);
                                    if (skill == null) {
                                        GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625872));
                                        this.host.firstRun = false;
                                    } else {
                                        byte usable = GameState.checkUsable(unit, skillIndex);
                                        if (usable != 0) {
                                            String title = skill.title;
                                            // Only -3 adds a bracketed reason here; -2 and any
                                            // other non-zero code show the bare skill title.
                                            String message = usable == -3 ? LayoutUtil.formatWrapped(2131624879, ")", StringUtil.concat(title, "(")) : title;
                                            GameView.showMessage(GameStateHelper.getResString(2131626702), message);
                                            this.host.firstRun = false;
                                        } else {
                                            if (!GameState.confirmShown) {
                                                this.host.session.showMessage(GameStateHelper.getResString(2131626669), skill.title, true);
                                                GameState.confirmShown = false;
                                            }

                                            // From here the targeting matches slots 0–3: the group
                                            // comes from the tens digit of sub, sub 6 is resolved
                                            // within 0–19, and phase 6 is armed with firstRun.
                                            if (GameState.player.activeUnit != null) {
                                                GameView controller = this.host.controller;
                                                controller.state = skillIndex;
                                                byte sub = skill.sub;
                                                int group = sub / 10;
                                                if (group == 2) {
                                                    controller.offsetX2 = GameView.findAvailableSlot(1);
                                                } else if (group == 4) {
                                                    controller.offsetX2 = GameView.chooseTarget(1, sub);
                                                } else {
                                                    controller.offsetX2 = GameView.chooseTarget(2, sub);
                                                }

                                                if (skill.sub == 6) {
                                                    byte resolved = BattleEngine.resolveCode(GameState.currentUnit.slot, (byte) this.host.controller.offsetX2, skill);
                                                    if (resolved >= 0 && resolved < 20) {
                                                        this.host.controller.offsetX2 = resolved;
                                                    }
                                                }

                                                this.host.session.hasSelection = true;
                                                this.host.phase = 6;
                                                this.host.firstRun = true;
                                            }
                                        }
                                    }
                                }

                                this.host.lastSelectedSlot = id;
                                break;
                            }
                            case 1001: {
                                GameStateHelper.playSoundEffect(1);
                                Context context = this.host.context;
                                // Opens a two-page image gallery overlay with code 102 over the
                                // host panel; the page counter text starts at 1/2.
                                GalleryItemView galleryView = new GalleryItemView(context, (short) 102);
                                galleryView.gallery = null;
                                galleryView.title = null;
                                int[] images = galleryView.slots = new int[]{2131165967, 2131165968};
                                GameView mainView = MainActivity.gameView;
                                galleryView.buildLayout(context);
                                galleryView.gallery = new Gallery(context);
                                galleryView.gallery.setAdapter(new GalleryAdapter(context, images));
                                galleryView.gallery.setSpacing(0);
                                galleryView.gallery.setOnItemSelectedListener(new androidx.appcompat.widget.PageSelectionListener(galleryView, 2));
                                // Sizes scale a 320-wide design to the screen width. For example,
                                // on a 640-pixel-wide screen the gallery is 592 by 840 pixels,
                                // placed at (24, 160).
                                galleryView.addView(galleryView.gallery, new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth * 296 / 320, ScreenMetrics.screenWidth * 420 / 320, ScreenMetrics.screenWidth * 12 / 320, ScreenMetrics.screenWidth * 80 / 320));
                                galleryView.title = new TextView(context);
                                galleryView.title.setText("1/2");
                                // -16777216 is 0xFF000000, which is opaque black in Android's ARGB
                                // colour ints.
                                galleryView.title.setTextColor(-16777216);
                                galleryView.title.setTextSize(0, GameStateHelper.smallTextSize);
                                galleryView.textPaint.setTextSize(ScreenMetrics.screenWidth * 16 / 320);
                                // The counter is centred on centerX using the width of the sample
                                // text 0/0 at a scaled size of 16 per 320, and it is placed at
                                // 440/480 of the screen height.
                                int textWidth = ScreenMetrics.getTextWidth("0/0", galleryView.textPaint);
                                galleryView.addView(galleryView.title, new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.centerX - textWidth / 2, ScreenMetrics.screenHeight * 440 / 480));
                                galleryView.setSoundEffectsEnabled(false);
                                galleryView.listener = GameView.chatWindow;
                                this.host.addView(galleryView);
                                break;
                            }
                            case 1002:
                                GameStateHelper.playSoundEffect(1);
                                // Drops the unit selection, then flags returnToMenu and calls
                                // resetSelection on the host.
                                this.host.selectedSlot = -1;
                                this.host.returnToMenu = true;
                                this.host.resetSelection();
                                break;
                            case 1003:
                                GameStateHelper.playSoundEffect(1);
                                if (this.host.actionButton1 != null) {
                                    // Flips the shared bgToggled flag, swaps the button background
                                    // to match, and saves. When actionButton1 is null only the
                                    // sound plays and neither the flag nor the save changes.
                                    if (GameStateHelper.bgToggled) {
                                        this.host.actionButton1.setBackgroundResource(2131165732);
                                        GameStateHelper.bgToggled = false;
                                    } else {
                                        this.host.actionButton1.setBackgroundResource(2131165733);
                                        GameStateHelper.bgToggled = true;
                                    }

                                    GameStateHelper.saveAll();
                                }
                                break;
                            case 1004:
                                // Shows the chat input with its clear button and the key icon for
                                // the current screen; setVisibility(0) is View.VISIBLE. The hint
                                // is built from that screen's label, and screen 109 appends the
                                // pending name in place of the fixed suffix.
                                GameStateHelper.toggleKeyboard();
                                GamePanel.inputField.setVisibility(0);
                                GamePanel.clearButton.setVisibility(0);
                                MessagePanel2.setKeyIcon(GameView.screenId, GamePanel.helpIcon);
                                GamePanel.helpIcon.setVisibility(0);
                                GamePanel.inputField.requestFocus();
                                if (GameView.screenId != 109) {
                                    GamePanel.inputField.setHint("<" + MessagePanel2.labelFor(GameView.screenId) + "聊天>");
                                } else {
                                    GamePanel.inputField.setHint("<" + MessagePanel2.labelFor(GameView.screenId) + ">" + GameView.pendingName);
                                }
                                break;
                            case 1005:
                                // A second tap on this icon records the target's touch point. A
                                // first tap clears any unit slot highlight and takes over
                                // selectedSlot.
                                if (this.host.selectedSlot == id) {
                                    GameView.touchX = this.host.session.getSlotCoord(this.host.controller.offsetX2, 0) * HDImage.scale;
                                    GameView.touchY = this.host.session.getSlotCoord(this.host.controller.offsetX2, 1) * HDImage.scale;
                                    GameView.hasHotspots = true;
                                    this.host.selectedSlot = -1;
                                } else {
                                    if (this.host.selectedSlot >= 0 && this.host.selectedSlot <= 7) {
                                        this.host.unitSlots[this.host.selectedSlot].setSelected(false);
                                    }

                                    this.host.selectedSlot = id;
                                }

                                // After either tap, icon 0 is highlighted, the session switches to
                                // altMode with occupiedSlots cleared, and phase 5 starts with a
                                // new target from findAvailableSlot(2).
                                GameStateHelper.playSoundEffect(1);
                                GameStateHelper.selectImage(0, this.host.menuIcons);
                                this.host.session.altMode = true;
                                this.host.session.occupiedSlots = null;
                                this.host.controller.offsetX2 = GameView.findAvailableSlot(2);
                                this.host.phase = 5;
                                break;
                            case 1006: {
                                GameStateHelper.playSoundEffect(1);
                                GameStateHelper.selectImage(1, this.host.menuIcons);
                                UnitStats unit = GamePanel.selectedUnit;
                                // Builds a skill list dialog with one row per skill code. A row is
                                // disabled, and gets a bracketed reason for -2 or -3, when
                                // checkUsable is non-zero.
                                int[] skillCodes = GameState.getSkillCodes(unit);
                                if (skillCodes == null) {
                                    GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625872));
                                    break;
                                }

                                int length = skillCodes.length;
                                String[] labels = new String[length];
                                boolean[] enabled = new boolean[length];
                                int firstUsable = -1;

                                for (int index = 0; index < length; ++index) {
                                    // Skill codes are used here directly as the unit's skill
                                    // indices, unlike slots 0–3, which map ids through
                                    // indexOfSkill.
                                    ItemStat skill = unit.getSkillAt((byte) skillCodes[index]);
                                    byte usable = GameState.checkUsable(unit, (byte) skillCodes[index]);
                                    if (usable != 0) {
                                        String title = skill.title;
                                        if (usable == -2) {
                                            // The -2 reason here checks slot 3 of the unit's own
                                            // inventory, whereas slots 0–3 check the player's
                                            // inventory.
                                            Inventory inventory = unit.inventory;
                                            Item equipped;
                                            if (inventory != null) {
                                                equipped = inventory.getSlotAt((short) 3);
                                            } else {
                                                equipped = null;
                                            }

                                            title = equipped != null && skill.appliesTo(equipped.itemType)
                                                    ? StringUtil.concat(title, "(").append(GameStateHelper.getResString(2131625418))
                                                    .append(GameStateHelper.getResString(2131625166)).append(")").toString()
                                                    : LayoutUtil.formatWrapped(2131624880, ")", StringUtil.concat(title, "("));
                                        } else if (usable == -3) {
                                            title = LayoutUtil.formatWrapped(2131624879, ")", StringUtil.concat(title, "("));
                                        }

                                        labels[index] = title;
                                        enabled[index] = false;
                                    } else {
                                        labels[index] = skill.title;
                                        enabled[index] = true;
                                        if (firstUsable == -1) {
                                            firstUsable = index;
                                        }
                                    }
                                }

                                Context context = this.host.context;
                                String header = GameStateHelper.getResString(2131624239);
                                short halfHeight = OptionDialog.halfHeight;
                                int[] values = new int[length];
                                // Dialog type 16 receives the labels, a zero-filled values array
                                // and the enabled flags, and the host panel becomes its listener.
                                OptionDialog dialog = new OptionDialog(context, (short) 16, labels, values, true, header, enabled, null);
                                dialog.setSoundEffectsEnabled(false);
                                dialog.listener = this.host;
                                Handler handler = GameView.uiHandler2;
                                // The dialog is shown by posting message 50 with it to uiHandler2.
                                // itemValues maps each row back to its skill code, and tag carries
                                // the unit.
                                handler.sendMessage(handler.obtainMessage(50, dialog));
                                dialog.itemValues = skillCodes;
                                dialog.tag = unit;
                                break;
                            }
                            case 1007: {
                                GameStateHelper.playSoundEffect(1);
                                GameStateHelper.selectImage(2, this.host.menuIcons);
                                // Builds an item list dialog of type 15 from getItemIds, where
                                // each id is an inventory slot index. Items for which isEquipment
                                // is true get " x " and their tier level added to the name.
                                int[] itemIds = GameState.getItemIds();
                                if (itemIds == null) {
                                    // Uses the same message as the empty case of item slots 4–7.
                                    GameView.showMessage(GameStateHelper.getResString(2131624846), GameStateHelper.getResString(2131625852));
                                    break;
                                }

                                int length = itemIds.length;
                                String[] labels = new String[length];

                                for (int index = 0; index < length; ++index) {
                                    Item item = GameState.player.inventory.getSlotAt((short) itemIds[index]);
                                    labels[index] = new StringBuilder().append(item.displayName)
                                            .append(item.isEquipment() ? " x " + (int) item.tierLevel : "").toString();
                                }

                                Context context = this.host.context;
                                String header = GameStateHelper.getResString(2131624233);
                                short halfHeight = OptionDialog.halfHeight;
                                int[] values = new int[length];
                                OptionDialog dialog = new OptionDialog(context, (short) 15, labels, values, true, header, null, null);
                                dialog.setSoundEffectsEnabled(false);
                                dialog.listener = this.host;
                                Handler handler = GameView.uiHandler2;
                                handler.sendMessage(handler.obtainMessage(50, dialog));
                                dialog.itemValues = itemIds;
                                break;
                            }
                            case 1008:
                                GameStateHelper.playSoundEffect(1);
                                GameStateHelper.selectImage(3, this.host.menuIcons);
                                // Icons 3 and 4 highlight themselves and send host actions 3 and 4
                                // respectively.
                                this.host.sendAction(3);
                                break;
                            case 1009:
                                GameStateHelper.playSoundEffect(1);
                                GameStateHelper.selectImage(4, this.host.menuIcons);
                                this.host.sendAction(4);
                                break;
                            case 1010:
                                GameStateHelper.playSoundEffect(1);
                                GameStateHelper.selectImage(5, this.host.menuIcons);
                                // Clears occupiedSlots, takes a target from findAvailableSlot(0)
                                // and enters phase 8.
                                this.host.session.occupiedSlots = null;
                                this.host.controller.offsetX2 = GameView.findAvailableSlot(0);
                                this.host.phase = 8;
                                break;
                            case 1011:
                                GamePanel.attachMenuOverlay(this.host);
                                break;
                            case 1012: {
                                Context context = this.host.context;
                                // Height of the four channel tabs
                                int tabsHeight = (MessagePanel2.iconSize + MessagePanel2.iconPadding) * 4;
                                // The channel panel is built only once and kept in
                                // GameView.cpData; later clicks reuse the same views and only
                                // attach the panel again.
                                if (GameView.cpData == null) {
                                    GameView.cpData = new AbsoluteLayout(context);
                                    MessagePanel2.rightIcon = new ImageView(context);
                                    MessagePanel2.rightIcon.setImageResource(2131168659);
                                    MessagePanel2.sharedParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth * 41 / 320, ScreenMetrics.screenWidth * 13 / 320, 0, 0);
                                    GameView.cpData.addView(MessagePanel2.rightIcon, MessagePanel2.sharedParams);
                                    MessagePanel2.sideIcon = new ImageView(context);
                                    MessagePanel2.sideIcon.setBackgroundResource(2131168660);
                                    // The side strip is as tall as the four tabs and starts just
                                    // below the top image, which is 13/320 of the width high.
                                    MessagePanel2.sharedParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth * 41 / 320, tabsHeight, 0, ScreenMetrics.screenWidth * 13 / 320);
                                    GameView.cpData.addView(MessagePanel2.sideIcon, MessagePanel2.sharedParams);

                                    // Each tab icon uses its index 0–3 as its view id and gets a
                                    // mode-8 MenuClickListener2. The tabs are stacked iconSize +
                                    // iconPadding apart below the top image.
                                    for (int tab = 0; tab < 4; ++tab) {
                                        ImageView tabIcon = new ImageView(context);
                                        tabIcon.setImageResource(MessagePanel2.iconResIds[tab]);
                                        tabIcon.setId(tab);
                                        tabIcon.setOnClickListener(new MenuClickListener2(8));
                                        MessagePanel2.sharedParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth * 29 / 320, ScreenMetrics.screenWidth * 35 / 320, ScreenMetrics.screenWidth * 6 / 320, ScreenMetrics.screenWidth * 13 / 320 + (MessagePanel2.iconSize + MessagePanel2.iconPadding) * tab);
                                        GameView.cpData.addView(tabIcon, MessagePanel2.sharedParams);
                                    }

                                    MessagePanel2.toolIcon = new ImageView(context);
                                    MessagePanel2.toolIcon.setImageResource(2131168661);
                                    MessagePanel2.sharedParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth * 41 / 320, ScreenMetrics.screenWidth * 2 / 320, 0, LayoutUtil.scaledY(ScreenMetrics.screenWidth, 13, 320, tabsHeight));
                                    GameView.cpData.addView(MessagePanel2.toolIcon, MessagePanel2.sharedParams);
                                }

                                // Detaching the panel from the root layout first means a repeated
                                // click never adds a view that still has a parent, which Android
                                // rejects.
                                if (GameView.cpData != null && GameView.cpData.getParent() != null) {
                                    MainActivity.rootLayout.removeView(GameView.cpData);
                                }

                                // The params are stored on the host and place the panel at
                                // MainActivity.topOffset plus 76/320 of the screen width, 2/320 of
                                // the width from the left.
                                this.host.lastLayoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth * 41 / 320, LayoutUtil.scaledY(ScreenMetrics.screenWidth, 35, 320, tabsHeight), ScreenMetrics.screenWidth * 2 / 320, MainActivity.topOffset + ScreenMetrics.screenWidth * 76 / 320);
                                MainActivity.rootLayout.addView(GameView.cpData, this.host.lastLayoutParams);
                                break;
                            }
                            case 1013:
                                // Same as 1004 but with no sound, help icon or hint change.
                                GameStateHelper.toggleKeyboard();
                                GamePanel.inputField.setVisibility(0);
                                GamePanel.clearButton.setVisibility(0);
                                GamePanel.inputField.requestFocus();
                                break;
                            case 1014: {
                                GameStateHelper.playSoundEffect(1);
                                GamePanel panel = this.host;
                                // Toggles compact mode and reflects it both in the cancel button's
                                // selected state and in the menu layout's visibility.
                                panel.isCompact = !panel.isCompact;
                                this.host.cancelButton.setSelected(this.host.isCompact);
                                GameStateHelper.setLayoutVisible(this.host.isCompact, this.host.menuLayout);
                                break;
                            }
                            case 1015:
                                GameStateHelper.playSoundEffect(1);
                                // Only raises GameStateHelper.shouldRefresh after the sound.
                                GameStateHelper.shouldRefresh = true;
                                break;
                            case 1016:
                                GameStateHelper.playSoundEffect(1);
                                // Same toggle as 1003, applied to actionButton2 with its own flag
                                // bgToggled2 and the same two backgrounds.
                                if (this.host.actionButton2 != null) {
                                    if (GameStateHelper.bgToggled2) {
                                        this.host.actionButton2.setBackgroundResource(2131165732);
                                        GameStateHelper.bgToggled2 = false;
                                    } else {
                                        this.host.actionButton2.setBackgroundResource(2131165733);
                                        GameStateHelper.bgToggled2 = true;
                                    }

                                    GameStateHelper.saveAll();
                                }
                                break;
                            // Other ids are ignored after the shared highlight clearing above.
                            default:
                                break;
                        }
                    }
                }
                break;
        }
    }
}
