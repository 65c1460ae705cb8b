package caltetec.android.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.lantenor.pay.PayForm;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;

import java.util.Vector;
import caltetec.android.map.Building;
import caltetec.android.view.ChatView;
import caltetec.android.view.EquipView;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.TableView;
import caltetec.android.view.ItemSlotListener;

public class MainView extends SurfaceView implements SurfaceHolder.Callback,ItemSlotListener {
	static int buildingCode;
	public static boolean fullScreen;
	public static int menuIndex;
	public static Context context;
	public static long lastTickTime;
	public static int gameState=0;
	public static int  	currentGroup=0; 
	public static   boolean	paused=false; 
	public static int	age=2; 
	public static boolean	running=true;
	public static int 	pageIndex=0;
	public static int 	commandIndex=0;
	public static String lastMessage="";
	public static int 	retryCount=0;
	public static boolean needsRefresh=false;
	public static int loadProgress=0;
	public static String chatTarget ="";
    public static Handler messageHandler2 = new TableHandler();
    public static boolean handlerBusy = false;
    public static Handler listHandler = new ResetHandler();
    public static boolean actionPending = false;
    public static long deadlineTime = 0L;
    public static int nextScreen = 0;
    // Current per-player info view (character panel).
    public static PlayerInfoView playerInfoView = null;
	// Set once the payment screen has been launched.
	public static boolean isLoaded=false;
	Bitmap[]   bitmaps;
    WorldWar worldWar;
	Canvas canvas;		
	Paint  paint=null;
	private Bitmap   	background=null; 
	boolean 			  surfaceReady=false;
	int  	selectedIndex2=3;
	Bitmap		backBitmap=null;
	Bitmap		frontBitmap=null;
	int		alphaLevel=50;
    boolean buildingTableOpen=false;
    public MailContactPlayerView contactPlayerView = null;
    
    /**
     * isLoaded is set before the payment form is launched. The amount and the player id are both
     * passed as strings.
     */
    public static void openPay(int money){
		isLoaded=true;
		PayForm.setUser(Common.userId, Common.userName, Common.userMail);
		PayForm.launchPay
		(
		MainActivity.instance,
		Common.payGroupId,
		String.valueOf(money),
		String.valueOf(World.localPlayer.id));
	}
	
