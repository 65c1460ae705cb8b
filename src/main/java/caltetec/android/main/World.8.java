package caltetec.android.main;
import android.view.View;
import android.widget.ImageView;
import com.lantenor.empire.utility.RClassReader;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.view.EquipView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.MixPetView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.ShopView;
import caltetec.android.view.TableView;

/**
 * Static client state plus the step-by-step guides. A guide is driven by guideStep and
 * guideStepReady. Each step runs only when guideStepReady is set and its target view is found and
 * ready. It then shows its tip, clears guideStepReady, zeroes guideTicks and moves guideStep on by
 * one. A step whose view is missing changes nothing and is tried again on the next call. Step 0,
 * and any value past the last case, falls into default and does nothing.
 */
public class World {
	public static boolean guideStepReady;
	public static long lastUpdateTime = 0l;
	public static String tag = "World";
	public static HttpConnector connector = new HttpConnector();//通信对象
	public static short[] tileData = null;
	public static short[] layerData = null;
	public static short[] objectData = null;
	public static short[] npcData = null;
	public static Hashtable resourceCache = new Hashtable();
	public static Hashtable stringCache = new Hashtable();
	public static int shopItemId = -1;
	public static int shopPage = 0;
	public static Player player = null;
	public static boolean loaded = false;
	public static boolean paused = false;
	public static byte buildState = 0;
	private static int guideTicks = 0;
	private static int guideItemId = -1;
	private static int sellItemId = -1;
	/**
	 * Current step of whichever guide is running. It is a byte, so values past 127 wrap negative.
	 * The guides here end at step 14.
	 */
	public static byte guideStep = 0; // 向导的步骤序列
	public static boolean guildEquipGuideDone = false;
	
	/* 公会装备向导 */
	private static boolean runGuildEquipGuide() {
		
		// Guild equipment guide, steps 1 to 5. The targets are main-screen view 3, then the guided
		// item in the equipment grid, then control 20007 in the first detail view, then control
		// 20000. Step 5 resets the guide state and sets guildEquipGuideDone. Always returns true.
		View rootView = null;
		View v = null;
		
		switch (guideStep) {
			case 1 :
				if(guideStepReady){
					rootView = MainActivity.instance.getCurrentLayout();
					if (rootView != null && rootView instanceof MainLayout) {
						v = rootView.findViewById(3);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
							
					   		showMessageView(Common.getString(R.string.NEW_GUILD_EQUIP_WARP_TIPS_1),1,-1,-1,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
					   		//复位所有状态
					   		guideStepReady = false;
					   		// guideTicks goes back to 0 on every advance, so each step's count
					   		// starts fresh.
					   		guideTicks = 0;
					   		guideStep += 1;
						}
					}
				}				
				break;			//第二步 等待玩家打开装备栏
			case 2 : 
				if(guideStepReady){
					rootView = MainActivity.instance.getCurrentLayout();
					if (rootView != null && rootView instanceof PlayerInfoView
							&& PlayerInfoView.instance.contentView != null
							&& PlayerInfoView.instance.contentView instanceof EquipView) {
						int itemLoc = -1;
						EquipView equipView = (EquipView) PlayerInfoView.instance.contentView;
						// 各装备装备栏开始： 由左至右
						for (int i = 19; i < 49; i++) {
							Item item = equipView.getItem(i);
							if (item != null && item.id == guideItemId) {
								itemLoc = i;
								break;
							}
						}
						// If the guided item is in no slot, the guide ends instead of waiting.
						if (itemLoc == -1) {
							resetWorldState(true);
						} else {
							v = equipView.findViewById(itemLoc);
							if(isViewReady(v)){
					   			R.string r = RClassReader.strings;
						   		showMessageView(Common.getString(R.string.NEW_GUILD_EQUIP_WARP_TIPS_2),1,-1,ViewDraw.canvasHeight * 2 / 3, ViewDraw.canvasWidth * 2 / 3, ViewDraw.canvasHeight * 1 / 3,false, v,null,-1,-1,ViewDraw.screenWidth, ViewDraw.screenHeight,true,false);
						   		guideStepReady = false;
						   		guideTicks = 0;
						   		guideStep += 1;
							}
						}
					}
				}
				break;
			case 3 :
				if(guideStepReady){
					rootView = MainActivity.instance.getCurrentLayout();
					
					if (rootView != null && rootView instanceof PlayerInfoView
							&& PlayerInfoView.instance.contentView != null
							&& PlayerInfoView.instance.contentView instanceof EquipView
							) {
						EquipView equipView = (EquipView) PlayerInfoView.instance.contentView;
						// The step waits while detailViews[0] is null.
						if(equipView.detailViews[0] != null){
							v = equipView.detailViews[0].findViewById(20007);
							if(isViewReady(v)){
					   			R.string r = RClassReader.strings;
						   		showMessageView(Common.getString(R.string.NEW_GUILD_EQUIP_WARP_TIPS_3),1,-1,ViewDraw.screenHeight,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
						   		//复位所有状态
						   		guideStepReady = false;
						   		guideTicks = 0;
						   		guideStep += 1;
							}
						}
					}					
				}
				
				break;
			case 4 :
				if(guideStepReady){
					rootView = MainActivity.instance.getCurrentLayout();
					if(rootView != null && rootView instanceof PlayerInfoView){
						v = rootView.findViewById(20000);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
					   		showMessageView(Common.getString(R.string.NEW_GUILD_EQUIP_WARP_TIPS_3),1,-1,ViewDraw.canvasHeight * 2 / 3, ViewDraw.canvasWidth * 2 / 3, ViewDraw.canvasHeight * 1 / 3,false, v,null,-1,-1,ViewDraw.screenWidth, ViewDraw.screenHeight,true,false);
					   		//复位所有状态
					   		guideStepReady = false;
					   		guideTicks = 0;
					   		guideStep += 1;
						}
					}
				}
				break;
			case 5 :
				if(guideStepReady){
					resetWorldState(true);
					// Set after resetWorldState(true) has run.
					guildEquipGuideDone = true;
				}				
				break;
			default:
				break;
		}
		boolean doing = Mission.guideActive;
		if(doing) {
			Mission.guideActive = true;
		}
		return true;	
	}
	
