/*
 * Handles the answer from a confirmation dialog. On a positive result it checks two items and the
 * current coordinates, and moves the world-map position. It then queues command 43 with both
 * items' minLevel values as byte arguments and has the game view show its next panel.
 */
package app.ui;

import android.content.Context;
import android.widget.ScrollView;

import app.game.Command;
import app.game.GameState;
import app.game.GameView;
import app.game.Item;
import app.game.ResUtil;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

public final class ConfirmScrollView extends ScrollView implements ResultCallback {
	public Item pendingTarget;
	public Item otherTarget;

	public ConfirmScrollView(Context context) {
		super(context);
	}

	@Override
	public final void onResult(RegionLayout source, int result) {
		// Results from sources other than kind 580 are ignored, and those views are neither cast
		// nor removed.
		if (source.kind != (short)580) return;

		DialogView dialog = (DialogView)source;
		Item pending = pendingTarget;

		// 从父视图中移除对话框
		MainActivity.rootLayout.removeView(dialog);

		// 仅当结果为1且两个物品均存在、可用且类型相同时继续
		if (result != 1) return;
		if (pending == null || otherTarget == null) return;
		if (!pending.isConsumable()) return;
		if (pending.itemType != otherTarget.itemType) return;

		// 检查坐标
		int[] coords = ResUtil.coords;
		if (!GameState.checkCoords(coords)) {
			GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131625813));
			return;
		}

		// 更新世界地图位置
		int x = coords[0];
		int y = coords[1];
		// y is negated before placement, and x is narrowed to a byte, so x values outside
		// -128..127 wrap around.
		GameState.worldMap.placeAt((byte)x, -y);

		// 发送命令43
		byte sourceSlot = (byte)pending.minLevel;
		byte targetSlot = (byte)otherTarget.minLevel;
		int playerId = GameState.worldMap.id;
		Command cmd = new Command();
		cmd.opcode = 43;
		cmd.arg1 = sourceSlot;
		cmd.arg2 = targetSlot;
		cmd.targetId = playerId;
		LayoutUtil.sendCommand(Command.queue, cmd, false, (byte)4);

		// 通知游戏视图
		GameView gv = MainActivity.gameView;
		gv.showNextPanel(gv.topWindow());
		gv.handleCommand(gv.configHolder, 3);
	}
}
