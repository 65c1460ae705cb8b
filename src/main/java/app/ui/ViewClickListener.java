/*
 * Handles clicks for a DialogView by picking an action from the mode fixed at construction and
 * reporting the outcome as an integer through notifyResult. Modes 0 to 11 map straight to result
 * codes, some only after GameState.confirmAction returns true, and modes 7 and 9 first copy the
 * input fields into the dialog. Any other mode works from the clicked view. An Item tag requests
 * that item's details and polls GameView.lastResultList on uiHandler until a reply arrives, then
 * builds a popup tag inside the dialog. A view without such a tag is dispatched on its id, which
 * covers slot selection, a server request and opening a second dialog.
 */
package app.ui;

import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import app.game.GameState;
import app.game.GameView;
import app.game.Item;
import app.game.ResUtil;
import app.game.ScreenConst;

// ダイアログのボタン処理とアイテム詳細タグの表示
public final class ViewClickListener implements View.OnClickListener
{
    // 処理の種類（switch のインデックス）
    public final int mode;
    /**
     * Receives every notifyResult call; its input fields, info tag, layout params and slot views
     * are also read and written here.
     */
    public final DialogView controller;

    /**
     * Takes the dialog first and the mode second.
     */
    public ViewClickListener(DialogView key, int k)
    {
        mode = k;
        controller = key;
    }