	/* 公会宠物融合向导 */
	private static boolean runGuildPetMixGuide() {
		// Guild pet-mix guide, steps 1 to 14. It moves from the main screen through the equipment
		// grid and the player info tabs into MixPetView. There it alternates between MixPetView
		// controls 233, 234 and 235 and cell 0 of the table at id 88888. It finishes on message
		// control 4002 and then resets at step 14. Always returns true.
		View rootView;
		View v;
		switch (guideStep) {
			case 1 :
				if(guideStepReady){
					rootView = MainActivity.instance.getCurrentLayout();
					if (rootView != null && rootView instanceof MainLayout) {
						v = rootView.findViewById(3);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
					   		showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_1),1,-1,-1,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
					   		//复位所有状态
					   		guideStepReady = false;
					   		guideTicks = 0;
					   		guideStep += 1;
						}
					}
				}				
				break;			//第二步 等待玩家打开装备栏
			case 2 : 
				if(guideStepReady){
					rootView = MainActivity.instance.getCurrentLayout();
					if (rootView != null && rootView instanceof PlayerInfoView
							&& PlayerInfoView.instance.contentView != null
							&& PlayerInfoView.instance.contentView instanceof EquipView) {
						int itemLoc = -1;
						EquipView equipView = (EquipView) PlayerInfoView.instance.contentView;
						// 各装备装备栏开始： 由左至右
						for (int i = 19; i < 49; i++) {
							Item item = equipView.getItem(i);
							if (item != null && item.id == guideItemId) {
								itemLoc = i;
								break;
							}
						}
						if (itemLoc == -1) {
							resetWorldState(true);
						} else {
							v = equipView.findViewById(itemLoc);
							if(isViewReady(v)){
					   			R.string r = RClassReader.strings;
						   		showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_2),1,-1,ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
						   		//复位所有状态
						   		guideStepReady = false;
						   		guideTicks = 0;
						   		guideStep += 1;
							}
						}
					}
				}
				break;
			case 3 :
				if(guideStepReady){
					rootView = MainActivity.instance.getCurrentLayout();
					
					if (rootView != null && rootView instanceof PlayerInfoView
							&& PlayerInfoView.instance.contentView != null
							&& PlayerInfoView.instance.contentView instanceof EquipView
							) {
						EquipView equipView = (EquipView) PlayerInfoView.instance.contentView;
						if(equipView.detailViews[0] != null){
							v = equipView.detailViews[0].findViewById(20008);
							if(isViewReady(v)){
					   			R.string r = RClassReader.strings;
						   		showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_2),1,-1,ViewDraw.screenHeight,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
						   		//复位所有状态
						   		guideStepReady = false;
						   		guideTicks = 0;
						   		guideStep += 1;
							}
						}
					}					
				}
				
				break;
			case 4 :
				if(guideStepReady){
					rootView = MainActivity.instance.getCurrentLayout();
					if(rootView != null && rootView instanceof PlayerInfoView){
						v = rootView.findViewById(20000);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
					   		showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_3),1,-1,ViewDraw.canvasHeight * 2 / 3, ViewDraw.canvasWidth * 2 / 3, ViewDraw.canvasHeight * 1 / 3,false, v,null,-1,-1,ViewDraw.screenWidth, ViewDraw.screenHeight,true,false);
					   		//复位所有状态
					   		guideStepReady = false;
					   		guideTicks = 0;
					   		guideStep += 1;
						}
					}
				}
				break;
			case 5:
				if(guideStepReady){
					rootView = MainActivity.instance.getCurrentLayout();
					if(rootView != null && rootView instanceof MainLayout){
						// Without a pet the remaining pet steps cannot run, so the guide ends
						// here. player must be non-null when this step runs.
						if (player.pet == null) {
							//还未拥有宠物
							resetWorldState(true);							
						}else{
							v = rootView.findViewById(2);
							if(isViewReady(v)){
					   			R.string r = RClassReader.strings;
						   		showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_4),1,-1,-1,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
						   		//复位所有状态
						   		guideStepReady = false;
						   		guideTicks = 0;
						   		guideStep += 1;
							}
						}
					}
				}				
				break;
			case 6:
				if(guideStepReady){
					rootView = MainActivity.instance.getCurrentLayout();
					if(rootView != null && rootView instanceof PlayerInfoView ){
						// Highlights the second tab of the PlayerInfoView tab bar.
						v = ((PlayerInfoView)rootView).tabBar.tabs[1];
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
					   		showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_5),1,ViewDraw.screenWidth / 2, ViewDraw.screenHeight,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
					   		//复位所有状态
					   		guideStepReady = false;
					   		guideTicks = 0;
					   		guideStep += 1;
						}
					}
				}				
				break;
			case 7:
				if(guideStepReady){
					rootView = MainActivity.instance.getCurrentLayout();
					if(rootView != null && rootView instanceof PlayerInfoView ){
						v = rootView.findViewById(1234);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
					   		showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_5),1,ViewDraw.screenWidth / 2, ViewDraw.screenHeight,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
					   		//复位所有状态
					   		guideStepReady = false;
					   		guideTicks = 0;
					   		guideStep += 1;
						}
					}
				}				
				break;
			case 8 :
				if(guideStepReady){
					rootView = MainActivity.instance.getCurrentLayout();
					if(rootView != null && rootView instanceof MixPetView){
						v = rootView.findViewById(233);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
							showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_6),1,ViewDraw.screenWidth / 2, ViewDraw.screenHeight,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							//复位所有状态
							guideStepReady = false;
							guideTicks = 0;
							guideStep += 1;
						}
					}
				}
				break;
			case 9:
				if(guideStepReady){
					// The table is looked up by id 88888 on MainActivity.rootLayout, not on the
					// current layout. Its cell 0 is the target.
					rootView = MainActivity.rootLayout.findViewById(88888);
					if(rootView != null && rootView instanceof TableView){
						v = ((TableView)rootView).getCell(0);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
					   		showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_8),1,-1,ViewDraw.canvasHeight, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
					   		//复位所有状态
					   		guideStepReady = false;
					   		guideTicks = 0;
					   		guideStep += 1;
						}
					}
				}
							
				break;
			case 10 :
				if(guideStepReady){
					rootView = MainActivity.instance.getCurrentLayout();
					if(rootView != null && rootView instanceof MixPetView){
						v = rootView.findViewById(234);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
							showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_6),1,ViewDraw.screenWidth / 2, ViewDraw.screenHeight,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							//复位所有状态
							guideStepReady = false;
							guideTicks = 0;
							guideStep += 1;
						}
					}
				}
				break;
			case 11:
				if(guideStepReady){
					rootView = MainActivity.rootLayout.findViewById(88888);
					if(rootView != null && rootView instanceof TableView){
						v = ((TableView)rootView).getCell(0);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
							showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_7),1,-1,ViewDraw.canvasHeight, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							//复位所有状态
							guideStepReady = false;
							guideTicks = 0;
							guideStep += 1;
						}
					}
				}
				break;
			case 12:
				if(guideStepReady){
					rootView = MainActivity.instance.getCurrentLayout();
					if(rootView != null && rootView instanceof MixPetView){
						v = rootView.findViewById(235);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
							showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_9),1,ViewDraw.screenWidth / 2, ViewDraw.screenHeight,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							//复位所有状态
							guideStepReady = false;
							guideTicks = 0;
							guideStep += 1;
							
						}
					}
				}
				
				break;
			case 13:
				if(guideStepReady){
					// The MessageView is found on the root layout by id 99999, and its control
					// 4002 is the target.
					rootView = MainActivity.rootLayout.findViewById(99999);
					if(rootView != null && rootView instanceof MessageView){
						v = rootView.findViewById(4002);
						if(isViewReady(v)){
							showMessageView(null,1,-1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							
							//复位所有状态
							guideStepReady = false;
							guideTicks = 0;
							guideStep += 1;
							
						}
					}
				}
				
				break;
			case 14:
				if(guideStepReady){
					resetWorldState(true);
				}
				break;
			default:
				break;
		}

		
		return true;		
	}

	/* 出售道具教程 */
	private static boolean runTutorialSellGuide() {

		// Item selling tutorial, steps 1 to 14. Step 2 opens the shop for guideItemId. Later steps
		// highlight the sell tab, the bag icon holding sellItemId and option controls 5004 or
		// 5002. They continue through message controls 4001 and 4003, the first tab, the sell-list
		// icon for item 41003, option 5005 and control 5000. Step 14 resets. Always returns true.
		View rootView;
		View v;
		
		switch (guideStep) {
			case 1 :
				if(guideStepReady){
					R.string r = RClassReader.strings;
					// Steps 1 and 7 point at no view, so they advance as soon as guideStepReady is
					// set; step 7 also needs a ShopView to be current.
					showMessageView(Common.getString(R.string.TUTORIAL_SELL_ITEM_1),1,-1,-1,ViewDraw.screenWidth, ViewDraw.screenHeight,true, null,null,0,0,0,0,false,false);
						   		guideStepReady = false;
						   		guideTicks = 0;
						   		guideStep += 1;
				}						
				break;
			// 第二步 自动打开道具交易界面
			case 2 :
				if(guideStepReady){
					// shopItemId is set to guideItemId before the request is sent and before the
					// state changes to 80.
					shopItemId = World.guideItemId;
					
					// This step advances without checking that the shop opened. Step 3 keeps
					// polling until a ShopView with a tab bar is current.
					sendRequest(buildItemRequest(World.guideItemId));
					MainView.setState(80);
					
					guideStepReady = false;
					guideTicks = 0;
					guideStep += 1;
				}
				break;
			case 3 :
				// Unlike the other steps, this one does not wait for guideStepReady. Step 2 has
				// just cleared the flag, and this step advances as soon as the shop's second tab
				// can be highlighted.
				rootView = MainActivity.instance.getCurrentLayout();
				if ((rootView != null) && (rootView instanceof ShopView)
						&& ((ShopView) rootView).tabBar != null) {
					v = ((ShopView) rootView).tabBar.tabs[1];
					if (World.isViewReady(v)) {
						showMessageView(null,1,-1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
						guideStepReady = false;
						guideTicks = 0;
						guideStep += 1;
					}
				}
				break;
			case 4 :
				if(guideStepReady){
					ImageView view = null;
					rootView = MainActivity.instance.getCurrentLayout();
					if(rootView != null && rootView instanceof ShopView
							&& ((ShopView)rootView).bagIcons != null
							){
						String sName = "";
						// Scans 30 bag slots. Pack slot i+20 maps to bagIcons[i]: pack slot 20 is
						// icon 0, and slot 49 is icon 29. There is no break, so when several slots
						// hold sellItemId the last one is highlighted. If no slot holds it, view
						// stays null and sName stays empty.
						for(int i = 0;i < 30;i++){
							Item item = player.pack.getItem((short)(i+20));
							if(item != null && item.id == World.sellItemId){
								sName = item.name;
								view= ((ShopView)rootView).bagIcons[i];
							}
						}
						
						if(World.isViewReady(view)){
							R.string r = RClassReader.strings;
					   		showMessageView(Common.getString(R.string.TUTORIAL_SELL_ITEM_4,new Object[]{"/cff0000/i" + sName + "/c" }),1,-1,ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, view,null,0,0,0,0,true,false);
					   		guideStepReady = false;
					   		guideTicks = 0;
					   		guideStep += 1;
						}
					}
				}
				break;
			case 5:
				if(guideStepReady){
					rootView = MainActivity.instance.getCurrentLayout();
					if ((rootView != null) && (rootView instanceof ShopView)
							&& ((ShopView) rootView).optionPanel != null) {
						v = ((ShopView) rootView).optionPanel.findViewById(5004);
						// Falls back to control 5002 when the option panel has no 5004. Either
						// layout of the panel lets the step advance.
						if(v == null){
							v = ((ShopView) rootView).optionPanel.findViewById(5002);
						}
						if (World.isViewReady(v)) {
							showMessageView(null,1,-1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							guideStepReady = false;
							guideTicks = 0;
							guideStep += 1;
						}
					}
				}
				break;
			case 6:
				if(guideStepReady){
					// Same lookup as the pet guide: the MessageView is at id 99999 on the root
					// layout, and here control 4001 is the target.
					rootView = MainActivity.rootLayout.findViewById(99999);
					if(rootView != null && rootView instanceof MessageView){
						v = rootView.findViewById(4001);
						if(isViewReady(v)){
							showMessageView(null,1,-1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							
							//复位所有状态
							guideStepReady = false;
							guideTicks = 0;
							guideStep += 1;
							
						}
					}
				}
				break;
			case 7:
				if(guideStepReady){
					rootView = MainActivity.instance.getCurrentLayout();
					if(rootView != null && rootView instanceof ShopView
							){
						R.string r = RClassReader.strings;
				   		showMessageView(Common.getString(R.string.TUTORIAL_SELL_ITEM_5),1,-1,ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,true, null,null,0,0,0,0,false,false);
				   		//复位所有状态
					   		guideStepReady = false;
					   		guideTicks = 0;
					   		guideStep += 1;
					}
				}
				break;	
				
			case 8:
				if(guideStepReady){
					rootView = MainActivity.instance.getCurrentLayout();
					if ((rootView != null) && (rootView instanceof ShopView)
							&& ((ShopView) rootView).tabBar != null) {
						// Returns to the shop's first tab after the sale steps.
						v = ((ShopView) rootView).tabBar.tabs[0];
						if (World.isViewReady(v)) {
							showMessageView(null,1,-1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							guideStepReady = false;
							guideTicks = 0;
							guideStep += 1;
						}
					}
				}
				break;				

			case 9:
				if(guideStepReady){
					ImageView view = null;
					rootView = MainActivity.instance.getCurrentLayout();
					if(rootView != null && rootView instanceof ShopView
							&& ((ShopView)rootView).sellItems != null
							&& ((ShopView)rootView).sellIcons != null
							){
						String sName = "";
						Vector vec = ((ShopView)rootView).sellItems;
						int count = vec.size();
						// sellIcons is indexed in step with sellItems, so icon i belongs to item
						// i. The first item with id 41003 wins. If none matches, view stays null.
						for(int i = 0;i < count;i++){
							Item item = (Item)vec.get(i);
							if(item != null && item.id  == 41003){
								sName = item.name;
								view= ((ShopView)rootView).sellIcons[i];
								break;
							}
						}
						if(World.isViewReady(view)){
							showMessageView(null,1,-1,ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, view,null,0,0,0,0,true,false);
					   		guideStepReady = false;
					   		guideTicks = 0;
					   		guideStep += 1;
						}
					}
				}
				break;
			case 10:
				if(guideStepReady){
					rootView = MainActivity.instance.getCurrentLayout();
					if(rootView != null && rootView instanceof ShopView
							&& ((ShopView)rootView).optionPanel != null
							){
						v = ((ShopView)rootView).optionPanel.findViewById(5005);
						if(isViewReady(v)){
							showMessageView(null,1,-1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
					   		guideStepReady = false;
					   		guideTicks = 0;
					   		guideStep += 1;
						}
					}
				}
				break;
			case 11:
				if(guideStepReady){
					rootView = MainActivity.rootLayout.findViewById(99999);
					if(rootView != null && rootView instanceof MessageView){
						v = rootView.findViewById(4003);
						if(isViewReady(v)){
							showMessageView(null,1,-1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							guideStepReady = false;
							guideTicks = 0;
							guideStep += 1;
						}
					}
				}			
				break;				
			case 12:
				if(guideStepReady){
					rootView = MainActivity.rootLayout.findViewById(99999);
					if(rootView != null && rootView instanceof MessageView){
						v = rootView.findViewById(4001);
						if(isViewReady(v)){
							showMessageView(null,1,-1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							guideStepReady = false;
							guideTicks = 0;
							guideStep += 1;
						}
					}
				}
				break;
			case 13:
				if(guideStepReady){
					rootView = MainActivity.instance.getCurrentLayout();
					if(rootView != null && rootView instanceof ShopView){
						// Control 5000 is looked up on the ShopView itself, not on its option
						// panel.
						v = rootView.findViewById(5000);
						if(isViewReady(v)){
							showMessageView(null,1,-1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							//复位所有状态
							guideStepReady = false;
							guideTicks = 0;
							guideStep += 1;	
						}
					}
				}
				break;
			// 向导结束
			case 14:
				if(guideStepReady){
					resetWorldState(true);
				}
				break;
			default:
				break;
		}
		return true;
	}
	
}
