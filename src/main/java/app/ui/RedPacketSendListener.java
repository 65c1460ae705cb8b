/*
 * Checks the red-packet form and sends it to the server when the send control is clicked. The
 * constructor keeps the two number fields, the two type icons and a map from cover id to cover
 * view. onClick stops with a message at the first failed check. Otherwise it packs type, count,
 * amount, a zero second amount and a cover id into a five-slot array. It then notifies the home
 * screen, takes the amount off the player's atkSpeedBonus when that value covers it, and sends one
 * "r=12" request built from the array plus player, map, queue, send type and escaped texts.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.game.Command;
import app.game.GameState;
import app.game.GameView;
import app.game.Purchase;
import app.game.ResUtil;
import app.game.UnitStats;

import java.util.HashMap;
import java.util.Iterator;

public final class RedPacketSendListener
    implements android.view.View.OnClickListener
{

    public RedPacketSendListener(HomeScreen homescreen, EditText amountText, EditText countText, ImageView fixedIcon, ImageView randomIcon, HashMap covers)
    {
        parentDialog = homescreen;
        amountField = amountText;
        countField = countText;
        fixedTypeIcon = fixedIcon;
        randomTypeIcon = randomIcon;
        coverOptions = covers;
    }

    @Override
    public final void onClick(View view)
    {
        // The empty-text test comes first so parseInt below never sees an empty string; other
        // non-numeric text still makes parseInt throw NumberFormatException.
        if(amountField.getText().toString().equals("") || countField.getText().toString().equals(""))
        {
            GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131626358));
            return;
        }
        int packet[] = new int[5];
        // Rejects an amount below the count, e.g. amount 3 with count 5.
        if(Integer.parseInt(amountField.getText().toString()) < Integer.parseInt(countField.getText().toString()))
        {
            GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131626359));
            return;
        }
        // If neither icon is selected, packet[0] keeps the array default 0, the same value the
        // fixed type uses.
        if(fixedTypeIcon.isSelected())
        {
            packet[0] = 0;
        } else
        if(randomTypeIcon.isSelected())
        {
            packet[0] = 1;
        }
        packet[1] = Integer.parseInt(countField.getText().toString());
        packet[2] = Integer.parseInt(amountField.getText().toString());
        // Type 1 also needs a nonzero count that divides the amount: amount 100 with count 4
        // passes (100 % 4 == 0), but count 3 fails (100 % 3 == 1). The count == 0 test comes
        // before the modulo, so % never divides by zero. Type 0 skips this check.
        if(packet[0] == 1 && (packet[1] > packet[2] || packet[1] == 0 || packet[2] % packet[1] != 0))
        {
            GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131626360));
            return;
        }
        packet[3] = 0;
        // id of the first selected cover, otherwise 2
        Iterator iterator = coverOptions.keySet().iterator();
        do
        {
            if(!iterator.hasNext())
            {
                break;
            }
            int coverId = ((Integer)iterator.next()).intValue();
            if(((BackgroundImageView)coverOptions.get(Integer.valueOf(coverId))).showImage)
            {
                packet[4] = coverId;
                break;
            }
            packet[4] = 2;
        } while(true);
        parentDialog.notifyResult(2);
        UnitStats stats = GameState.player;
        int balance = stats.atkSpeedBonus;
        int money = packet[2];
        // Deducts only when the balance covers the amount; the request below is sent in both
        // cases.
        if(balance >= money)
        {
            stats.atkSpeedBonus = balance - money;
        }
        String queue = Command.encodeQueue(false);
        int sendType = GameState.sendType;
        String coverTitle = HomeScreen.titleView.getText().toString();
        // Label text for the current screen, with colour tags converted and two spaces appended,
        // then escaped for the request.
        String message = GameState.escapeText(ResUtil.convertColorTags(Purchase.keyLabel(GameView.screenId, true)) + "  ");
        String coverName = GameState.escapeText(coverTitle);
        // Red-packet parameters follow the array slots in order: type, count, amount, second
        // amount, then cover name and cover id.
        GameState.sendRequest((new StringBuffer("r=12")).append("&pid=" + GameState.player.playerId).append("&map=" + GameState.currentMap.mapId).append("&d=" + queue).append("&t=" + sendType).append("&msg=" + message).append("&b=2304").append("&redPacketType=" + packet[0]).append("&redPacketSum=" + packet[1]).append("&redPacketMoney1=" + packet[2]).append("&redPacketMoney2=" + packet[3]).append("&coverName=" + coverName).append("&coverId=" + packet[4]).append("&isRedPacket=1").toString());
        GameView.resetInputState();
    }

    public final HomeScreen parentDialog;
    public final EditText amountField;
    public final EditText countField;
    public final ImageView fixedTypeIcon;
    public final ImageView randomTypeIcon;
    public final HashMap coverOptions;
}