    public static void addFriend(String name)
    {
    	// The null check must come before equals. The self check compares the exact name, while
    	// the system check compares the trimmed name.
    	if(name == null || "".equals(name))
    	{
    		showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TARGET_NAME_ERROR));
    	}
    	else if(name.equals(World.localPlayer.name))
    	{
    		showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.ADD_FRIEND_SELF));
    	}
    	else if(Common.getString(R.string.SYSTEM).equals(name.trim()))
    	{
    		showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.ADD_FRIEND_SYS));
    	}
    	else 
    	{
    		String cmdName = Common.getString(R.string.CMD_XRELATIONADD_FRIEND);
    		// The request goes out as chat command text built from the localized command name, and
    		// the tip is shown right after it.
    		appendChatLog(cmdName + " " + name);
    		
    		String tip = AndroidText.applyPrefix + " " + Common.getString(R.string.ALREADY_APPLY_1)
    			+ " " + name + " " + Common.getString(R.string.ADD_TO_FRIEND_LIST) + AndroidText.applySuffix;
    		
    		showMessage(Common.getString(R.string.TIPS), tip);
    	}
    }
    
    private void showWarList(Vector warList)
    {
    	// Column widths scale from a 320-pixel-wide reference using 60+120+120 = 300 of 320. At a
    	// width of 480 they become 90, 180 and 180.
    	int AWAY_WIDTH = ViewDraw.screenWidth * 60 / 320;
		int WIDTH_TIME = ViewDraw.screenWidth * 120 / 320;
		int WIDTH_ATTECTER = ViewDraw.screenWidth * 120 / 320;
		int rowLen = warList.size();
		int colLen = 3;
		int[] colWidths = {
							AWAY_WIDTH,
							WIDTH_TIME,
							WIDTH_ATTECTER
						};
		
		String[] tableTitles = new String[colLen];
		tableTitles[0] = Common.getString(R.string.TIME);
		tableTitles[1] = Common.getString(R.string.ATTECTER);
		tableTitles[2] = Common.getString(R.string.DEFENDER);
				
		String[][] tableData = new String[rowLen][colLen]; 
		for(int i = 0; i < rowLen; ++i)
		{
			WorldWar unit = (WorldWar)warList.elementAt(i);
			if(unit != null)
			{
				tableData[i][0] = unit.time;
				if(World.localPlayer.countryId == unit.attackerId)
					tableData[i][1] = Common.colorText(unit.attackerName, 0xFF);
				else
					tableData[i][1] = unit.attackerName;
				
				if(unit.winnerId == unit.attackerId)
					tableData[i][1] += Common.colorText("(" + Common.getString(R.string.WIN) + ")", 0XFF0000);
				
				if(World.localPlayer.countryId == unit.defenderId)
					tableData[i][2] = Common.colorText(unit.defenderName, 0xFF);
				else
					tableData[i][2] = unit.defenderName;
				
				// The defender cell shows a win marker when the defender won. Otherwise, including
				// when the attacker won, it shows the acceptance state.
				if(unit.winnerId == unit.defenderId)
					tableData[i][2] += Common.colorText("(" + Common.getString(R.string.WIN) + ")", 0XFF0000);
				else
				{
					if(unit.acceptState == 1)
						tableData[i][2] += Common.colorText("(" + Common.getString(R.string.text0) + Common.getString(R.string.ACCEPT) + ")", 0XFF0000);
					else
						tableData[i][2] += Common.colorText("(" + Common.getString(R.string.text1) + Common.getString(R.string.ACCEPT) + ")", 0XFF0000);
				}
			}
		}
		
		// This array runs parallel to the table rows and is attached as view.data, so a selected
		// row maps back to its WorldWar.
		WorldWar[] units = new WorldWar[rowLen];
		warList.copyInto(units);
		
		int titleCourier = 77;
		String title = Common.getString(R.string.COUNTRY_WAR_LIST);
		
		ListView_MMO2 view = ListView_MMO2.create(context, (short)titleCourier, title, colWidths, tableTitles, tableData);
		
		if(view != null)
		{
			view.data = units;
			view.setListener(this);
			pushLayout(view);
		}	
    }
    
    /**
     * tutorialDone and isHidden are set whatever was chosen. Only a confirm on the guide question
     * sends guide packet 7.
     */
    private static void onMixClosed(MessageTableMix mix, int index)
	{
		MainActivity.rootLayout.removeView(mix);
		if(index == 1)
		{
			String question = mix.getQuestion();
			if(AndroidText.guideQuestion.equals(question))
			{
				String command = World.guidePacket(7);
				World.sendPacket(command);
			}
		}
		
		World.tutorialDone = true;
		World.isHidden = false;
	}
    
    private void onWarAcceptResult(MessageView mv, int index)
    {
    	if(index == 2)
    		MainActivity.rootLayout.removeView(mv);
    	else if(index == 1)
    	{
    		MainActivity.rootLayout.removeView(mv);
    		// Requires worldWar to be set, because its title is part of the confirmation text.
    		String title = Common.getString(R.string.CONFIRM) + Common.getString(R.string.ACCEPT_WORLD_WAR) + "(" + worldWar.title + ")?";
			int characterCode = 81;
			String _title = Common.getString(R.string.ACCEPT_WORLD_WAR);
			MessageView result = MessageView.create(context, (short)characterCode, _title, title, null, 0);
			if(result != null)
			{
		    	result.setListener(this);
		    	MainActivity.rootLayout.addView(result, MainActivity.layoutParams);
			}
    	}
    }
    
    private void onPageListChoice(PageListView page, int index)
	{
		if(index == 2)
		{
			// Cancel clears every stacked layout, not just this page.
			clearLayouts();
		}
		else if(index == 1)
		{
			int i = page.getSelectedIndex();
			String[] items = {AndroidText.pageOption};
			int cursor=525;
			String title=AndroidText.pageOptionTitle;
			TableView table= TableView.create(context, (short)cursor, items, true, title,null);
			if(table!=null)
			{
				 table.setListener(this);
				 table.setData(page.items[i]);
				 MainActivity.rootLayout.addView(table);
			}
		}
	}

    private void onTableChoice(TableView table, int index)
    {
    	if(index == 2)
    	{
    		// Both cancel and confirm close the table through message 50, so removal happens when
    		// messageHandler2 handles it rather than at once.
    		Message msg = messageHandler2.obtainMessage(50, table);
    		messageHandler2.sendMessage(msg);
    		buildingTableOpen=false;
    	}
    	
    	if(index == 1)
		{
    		Message msg = messageHandler2.obtainMessage(50, table);
    		messageHandler2.sendMessage(msg);
    		buildingTableOpen=false;
    		
    		// The selected row is zero-based, while the item index passed to Building.npcId starts
    		// at 1.
    		byte itemIndex = (byte)(table.getSelectedIndex() + 1);
    		int mapCode = Building.npcId((byte)buildingCode, itemIndex);
			NPC npc = World.currentMap.findNpc(mapCode);
			if(npc != null)
			{
				// An NPC that still needs info triggers a request and a wait for screen 129.
				// Otherwise it is linked straight away.
				if(npc.needsInfo())
				{
					String url = World.npcInfoPacket(new short[]{(short)mapCode});
					World.sendPacket(url);
					nextScreen = 129;
					startRefreshTimer();
				}
				else
				{
					NpcLinker.linked = NpcLinker.link(npc);
				}
			}
		}
    }

	public static void resetWorldFlags()
	{
		fullScreen = false;
		actionPending = false;
		nextScreen = 0;
		deadlineTime = 0L;
		
		// Message 1 is sent only while handlerBusy is set. Clearing the flag means repeated resets
		// send it once.
		if(handlerBusy)
		{
			listHandler.sendEmptyMessage(1);
			handlerBusy = false;
		}
	}
	
    public static void addToBlacklist(String name)
    {
    	if(name == null || "".equals(name))
    	{
    		showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TARGET_NAME_ERROR));
    	}
    	else if(name.equals(World.localPlayer.name))
    	{
    		showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.ADD_BLACKLIST_SELF));
    	}
    	else if(Common.getString(R.string.SYSTEM).equals(name.trim()))
    	{
    		showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.ADD_BLACKLIST_SYS));
    	}
    	else
    	{
    		String cmdName = Common.getString(R.string.CMD_XRELATIONADD_ENEMY);
    		appendChatLog(cmdName + " " + name);
    		String tips = Common.getString(R.string.YOU_WILL) + name
    			+ Common.getString(R.string.ADD_TO_BLACK_LIST);
    		showMessage(Common.getString(R.string.TIPS), tips);
    	}
    }
    
    private void showAttackList(Vector adList)
    {
    	if(adList != null)
    	{
    		Vector vName = new Vector();
    		int[] guids = new int[adList.size()];
    		for(int i = 0; i < adList.size(); ++i)
    		{
    			String[] ad = (String[])adList.elementAt(i);
    			if(ad != null)
    			{
    				vName.addElement(ad[1]);
    				// The id is parsed as hexadecimal, so "1F" gives 31. A non-hex string throws
    				// NumberFormatException. Null entries add no name and leave 0 in guids.
    				guids[i] = Integer.parseInt(ad[0], 16);
    			}
    		}
    		
    		// Exactly one name sends the info request at once. Any other count, including zero,
    		// shows a chooser table instead.
    		if(vName.size() == 1)
    		{
    			if(guids.length > 0)
    			{
    				int guid = guids[0]; 
    				// Ids up to 4000 are requested with the text command and lead to screen 15.
    				// Larger ids use the info packet and lead to screen 81.
    				if(guid <= 4000)
    				{
    					String url = "xinfo m " + guid;
						World.sendCommand(url);
						nextScreen = 15;
						startRefreshTimer();
    				}
    				else
    				{
    					String command = World.infoPacket(guids);
    					World.sendPacket(command);
    					nextScreen = 81;
						startRefreshTimer();
    				}
    			}
    		}
    		else
    		{
    			String[] items = new String[vName.size()];
    			vName.copyInto(items);
    			short Button = 0x5a;
    			String title = AndroidText.itemListTitle;
    			TableView table = TableView.create(context, (short)Button, items, true, title,null);
    			table.setData(guids);
    			if(table != null)
    			{
    				table.setListener(this);
    				MainActivity.rootLayout.addView(table, MainActivity.layoutParams);
    			}
    		}
    	}
    }

    private void onEquipConfirm(MessageView mv, int index)
    {
    	if(mv != null)
    	{
    		if(index == 2)
    			MainActivity.rootLayout.removeView(mv);
    		
    		if(index == 1)
    		{
    			MainActivity.rootLayout.removeView(mv);
    			Item item = (Item)mv.getData();
    			if(item != null)
    			{
    				byte arg1 = (byte)16;
    				byte arg2 = (byte)0;
    				byte arg3 = (byte)(item.slot);
    				int arg4 = World.localPlayer.id;
    				Control control = Control.createItemAction(arg1, arg2, arg3, arg4, item.id);
    				if(control != null)
    				{
    					MMO2LayOut view = currentLayout();
    					// Flags the equipment view for refresh only when the current layout is the
    					// player info view (18) and its subview is the equip view (34).
    					if(view != null && view.viewId == 18)
    					{
    						PlayerInfoView piv = (PlayerInfoView)view;
    						if(piv.subView != null && piv.subView.viewId == 34)
    						{
    							MMO2LayOut equipView = piv.subView;
    							EquipView.needsRefresh = true;
    						}
    					}
    					
    					// The item action is queued before sendControls, so it goes out with
    					// control type 4.
    					Control.queue.addElement(control);
						
						int type = 4;
						World.sendControls(false, (byte)type);						
						nextScreen = 15;
						startRefreshTimer();
    				}
    			}
    		}
    	}
    }

    private int updateTitleState(int i)
    {
    	int num = 0;
    	switch(i)
		  {                 
		  case 1:{
			Resources r=MainActivity.resources;
			background = BitmapFactory.decodeResource(r, R.drawable.bg_title_sky);
			frontBitmap = BitmapFactory.decodeResource(r, R.drawable.bg_title_bg);
			// The title screen is held for 2000 ms before case 2 starts counting loadProgress.
			lastTickTime = System.currentTimeMillis();
			lastTickTime+=2000;
		  }break;
		  case 2:{
			  if(System.currentTimeMillis() > lastTickTime)
				{                                                      
					// Returns 3 once loadProgress passes alphaLevel, which starts at 50. Every
					// other path returns 0.
					if(loadProgress > alphaLevel)
					{
						return 3;
					}
					
					while(loadProgress <= alphaLevel)
					{
						loadProgress++;
						int start = selectedIndex2;
						background = null;
						if(background != null)
						{
							break;
						}
					}
				}
		  }break;  
		  case 3:{
			// Drops every title bitmap and resets progress so that case 1 can start a fresh cycle.
			background = null;
			backBitmap = null;
			frontBitmap = null;
			
			bitmaps = null;
			loadProgress = 0;
			System.gc();
		   }break;
		  case 4:{
		  	  		 // Draws only while the title bitmaps are loaded. Case 3 nulls them, and this
		  	  		 // case also needs canvas and paint to be set.
		  	  		 if (background != null) {
		  	  	        paint.setColor(Color.WHITE);
		  	  	        paint.setStyle(Paint.Style.FILL_AND_STROKE);
		  	  	        background.getWidth();
		  	  	        background.getHeight();
		  	  	        
		  	  	        // The height left over once a 320:480 image is scaled to full width. On a
		  	  	        // 480x800 screen this is 800 - 480*480/320 = 80, so the top 80 rows get
		  	  	        // frontBitmap. Multiplying before dividing keeps integer precision.
		  	  	        int offset = (int)(ViewDraw.screenHeight - 480 * ViewDraw.screenWidth / 320);
		  	  	        canvas.drawBitmap(frontBitmap, null, new Rect(0, 0, ViewDraw.screenWidth, offset), paint);
		  	  	        canvas.drawBitmap(background, null, new Rect(0, offset, ViewDraw.screenWidth, ViewDraw.screenHeight), paint);
		  	  	       
		  	  	        paint.setTextSize(Common.fontSize);
		  		         String text = "Loading...";
		  		         // Centres the text horizontally and places its baseline 100 pixels above
		  		         // the bottom edge.
		  		         int x = (ViewDraw.screenWidth - ViewDraw.textWidth(text, paint)) / 2;
		  		         int y = ViewDraw.screenHeight - 100;
		  		         int alpha = 0xFF;
		  		         int color = 0x00FD6D20;
		  		         
		  		         ViewDraw.drawText(canvas, color, alpha, text, x, y, paint);
		  			}		 
		  }break;
		  default:
			  break;
		  }
    	 
    	return num;
    }
    
	private void onAutoAddResult(MessageTableMix mix, int index)
	{
		MainActivity.rootLayout.removeView(mix);
		if(index == 1)
		{
			String question = mix.getQuestion();
			if(!World.localPlayer.isBusy())
			{
				if(Common.getString(R.string.AUTO_ADD_CP).equals(question))
				{
					// The queue is replaced, not cleared, so any controls queued earlier are
					// dropped before this pair is added.
					Control.queue = new Vector();
					// Value 79 is read once, so both actions below use the same amount: the first
					// carries 路由 and the second carries -路由 against value 79.
					int 路由 = World.localPlayer.getValue((byte)79);
					Control action = Control.create((byte)retryCount, (short)0, World.localPlayer.id,路由);
					// The first action is applied locally before it is queued, but the second is
					// applied only after sendControls. Keep this order if the local state must
					// match what is sent.
					action.apply();
					Control.queue.addElement(action);

					action = Control.create((byte)79, (short)0, World.localPlayer.id, -路由);
					Control.queue.addElement(action);
					
					World.sendControls(true, (byte)2);
					action.apply();
					World.isLocked = false;
				}
				else if(Common.getString(R.string.AUTO_TO_INFO).equals(question))
				{
					playerInfoView = new PlayerInfoView(context, (short)18, World.localPlayer, Player.defaultTab);
					playerInfoView.selectTab(0);
					playerInfoView.setListener(this);
					replaceLayout(playerInfoView);
				}
			}
		}
	}
	
    private void onChatMenuChoice(TableView table, int index)
    {
    	// The input is closed before any choice is handled, including cancel.
    	Common.closeInput();
    	if(index == 2)
    	{
    		Message msg = messageHandler2.obtainMessage(50, table);
    		messageHandler2.sendMessage(msg);
    	}
    	else if(index == 1)
		{
    		String caption=table.getSelectedText();
    		ChatView channel = (ChatView)table.getData();
    		if(channel != null)
    		{
    			Model ap = World.localPlayer;
    			if(ap != null)
    			{
    				// Starts false and becomes true only when the sender name equals the local
    				// player's name.
    				boolean self = 0 == 1;
    				String title = channel.getSenderName();
    				if(ap.name.equals(title))
    					self = true;
    				
    				Message msg = messageHandler2.obtainMessage(50, table);
    	    		messageHandler2.sendMessage(msg);
    	    		
    	    		ChatMsg cMessage = channel.getSelectedMessage();
    	    		// Without a selected message no action runs, even ones that only need the
    	    		// sender name.
    	    		if(cMessage == null)
						return;
					
    	    		if(caption.equals(Common.getString(R.string.ADD_TO_FRIEND_LIST)))
    				{
    					addFriend(title);
    				}
    				else if(caption.equals(Common.getString(R.string.ADD_TO_BLACK_LIST)))
    				{
    					addToBlacklist(title);
    				}
    				else if(caption.equals(Common.getString(R.string.EQUIP_VIEW)) )
    				{
    					showAttackList(cMessage.items);
    				}
    				else if(caption.equals(Common.getString(R.string.MISSION_VIEW)))
    				{
    					updateTitleState(cMessage.missionId);
    				}
    				else if(caption.equals(AndroidText.joinCountry))
    				{
    					String cmdName = Common.getString(R.string.CMD_COUNTRYJOIN);
    					String cmd = cmdName + " " + cMessage.getCountryName();
    					appendChatLog(cmd);
    				}
    				else if(caption.equals(Common.getString(R.string.REPLY))
    						||caption.equals(Common.getString(R.string.PRIVATE_CHAT)))
    				{
    					if(self)
    						showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.CAN_NOT_TALK_SELF));
    					else
    					{
    						chatTarget = title;
    						showChat(true);
    					}
    				}
    				
    				else if(caption.equals(Common.getString(R.string.VIEW_INFO)))
    				{
    					int guid = cMessage.playerId;
    					showPlayerInfo(guid);
    				}
    				
    				else if(caption.equals(Common.getString(R.string.FARM_ENTER)))
        			{
    					clearLayouts();
        				// For a farm entry the message's playerId is used as the map code.
        				int mapCode = cMessage.playerId;
            			jumpToMap(mapCode);
        			}
    				else if(caption.equals(AndroidText.joinCountry))
    				{
    					String cmdName = Common.getString(R.string.CMD_COUNTRYJOIN);
    					String cmd = cmdName + " " + cMessage.getCountryName();
    					appendChatLog(cmd);
    					showMessage(Common.getString(R.string.TIPS), AndroidText.joinCountryTip);
    				}
    				else if(AndroidText.sendMail.equals(caption))
    				{
    					if(self)
    		    			showMessage(Common.getString(R.string.TIPS), AndroidText.cannotMailSelf);
    					else
    					{
    						contactPlayerView = new MailContactPlayerView(context, (short)129, title);
    						contactPlayerView.setListener(this);
    						pushLayout(contactPlayerView);
    						
    						Mail mail = contactPlayerView.getMail();        						
    						// The receiver is filled in after the view is pushed, and only when
    						// the view has a mail object.
    						if(mail != null)
    							mail.receiver = title;
    					}
    				}
    				
    			}
    		}
		}
    } 

}
