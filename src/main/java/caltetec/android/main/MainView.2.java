package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.lantenor.empire.utility.RClassReader;
import com.perception.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.CharListView;
import caltetec.android.view.ItemSlotListener;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MailListView;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MercenaryRentView;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.SoldierInfoView;
import caltetec.android.view.TableView;

/**
 * Surface view that also receives dialog results as an ItemSlotListener. Most of its state is
 * static and shared across instances. In the result handlers, id 1 goes on with the action and id
 * 2 only closes the dialog.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ItemSlotListener {
    public static Vector sharedList;
    public static int[] valueTable;
    public static int[] extraValueTable;
    public static Context context;
    public static int mode = 0;
    public static int subMode = 0;
    public static int step = 0;
    public static int classAttributeIndex = 0;
    public static boolean dirty4 = false;
    public static float touchY = -1.0F;
    public static boolean touchDown = false;
    public static Battle battle = null;
    public static Battle pendingBattle = null;
    public static BattleAniEngine battleAniEngine = null;
    public static BattleLayout battleLayout = null;
    public static int selectedId = 0;
    public static Handler dialogHandler = new DialogHandler();
    public static Handler messageHandler2 = new SecondDialogHandler();
    public static int nextScreen = 0;
    public static String lastError = "";
    public static int playerListType = -1;
    public static int pendingAction2 = 0;
    public int viewState = 0;
    Bitmap cachedBitmap = null;
    CharListView charListView = null;
    private MailListView mailListView = null;
    Mail currentMail = null;
    private Country selectedCountry = null;
    private int selectedFarmIndex = -1;
    private PlayerListView playerListView = null;
    /**
     * Used as a stack of layouts; lastElement() is the top.
     */
    private Vector pendingTasks = new Vector<>();

    private void onPlayerMenuResult(TableView dialog,int id) {
    	if (id == 2){
    		MainActivity.rootLayout.removeView(dialog);
    		
    	} else if (id == 1){
    		MainActivity.rootLayout.removeView(dialog);
    		Player selectedPlayer = (Player)dialog.getTagObject();
    		String selectedText = dialog.getSelectedText();
    		if (selectedPlayer != null){
    			// Each branch is picked by comparing the selected row's text with an option label,
    			// so a relabelled option matches no branch.
    			if (AndroidText.viewNoteOption.equals(selectedText)){
    				// 普通文字信息
    				String message = selectedPlayer.note;
    				if (message == null || message.equals("")){
    					message = AndroidText.emptyNote;
    				}
    				showMessage(AndroidText.viewNoteOption, message);
    	        } else if (Common.getText(RClassReader.strings.VIEW_INFO).equals(selectedText)){
    	        	// soldierInfo is built once and cached on the player; if building returns
    	        	// null, no view is pushed.
    	        	if (selectedPlayer.soldierInfo==null){
    	        		selectedPlayer.soldierInfo = selectedPlayer.buildSoldierInfo(false);
    	        	}
    	            if (selectedPlayer.soldierInfo != null){
    	        		SoldierInfoView arrayInfoView = new SoldierInfoView(context, (short) 505,selectedPlayer);
    	        		arrayInfoView.setListener(this);
    	        		pushLayout(arrayInfoView);
    	        	}                	
    	        } else if (AndroidText.recruitCostOption.equals(selectedText)){
    	        	// 招募费用
    	        	String message = "";
    	        	int[] costs = null;
    	        	if (selectedPlayer == null){
    	        		costs = new int[3];
    	        	} else {
    	        		costs = new int[3];
    	        		costs[0]=selectedPlayer.recruitMoney1;
    	        		costs[1]=selectedPlayer.recruitMoney2;
    	        		costs[2]=selectedPlayer.recruitMoney3;
    	        	}
    	        	StringBuffer stringBuffer = new StringBuffer();
            		stringBuffer.append(AndroidText.recruitCostHeader);
            		stringBuffer.append("\n");
            		
            		
            		// A currency row appears only when its cost is positive. The required amount
            		// is coloured 65280 when the local player holds at least that much and
            		// 16711680 otherwise. For example, cost 300 with 250 held gives "300" in
            		// 16711680.
            		int requiredValue = costs[0];
            				if (requiredValue > 0)
            				{
            				stringBuffer.append(Common.getText(RClassReader.strings.REQ_MONEY1));
            				int localValue = World.localPlayer.money1;
            				stringBuffer.append(Common.colorText(""+requiredValue,localValue >= requiredValue ? 65280 : 16711680));
            				stringBuffer.append("\n");
            				
            			stringBuffer.append(AndroidText.ownedPrefix+"("+Common.getText(RClassReader.strings.MONEY1)+"):"+World.localPlayer.getAttribute((byte) 15));
            			stringBuffer.append("\n");
            				}
            				
            				 requiredValue = costs[1];
            				if (requiredValue > 0)
            				{
            				stringBuffer.append(Common.getText(RClassReader.strings.REQ_MONEY2));
            				int localValue = World.localPlayer.money2;
            				stringBuffer.append(Common.colorText(""+requiredValue,localValue >= requiredValue ? 65280 : 16711680));
            				stringBuffer.append("\n");
            				
            			stringBuffer.append(AndroidText.ownedPrefix+"("+Common.getText(RClassReader.strings.MONEY2)+"):"+World.localPlayer.getAttribute((byte) 16));
            			stringBuffer.append("\n");
            				}
            				
            				 requiredValue = costs[2];
            				if (requiredValue > 0)
            				{
            				stringBuffer.append(Common.getText(RClassReader.strings.REQ_MONEY3));
            				int localValue = World.localPlayer.money3;
            				stringBuffer.append(Common.colorText(""+requiredValue,localValue >= requiredValue ? 65280 : 16711680));
            				stringBuffer.append("\n");
            				
            			stringBuffer.append(AndroidText.ownedPrefix+"("+Common.getText(RClassReader.strings.MONEY3)+"):"+World.localPlayer.getAttribute((byte) 17));
            			stringBuffer.append("\n");
            				}
            	        // trim() drops the trailing "\n" left by the last row.
            	        message = stringBuffer.toString().trim();
            	        MessageView messageView = MessageView.createItemDialog(context, (short) 504, AndroidText.recruitCostOption, message,null,0);
        	    		if (messageView != null ) {
        	    			messageView.setListener(this);
        	    			messageView.setData(selectedPlayer);
        	    			MainActivity.rootLayout.addView(messageView);
        	    		}
    			}
    		}    		
    	} 
    }
    
    
    /**
     * 邮件确认
     */
    private void showMailNotice() {
        // currentMail must be non-null here.
        String showNotice = AndroidText.mailNoticePrefix + "<font color='red'>"
                    + currentMail.subject + "</font>" + AndroidText.mailNoticeSuffix;
        MessageView mSessionMessage = MessageView.createItemDialog(context,
                    (short) 141, AndroidText.noticeTitle, showNotice, null,0);
        if (mSessionMessage != null ) {
        	mSessionMessage.setListener(this);
        	// The dialog is posted through dialogHandler as message 27 instead of being added
        	// directly, so the view is added on the handler's thread.
        	Message msg = dialogHandler.obtainMessage(27, mSessionMessage);
        	dialogHandler.sendMessage(msg); 
        }
    }

    /**
     * Code 2 clears every layout. Code 11 builds a deliver request from Common.inputBytes.
     */
    private void handleActionCode(int actionCode){
    	if (actionCode == 2){
    		clearLayouts();
    	} else if (actionCode == 11) {
    		// Copies inputBytes[1..deliverBytes.length], so inputBytes must be at least one byte
    		// longer than deliverBytes. Byte 0 indexes countTable and byte 4 is the count sent.
    		for (int i=0;i<Common.deliverBytes.length;i++){
    			Common.deliverBytes[i]=Common.inputBytes[i+1];
    		}
            int equipId    = Common.lookupId(Common.equipTable, Common.deliverBytes);
            int deliverNum = Common.inputBytes[4];
            byte count     = Common.countTable[Common.inputBytes[0]];
            // selectedId is reset before the cast, so this request always carries 0.
            selectedId = 0;
            String outgoingMessage = World.deliverRequest(deliverNum, (byte)selectedId, equipId, count);
            // nextScreen and the refresh timer are set before the message goes out; every request
            // below keeps this order.
            nextScreen = 45;
            MainView.startRefreshTimer();
            World.sendMessage(outgoingMessage);
    	}
    }
    
    private void onItemUseResult(MessageView dialog,int id) {
        if (id == 1) {
            // The dialog data must be an Integer bag slot. An empty slot does nothing, and the
            // dialog is removed whatever the id.
            Item item = World.localPlayer.bag.getItem(((Integer)dialog.getData()).intValue());
            if (item != null) {
                useItem(item,false);
            }
        } 
        
        MainActivity.rootLayout.removeView(dialog);
    }
    
    
    private void onPlayerRecycleResult(TableView dialog,int id) {
    	if (id == 2){
    		MainActivity.rootLayout.removeView(dialog);
    		
    	} else if (id == 1){
    		MainActivity.rootLayout.removeView(dialog);
    		Player selectedPlayer = (Player)dialog.getTagObject();
    		String selectedText = dialog.getSelectedText();
    		if (selectedPlayer != null){
    			if (AndroidText.viewNoteOption.equals(selectedText)){
    				// 普通文字信息
    				String message = selectedPlayer.note;
    				if (message == null || message.equals("")){
    					message = AndroidText.emptyNote;
    				}
    				showMessage(AndroidText.viewNoteOption, message);
    	        } else if (Common.getText(RClassReader.strings.VIEW_INFO).equals(selectedText)){
    	        	if (selectedPlayer.soldierInfo==null){
    	        		selectedPlayer.soldierInfo = selectedPlayer.buildSoldierInfo(false);
    	        	}
    	            if (selectedPlayer.soldierInfo != null){
    	        		SoldierInfoView arrayInfoView = new SoldierInfoView(context, (short) 505,selectedPlayer);
    	        		arrayInfoView.setListener(this);
    	        		pushLayout(arrayInfoView);
    	        	}                	
    	        } else if (AndroidText.recycleSoldierOption.equals(selectedText)){
    	        	// 卖出雇佣兵
    	        	clearLayouts();
    	        	// This path sends soldierIndex, while the mercenary list sends the player's
    	        	// id.
    	        	int index = selectedPlayer.soldierIndex;
    	        	World.sendTextCommand("xrecyclesoldier " + index);
    	        	nextScreen = 15;
    	        	startRefreshTimer();
    			}
    		}
    		
    	} 
    }

    /**
     * 删除小镇
     */
    private void showFarmDeleteWarning() {
        String tip0 = AndroidText.farmDeleteWarning;
        String tip1 = tip0 + Common.getText(RClassReader.strings.FARM_DELEDE_INFO);
        MessageView mSessionMessage = MessageView.createItemDialog(context,
                (short) 183, AndroidText.noticeTitle, tip1, null,0);
        if (mSessionMessage != null) {
        	mSessionMessage.setListener(this);
            Message msg = dialogHandler.obtainMessage(27,
                    mSessionMessage);
            dialogHandler.sendMessage(msg);
        }
    }    
    
    /**
     * 批量领取
     */
    private void onBatchReceiveResult(MessageView dialog,int id) {
        if (id == 2) {
            MainActivity.rootLayout.removeView(dialog);
        } else if (id == 1) {
            // 领取
            MainActivity.rootLayout.removeView(dialog);
        	// 是否有足够的包裹空间
        	Common.prepare();
        	int freeSpace = 0;
        	// Only bag slots 20 through 49 count as free space, so at most 30.
        	for(short i=20;i<50; i++){
        		if (World.localPlayer.bag.slots[i] == null){
        			// 为空
        			freeSpace = freeSpace + 1;
        		}
        	}        	
        	// 判断是否有足够的格子去放置
        	
        	int reqNum = 0;
        	// reqNum = min(freeSpace, mail count). For example, 12 free slots and 20 mails gives
        	// reqNum 12 and a tip showing 12.
        	if (freeSpace >= this.mailListView.mails.size()){
        		reqNum = this.mailListView.mails.size();
        	} else {
        		reqNum = freeSpace;
        		int originalFree = freeSpace;
				String message = Common.formatText(RClassReader.strings.BATCH_RECEIVE_FULL_TIPS,new Object[]{Integer.valueOf(originalFree)});
				showTip(message);
        	}
        	int curReq = 0;
        	for(int i=0;i<this.mailListView.mails.size();i++){
        		Mail m = (Mail)(this.mailListView.mails.get(i));
        		// Only market_sell mails send a claim request, and each one restarts the refresh
        		// timer. curReq counts only mails with an attachment, so mails without one use no
        		// slot.
        		if (m.type.equals("market_sell")){
            		World.isGuildLeader = true;
            		this.mailListView.batchReceiving = true;
            		String outgoingMessage = World.mailRequest((byte) 2,m.id);
    	        	nextScreen = 22;
    	        	startRefreshTimer();
    	        	World.sendMessage(outgoingMessage);
    	        	
    	        	
    	        	// 领取物品
    	        	if (m.attachment != null){
    	        		curReq = curReq + 1;    	        		
    	        	}
    	        	
        		}
        		
        		// Checked after every mail, so the loop ends as soon as curReq reaches reqNum and
        		// the remaining mails are left unclaimed.
        		if (curReq == reqNum){
        			return;
        		}
        	}
        	
        
        } 
    }

    // 雇佣兵选择
    private static void onMercenaryRentResult(TableView dialog,int id) {
    	if (id == 2){
    		MainActivity.rootLayout.removeView(dialog);
    	} else if (id == 1){
    		MainActivity.rootLayout.removeView(dialog);
    		// The selected row indexes players, so the rows must follow the order of that list.
    		int selectedIndex = dialog.getSelectedIndex();
    		MercenaryRentView arrayRentView = (MercenaryRentView)dialog.getTagObject();
    		Player selectedPlayer = (Player)arrayRentView.players.get(selectedIndex);
        	arrayRentView.selectPlayer(selectedPlayer);
    		String level = Common.getText(Common.jobNameIds[selectedPlayer.job]);
    		byte level2 = selectedPlayer.level;
    		
    		arrayRentView.infoText = selectedPlayer.name + "  "+level + "  "+(int)level2+Common.getText(RClassReader.strings.LEVEL);
    		arrayRentView.refresh(selectedIndex);
    		
			 // The local view is updated first, then the soldier info is requested.
			 World.sendMessage(World.soldierInfoRequest(selectedPlayer.id));
		 	 nextScreen = 46;
			 startRefreshTimer();
    	}
    }

    // 显示身份信息
    private void showCountryInfo() {
        String identifyInfo0 = "";
        if (this.selectedCountry != null) {
            identifyInfo0 = this.selectedCountry.name + "  "
                    + AndroidText.countryLabel + "\n";
        } else {
            identifyInfo0 = World.localPlayer.countryName + "  "
                    + AndroidText.countryLabel + "\n";
        }

        String fieldsInfo = "";
        // Field counts appear only for a selected country; for the player's own country only the
        // name is shown. A total of zero shows noFieldsText.
        if (selectedCountry != null) {
            int totalNum = selectedCountry.firstCount
                    + selectedCountry.secondCount + selectedCountry.thirdCount;
            if (totalNum <= 0) {
                fieldsInfo = AndroidText.noFieldsText;
            } else {
                fieldsInfo += selectedCountry.firstCount
                        + AndroidText.firstCountSuffix + " "
                        + selectedCountry.secondCount
                        + AndroidText.secondCountSuffix + " "
                        + selectedCountry.thirdCount
                        + AndroidText.thirdCountSuffix;
            }
            identifyInfo0 += fieldsInfo;
        }
        MessageView mMapInfo = MessageView.createItemDialog(
                        context, (short) 159, AndroidText.countryInfoTitle
                                + AndroidText.countryInfoTitleSuffix, identifyInfo0, null,0);
        if (mMapInfo != null ) {
        	mMapInfo.setListener(this);
            Message msg = dialogHandler.obtainMessage(
                    27, mMapInfo);
            dialogHandler.sendMessage(msg);
        }
    }

    private void onMarketSellResult(MessageView dialog,int id) {
        if (id == 2) {
            MainActivity.rootLayout.removeView(dialog);
          } else if (id == 1) {
        	// 领取
        	MainActivity.rootLayout.removeView(dialog);
    		Common.prepare();
    		// The market-sell claim uses mail request type 4; onSellMailResult uses type 2.
    		String outgoingMessage = World.mailRequest((byte) 4,currentMail.id);
        	nextScreen = 22;
        	startRefreshTimer();
        	World.sendMessage(outgoingMessage);
        } 
    }

    private static void onSkillSelectResult(TableView dialog,int id){
    	if (id == 2){
    		MainActivity.rootLayout.removeView(dialog);
    		
    	} else if (id == 1){
    		// 获取被选中的技能
    		int id2 = dialog.getId();
    		Integer ___slectedIndex = (Integer)dialog.getSelectedItem();
    		if (___slectedIndex!=null){
    		  int slectedIndex = ___slectedIndex.intValue();
    		  String selectedSkill = dialog.getSelectedText();
    		  MercenaryRentView arrayRentView = (MercenaryRentView)dialog.getTagObject();
    		  Skill skill = arrayRentView.skills[slectedIndex];
    		  // 是否满足发动要求
  		      boolean validSkill = skill != null && skill.canUse(arrayRentView.owner.boostTurns > 0 ? arrayRentView.owner.boostValue : 0);
    		  // An unusable skill returns without removing the dialog, so the selection stays
    		  // open.
    		  if (validSkill == false){
    			  return;
    		  }
    		  if (skill != null){
		    	  // Slots other than 1 and 2 leave the skills unchanged, but the entry is still
		    	  // refreshed and the dialog closed.
		    	  if (arrayRentView.getSlot()==1){
		    		  arrayRentView.firstSkillName = selectedSkill;
		    		  arrayRentView.firstSkill = skill;
		    		  arrayRentView.entries[id2] = arrayRentView.firstSkillEntry();
		    	  } else if (arrayRentView.getSlot()==2){
		    		  arrayRentView.secondSkillName = selectedSkill;
		    		  arrayRentView.secondSkill = skill;
		    		  arrayRentView.entries[id2] = arrayRentView.secondSkillEntry();
		    	  }    		    			  
    		  }
    		 
    		  
			  arrayRentView.refresh(id2);
    		  MainActivity.rootLayout.removeView(dialog);
    		}
    		
    	}
    }


    
    /**
     * Drops the top layout; does nothing when the stack is empty.
     */
    private void popViewStack() {
        if (!pendingTasks.isEmpty()) {
            MMO2LayOut layout = (MMO2LayOut)pendingTasks.lastElement();
            if (layout != null) {
                pendingTasks.removeElement(layout);
            }
        }
    }
    
    // 是否重更名
    private void onRenamePetResult(MessageView dialog,int id) {
        MainActivity.rootLayout.removeView(dialog);
        if (id == 1) {
            String playerName = dialog.getText();
            // A null or empty name closes the dialog with no message.
            if (playerName != null && !"".equals(playerName)) {
                if (!Common.isValidName(playerName)) {
                    showMessage(Common.getText(RClassReader.strings.TIPS),
                            Common.getText(RClassReader.strings.ERROR_ILLEGAL_PLAYER_NAME));
                } else {
                    clearLayouts();
                    // The rename is issued as chat command text.
                    appendChatLog(Common.getText(RClassReader.strings.CMD_XPET_NAME)
                            + " " + playerName);
                }
            }
        } 
    }    
    
    // 雇佣兵选择
    private void onMercenaryListResult(TableView dialog,int id) {
    	MainActivity.rootLayout.removeView(dialog);
    	if (id==1){		        		
    		// The dialog id holds the soldier's index in the list view, not a table row.
    		int selectedIndex = dialog.getId();
    		MercenaryListView arrayListView = (MercenaryListView)dialog.getTagObject();
    		Player selectedPlayer = (Player)arrayListView.getSoldiers().get(selectedIndex);
    		String selectedText = dialog.getSelectedText();
            if (Common.getText(RClassReader.strings.VIEW_INFO).equals(selectedText)){
            	if (selectedPlayer.soldierInfo==null){
            		selectedPlayer.soldierInfo = selectedPlayer.buildSoldierInfo(false);
            	}
                if (selectedPlayer.soldierInfo != null){
            		SoldierInfoView arrayInfoView = new SoldierInfoView(context, (short) 505,selectedPlayer);
            		arrayInfoView.setListener(this);
            		pushLayout(arrayInfoView);
            	}                	
            } else if (AndroidText.joinSoldierOption.equals(selectedText)){
            	// 当前地图带有标志位4时不可加入
            	if ((World.currentMap.flags & 4) == 4){
            		clearLayouts();
            		showMessage(Common.getText(RClassReader.strings.TIPS), AndroidText.cannotJoinHereTip);
            	} else {
	        		int index = selectedPlayer.id;
	        		appendChatLog("xsoldierjoin " + index);
	        		// Join and kick update the local soldier list and the view at once, without
	        		// waiting for a reply.
	        		World.addSoldier(selectedPlayer);        	
	        		arrayListView.setJoined(selectedIndex,true);
            	}
            } else if (AndroidText.kickSoldierOption.equals(selectedText)){
        		int index = selectedPlayer.id;
        		appendChatLog("xsoldierkick "+index);
        		World.removeSoldier(selectedPlayer);
        		arrayListView.setJoined(selectedIndex,false);
            	
            } else if (AndroidText.recycleSoldierOption.equals(selectedText)){
            	// Recycling asks for confirmation first. Dialog 517 carries the list view as data
            	// and the soldier index as its id for the later handler.
            	MessageView messageView = MessageView.createItemDialog(context, (short) 517, AndroidText.recycleSoldierTitle, AndroidText.recycleSoldierConfirm, null,0);
	    		if (messageView != null ) {
	    			messageView.setListener(this);
	    			messageView.setData(arrayListView);
	    			messageView.setId(selectedIndex);
	    			MainActivity.rootLayout.addView(messageView);
	    		}
            } else if (AndroidText.recoverSoldierOption.equals(selectedText)){
            	// 恢复己方雇佣兵
        		int index = selectedPlayer.id;
        		appendChatLog("xrecoversoldier " + index);	        		
            }
    	} 
    	
    }
    
    
    // 重置所有的充值数据
    private static void resetFastPayState(){
    	// Returns every FastPay field to its starting value: channel -1, no order or product, zero
    	// amounts and empty result text.
    	FastPay.payState = 0;
    	FastPay.payStep = 0;
    	FastPay.paying = false;
		FastPay.payRequest = null;
		FastPay.selectedChannel=-1;
		FastPay.orderId=null;
		FastPay.productId=null;
		FastPay.amount=0;
		FastPay.price=0;
		FastPay.resultText = "";
    }
    
    private void onSellMailResult(MessageView dialog,int id) {
        if (id == 2) {
            // Both branches close the dialog by posting message 27 to messageHandler2 rather than
            // calling removeView.
            Message msgCancel = messageHandler2.obtainMessage(27, dialog);
            messageHandler2.sendMessage(msgCancel);
        }else if (id == 1) {
        	// 领取
        	Message msgCancel = messageHandler2.obtainMessage(27, dialog);
            messageHandler2.sendMessage(msgCancel);
    		String outgoingMessage = World.mailRequest((byte) 2,currentMail.id);
        	nextScreen = 22;
        	startRefreshTimer();
        	World.sendMessage(outgoingMessage);
        	// Here isGuildLeader is set after the request is sent; the batch claim sets it before.
        	World.isGuildLeader = true;    	
        } 
    }

    private void onPlayerListMenuResult(TableView dialog, int id) {
        MainActivity.rootLayout.removeView(dialog);
        if (id == 1) {
            String selectedText = dialog.getSelectedText();
            if (AndroidText.firstRankOption.equals(selectedText)) {
                // The four rank options differ only in the first argument (3 or 2) and the second
                // (1099 or 2099).
                World.sendMessage(World.rankRequest((byte) 3, 1099, -1));
                nextScreen = 50;
                startRefreshTimer();
            } else if (AndroidText.secondRankOption.equals(selectedText)) {
                World.sendMessage(World.rankRequest((byte) 3, 2099, -1));
                nextScreen = 50;
                startRefreshTimer();
            } else if (AndroidText.thirdRankOption.equals(selectedText)) {
                World.sendMessage(World.rankRequest((byte) 2, 1099, -1));
                nextScreen = 50;
                startRefreshTimer();
            } else if (AndroidText.fourthRankOption.equals(selectedText)) {
                World.sendMessage(World.rankRequest((byte) 2, 2099, -1));
                nextScreen = 50;
                startRefreshTimer();
            } else if (AndroidText.playerRankOption.equals(selectedText)) {
                pendingAction2 = 0;
                this.playerListView = new PlayerListView(context, (short) 527, 3);
                this.playerListView.setListener(this);
                PlayerListView listView = this.playerListView;
                // 清空界面栈后再显示玩家列表
                while (!pendingTasks.isEmpty()) {
                    popViewStack();
                }
                pushLayout(listView);
                playerListType = 3;
                // pendingAction2 is reset to 0 before being sent. playerListType 3 matches the
                // type given to the view.
                World.sendMessage(World.listRequest((byte) 16, (byte) pendingAction2, 0));
                nextScreen = 40;
                startRefreshTimer();
            }
        }
    }

    private void showFarmGuarderMenu() {
        String[] options = new String[4];
        // Indices 1 to 4 fill options 0 to 3, each as name followed by "(cost" plus the MONEY4
        // text and ")".
        for (int i = 1; i < 5; i++) {
            String name = Farm.getName(i);
            int cost = Farm.getCost(i);
            options[i - 1] = name + "(" + cost + Common.getText(RClassReader.strings.MONEY4) + ")";
        }
        TableView table = TableView.create(context, (short) 158, options, true, AndroidText.farmGuarderTitle, null);
        if (table != null) {
            table.setListener(this);
            // The table is posted as message 50, and the info dialog is shown right after it.
            Message msg = dialogHandler.obtainMessage(50, table);
            dialogHandler.sendMessage(msg);
        }
        String title = Common.getText(RClassReader.strings.INFO);
        showMessage(title, Common.getText(RClassReader.strings.FARM_GUARDER_INFO));
    }

    private void onFarmUpgradeResult(MessageView dialog, int id) {
        if (id == 2) {
            Message msgCancel = messageHandler2.obtainMessage(27, dialog);
            messageHandler2.sendMessage(msgCancel);
        } else if (id == 1) {
            Message msgCancel = messageHandler2.obtainMessage(27, dialog);
            messageHandler2.sendMessage(msgCancel);
            clearLayouts();
            // 标签决定升级的类型
            Integer tag = (Integer) dialog.getTag();
            if (tag.intValue() == 0) {
                World.sendTextCommand("xfarmupgrade " + selectedFarmIndex + " 1");
                nextScreen = 15;
                startRefreshTimer();
            } else if (tag.intValue() == 1) {
                World.sendTextCommand("xfarmupgrade " + selectedFarmIndex + " 2");
                nextScreen = 15;
                startRefreshTimer();
            }
        }
    }

    private static void onHomeMenuResult(TableView dialog, int id) {
        MainActivity.rootLayout.removeView(dialog);
        if (id == 1) {
            String selectedText = dialog.getSelectedText();
            if (AndroidText.homeListOption.equals(selectedText)) {
                pendingAction2 = 0;
                World.sendMessage(World.homeRequest((byte) 0, pendingAction2));
                nextScreen = 50;
                startRefreshTimer();
            } else if (AndroidText.homeRegisterOption.equals(selectedText)) {
                World.sendTextCommand("xhome_register " + World.localPlayer.id);
                nextScreen = 15;
                startRefreshTimer();
            } else if (AndroidText.homeOwnOption.equals(selectedText)) {
                World.sendMessage(World.homeRequest((byte) 1, -1));
                nextScreen = 50;
                startRefreshTimer();
            }
        }
    }

    // 列出加点前后有变化的属性
    private static String buildAttributeChangeText() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(AndroidText.attributeChangeHeader);
        buffer.append("\n");
        buffer.append(AndroidText.attributeCostLabel + "0");
        buffer.append("\n");
        int jobId = -1;
        int attributeIndex = -1;
        new Player();
        Player player = World.localPlayer;
        short bonus = World.localPlayer.bonusPoints;
        int baseAttribute2 = player.getAttribute((byte) 2);
        int baseAttribute3 = player.getAttribute((byte) 3);
        // 配置格式: 职业:属性,职业:属性
        if (World.jobAttributeConfig != null) {
            String[] entries = Common.split(World.jobAttributeConfig, ",");
            for (int i = 0; i < entries.length; i++) {
                String[] pair = Common.split(entries[i], ":");
                if (pair.length < 2) {
                    break;
                }
                jobId = Common.parseInt(pair[0], 0);
                attributeIndex = Common.parseInt(pair[1], 0);
                if (World.localPlayer.job == jobId) {
                    classAttributeIndex = attributeIndex;
                    break;
                }
            }
        }
        // Old values are read before the temporary change below.
        String[] oldValues = Common.attributeValues(player);
        // 暂时把加点加到属性上, 最后再还原
        if (player.job == jobId) {
            player.addAttribute((byte) attributeIndex, World.localPlayer.bonusPoints);
            player.addAttribute((byte) 79, -World.localPlayer.bonusPoints);
        }
        // The two extra rows compare attributes 2 and 3 against the values read at the start.
        for (int i = 0; i < Common.attributeNames().length + 2; i++) {
            String name;
            int newValue;
            int oldValue;
            if (i == Common.attributeNames().length) {
                name = Common.getText(RClassReader.strings.ATTRIBUTE_732);
                newValue = player.getAttribute((byte) 2);
                oldValue = baseAttribute2;
            } else if (i == Common.attributeNames().length + 1) {
                name = Common.getText(RClassReader.strings.ATTRIBUTE_733);
                newValue = player.getAttribute((byte) 3);
                oldValue = baseAttribute3;
            } else {
                name = Common.attributeNames()[i];
                oldValue = Common.parseInt(oldValues[i], 0);
                newValue = Common.parseInt(Common.attributeValues(player)[i], 0);
            }
            int diff = newValue - oldValue;
            String color = "#FF0000";
            // Unchanged rows are left out; increases are shown in #3366FF and decreases in
            // #FF0000.
            if (diff != 0) {
                if (diff > 0) {
                    color = "#3366FF";
                }
                buffer.append(name);
                buffer.append(":");
                buffer.append(oldValue);
                buffer.append("->");
                buffer.append(Common.fontColor("" + newValue, color));
                buffer.append("\n");
            }
        }
        if (player.job == jobId) {
            // The reversal uses the bonus captured at the start, so it mirrors the amount added
            // exactly.
            player.addAttribute((byte) attributeIndex, -bonus);
            player.addAttribute((byte) 79, bonus);
        }
        return buffer.toString();
    }

    private void onFarmDeleteResult(MessageView dialog, int id) {
        if (id == 2) {
            Message msgCancel = messageHandler2.obtainMessage(27, dialog);
            messageHandler2.sendMessage(msgCancel);
        } else if (id == 1) {
            Message msgCancel = messageHandler2.obtainMessage(27, dialog);
            messageHandler2.sendMessage(msgCancel);
            clearLayouts();
            // The delete is sent as a chat command, and the tip is shown without waiting for a
            // reply.
            appendChatLog("xfarmdelete");
            showMessage(Common.getText(RClassReader.strings.TIPS), AndroidText.farmDeletedTip);
        }
    }
}
