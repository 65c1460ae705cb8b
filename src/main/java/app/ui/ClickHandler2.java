/*
 * One click listener serves many screens: the mode given at construction picks a branch, and
 * primary and secondary hold whatever that branch casts them to, so a mismatch throws
 * ClassCastException on click. Most branches build a dialog or screen and post it to
 * GameView.uiHandler2 under codes 27, 38 or 50 rather than showing it here. Others write shared
 * static state, start payment or browser activities, or report a result code to the owning screen.
 * Any mode without its own case falls to the payment-link branch.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lantenor.sdk.lantenorTool.passport.DialogActivity;
import com.lantenor.sdk.lantenorTool.pay.PayForm;
import com.perception.soc.hk.MainActivity;

import app.core.Clock;
import app.game.CityState;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Item;
import app.game.UnitStats;

import java.util.Set;
import java.util.Vector;

public final class ClickHandler2 implements View.OnClickListener {
    /**
     * Values 0 to 9 have their own case; every other value takes the default branch.
     */
    public final int mode;
    public final Object primary;
    public final Object secondary;

    public ClickHandler2(Object primary, Object secondary, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                WeeklySchedulePanel dailySchedulePanel = (WeeklySchedulePanel) this.primary;
                // secondary is the tapped image, and its view id is passed to the new HomeScreen,
                // so which image was tapped decides what it opens.
                RegionLayout homeScreen = new HomeScreen(dailySchedulePanel.context, dailySchedulePanel.kind, ((ImageView) this.secondary).getId());
                homeScreen.listener = MainActivity.gameView;
                // Posted under code 38; whoever handles uiHandler2 adds the screen, not this
                // listener.
                GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(38, homeScreen));
                return;
            case 1:
                TabChangeListener2 tabChangeListener2 = (TabChangeListener2) this.primary;
                // The tab is reset to defaultTab on both paths, so this click never changes the
                // tab. Only the page shown differs, as the tab's own change shows it.
                if (!GameState.isTabReady(((BoardScreen) tabChangeListener2.host).tabHost, null)) {
                    ((BoardScreen) tabChangeListener2.host).tabHost.setCurrentTab(((BoardScreen) tabChangeListener2.host).defaultTab);
                    return;
                }
                ((BoardScreen) tabChangeListener2.host).tabHost.setCurrentTab(((BoardScreen) tabChangeListener2.host).defaultTab);
                // secondary must be a numeric string, or parseInt throws NumberFormatException. It
                // is 1-based: "3" opens page index 2, and 0 or less clears the selection.
                int parseInt = Integer.parseInt((String) this.secondary);
                if (parseInt > 0) {
                    ((BoardScreen) tabChangeListener2.host).showTabPage(((BoardScreen) tabChangeListener2.host).getCurrentIndex(), parseInt - 1);
                    return;
                }
                ((BoardScreen) tabChangeListener2.host).selectedTab = 0;
                UnitStats.defaultType = -1;
                ((BoardScreen) tabChangeListener2.host).selectSlot(-1);
                return;
            case 2:
                // While the board owner is locked or the game is busy, the tap does nothing.
                if (!BoardScreen.owner.locked && !GameState.isBusy()) {
                    BoardScreen boardScreen = (BoardScreen) this.primary;
                    int id = view.getId();
                    String title = (String) this.secondary;
                    int[] slots = GameState.getItemSlots();
                    // A null slot list shows a message and opens no dialog; an empty array still
                    // opens one holding only the trailing entry.
                    if (slots == null) {
                        GameView.showMessage(GameStateHelper.getResString(2131624846), GameStateHelper.getResString(2131625852));
                        return;
                    }
                    // One extra label is kept for the trailing entry. Example: slots {4, 9} fill
                    // labels[0] and labels[1] with items and labels[2] with the trailing string.
                    // Every slot must be found in the inventory, since the result is dereferenced.
                    String[] labels = new String[(slots.length + 1)];
                    for (int i = 0; i < slots.length; i++) {
                        Item item = boardScreen.getInventory().findItem((short) slots[i]);
                        // Equipment gets " x " and its tier appended, so a tier 3 item named Sword
                        // reads "Sword x 3"; other items show only their name.
                        labels[i] = item.displayName + (item.isEquipment() ? " x " + ((int) item.tierLevel) : "");
                    }
                    labels[slots.length] = GameStateHelper.getResString(2131627032);
                    // Dialog id 555 with one zeroed int per label, titled by secondary.
                    OptionDialog optionDialog = new OptionDialog(boardScreen.context, (short) 555, labels, new int[labels.length], true, title, null, null);
                    optionDialog.listener = MainActivity.gameView;
                    GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(50, optionDialog));
                    // Set after the message is posted; they hold the slot numbers behind the
                    // labels and the tapped view's id.
                    optionDialog.itemValues = slots;
                    optionDialog.tag = id;
                    return;
                }
                return;
            case 3:
                RedPacketSendView redPacketSendView = (RedPacketSendView) this.primary;
                InputMethodManager inputMethodManager = (InputMethodManager) this.secondary;
                // The keyboard is hidden and focus dropped from whichever field has it before the
                // picker opens.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(redPacketSendView.keyField.getWindowToken(), 0);
                }
                if (redPacketSendView.keyField.hasFocus()) {
                    redPacketSendView.keyField.clearFocus();
                } else if (redPacketSendView.valueField.hasFocus()) {
                    redPacketSendView.valueField.clearFocus();
                }
                GameStateHelper.playSoundEffect(1);
                // With no saved names the click only plays the sound; otherwise the keys are
                // copied, in the map's iteration order, into the picker.
                if (GameState.savedNames.size() > 0) {
                    Vector vector = new Vector();
                    for (String key : (Set<String>) GameState.savedNames.keySet()) {
                        vector.add(key);
                    }
                    String pickerTitle = GameStateHelper.getResString(2131625454);
                    String[] keys = new String[vector.size()];
                    for (int i = 0; i < vector.size(); i++) {
                        keys[i] = (String) vector.elementAt(i);
                    }
                    RegionLayout optionDialog2 = new OptionDialog(redPacketSendView.context, pickerTitle, keys);
                    // The send view, not the game view, receives the chosen name.
                    optionDialog2.listener = redPacketSendView;
                    GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(50, optionDialog2));
                    return;
                }
                return;
            case 4:
                ((ImageView) this.secondary).clearAnimation();
                GameState.hintSeen = true;
                ((HomeScreen) this.primary).notifyResult(2);
                return;
            case 5:
                EditText editText = (EditText) this.secondary;
                // Empty text and text that is not a number, including plain spaces, are rejected
                // with the same message.
                if ("".equals(editText.getText().toString())) {
                    GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625269));
                    return;
                }
                try {
                    // The parsed count goes to the static flagCount before result 19 is sent, so
                    // the receiver reads it from there. Negative numbers parse and are accepted.
                    HomeScreen.flagCount = Integer.parseInt(editText.getText().toString());
                } catch (NumberFormatException ex) {
                    GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625269));
                    return;
                }
                ((HomeScreen) this.primary).notifyResult(19);
                return;
            case 6:
                ListPanel2 listPanel = ((ListItemAdapter) this.primary).host;
                int typeCode = listPanel.selectedItem.typeCode;
                String name = listPanel.selectedItem.name;
                // A locked actor swaps in altTypeCode and text for typeCode and name.
                if (((CityState) this.secondary).locked) {
                    typeCode = listPanel.selectedItem.altTypeCode;
                    name = listPanel.selectedItem.text;
                }
                // A form addressed to the player's own type code is refused.
                if (typeCode == GameState.player.typeCode) {
                    GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624907));
                    return;
                }
                // The form is kept in gameView.animator2 so later code can reach it; if its
                // playerData is already set, the recipient name is written into detail.
                MainActivity.gameView.animator2 = new FormView(listPanel.context, name);
                MainActivity.gameView.animator2.listener = MainActivity.gameView;
                // Over the stack, as the other mail forms open, so back returns to the list.
                MainActivity.gameView.postTask(MainActivity.gameView.animator2);
                if (MainActivity.gameView.animator2.playerData != null) {
                    MainActivity.gameView.animator2.playerData.detail = name;
                    return;
                }
                return;
            case 7:
                String productName = (String) this.secondary;
                ShopView shopView = (ShopView) this.primary;
                // The tapped view's id is used as the shop index, so it must be valid for itemIds.
                shopView.selectedIndex = view.getId();
                // The shared Clock counters are reset on every purchase tap.
                Clock.elapsed = 0;
                Clock.ticks = 0;
                GameStateHelper.selectedProductId = shopView.itemIds[shopView.selectedIndex];
                // Ids in 1207-1212, 1340-1343, 1370-1372, 1380-1391, 2130-2131, 2170-2176 or
                // 2180-2184 are bought with request type 1, and ids 1392-1404 with type 5. Every
                // other id opens the payment form. For example, 1341 sends type 1, 1400 sends type
                // 5 and 1500 opens the form.
                if ((shopView.itemIds[shopView.selectedIndex].intValue() >= 1207 && shopView.itemIds[shopView.selectedIndex].intValue() <= 1212) || ((shopView.itemIds[shopView.selectedIndex].intValue() >= 1340 && shopView.itemIds[shopView.selectedIndex].intValue() <= 1343) || ((shopView.itemIds[shopView.selectedIndex].intValue() >= 1370 && shopView.itemIds[shopView.selectedIndex].intValue() <= 1372) || ((shopView.itemIds[shopView.selectedIndex].intValue() >= 2130 && shopView.itemIds[shopView.selectedIndex].intValue() <= 2131) || ((shopView.itemIds[shopView.selectedIndex].intValue() >= 2170 && shopView.itemIds[shopView.selectedIndex].intValue() <= 2176) || ((shopView.itemIds[shopView.selectedIndex].intValue() >= 2180 && shopView.itemIds[shopView.selectedIndex].intValue() <= 2184) || (shopView.itemIds[shopView.selectedIndex].intValue() >= 1380 && shopView.itemIds[shopView.selectedIndex].intValue() <= 1391))))))) {
                    GameState.send(GameState.createPurchaseRequest(shopView.itemIds[shopView.selectedIndex], 1));
                } else if (shopView.itemIds[shopView.selectedIndex].intValue() < 1392 || shopView.itemIds[shopView.selectedIndex].intValue() > 1404) {
                    if (GameState.payChannel == 1 && !productName.substring(0, 6).equals("MyCard")) {
                        productName.substring(0, 6).equals("mycard");
                    }
                    // Opens the payment form for the selected product.
                    int productId = shopView.itemIds[shopView.selectedIndex];
                    // The shared pending flag is set before the form starts.
                    GameView.paymentPending = true;
                    String account = GameStateHelper.paymentAccount;
                    String overrideValue = GameStateHelper.paymentOverride;
                    // A null or empty override leaves PayForm.F as it was.
                    if (overrideValue != null) {
                        PayForm form = PayForm.instance;
                        if (!"".equals(overrideValue)) {
                            PayForm.F = overrideValue;
                        }
                    }
                    PayForm.D = account;
                    MainActivity activity = MainActivity.instance;
                    String user = GameStateHelper.paymentUser;
                    String productText = String.valueOf(productId);
                    String playerCode = String.valueOf(GameState.player.typeCode);
                    l0.f_2.d = activity;
                    l0.f_2.e = activity.getResources();
                    // A failure to read the package name is only logged, and the form is started
                    // anyway.
                    try {
                        PayForm.packageName = activity.getPackageName();
                    } catch (Exception e) {
                        Log.i("my", "abcdefg=" + e);
                        Toast.makeText(activity, "lantenor pay init Error....", 1);
                    }
                    activity.startActivity(new Intent(activity, PayForm.class));
                    // These statics are assigned after startActivity returns. Android launches the
                    // activity asynchronously, so they are in place before the new form's
                    // lifecycle methods run on the main thread.
                    PayForm.u = 0;
                    PayForm.t = "";
                    PayForm.n = user;
                    PayForm.x = productText;
                    PayForm.o_3 = playerCode;
                } else {
                    GameState.send(GameState.createPurchaseRequest(shopView.itemIds[shopView.selectedIndex], 5));
                }
                // The selected icon is highlighted on all three purchase paths.
                GameStateHelper.selectImage(shopView.selectedIndex, shopView.itemIcons);
                return;
            case 8:
                GameStateHelper.playSoundEffect(1);
                // The pending amount is formatted once and used in whichever confirmation text is
                // chosen.
                String amountText = GameStateHelper.formatPair(GameStateHelper.pendingAmount);
                ConfirmScrollView confirmView = (ConfirmScrollView) this.primary;
                // Items are compared by itemCode. The same item as the pending target uses the
                // two-argument string; a different item adds its own name as a third argument.
                String formattedString = confirmView.pendingTarget.itemCode == ((Item) this.secondary).itemCode ? GameStateHelper.getFormattedString(new Object[]{amountText, confirmView.pendingTarget.displayName}, 2131626009) : GameStateHelper.getFormattedString(new Object[]{amountText, confirmView.pendingTarget.displayName, ((Item) this.secondary).displayName}, 2131626010);
                // otherTarget is set before the dialog is posted, so it holds the chosen item when
                // the answer reaches confirmView.
                confirmView.otherTarget = (Item) this.secondary;
                RegionLayout createItemDialog = DialogView.createItemDialog(GameView.activity, (short) 580, GameStateHelper.getResString(2131626702), formattedString, null, 0);
                createItemDialog.listener = confirmView;
                GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(27, createItemDialog));
                return;
            case 9:
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((String) this.secondary));
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK; the dialog activity finishes right
                // after launching the viewer.
                intent.setFlags(268435456);
                ((DialogActivity) this.primary).startActivity(intent);
                ((DialogActivity) this.primary).finish();
                return;
            default:
                PayForm payForm = (PayForm) this.primary;
                // payForm.g latches on the first tap, so later taps do nothing. The link opens
                // only when the stop parameter read by getParam is not "true".
                if (!payForm.g) {
                    payForm.g = true;
                    if (!"true".equals(PayForm.getParam("android_alipay_stop", payForm.params))) {
                        payForm.startActivity(new Intent("android.intent.action.VIEW", Uri.parse((String) this.secondary)));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
