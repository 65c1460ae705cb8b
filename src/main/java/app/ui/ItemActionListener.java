/*
 * Handles clicks for a StatusPanelView's buttons, choosing by the action code and, for any code
 * other than 0 and 1, by the clicked view's id. The ids cover status summaries, a dialog listing
 * stat changes, committing saved points through an opcode read from a preference string, a request
 * to the game state, description popups, and buttons that move points between six rows and a
 * shared pool. All working state lives in the host (per-row arrays, savedCount, lastIndex) and in
 * host.gameState, which each change updates through applyOpcode. Dialogs are posted to uiHandler2
 * as messages rather than shown directly.
 */
package app.ui;

import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.game.GameState;
import app.game.GameView;
import app.game.ItemTemplate;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.game.UnitStats;

import com.perception.soc.hk.MainActivity;

public final class ItemActionListener implements android.view.View.OnClickListener {

	/**
	 * 0 and 1 show a description for the clicked view id; any other value runs the id dispatch in
	 * onClick.
	 */
	public final int action;
	/**
	 * Panel whose arrays, counters, views and gameState every branch reads and changes.
	 */
	public final StatusPanelView host;

	public ItemActionListener(StatusPanelView host, int variant) {
		this.action = variant;
		this.host = host;
	}

	@Override
	public final void onClick(View view) {
		switch (action) {
		case 0:
			// view.getId() indexes host.descriptions directly, so the id must lie within that
			// array or an ArrayIndexOutOfBoundsException is thrown.
			GameView.showMessage(ResUtil.getResString(2131626702), host.descriptions[view.getId()]);
			return;
		case 1:
			GameView.showMessage(ResUtil.getResString(2131626702), host.descriptions[view.getId()]);
			return;
			
		default:
		    // A null view skips the whole dispatch and falls through to the final return.
		    if(view != null)
		    {
            final int id = view.getId();
            // Every id below is gated by GameState.checkClick; a false result ignores the click.
            if (!GameState.checkClick(view, null))
                return;
            // 2102 and 2103 show the host's status text for categories 1 and 2.
            if (id == 2102) {
                String s6 = host.buildStatusText(1);
                GameView.showMessage(ResUtil.getResString(2131626702), s6);
            }else if (id == 2109) {
            	// 2109 only hands result code 597 back to the host.
            	host.notifyResult(597);
           }  
            else if (id == 2103) {
                final String s7 = host.buildStatusText(2);
                GameView.showMessage(ResUtil.getResString(2131626702), s7);
            } else if (id == 2108) {
                // 2108 joins up to three sections: category 1 when a buff timer runs, 2 when a
                // debuff timer runs or bleedTimer is positive, 3 when poisoned or cursed; with
                // none of these the message is empty.
                StringBuffer sb = new StringBuffer();
                if (host.gameState.hasBuffTimer())
                {
                    sb.append(host.buildStatusText(1));
                    sb.append("\n");
                }
                if (host.gameState.hasDebuffTimer() || host.gameState.bleedTimer > 0)
                {
                    sb.append(host.buildStatusText(2));
                    sb.append("\n");
                }
                if(host.gameState.poisoned || host.gameState.cursed)sb.append(host.buildStatusText(3));
                GameView.showMessage(ResUtil.getResString(2131626702), sb.toString());
            }else if (id == 2104) {
                // While busy this only cancels the pending action; otherwise it plays a sound and,
                // unless the host reports completion, builds a dialog of stat differences.
                if(GameState.isBusy())
                {
                	GameState.cancelAction();
                }else{
                	ResUtil.playSoundEffect(1);
                if(!host.isComplete())
                {
	 				String dialogTitle = ResUtil.getResString(2131626055);
	 				UnitStats stats = host.gameState;
	 				StringBuffer buf = new StringBuffer();
	 				// Only with lastIndex 0 does the header also state the remaining savedCount.
	 				if(host.lastIndex == 0)
	 				{
	 					buf.append(ResUtil.getResString(2131623966));
	 					buf.append("\n");
	 					buf.append(ResUtil.getResString(2131623967)+host.savedCount);
	 				}
	 				buf.append("\n");
	 				// Every title is compared, followed by the two status values.
	 				for(int i0 = 0;i0 < ResUtil.getStringArray2(2130837512).length+2;i0++)
	 				{
	 					String title = null;
	 					int oldStat;
	 					int newStat;
	 					int delta;
	 					// Index length maps to statusA against stat 2 and length+1 to statusB
	 					// against stat 3, so an array of 6 titles gives 8 iterations.
	 					if(i0 == ResUtil.getStringArray2(2130837512).length)
	 					{
	 					 title = ResUtil.getResString(2131624095);
	 					 oldStat = host.statusA;
	 					 newStat = stats.getStat((byte) 2);
	 					}else if(i0 == ResUtil.getStringArray2(2130837512).length+1)
	 					{
	 					  title = ResUtil.getResString(2131624096);
	 					  oldStat = host.statusB;
	 					  newStat = stats.getStat((byte) 3);	
	 					}else
	 					{
	 					  title = ResUtil.getStringArray2(2130837512)[i0];
	 					  // parseIntOr(0, …) turns an unparsable label into 0, so a label without
	 					  // a number counts as 0 on that side.
	 					  oldStat = ResUtil.parseIntOr(0,host.labels[i0]);
	 					  newStat = ResUtil.parseIntOr(0, ResUtil.buildLabels(stats)[i0]);
	 					}
	 					// Rows with a zero delta are left out; old 12 and new 15 gives delta 3 and
	 					// appends "title:12->15" with 15 in blue, while a drop is shown in red.
	 					delta = newStat - oldStat;
	 					if(delta!=0)
	 					{
	 					String color = delta>0?"#3366FF":"#FF0000";
	 					buf.append(title);
	 					buf.append(":");
	 					buf.append(oldStat);
	 					buf.append("->");
	 					buf.append(ResUtil.wrapFontColor(""+newStat, color));
	 					buf.append("\n"); 					
	 					}
	 				}
	 				// Dialog type 33 carries the comparison; TownPanel.activeInstance receives its
	 				// answer, and message 27 on uiHandler2 shows it.
	 				DialogView dialog = DialogView.createItemDialog(GameView.activity,(short) 33,dialogTitle,buf.toString(),null,0);
	 				dialog.listener = TownPanel.activeInstance;
	 				GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(27, dialog));
                }
                }
            } else if (id == 2107) {
            	// 2107 while busy cancels and stops; otherwise it commits the saved points.
            	if(GameState.isBusy())
            	{
            		GameState.cancelAction();
            		return;
            	}
                UnitStats stats = host.gameState;
                host.clearSelection();
                ResUtil.playSoundEffect(1);
                // Nothing is applied when savedCount is 0.
                if(host.savedCount!=0)
                {
                	// With pendingConfig null, highest stays -1; otherwise it ends as the value of
                	// the matching pair, or of the last pair when none matches: "1:7,2:9" with
                	// colorTag 2 gives 9, which also becomes cropType.
                	int highest = -1;
                	String preferences = GameState.pendingConfig;
                	// entries are "colorTag:value" pairs separated by commas
                	if(preferences!=null)
                	{
                		String[] pairs = ResUtil.splitNonEmpty(preferences,",");
                		for(int i0 = 0;i0 < pairs.length;i0++)
                		{
                    	    String[] pair = ResUtil.splitNonEmpty(pairs[i0],":");
                    	    // An entry with fewer than two parts ends the whole handler before any
                    	    // opcode is applied.
                    	    if(pair.length<2)return;
                    	    int index = ResUtil.parseIntOr(0,pair[0]);
                    	    highest = ResUtil.parseIntOr(0,pair[1]);
                    	    if(GameState.player.colorTag == index)
                    	    {
                    	    	GameView.cropType = highest;
                    	    	break;
                    	    }
                		}	
                	}
	                // savedCount goes to the chosen opcode and is stored in the static viewCount;
	                // the next line takes the same amount from opcode 79.
	                stats.applyOpcode((byte)highest, StatusPanelView.viewCount = host.savedCount);
	                stats.applyOpcode((byte) 79, -host.savedCount);
	                host.buildPath();
	                DialogView dialog;
	                String dialogTitle = ResUtil.getResString(2131626055);
	 				StringBuffer buf = new StringBuffer();
	 				// Unlike the 2104 dialog, this header is always written and shows a remaining
	 				// count of 0.
	 				buf.append(ResUtil.getResString(2131623966));
	 				buf.append("\n");
	 				buf.append(ResUtil.getResString(2131623967).concat("0"));
	 				buf.append("\n");
	 				// Same comparison as for 2104, but taken after the opcodes were applied, so
	 				// the deltas show what committing changed.
	 				for(int i = 0;i < ResUtil.getStringArray2(2130837512).length+2;i++)
	 				{
	 					String title = null;
	 					int oldStat10;
	 					int newStat10;
	 					int delta;
	 					if(i == ResUtil.getStringArray2(2130837512).length)
	 					{
	 					 title = ResUtil.getResString(2131624095);
	 					 oldStat10 = host.statusA;
	 					 newStat10 = stats.getStat((byte) 2);
	 					}
	 					else if(i == ResUtil.getStringArray2(2130837512).length+1)
	 					{
	 					  title = ResUtil.getResString(2131624096);
	 					  oldStat10 = host.statusB;
	 					  newStat10 = stats.getStat((byte) 3);	
	 					}
	 					else
	 					{
	 					  title = ResUtil.getStringArray2(2130837512)[i];
	 					  oldStat10 = ResUtil.parseIntOr(0,host.labels[i]);
	 					  newStat10 = ResUtil.parseIntOr(0, ResUtil.buildLabels(stats)[i]);
	 					}
	 					delta = newStat10 - oldStat10;
	 					if(delta!=0)
	 					{
	 					String color = delta>0?"#3366FF":"#FF0000";
	 					buf.append(title);
	 					buf.append(":");
	 					buf.append(oldStat10);
	 					buf.append("->");
	 					buf.append(ResUtil.wrapFontColor(""+newStat10, color));
	 					buf.append("\n"); 					
	 					}
	 				}
	 				// Dialog type 281 marks this committed summary, as opposed to type 33 for the
	 				// preview.
	 				dialog = DialogView.createItemDialog(GameView.activity,(short) 281,dialogTitle,buf.toString(),null,0);
	 				dialog.listener = TownPanel.activeInstance;
	 				GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(27, dialog));
                }
            }
            else if(id == 8848)
            {
                // 8848 sends request type 1 with the player's typeCode and its child's typeCode.
                UnitStats item = GameState.player;
                GameState.sendRequest(GameState.buildRequest((byte) 1, item.typeCode,item.child.typeCode));
            }
            else if(id == 2105) {
            	// 2105 formats ResUtil.sizeTinyCost, colored 0xFF0000 (red), into a resource
            	// string and shows it in dialog type 255.
            	String description = ResUtil.getFormattedString(new Object[] { ResUtil.colorText(0xFF0000, ResUtil.formatPair(ResUtil.sizeTinyCost))}, 2131625978);
            	{
            		DialogView dialog = DialogView.createItemDialog(GameView.activity,(short) 255,ResUtil.getResString(2131626055),description,null,0);
            		dialog.listener =  MainActivity.gameView;
            		GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(27, dialog));
            	}
            }else if(id == 2106)
            {
                ResUtil.playSoundEffect(1); 
            	// 2106 branches on whether the inventory holds item 46570: if so, dialog 554
            	// carries that id in extra; if not, dialog 553 shows a notice.
            	if(GameState.player.inventory.find(46570) != null)
            	{
            		DialogView dialog = DialogView.createItemDialog(GameView.activity,(short) 554,ResUtil.getResString(2131626055),ResUtil.getResString(2131625235),null,0);
            		dialog.listener = MainActivity.gameView;
            		dialog.extra = 46570;
            		GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(27, dialog));
            	}else
            	{
            		DialogView dialog = DialogView.createItemDialog(GameView.activity,(short) 553,ResUtil.getResString(2131626702),ResUtil.getResString(2131625233),null,0);
            		dialog.listener = MainActivity.gameView;
            		GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(27, dialog));
            	}
            }
            else if(id >= 1000 && id < 1006) {
                Object tag = view.getTag();
                if(tag != null) {
                	tag.equals(id);
                }
				if(id >= 0) {
				// Ids 1000 to 1005 build a description popup added to the host; id minus 1000
				// picks the entry, so id 1003 shows host.descriptions[3].
				host.popupView = new LinearLayout(GameView.activity);
				host.popupView.setOrientation(LinearLayout.VERTICAL);
                int[] loc = new int[]{0, 0};
				view.getLocationOnScreen(loc);
				int height = view.getHeight();
				int anchorX = loc[0];
				int anchorY = loc[1];
				int popupX = anchorX;
				int popupY;
				// The popup is a third of itemWidth tall and, through the layout params below, 200
				// pixels wide.
				int popupH = host.itemWidth / 3;
				// While busy, or when the view's top is below ScreenConst.halfHeight, the popup
				// sits above the view and grows from its bottom-left corner; otherwise it sits
				// below the view and grows from the top-left. For example, anchorY 500 with popupH
				// 60 gives popupY 440.
				if(GameState.isBusy()) {
					host.popupView.setBackgroundResource(2131167948);
					popupY = anchorY - popupH;
					Animation anim = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
					anim.setDuration(100);
					host.popupView.startAnimation(anim);
				} else {
					if (loc[1] > ScreenConst.halfHeight) {
						host.popupView.setBackgroundResource(2131167948);
						popupY = anchorY - popupH;
						Animation anim = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
						anim.setDuration(100);
						host.popupView.startAnimation(anim);
					} else {
						host.popupView.setBackgroundResource(2131167949);
						popupY = anchorY + height;
						Animation anim = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
						anim.setDuration(100);
						host.popupView.startAnimation(anim);
					}
				}

				// Position comes from getLocationOnScreen, and the params are kept on the host
				// next to popupView.
				host.layoutParams = new AbsoluteLayout.LayoutParams(200, popupH,
							popupX, popupY);
				host.addView(host.popupView, host.layoutParams);
				ScrollView scroll = new ScrollView(MainActivity.instance);
				scroll.setVerticalScrollBarEnabled(false);
				scroll.setHorizontalScrollBarEnabled(false);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				// An 8-pixel left margin keeps the text off the popup's edge.
				lp.setMargins(8, 0, 0, 0);
				host.popupView.addView(scroll, lp);
				final TextView textView = new TextView(MainActivity.instance);
				// Color tags in the description are converted before Html.fromHtml renders it.
				textView.setText(Html.fromHtml(ResUtil
						.convertColorTags(host.descriptions[id - 1000])));
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ResUtil.textSize);
				scroll.addView(textView);
				}
            } else if (id >= 1100 && id < 1106)
            {
                // Ids 1100 to 1105 return one point from row id minus 1100 to savedCount; these
                // locals alias the host arrays, so the changes below are made in place.
                final int _attributes[] = host.stepValues;
                final int _counters[] = host.maxValues;
                final int _progress[] = host.tmpDeltas;
                final int _values[] = host.sources;
                UnitStats stats = host.gameState;
                ResUtil.playSoundEffect(1);
                final int i10 = host.selectedIndex = view.getId()-1100;
                // On a completed host the message is shown and lastIndex is forced to 1, so the
                // same click goes on in that mode.
                if(host.isComplete())
                {
                String message = ResUtil.getResString(2131624737);
                GameView.showMessage(ResUtil.getResString(2131626702), message);	
                host.lastIndex = 1;
                }
                byte opcode = StatusPanelView.getCodeAt(i10);
                // Mode 1 first needs the items in ResUtil.requiredItems, otherwise it shows a
                // dialog and stops. A point is taken only while the row's counter is positive:
                // value, counter and progress drop by one, savedCount rises by one, opcode 79
                // gains what the row's opcode loses, and applyPair runs with true.
                if(host.lastIndex == 1)
                {
                    int requirements[] = ResUtil.requiredItems;
                    if (!GameState.meetsRequirements(requirements))
                    {
                        MainActivity.gameView.showScreenSizeDialog();
                        return;
                    }
                    if(_counters[i10] > 0)
                    {
                        _values[i10]--;
                        host.valueViews[i10].setTextColor(Color.RED);
                        host.valueViews[host.selectedIndex].setText((new StringBuilder()).append(_values[host.selectedIndex]).toString());
                        host.savedCount++;
                        host.coinsView.setText((new StringBuilder()).append(host.savedCount).toString());
                        _counters[host.selectedIndex]--;
                        host.counterViews[host.selectedIndex].setText((new StringBuilder()).append(_counters[host.selectedIndex]).toString());
                        _progress[host.selectedIndex]--;
                        host.progressBars[host.selectedIndex].setValueFromProgress(_progress[host.selectedIndex]);
                        stats.applyOpcode(opcode, -1);
                        stats.applyOpcode((byte) 79, 1);
                        stats.applyPair(requirements, true);
                        host.buildPath();
                    }
                }
                // Mode 0 only undoes points already put in: progress must be positive. Progress 2
                // and level 7 become progress 1 and level 6 with the value in green; at progress 0
                // the value returns to the neutral brown.
                if(host.lastIndex == 0)
                {
                    if(_progress[i10] > 0)
                    {
                        _progress[i10]--;
                        _attributes[i10]--;
                        host.levelViews[i10].setText((new StringBuilder()).append(_attributes[host.selectedIndex]).toString());
                        _values[host.selectedIndex]--;
                        if(_progress[host.selectedIndex]==0)
                        {
                        	host.valueViews[host.selectedIndex].setTextColor(Color.rgb(65,53,37));
                        }else
                        host.valueViews[host.selectedIndex].setTextColor(Color.GREEN);
                        host.valueViews[host.selectedIndex].setText((new StringBuilder()).append(_values[host.selectedIndex]).toString());
                        host.savedCount++;
                        host.coinsView.setText((new StringBuilder()).append(host.savedCount).toString());
                        host.progressBars[host.selectedIndex].setValueFromProgress(_progress[host.selectedIndex]);
                        stats.applyOpcode(opcode, -1);
                        stats.applyOpcode((byte) 79, 1);
                        host.buildPath();
                    }
}
}else if (id >= 1200 && id < 1206) {
				// Ids 1200 to 1205 work the other way for row id minus 1200, moving points out of
				// savedCount.
				final int _attributes[] = host.stepValues;
				final int _counters[] = host.maxValues;
				final int _progress[] = host.tmpDeltas;
				final int _values[] = host.sources;
				UnitStats stats = host.gameState;
				int id10 = view.getId()-1200;
				ResUtil.playSoundEffect(1);
				final int i10 = host.selectedIndex = id10;
                // A completed host switches to mode 0 before the mode checks below.
                if(host.isComplete())
                {
        		host.lastIndex = 0;
                }
				byte opcode = StatusPanelView.getCodeAt(i10);
				// Mode 1 only reverses earlier removals, which leave progress negative. Each click
				// raises progress, value and counter by one, lowers savedCount, and runs applyPair
				// with false; the value turns brown again once progress is 0.
				if(host.lastIndex == 1)
				{
					if(_progress[i10] < 0)
					{
						_progress[i10]++;
						_values[i10]++;
						if(_progress[i10]==0)
	                        {
	                        	host.valueViews[i10].setTextColor(Color.rgb(65,53,37));
	                        }else host.valueViews[i10].setTextColor(Color.RED);
						_counters[i10]++;
						host.counterViews[i10].setText((new StringBuilder()).append(_counters[host.selectedIndex]).toString());
						host.valueViews[host.selectedIndex].setText((new StringBuilder()).append(_values[host.selectedIndex]).toString());
						host.savedCount--;
						host.coinsView.setText((new StringBuilder()).append(host.savedCount).toString());
						host.progressBars[i10].setValueFromProgress(_progress[host.selectedIndex]);
						stats.applyOpcode(opcode, 1);
						stats.applyOpcode((byte) 79, -1);
						stats.applyPair(ResUtil.requiredItems, false);
						host.buildPath();
					}
				}
				// Mode 0 spends a point only while savedCount is positive; level, value and
				// progress each rise by one, the value turns green, and opcode 79 loses what the
				// row's opcode gains.
				if(host.lastIndex == 0 && host.savedCount > 0) 
				{
					_attributes[i10]++;
					host.levelViews[i10].setText((new StringBuilder()).append(_attributes[host.selectedIndex]).toString());
					_values[i10]++;
					{
					host.valueViews[i10].setTextColor(Color.GREEN);
					host.valueViews[host.selectedIndex].setText((new StringBuilder()).append(_values[host.selectedIndex]).toString());
					host.savedCount--;
					host.coinsView.setText((new StringBuilder()).append(host.savedCount).toString());
					_progress[i10]++;
					host.progressBars[i10].setValueFromProgress(_progress[host.selectedIndex]);			
					stats.applyOpcode(opcode, 1);
					stats.applyOpcode((byte) 79, -1);
					host.buildPath();
					}						
				}	
			}
		    } 
		    return;
       }
	}
}