    /**
     * In modes 0 to 11 the method returns inside the switch, even when confirmAction declines;
     * only other modes reach the view handling after it.
     */
    @Override
    public final void onClick(View view)
    {
        switch(mode)
        {

        // Modes 0, 8 and 11 send result 2 unconditionally; mode 6 sends the same result only after
        // confirmation.
        case 0:
            controller.notifyResult(2);
            return;

        // Mode 1 maps to 5011, while modes 2 to 5 map in order to 5007 through 5010; each result
        // is sent only if confirmAction returns true.
        case 1:
            if(GameState.confirmAction(view, null))
                controller.notifyResult(5011);
            return;

        case 2:
            if(GameState.confirmAction(view, null))
                controller.notifyResult(5007);
            return;

        case 3:
            if(GameState.confirmAction(view, null))
                controller.notifyResult(5008);
            return;

        case 4:
            if(GameState.confirmAction(view, null))
                controller.notifyResult(5009);
            return;

        case 5:
            if(GameState.confirmAction(view, null))
                controller.notifyResult(5010);
            return;

        case 6:
            if(GameState.confirmAction(view, null))
                controller.notifyResult(2);
            return;

        case 7:
            // 入力内容を確定する
            controller.titleText = controller.inputOne.getText().toString();
            // inputTwo can be null when the dialog has one field; subText then keeps its earlier
            // value.
            if(controller.inputTwo != null)
                controller.subText = controller.inputTwo.getText().toString();
            controller.notifyResult(1);
            return;

        case 8:
            controller.notifyResult(2);
            return;

        case 9:
            // Identical to mode 7: both inputs are copied before result 1 is sent.
            controller.titleText = controller.inputOne.getText().toString();
            if(controller.inputTwo != null)
                controller.subText = controller.inputTwo.getText().toString();
            controller.notifyResult(1);
            return;

        case 10:
            // Mode 10 is the only mode that reports result 14.
            controller.notifyResult(14);
            return;

        case 11:
            controller.notifyResult(2);
            return;

        default:
            break;
        }
        // Only modes outside 0 to 11 get here; with a null view the click has no effect.
        if(view != null)
        {
            Object tag = view.getTag();
            // Kept in a local so the Runnable below can reach the dialog.
            DialogView key = controller;
            // A view tagged with an Item always opens the info tag, whatever its id.
            if(tag != null && (tag instanceof Item))
            {
                // The request carries a one-element id array holding this item's id.
                int ids[] = {
                    ((Item) tag).id
                };
                // The list is cleared before the request so that an entry left over from an
                // earlier reply is not taken as this one.
                GameView.lastResultList.clear();
                GameView.requestItemInfo(ids);
                // The render thread hands the reply (first byte 81) to handlePacket, which fills
                // lastResultList; the UI thread looks for it about once a frame and builds the tag
                // when it has come, so the screen keeps running while the reply is on its way.
                GameView.uiHandler.post(new Runnable()
                {
                    // Runs on uiHandler and reposts itself with no limit on attempts until an
                    // entry appears.
                    public void run()
                    {
                        Item entry;
                        // The render thread fills the list under this lock; the entry is taken and
                        // the list cleared under it too, so the next tag request starts empty.
                        synchronized(GameView.lastResultList)
                        {
                            if(GameView.lastResultList.size() <= 0)
                            {
                                // Reposts this same Runnable 30 ms later; returning here also
                                // releases the lock.
                                GameView.uiHandler.postDelayed(this, 30L);
                                return;
                            }
                            entry = (Item) GameView.lastResultList.get(0);
                            GameView.lastResultList.clear();
                        }
                        // A null first entry still ends the wait, without building a tag.
                        if(entry != null)
                        {
                            // The tag is a vertical LinearLayout (orientation 1) that holds a
                            // title, a separator and a scrollable description, placed in the
                            // dialog at absolute coordinates.
                            key.infoPanel = new LinearLayout(GameView.activity);
                            key.infoPanel.setOrientation(1);
                            int location[] = {
                                0, 0
                            };
                            view.getLocationOnScreen(location);
                            int viewHeight = view.getHeight();
                            // The tag height is two thirds of the dialog's panelHeight with
                            // integer division: a panelHeight of 300 gives 200.
                            int tagHeight = key.panelHeight * 2 / 3;
                            int x = location[0];
                            int y = location[1];
                            Animation scaleanimation;
                            // 画面の下半分なら上向き、上半分なら下向きにタグを出す
                            if(y > ScreenConst.midY)
                            {
                                key.infoPanel.setBackgroundResource(2131167948);
                                // Shifts the tag up by its own height so its bottom meets the
                                // view's top: y 500 with tagHeight 200 starts it at 300. Pivot
                                // type 1 is RELATIVE_TO_SELF, so pivot 0,1 is the tag's
                                // bottom-left corner and the tag grows upward from half size.
                                y -= tagHeight;
                                scaleanimation = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F, 1, 0.0F, 1, 1.0F);
                            } else
                            {
                                key.infoPanel.setBackgroundResource(2131167949);
                                // Places the tag just below the view; its pivot is the top-left
                                // corner, so it grows downward.
                                y += viewHeight;
                                scaleanimation = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F, 1, 0.0F, 1, 0.0F);
                            }
                            // Both growth animations last 100 ms.
                            scaleanimation.setDuration(100L);
                            key.infoPanel.startAnimation(scaleanimation);
                            // The tag is a fixed 200 px wide, with its left edge at the view's
                            // screen x.
                            key.layoutParams = new AbsoluteLayout.LayoutParams(200, tagHeight, x, y);
                            key.infoPanel.setOnClickListener(key.clickHandler);
                            // The tag's id of 5005 and the dialog's clickHandler decide what a tap
                            // on the tag does.
                            key.infoPanel.setId(5005);
                            key.addView(key.infoPanel, key.layoutParams);
                            TextView titleView = new TextView(MainActivity.instance);
                            titleView.setText(entry.displayName);
                            titleView.setTextColor(0xff000000);
                            // Unit 0 is COMPLEX_UNIT_PX, so ResUtil.textSizeLarge is read as
                            // pixels.
                            titleView.setTextSize(0, ResUtil.textSizeLarge);
                            titleView.getPaint().setFakeBoldText(true);
                            // Gravity 1 centers the title horizontally.
                            titleView.setGravity(1);
                            titleView.setBackgroundResource(2131167946);
                            // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving the
                            // full tag width at natural height.
                            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1, -2);
                            layoutparams.setMargins(2, 0, 2, 0);
                            key.infoPanel.addView(titleView, layoutparams);
                            ImageView separatorView = new ImageView(MainActivity.instance);
                            separatorView.setBackgroundResource(2131167942);
                            layoutparams = new LinearLayout.LayoutParams(-1, -2);
                            layoutparams.setMargins(4, 0, 4, 0);
                            key.infoPanel.addView(separatorView, layoutparams);
                            ScrollView scrollView = new ScrollView(MainActivity.instance);
                            scrollView.setVerticalScrollBarEnabled(false);
                            scrollView.setHorizontalScrollBarEnabled(false);
                            // MATCH_PARENT in both directions keeps a long description scrolling
                            // inside the tag's fixed height.
                            layoutparams = new LinearLayout.LayoutParams(-1, -1);
                            layoutparams.setMargins(8, 0, 0, 0);
                            key.infoPanel.addView(scrollView, layoutparams);
                            TextView descriptionView = new TextView(MainActivity.instance);
                            // Color tags in the item description are converted before the string
                            // is parsed as HTML.
                            descriptionView.setText(Html.fromHtml(ResUtil.convertColorTags(entry.getDescription())));
                            descriptionView.setTextColor(0xff000000);
                            descriptionView.setTextSize(0, ResUtil.textSizeMedium);
                            scrollView.addView(descriptionView);
                        }
                    }
                });
            } else
            {
                int id = view.getId();
                // Goes on if the id is 5100, if sShowing is set, or if confirmAction accepts; the
                // || short-circuits, so confirmAction runs only when the first two tests are
                // false.
                if(id == 5100 || DialogView.sShowing || GameState.confirmAction(view, null))
                    if(id != 5100)
                    {
                        // An id that has no case here does nothing.
                        switch(id)
                        {
                        case 4001:
                        case 4004:
                            key.notifyResult(2);
                            break;

                        case 4002:
                        case 4003:
                            key.notifyResult(1);
                            break;

                        case 4006:
                            // The shop's tab reset flag is raised before result 16 is sent.
                            ShopView.tabResetPending = true;
                            key.notifyResult(16);
                            break;

                        case 4007:
                            key.notifyResult(17);
                            break;

                        case 4008:
                            key.notifyResult(18);
                            break;

                        case 5001:
                            key.notifyResult(10);
                            break;

                        case 5002:
                            key.notifyResult(9);
                            break;

                        case 5003:
                            // selectedIndex holds the 1-based number of the slot last picked
                            // through ids 5006 to 5012; it is compared with playerLevel and sent
                            // as the day.
                            int day = key.selectedIndex;
                            // With slot type 2 the number must not exceed playerLevel, and with
                            // type 0 it must exceed it; type 1 passes both tests. Each failure
                            // shows a message and leaves the dialog open.
                            if(day > GameState.playerLevel && DialogView.sSelectedSlot == 2)
                            {
                                GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131625060));
                                break;
                            }
                            if(day <= GameState.playerLevel && DialogView.sSelectedSlot == 0)
                            {
                                GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131625061));
                                break;
                            }
                            // An empty inventory also stops here, with a message built from two
                            // resource strings placed around the literal 1.
                            if(GameState.player.inventory.count() <= 0)
                            {
                                GameView.showMessage(ResUtil.getResString(2131626702),
                                    (new StringBuilder(String.valueOf(ResUtil.getResString(2131626564)))).append("1").append(ResUtil.getResString(2131626563)).toString());
                                break;
                            }
                            // The chosen number is kept in the static sCounter, which the slot
                            // reset below uses as its index base.
                            DialogView.sCounter = day;
                            // The request string carries the player id and the chosen number as
                            // day.
                            GameState.sendRequest((new StringBuilder("r=122&pid=")).append(GameState.player.id).append("&type=10&day=").append(
                                day).toString());
                            GameView.resetInputState();
                            // The index is one less than the number: day 3 resets slots[2] to type
                            // 0.
                            GameState.slots[DialogView.sCounter - 1].typeId = 0;
                            key.notifyResult(2);
                            break;

                        case 5006:
                        case 5007:
                        case 5008:
                        case 5009:
                        case 5010:
                        case 5011:
                        case 5012:
                            // 押された枠だけ選択表示にする
                            int slot = 0;
                            do
                            {
                                // Walks every entry in GameState.slots, with key.slotLayouts and
                                // key.slotLabels indexed in step; id 5006 is slot 0, so id 5008
                                // selects index 2.
                                if(slot >= GameState.slots.length)
                                    break;
                                if(slot != id - 5006)
                                {
                                    // Both branches set the background from the slot's typeId of 0
                                    // to 2, and any other type keeps the current background; only
                                    // the label's visibility differs between them.
                                    switch(GameState.slots[slot].typeId)
                                    {
                                    case 0:
                                        key.slotLayouts[slot].setBackgroundResource(2131165281);
                                        break;

                                    case 1:
                                        key.slotLayouts[slot].setBackgroundResource(2131165282);
                                        break;

                                    case 2:
                                        key.slotLayouts[slot].setBackgroundResource(2131165283);
                                        break;
                                    }
                                    key.slotLabels[slot].setVisibility(View.INVISIBLE);
                                } else
                                {
                                    switch(GameState.slots[slot].typeId)
                                    {
                                    case 0:
                                        key.slotLayouts[slot].setBackgroundResource(2131165281);
                                        break;

                                    case 1:
                                        key.slotLayouts[slot].setBackgroundResource(2131165282);
                                        break;

                                    case 2:
                                        key.slotLayouts[slot].setBackgroundResource(2131165283);
                                        break;
                                    }
                                    key.slotLabels[slot].setVisibility(View.VISIBLE);
                                    byte slotType = GameState.slots[slot].typeId;
                                    // selectedIndex is 1-based (id 5008 gives 3), while
                                    // sSelectedSlot takes the slot's typeId, which case 5003 later
                                    // checks.
                                    key.selectedIndex = id - 5005;
                                    DialogView.sSelectedSlot = slotType;
                                }
                                slot++;
                            } while(true);
                            break;

                        case 5013:
                            // A view that is already selected sends nothing.
                            if(!view.isSelected())
                                key.notifyResult(15);
                            break;
                        }
                    } else
                    {
                        // Id 5100 skips confirmation and sets sShowing, so later clicks on this
                        // path bypass confirmAction while the flag stays set. It then builds an
                        // item dialog whose listener is the game view.
                        DialogView.sShowing = true;
                        String message = ResUtil.getResString(2131625135);
                        RegionLayout dialog = DialogView.createItemDialog(GameView.activity, (short)290, ResUtil.getResString(2131626055), message, null, 0);
                        dialog.listener = MainActivity.gameView;
                        Handler handler = GameView.uiHandler2;
                        // The new dialog is not added here; it goes to uiHandler2 as message 27,
                        // with the dialog as the message object.
                        handler.sendMessage(handler.obtainMessage(27, dialog));
                    }
            }
        }
        return;
    }
}
