package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.en.R;

import java.util.Enumeration;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.MMO2Player;
import caltetec.android.main.MainView;
import caltetec.android.main.Mission;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Child views are kept as fields so that the update methods and the static helpers below can
 * change their image, visibility or clickability after construction; sendResult, handleTouch,
 * onShow, onHide and draw come from MMO2LayOut.
 */
public class MainLayout extends MMO2LayOut{
	ImageView  bottomBar;
	/**
	 * Fixed once, when the class is first initialised, from the screen width at that moment; a
	 * later change to ViewDraw.screenWidth does not change it. At 480 px wide it is 44*480/320 =
	 * 66 px, the height given to the top bar in buildHud.
	 */
	public static final int bottomBarHeight= ViewDraw.screenWidth*44/320;
	ImageView playerPortraitButton;
	ImageView petPortrait;
	BorderTextView levelLabel;
	ImageView expBar;
	ImageView hpBar;
	ImageView mpBar;
	ImageView iconButton;
	ImageView controlButton;
	ImageView bottomLeftButton;
	ImageView noticeButton;
	public ImageView modeIcon;
	/**
	 * Player sprite bitmap mirrored left to right; buildHud loads and flips it only while this is
	 * null, so later HUD rebuilds on the same layout reuse the same bitmap.
	 */
	Bitmap portraitBitmap;
	/**
	 * Recreated by every buildMissionPanel call; refreshMissionPanel hides the previous one before
	 * that happens.
	 */
	ScrollView missionScroll;
	ImageView missionHeaderBg; 
	ImageView missionFooterBg;
	ImageView missionScrollDown;
	ImageView missionToggle;
	/**
	 * Both notice views are static and each new layout's constructor replaces them; they share the
	 * ChatMessageView notice position and width.
	 */
	public static ScrollForeverTextView scrollNoticeText;
	public static TextView noticeTextView;
	/**
	 * Set by loadMissions to the size of the name list, which is the count of non-null missions;
	 * it keeps its old value when Mission.missions is null.
	 */
	private int missionCount;
	/**
	 * Parallel lists filled by loadMissions with one entry per non-null mission: names, status
	 * strings (the COMPLETE or NOT_COMPLETE resource text, or "--"), ids as strings and up to
	 * three objective texts. fillMissionList reads them all with the same index, so any code that
	 * adds or removes an entry must do so in every list.
	 */
	public static Vector missionNames;
	public static Vector missionStatuses;
	public static Vector missionNumbers;
	public static Vector missionProgressOne;
	public static Vector missionProgressTwo;
	/**
	 * Frame animation on the pet head button background; updateChatAnimation stops the one held
	 * here before taking a new one, so at most one held here is running.
	 */
	public static AnimationDrawable chatAnimation;
	public static Vector missionProgressThree;
	/**
	 * Recreated as empty vectors each time loadMissions runs.
	 */
	public static Vector spareMissionList1;
	public static Vector spareMissionList2;
	public static Vector spareMissionList3;
	public static Vector spareMissionList4;
	public static Vector spareMissionList5;
	public static Vector spareMissionList6;
	/**
	 * Written as octal literals; 00 is plain zero.
	 */
	public static int chatTabIndexA = 00;
	public static int chatTabIndexB = 00;
	public static int chatTabIndexC = 00;
	public static int chatTabIndexD = 00;
	/**
	 * updateModeIcon shows modeIcon only when this equals 1; any other value hides it.
	 */
	public static byte modeState = 00;
	/**
	 * Flags the main view keeps with its main layout: a session to resume, an invitation waiting,
	 * a summon asked for, the layout ready, battle input open and a refresh due.
	 */
	public static boolean resumePending, hasInviteRequest, summonPending, ready, inBattleInput, refreshFlag;
	/**
	 * Together with a non-empty Control.requests, this makes the control button clickable, lets
	 * draw paint its blinking icon and lets openControlPanel send result 20.
	 */
	public static  boolean hasControlRequest = false;
	/** Font size of the mission list text */
	public static final int missionTextSize = Common.missionFontSize;
	TextView idLabel;
	public static Vector pendingViews = new Vector();
	/**
	 * Adds one 36-unit row per entry of missionNames to the given layout: two 2-unit separator
	 * lines at 37*index and 37*(index+1) units, the name label at 5+36*index, the progress label
	 * 12 units lower and, for completed missions, a quest mark. Example at screenWidth 320, index
	 * 2: separators at y 74 and 111, name at 77, progress at 89. Each row reads Mission.missions
	 * at the same index as the lists, so the lists are expected to line up with that array. The
	 * caller passes a fresh layout; nothing is removed here.
	 */
	private void fillMissionList(AbsoluteLayout layout) {		
		int count = missionNames.size();
		for (int index =0;index < count;index ++){
			Mission m = Mission.missions[index];
			ImageView line1 = new ImageView(context); 
			line1.setBackgroundResource(R.drawable.bg3);
			// Sizes multiply before dividing by 320 so integer division loses at most a pixel:
			// 37*2*400/320 = 92, while 37*2*(400/320) would give 74.
			this.layoutParams = new AbsoluteLayout.LayoutParams(
					98*ViewDraw.screenWidth/320, 2*ViewDraw.screenWidth/320,
					0, 37*index*ViewDraw.screenWidth/320);
			layout.addView(line1,layoutParams);
			
			ImageView line2 = new ImageView(context); 
			line2.setBackgroundResource(R.drawable.bg3);
			this.layoutParams = new AbsoluteLayout.LayoutParams(
					98*ViewDraw.screenWidth/320, 2*ViewDraw.screenWidth/320,
					0, 37*(index+1)*ViewDraw.screenWidth/320);
			layout.addView(line2,layoutParams);			
			
			TextView missionLabel = new TextView(context);
			missionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, missionTextSize);
			String missionStr = (String)missionNames.elementAt(index);			
			// Completed names are green, centred, and cut to 6 characters plus "..." once they
			// reach 8; other names are semi-transparent, top-aligned, and cut to 8 plus "..." once
			// they reach 10. For example "Dragon Hunt" becomes "Dragon..." when complete and
			// "Dragon H..." otherwise.
			if(missionStatuses.elementAt(index).equals(Common.getString(R.string.COMPLETE))){
				missionLabel.setTextColor(0xff00ff00);
				missionLabel.setGravity(Gravity.CENTER);
			if(missionStr.length()>=8)
				missionStr = missionStr.substring(0,6)+"...";						
			}else{
				missionLabel.setTextColor(0xAA1DC2FF);
				missionLabel.setGravity(Gravity.TOP);
				if(missionStr.length()>=10)
				missionStr = missionStr.substring(0,8)+"...";	
			}
			missionLabel.setText(missionStr);
			// Ids start at 28, one past the 27 used by the mission toggle, so the mission at index
			// i reports id 28+i to clickListener.
			missionLabel.setId(index+28);
			missionLabel.setOnClickListener(clickListener);			
			this.layoutParams = new AbsoluteLayout.LayoutParams(
					95*ViewDraw.screenWidth/320, 36*ViewDraw.screenWidth/320,
					10*ViewDraw.screenWidth/320,(5+index*36)*ViewDraw.screenWidth/320);			
			layout.addView(missionLabel,layoutParams);			
			
			TextView missionProgressLabel = new TextView(context);
			missionProgressLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, missionTextSize);	
			// Progress text shows only for an unfinished mission and names the first objective
			// whose count is still below its requirement: objective one until countOne reaches
			// requiredOne, then two, then three. It is the objective text followed by
			// count/required, truncated like the names: "Kill wolves" with countOne 3 and
			// requiredOne 5 gives "Kill wolves3/5", 14 characters, shown as "Kill wol...". A "--"
			// objective at the current stage, or an empty first list, leaves the label blank.
			if(m!=null){
				if(!missionStatuses.elementAt(index).equals(Common.getString(R.string.COMPLETE))
						&& !missionProgressOne.isEmpty()){
					if(!missionProgressOne.elementAt(index).equals("--")){
						if(!(m.countOne>=m.requiredOne)){
							String progressString = (String)missionProgressOne.elementAt(index)+(int)m.countOne +"/"+(int)m.requiredOne ;	
							if(progressString.length()>=10)
							progressString = progressString.substring(0,8)+"...";
							missionProgressLabel.setText(progressString);
						}						
					}		
					// This stage needs objective one met and the stage-one text needs it unmet,
					// and stage three needs two met while stage two needs it unmet, so at most one
					// of the three setText calls applies per row.
					if(m.countOne>=m.requiredOne){
						if(!missionProgressTwo.isEmpty()){
							if(!missionProgressTwo.elementAt(index).equals("--")){
								if(!(m.countTwo >=m.requiredTwo)){
									String progressString = (String)missionProgressTwo.elementAt(index)+(int)m.countTwo +"/"+(int)m.requiredTwo ;
									if(progressString.length()>=10)
									progressString = progressString.substring(0,8)+"...";
									missionProgressLabel.setText(progressString);		
								}						
							}		
						}
					}

					if(m.countOne>=m.requiredOne && m.countTwo >= m.requiredTwo){
						if(!missionProgressThree.isEmpty()){
							if(!missionProgressThree.elementAt(index).equals("--")){
								if(!(m.countThree >=m.requiredThree)){
									String progressString = (String)missionProgressThree.elementAt(index)+(int)m.countThree +"/"+(int)m.requiredThree ;	
									if(progressString.length()>=10)
									progressString = progressString.substring(0,8)+"...";
									missionProgressLabel.setText(progressString);
								}						
							}		
						}
					}					
				}
			}				

			missionProgressLabel.setGravity(Gravity.LEFT);
			missionProgressLabel.setTextColor(0xFFFFFFFF);			
			this.layoutParams = new AbsoluteLayout.LayoutParams(
					95*ViewDraw.screenWidth/320, 36*ViewDraw.screenWidth/320,
					10*ViewDraw.screenWidth/320,(17+index*36)*ViewDraw.screenWidth/320);
			// The progress label is added only for unfinished missions and the quest mark only for
			// completed ones, so each row carries one or the other.
			if(!missionStatuses.elementAt(index).equals(Common.getString(R.string.COMPLETE))){
				layout.addView(missionProgressLabel,layoutParams);
			}

			ImageView questMark = new ImageView(context); 
			questMark.setBackgroundResource(R.drawable.q_mark);
			this.layoutParams = new AbsoluteLayout.LayoutParams(
					27*ViewDraw.screenWidth/320, 33*ViewDraw.screenWidth/320,
					5*ViewDraw.screenWidth/320,(5+index*36)*ViewDraw.screenWidth/320);
			if(missionStatuses.elementAt(index).equals(Common.getString(R.string.COMPLETE))){
				layout.addView(questMark,layoutParams);
			}			
		}
	}	
	
	/**
	 * Adds the top strip to this layout: the bar image, the player portrait button, the flipped
	 * sprite, a level label and three bars; then, if the player has a pet, a matching set on the
	 * right half, and finally two icon buttons. It returns right after the portrait button when
	 * World.player is null or the sprite cannot be loaded, leaving the later fields as they were.
	 * Every call adds new views to this layout.
	 */
	private void buildHud(){
		bottomBar = new ImageView(context);
		bottomBar.setImageResource(R.drawable.bg_bar_4);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth , bottomBarHeight,
				0,0);		 
		addView(bottomBar,layoutParams);
				
		playerPortraitButton = new ImageView(context);
		// playerState is created once in the constructor and each buildHud call adds its two
		// states to that same drawable; the pressed entry goes in first because a
		// StateListDrawable uses the first entry that matches, and a pressed button also matches
		// the plain enabled entry.
		playerState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.player_1_2));
		playerState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.player_1_1));
		playerPortraitButton.setBackgroundDrawable(playerState);
		// Kept far from the small ids the other buttons here use.
		playerPortraitButton.setId(55555);
		playerPortraitButton.setOnClickListener(clickListener);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				131*ViewDraw.screenWidth/320, 40 * ViewDraw.screenWidth/320,
				3*ViewDraw.screenWidth/320,4*ViewDraw.screenWidth/320);
		addView(playerPortraitButton,layoutParams);	
		if(World.player==null){
			return;
		}		
		// The sprite is loaded and mirrored only the first time; postScale(-1, 1) composes onto
		// flipMatrix, and portraitBitmap stays set afterwards, so the flip is applied once per
		// layout.
		if(portraitBitmap==null){
			
			if(World.player==null){
				return;
			}
			GameSprite gameSprite = GameSprite.load(World.player.spriteId);
			if(gameSprite==null){
				return;
			}
			portraitBitmap = gameSprite.getBitmap();
			flipMatrix.postScale(-1, 1);
			portraitBitmap = Bitmap.createBitmap(portraitBitmap, 0, 0, portraitBitmap.getWidth(), portraitBitmap.getHeight(),flipMatrix, true);
		}
		petPortrait = new ImageView(context);
		BitmapDrawable bd = new BitmapDrawable(portraitBitmap);
		petPortrait.setImageDrawable(bd); 
		// Sized from the bitmap's own pixel size scaled by screenWidth/320, so a 24x32 sprite
		// becomes 36x48 px at 480 wide.
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				portraitBitmap.getWidth()*ViewDraw.screenWidth/320, portraitBitmap.getHeight()*ViewDraw.screenWidth/320,
				12*ViewDraw.screenWidth/320,10*ViewDraw.screenWidth/320);
		addView(petPortrait,layoutParams);
		levelLabel = new BorderTextView(context, Gravity.LEFT, 0, 0x0FF6FF);
		levelLabel.setBorderText("Lv"+World.player.level);
		levelLabel.setBorderTextSize(Common.smallLabelFontSize);

		this.layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2,
				12*ViewDraw.screenWidth/320,28*ViewDraw.screenWidth/320 );
		addView(levelLabel,layoutParams);	
		
				
		// Each ratio is an integer percent, left at 0 when its divisor attribute is zero so no
		// division by zero happens: expR is attribute 11 over attribute 80, hpR attribute 0 over
		// attribute 2, mpR attribute 1 over attribute 3. Example: 150 over 200 gives 150*100/200 =
		// 75.
		int expR = 0;	
		int hpR = 0;
		int mpR  = 0;
		
		if (World.player.getAttribute((byte) 80) != 0)
			expR = (World.player.getAttribute((byte) 11) * 100 / World.player.getAttribute((byte) 80));
		
		if (World.player.getAttribute((byte) 2) != 0)
			hpR = (World.player.getAttribute((byte) 0) * 100 / World.player.getAttribute((byte) 2));
	
		if (World.player.getAttribute((byte) 3) != 0)
			mpR = (World.player.getAttribute((byte) 1) * 100 / World.player.getAttribute((byte) 3));
		
		// Percents become bar lengths in 320-units, 62 for the exp bar and 55 for hp and mp,
		// truncated. For hpR 75, 75*55/100 = 41 units, which at 480 px wide is 41*480/320 = 61 px;
		// FIT_XY then stretches the bar image to that width.
		final int expBarWidth = (int)(expR*62/100);
		final int hpWidth = (int)(hpR*55/100);
		final int mpWidth = (int)(mpR*55/100);
		

		expBar = new ImageView(context);
		expBar.setImageResource(R.drawable.exp_1);
	    expBar.setScaleType(ScaleType.FIT_XY);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				expBarWidth*ViewDraw.screenWidth/320, 6*ViewDraw.screenWidth/320,
				68*ViewDraw.screenWidth/320,9*ViewDraw.screenWidth/320);
	
		addView(expBar,layoutParams);
		
		hpBar = new ImageView(context);
		hpBar.setImageResource(R.drawable.hp_1);
	    hpBar.setScaleType(ScaleType.FIT_XY);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				hpWidth*ViewDraw.screenWidth/320, 6*ViewDraw.screenWidth/320,
				66*ViewDraw.screenWidth/320,20*ViewDraw.screenWidth/320);		
		addView(hpBar,layoutParams);
		
		mpBar = new ImageView(context);
		mpBar.setImageResource(R.drawable.mp_1);
		mpBar.setScaleType(ScaleType.FIT_XY);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				mpWidth*ViewDraw.screenWidth/320, 6*ViewDraw.screenWidth/320,
				64*ViewDraw.screenWidth/320,31*ViewDraw.screenWidth/320);		
		addView(mpBar,layoutParams);		
		
		// The pet set mirrors the player's on the right half: a button at 158 units, a head icon,
		// a level label and bars starting near 220 units instead of 65.
		Player pet = (Player)(World.player.pet);
		if(pet!=null){
			ImageView petPortraitButton = new ImageView(context);
			playerPetState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.player_1_2));
							playerPetState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
							R.drawable.player_1_1));
			petPortraitButton.setBackgroundDrawable(playerPetState);
			// Id 2 is also given to the second team slot, but that slot uses its own
			// TeamSlotClickListener, so the two ids never reach the same listener.
			petPortraitButton.setId(2);
			petPortraitButton.setOnClickListener(clickListener);
			this.layoutParams = new AbsoluteLayout.LayoutParams(
					131*ViewDraw.screenWidth/320,40 * ViewDraw.screenWidth/320,
					158*ViewDraw.screenWidth/320, 4*ViewDraw.screenWidth/320);			
			addView(petPortraitButton,layoutParams);		
			
			ImageView petHeadIcon = new ImageView(context);
			// The head switches to its second image when the pet has a bad status or its status
			// value is above the limit for its status level.
			if(pet.hasBadStatus() || pet.statusValue > Player.statusLimit(pet.statusLevel)){
				petHeadIcon.setBackgroundResource(R.drawable.pet_head2);
			}else{
				petHeadIcon.setBackgroundResource(R.drawable.pet_head1);				
			}		
			this.layoutParams = new AbsoluteLayout.LayoutParams(
					25*ViewDraw.screenWidth/320, 25*ViewDraw.screenWidth/320,
					167*ViewDraw.screenWidth/320, 10*ViewDraw.screenWidth/320);
			addView(petHeadIcon,layoutParams);
			
			BorderTextView petLevelLabel = new BorderTextView(context, Gravity.LEFT, 0, 0x0FF6FF);
			petLevelLabel.setBorderText("Lv "+pet.level);
			petLevelLabel.setBorderTextSize(Common.smallLabelFontSize);
			
			this.layoutParams = new AbsoluteLayout.LayoutParams(
					-2, -2,
					167*ViewDraw.screenWidth/320,28*ViewDraw.screenWidth/320 );
			addView(petLevelLabel,layoutParams);				
			// Without pet values the player's ratios are shown
			int peexpR  = expR;	
			int pehpR  = hpR;	
			int pempR  = mpR;
			
			if (pet.getAttribute((byte) 80) != 0)
				peexpR = (pet.getAttribute((byte) 11) * 100 / pet.getAttribute((byte) 80));
			
			if (pet.getAttribute((byte) 2) != 0)
				pehpR = (pet.getAttribute((byte) 0) * 100 / pet.getAttribute((byte) 2));
		
			if (pet.getAttribute((byte) 3) != 0)
				pempR = (pet.getAttribute((byte) 1) * 100 / pet.getAttribute((byte) 3));
			
			// Pet bars use the same 62 and 55 unit scales as the player's bars.
			final int peexpBarWidth = (int)(peexpR*62/100);
			final int pehpWidth = (int)(pehpR*55/100);
			final int pempWidth = (int)(pempR*55/100);			

			ImageView petExpBar = new ImageView(context);
			petExpBar.setImageResource(R.drawable.exp_1);
		    petExpBar.setScaleType(ScaleType.FIT_XY);
			this.layoutParams = new AbsoluteLayout.LayoutParams(
					peexpBarWidth*ViewDraw.screenWidth/320, 6*ViewDraw.screenWidth/320,
					223*ViewDraw.screenWidth/320,9*ViewDraw.screenWidth/320);	
			addView(petExpBar,layoutParams);
			
			ImageView petHpBar = new ImageView(context);
			petHpBar.setImageResource(R.drawable.hp_1);
		    petHpBar.setScaleType(ScaleType.FIT_XY);
			this.layoutParams = new AbsoluteLayout.LayoutParams(
					pehpWidth*ViewDraw.screenWidth/320, 6*ViewDraw.screenWidth/320,
					221*ViewDraw.screenWidth/320,20*ViewDraw.screenWidth/320);		
			addView(petHpBar,layoutParams);
			
			ImageView petMpBar = new ImageView(context);
			petMpBar.setImageResource(R.drawable.mp_1);
			petMpBar.setScaleType(ScaleType.FIT_XY);
			this.layoutParams = new AbsoluteLayout.LayoutParams(
					pempWidth*ViewDraw.screenWidth/320, 6*ViewDraw.screenWidth/320,
					219*ViewDraw.screenWidth/320,31*ViewDraw.screenWidth/320);		
			addView(petMpBar,layoutParams);			
		}	
		
		// updateIconButton later replaces this state drawable with plain images that follow the
		// blink state.
		iconButton = new ImageView(context);
		iconState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.icon_1_2));
		iconState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.icon_1));
		iconButton.setBackgroundDrawable(iconState);
		iconButton.setId(3);
		iconButton.setOnClickListener(clickListener);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				30*ViewDraw.screenWidth/320, 29*ViewDraw.screenWidth/320,
				130*ViewDraw.screenWidth/320, 10*ViewDraw.screenWidth/320);
		addView(iconButton,layoutParams);		
		
		// This state drawable is local and new on each build, unlike iconState, so repeated builds
		// never add to a shared one; the button sits 35 units in from the right edge.
		ImageView polytechnicButton = new ImageView(context);
		
		StateListDrawable polytechnicState = new StateListDrawable();
		polytechnicState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.icon_2_2));
		polytechnicState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.icon_2));
		polytechnicButton.setBackgroundDrawable(polytechnicState);
		polytechnicButton.setId(4);
		polytechnicButton.setOnClickListener(clickListener);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				30*ViewDraw.screenWidth/320, 29*ViewDraw.screenWidth/320,
				ViewDraw.screenWidth - 35*ViewDraw.screenWidth/320, 10*ViewDraw.screenWidth/320);
		// setOnClickListener makes a view clickable, so in limited mode setClickable(false) must
		// come after it; the button stays visible but dimmed to alpha 150 of 255.
		if(World.limitedMode){
			polytechnicButton.setClickable(false);
			polytechnicButton.getBackground().setAlpha(150);
		}
		addView(polytechnicButton,layoutParams);
	}
	
	/**
	 * Refills the mission lists, builds their rows into a new inner layout inside a new
	 * ScrollView, and places the panel at the right edge a quarter of the way down the screen: a
	 * 17-unit header, the list window, a footer below it and two tab images. With no missions it
	 * returns before adding anything, so every panel field except missionScroll keeps its previous
	 * view, or null on a first build.
	 */
	private void buildMissionPanel(){	
		
		missionScroll = new ScrollView(context);
		loadMissions();
		AbsoluteLayout layout =new AbsoluteLayout(context);
		fillMissionList(layout);				
		// A ScrollView takes a single child, so any existing child is cleared before the row
		// layout goes in.
		if (missionScroll.getChildCount() > 0){			
			missionScroll.removeAllViews();			
		}
		missionScroll.addView(layout);		
		
		// Read after loadMissions, so it reflects the lists just rebuilt.
		final int count = missionNames.size();		
		// The window shows at most three 36-unit rows and scrolls for the rest: 5 missions give a
		// 108-unit window, 2 missions a 72-unit one.
		int showCount = 3;
		if(count == 0){			
			return;
		}
		if (count < 3){			
			showCount = count;
		}

		// Flush with the right edge, 98 units wide, starting 17 units below the header that sits
		// at a quarter of the screen height.
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				98*ViewDraw.screenWidth/320, 36 * showCount * ViewDraw.screenWidth/320,
				ViewDraw.screenWidth - 98*ViewDraw.screenWidth/320,ViewDraw.screenHeight*1/4 + 17 * ViewDraw.screenWidth/320 + 0 * ViewDraw.screenWidth/320);		
		missionScroll.setBackgroundResource(R.drawable.bg7);	
		missionScroll.setScrollbarFadingEnabled(true);			
		addView(missionScroll,layoutParams);
		
		missionToggle = new ImageView (context);
		missionToggle.setBackgroundResource(R.drawable.bg1);
		// The tab and the scroll-down image share id 27, so a click on either reports the same id
		// to clickListener.
		missionToggle.setId(27);
		missionToggle.setOnClickListener(clickListener);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				15*ViewDraw.screenWidth/320, 30*ViewDraw.screenWidth/320,
				ViewDraw.screenWidth -15*ViewDraw.screenWidth/320,ViewDraw.screenHeight*1/4 + 10 * ViewDraw.screenWidth/320 + 0 * ViewDraw.screenWidth/320);	
		if(!World.limitedMode)
		addView(missionToggle,layoutParams);
		
		// Placed 113 units in from the right edge, just left of the 98-unit panel.
		missionScrollDown = new ImageView (context);
		missionScrollDown.setBackgroundResource(R.drawable.bg1);
		missionScrollDown.setId(27);
		missionScrollDown.setOnClickListener(clickListener);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				15*ViewDraw.screenWidth/320, 30*ViewDraw.screenWidth/320,
				ViewDraw.screenWidth -113*ViewDraw.screenWidth/320,ViewDraw.screenHeight*1/4 + 10 * ViewDraw.screenWidth/320 + 0 * ViewDraw.screenWidth/320);	
		if(!World.limitedMode)
		addView(missionScrollDown,layoutParams);		
		
		missionHeaderBg = new ImageView (context);
		missionHeaderBg.setBackgroundResource(R.drawable.bg2);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				98*ViewDraw.screenWidth/320, 17*ViewDraw.screenWidth/320,
				ViewDraw.screenWidth -98*ViewDraw.screenWidth/320, ViewDraw.screenHeight*1/4);
		addView(missionHeaderBg,layoutParams);
		
		missionFooterBg = new ImageView (context);
		missionFooterBg.setBackgroundResource(R.drawable.bg4);
		// The footer's top follows the window height: 16 + 36*showCount units below the header,
		// e.g. 124 units for three rows.
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				98*ViewDraw.screenWidth/320, 17*ViewDraw.screenWidth/320,
				ViewDraw.screenWidth -98*ViewDraw.screenWidth/320, (16+36*showCount)*ViewDraw.screenWidth/320+ViewDraw.screenHeight*1/4);	
		addView(missionFooterBg,layoutParams);
		// MainView.canInput holds whether the panel is open: when set, the list, header, footer
		// and scroll image show and the right-edge tab hides; otherwise the reverse.
		// toggleMissionPanel flips the same flag, so a rebuilt panel opens in the state last
		// chosen.
		if (MainView.canInput){
			missionScroll.setVisibility(View.VISIBLE);
			missionScrollDown.setVisibility(View.VISIBLE);
			missionHeaderBg.setVisibility(View.VISIBLE);
			missionFooterBg.setVisibility(View.VISIBLE);
			missionToggle.setVisibility(View.INVISIBLE);
		}else{
			missionScroll.setVisibility(View.INVISIBLE);
			missionScrollDown.setVisibility(View.INVISIBLE);
			missionHeaderBg.setVisibility(View.INVISIBLE);
			missionFooterBg.setVisibility(View.INVISIBLE);
			missionToggle.setVisibility(View.VISIBLE);
		}		
	}

	/**
	 * Replaces all twelve static lists with new empty vectors, then walks Mission.missions in
	 * order and appends one entry per non-null mission to the id, name, status and three progress
	 * lists; null slots add nothing to any list. Because the vectors are new objects, code still
	 * holding the old ones keeps the old contents.
	 */
	private void loadMissions(){
		missionNames = new Vector();
		missionStatuses = new Vector();
		missionNumbers = new Vector();		
		missionProgressOne = new Vector();
		missionProgressTwo = new Vector();
		missionProgressThree = new Vector();
		spareMissionList1 = new Vector();
		spareMissionList2 = new Vector();
		spareMissionList3 = new Vector();
		spareMissionList4 = new Vector();
		spareMissionList5 = new Vector();
		spareMissionList6 = new Vector();		
		// With no mission array the lists stay empty and missionCount keeps its previous value.
		if (Mission.missions == null) return;
		int missionNum = Mission.missions.length;
		for (int index = 0; index < missionNum; index ++){
			Mission m = Mission.missions[index];
			if(m!=null){
				missionNumbers.addElement(new String(m.id+""));	
				// A mission without a name adds "--" to the name, status and progress lists, so
				// their indexes line up.
				if (m.name == null)
				{
					missionNames.addElement("--");
					missionStatuses.addElement("--");
					missionProgressOne.addElement("--");
					missionProgressTwo.addElement("--");
					missionProgressThree.addElement("--");
				}
				else 
				{
					missionNames.addElement(m.name);
					
					// The status is stored as display text; fillMissionList compares against the
					// same COMPLETE string to pick colour, progress label and quest mark.
					if(Mission.isComplete(m,World.player)){
						missionStatuses.addElement(Common.getString(R.string.COMPLETE));
					}else{
						missionStatuses.addElement(Common.getString(R.string.NOT_COMPLETE));
					}
					
					// Objectives cascade: a missing first objective fills all three progress lists
					// with "--", a missing second fills the last two, a missing third only the
					// last, so each list gets exactly one entry per mission.
					if (m.objectiveOne == null){
						missionProgressOne.addElement("--");
						missionProgressTwo.addElement("--");
						missionProgressThree.addElement("--");
					}					
					else{
						missionProgressOne.addElement(m.objectiveOne);
						if (m.objectiveTwo == null){
							missionProgressTwo.addElement("--");
							missionProgressThree.addElement("--");
						}						
						else{
							missionProgressTwo.addElement(m.objectiveTwo);
							if (m.objectiveThree == null)
								missionProgressThree.addElement("--");
							else
								missionProgressThree.addElement(m.objectiveThree);
						}						
					}									
				}
			}						
		}
		missionCount = missionNames.size();
	}
		
	/**
	 * Runs buildHud again through t(), adding a fresh set of HUD views with the current player
	 * values to this layout.
	 */
	public final void rebuildHud() {	
				t();	
	}

	private void t() {
		buildHud();
	}
			
		
	/**
	 * p is handed to MMO2LayOut unchanged. The state drawables are created before buildHud because
	 * buildHud adds states to playerState, playerPetState and iconState. Children draw in the
	 * order they are added, so the chat row, notices, team slots and mission panel lie over the
	 * HUD and menu.
	 */
	public MainLayout(Context context,short p) {
		super(context,p);
		
		this.context = context;		
		// Fully transparent, so the scene under this layout shows through.
		this.setBackgroundColor(0x00000000); 	
	
		// Most buttons below share this listener, each with its own view id.
		clickListener = new MainClickListener(this);
		
		flipMatrix = new Matrix();
		playerState = new StateListDrawable();
		playerPetState = new StateListDrawable();
		skillTwentyThreeState = new StateListDrawable();
		snsState = new StateListDrawable();
		outState = new StateListDrawable();
		skillTwentySixState = new StateListDrawable();
		skillTwentyEightState = new StateListDrawable();
		skillTwentySevenState = new StateListDrawable();
		skillTwentyFourState = new StateListDrawable();
		skillTwentyTwoState = new StateListDrawable();
		petHeadState = new StateListDrawable();
		chatButtonState = new StateListDrawable();
		skillNineteenState = new StateListDrawable();
		spareState = new StateListDrawable();
		skillTwentyNineState = new StateListDrawable();
		skillTwentyState = new StateListDrawable();
		skillTwentyOneState = new StateListDrawable();
		spareStateTwo = new StateListDrawable();
		iconState = new StateListDrawable();
		spareStateThree = new StateListDrawable();
		buildHud();
		// Bottom menu backdrop, 99 units tall, flush with the bottom of the screen.
		backgroundImage = new ImageView(context);
		backgroundImage.setImageResource(R.drawable.bg_menu_1);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth , 99*ViewDraw.screenWidth/320,
				0,ViewDraw.screenHeight - 99*ViewDraw.screenWidth/320);
		addView(backgroundImage,layoutParams);
		menuBackground = new ImageView(context);
		menuBackground.setImageResource(R.drawable.bg_menu_2);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				216*ViewDraw.screenWidth/320 , 32*ViewDraw.screenWidth/320,
				68*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 82*ViewDraw.screenWidth/320);
		addView(menuBackground,layoutParams);
		snsButton = new ImageView(context);		
		// The pressed image is added before the enabled one so it wins while the button is held;
		// every state drawable in the constructor uses this order.
		snsState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.icon_sns2));
		snsState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.icon_sns1));
		snsButton.setBackgroundDrawable(snsState);
		snsButton.setId(24);
		snsButton.setOnClickListener(clickListener);		
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				40*ViewDraw.screenWidth/320 , 46*ViewDraw.screenWidth/320,
				35*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 102*ViewDraw.screenWidth/320);
		snsLabel = new BorderTextView(context, Gravity.LEFT, 0, 0xffffff);
		snsLabel.setBorderText(AndroidText.snsText);	
		snsLabel.setBorderTextSize(Common.labelFontSize);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2,
				39*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 67*ViewDraw.screenWidth/320 );
		outButton = new ImageView(context);				
		outState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_out_2));
		outState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_out_1));
		outButton.setBackgroundDrawable(outState);
		// Menu buttons get ids 5 to 11 in the order they are built here: out, 26, 28, 27, 24, 23
		// and 22.
		outButton.setId(5);
		outButton.setOnClickListener(clickListener);		
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				40*ViewDraw.screenWidth/320 , 46*ViewDraw.screenWidth/320,
				77*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 102*ViewDraw.screenWidth/320);
		addView(outButton,layoutParams);
		outLabel = new BorderTextView(context, Gravity.LEFT, 0, 0xffffff);
		outLabel.setBorderText(AndroidText.outText);	
		outLabel.setBorderTextSize(Common.labelFontSize);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2,
				79*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 67*ViewDraw.screenWidth/320 );
		addView(outLabel,layoutParams);		
		skillTwentySixButton = new ImageView(context);		
		skillTwentySixState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_26_2));
		skillTwentySixState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_26_1));
		skillTwentySixButton.setBackgroundDrawable(skillTwentySixState);
		skillTwentySixButton.setId(6);
		skillTwentySixButton.setOnClickListener(clickListener);		
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				40*ViewDraw.screenWidth/320 , 46*ViewDraw.screenWidth/320,
				119*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 102*ViewDraw.screenWidth/320);
		addView(skillTwentySixButton,layoutParams);
		skillTwentySixLabel = new BorderTextView(context, Gravity.LEFT, 0, 0xffffff);
		skillTwentySixLabel.setBorderText(AndroidText.skillTwentySixText);	
		skillTwentySixLabel.setBorderTextSize(Common.labelFontSize);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2,
				121*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 67*ViewDraw.screenWidth/320 );
		addView(skillTwentySixLabel,layoutParams);			
		skillTwentyEightButton = new ImageView(context);		
		skillTwentyEightState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_28_2));
		skillTwentyEightState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_28_1));
		skillTwentyEightButton.setBackgroundDrawable(skillTwentyEightState);
		skillTwentyEightButton.setId(7);
		skillTwentyEightButton.setOnClickListener(clickListener);		
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				40*ViewDraw.screenWidth/320 , 46*ViewDraw.screenWidth/320,
				159*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 104*ViewDraw.screenWidth/320);
		addView(skillTwentyEightButton,layoutParams);
		skillTwentyEightLabel = new BorderTextView(context, Gravity.LEFT, 0, 0xffffff);
		skillTwentyEightLabel.setBorderText(AndroidText.skillTwentyEightText);	
		skillTwentyEightLabel.setBorderTextSize(Common.labelFontSize);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2,
				164*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 67*ViewDraw.screenWidth/320 );
		addView(skillTwentyEightLabel,layoutParams);		
		skillTwentySevenButton = new ImageView(context);		
		skillTwentySevenState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_27_2));
		skillTwentySevenState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_27_1));
		skillTwentySevenButton.setBackgroundDrawable(skillTwentySevenState);
		skillTwentySevenButton.setId(8);
		skillTwentySevenButton.setOnClickListener(clickListener);		
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				40*ViewDraw.screenWidth/320 , 46*ViewDraw.screenWidth/320,
				197*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 102*ViewDraw.screenWidth/320);
		addView(skillTwentySevenButton,layoutParams);
		// The button built from the 27 icons is labelled with the REFRESH string; both are shown
		// and hidden with the rest of the menu.
		refreshLabel = new BorderTextView(context, Gravity.LEFT, 0, 0xffffff);
		refreshLabel.setBorderText(Common.getString(R.string.REFRESH));	
		refreshLabel.setBorderTextSize(Common.labelFontSize);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2,
				198*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 67*ViewDraw.screenWidth/320 );
		addView(refreshLabel,layoutParams);		
		skillTwentyFourButton = new ImageView(context);		
		skillTwentyFourState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_24_2));
		skillTwentyFourState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_24_1));
		skillTwentyFourButton.setBackgroundDrawable(skillTwentyFourState);
		skillTwentyFourButton.setId(9);
		skillTwentyFourButton.setOnClickListener(clickListener);		
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				40*ViewDraw.screenWidth/320 , 46*ViewDraw.screenWidth/320,
				235*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 102*ViewDraw.screenWidth/320);
		addView(skillTwentyFourButton,layoutParams);
		skillTwentyFourLabel = new BorderTextView(context, Gravity.LEFT, 0, 0xffffff);
		skillTwentyFourLabel.setBorderText(AndroidText.skillTwentyFourText);	
		skillTwentyFourLabel.setBorderTextSize(Common.labelFontSize);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2,
				242*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 67*ViewDraw.screenWidth/320 );
		addView(skillTwentyFourLabel,layoutParams);
		// MainView.actionPending2 records whether the menu is open; applying it here makes a new
		// layout match the last state, and toggleMenu flips it. The 23 and 22 buttons built after
		// this block are not part of the group and stay visible.
		if(!MainView.actionPending2){
			menuBackground.setVisibility(View.INVISIBLE);
			snsButton.setVisibility(View.INVISIBLE);
			snsLabel.setVisibility(View.INVISIBLE);
			outButton.setVisibility(View.INVISIBLE);
			outLabel.setVisibility(View.INVISIBLE);
			skillTwentySixButton.setVisibility(View.INVISIBLE);
			skillTwentySixLabel.setVisibility(View.INVISIBLE);
			skillTwentyEightButton.setVisibility(View.INVISIBLE);
			skillTwentyEightLabel.setVisibility(View.INVISIBLE);
			skillTwentySevenButton.setVisibility(View.INVISIBLE);
			refreshLabel.setVisibility(View.INVISIBLE);
			skillTwentyFourButton.setVisibility(View.INVISIBLE);
			skillTwentyFourLabel.setVisibility(View.INVISIBLE);
		}else{
			menuBackground.setVisibility(View.VISIBLE);
			snsButton.setVisibility(View.VISIBLE);
			snsLabel.setVisibility(View.VISIBLE);
			outButton.setVisibility(View.VISIBLE);
			outLabel.setVisibility(View.VISIBLE);
			skillTwentySixButton.setVisibility(View.VISIBLE);
			skillTwentySixLabel.setVisibility(View.VISIBLE);
			skillTwentyEightButton.setVisibility(View.VISIBLE);
			skillTwentyEightLabel.setVisibility(View.VISIBLE);
			skillTwentySevenButton.setVisibility(View.VISIBLE);
			refreshLabel.setVisibility(View.VISIBLE);
			skillTwentyFourButton.setVisibility(View.VISIBLE);
			skillTwentyFourLabel.setVisibility(View.VISIBLE);
		}		
		skillTwentyThreeButton = new ImageView(context);		
		skillTwentyThreeState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_23_2));
		skillTwentyThreeState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_23_1));
		skillTwentyThreeButton.setBackgroundDrawable(skillTwentyThreeState);
		skillTwentyThreeButton.setId(10);
		skillTwentyThreeButton.setOnClickListener(clickListener);		
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				40*ViewDraw.screenWidth/320 , 46*ViewDraw.screenWidth/320,
				280*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 100*ViewDraw.screenWidth/320);		 
		addView(skillTwentyThreeButton,layoutParams);
		moreLabel = new BorderTextView(context, Gravity.LEFT, 0, 0xffffff);
		moreLabel.setBorderText(Common.getString(R.string.MORE));	
		moreLabel.setBorderTextSize(Common.smallLabelFontSize);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2,
				284*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 69*ViewDraw.screenWidth/320 );
		addView(moreLabel,layoutParams);
		skillTwentyTwoButton = new ImageView(context);		
		skillTwentyTwoState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_22_2));
		skillTwentyTwoState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_22_1));
		skillTwentyTwoButton.setBackgroundDrawable(skillTwentyTwoState);
		skillTwentyTwoButton.setId(11);
		skillTwentyTwoButton.setOnClickListener(clickListener);		
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				40*ViewDraw.screenWidth/320 , 46*ViewDraw.screenWidth/320,
				280*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 150*ViewDraw.screenWidth/320);		 
		addView(skillTwentyTwoButton,layoutParams);
		skillTwentyTwoLabel = new BorderTextView(context, Gravity.LEFT, 0xff000000, 0xffFFFFFF);
		skillTwentyTwoLabel.setBorderText(AndroidText.skillTwentyTwoText);	
		skillTwentyTwoLabel.setBorderTextSize(Common.smallLabelFontSize);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2,
				284*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 119*ViewDraw.screenWidth/320 );
		addView(skillTwentyTwoLabel,layoutParams);
		// petHeadState is public and reused by updateChatAnimation, which puts it back as the
		// background when the chat animation ends.
		petHeadButton = new ImageView(context);
		petHeadButton.setId(12);		
		petHeadButton.setOnClickListener(clickListener);		
		petHeadState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_18_2));
		petHeadState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_18_1));
		petHeadButton.setBackgroundDrawable(petHeadState);		
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				47*ViewDraw.screenWidth/320 , 33*ViewDraw.screenWidth/320,
				5*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 37*ViewDraw.screenWidth/320);
		addView(petHeadButton,layoutParams);
		
		// Added only when a player exists; draw paints the blinking notice icon in the same 0 to
		// 44 unit slot.
		if(World.player != null)
		{
			noticeButton = new ImageView(context);
			noticeButton.setImageResource(R.drawable.mainlayout_button_bg);
			noticeButton.setId(21);
			noticeButton.setOnClickListener(clickListener);
			layoutParams = new AbsoluteLayout.LayoutParams(44*ViewDraw.screenWidth/320,33*ViewDraw.screenWidth/320,
					0*ViewDraw.screenWidth/320,50*ViewDraw.screenWidth/320);
			addView(noticeButton, layoutParams);
			
		}
		// In limited mode these two buttons are not created here; later calls to the update
		// methods can still create them.
		if(!World.limitedMode){
			updateBottomLeftButton();
			updateMailButton();
		}

		/**编辑框 */
		InputFilter[] filtersMain = {new InputFilter.LengthFilter(40)};
		// Full-width single-line input just below the top strip; its left padding of 48 units
		// clears the channel icon at 6 to 35 units, and its right padding of 42 units stops text
		// before the system icon at 278 units.
		chatInput = new EditText_MMO2(context);
		chatInput.setSingleLine();
		chatInput.setBackgroundResource(R.drawable.chat_bar_1);
		chatInput.setPadding(48*ViewDraw.screenWidth/320, 5*ViewDraw.screenWidth/320, 42*ViewDraw.screenWidth/320, 5*ViewDraw.screenWidth/320); 
		
		chatInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.inputFontSize);
		// Channel 109 shows the channel name followed by MainView.chatTarget; any other channel
		// shows the channel name and the CHAT string in angle brackets. showChatInput rebuilds the
		// same hint when the input opens.
		if (MainView.chatChannel == 109)
			chatInput.setHint("<"+ChatView.channelName(MainView.chatChannel)+">"+MainView.chatTarget);
		else
			chatInput.setHint("<"+ChatView.channelName(MainView.chatChannel)+Common.getString(R.string.CHAT)+">");
		chatInput.setImeOptions(EditorInfo.IME_ACTION_SEND);			 
		chatInput.setOnKeyListener(new ChatKeyListener(this));
		
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				320*ViewDraw.screenWidth/320 , 41*ViewDraw.screenWidth/320,0*ViewDraw.screenWidth/320,44*ViewDraw.screenWidth/320);
		if (chatInput.getParent() == null)
		addView(chatInput,this.layoutParams);
		// Hidden until showChatInput; hideChatInput hides it again together with systemIcon and
		// chatChannelIcon.
		chatInput.setVisibility(View.INVISIBLE);
		systemIcon = new ImageView(context);
		systemIcon.setImageResource(R.drawable.icon_sys_07_1);
		systemIcon.setId(14);
		systemIcon.setOnClickListener(clickListener);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				22*ViewDraw.screenWidth/320, 22*ViewDraw.screenWidth/320, 278*ViewDraw.screenWidth/320, 54*ViewDraw.screenWidth/320);
		addView(systemIcon,layoutParams);
		systemIcon.setVisibility(View.INVISIBLE);
		chatChannelIcon = new ImageView(context);
		// Picks the image for the current channel; showChatInput calls it again so a changed
		// channel is shown.
		ChatView.setChannelIcon(MainView.chatChannel,chatChannelIcon);
		chatChannelIcon.setId(15);
		chatChannelIcon.setOnClickListener(clickListener);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				29*ViewDraw.screenWidth/320, 35*ViewDraw.screenWidth/320, 6*ViewDraw.screenWidth/320, 49*ViewDraw.screenWidth/320);
		addView(chatChannelIcon,layoutParams);
		chatChannelIcon.setVisibility(View.INVISIBLE);
		chatButton = new Button_MMO2(context);
		chatButtonState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_chat_2_2));
		chatButtonState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_chat_1_2_1));
		chatButton.setBackgroundDrawable(chatButtonState);
		chatButton.setId(16);
		chatButton.setOnClickListener(clickListener);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				75*ViewDraw.screenWidth/320, 33*ViewDraw.screenWidth/320,
				52*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 37*ViewDraw.screenWidth/320);
		addView(chatButton,layoutParams);
		idLabel = new TextView(context);
		idLabel.setText(AndroidText.id);
		idLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.idFontSize);
		idLabel.setTextColor(0xff000000);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2,
				57*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 29*ViewDraw.screenWidth/320);
		addView(idLabel,layoutParams);
		skillNineteenButton = new ImageView(context);		
		skillNineteenState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_19_2));
		skillNineteenState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_19_1));
		skillNineteenButton.setBackgroundDrawable(skillNineteenState);
		skillNineteenButton.setId(17);
		skillNineteenButton.setOnClickListener(clickListener);		
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				40*ViewDraw.screenWidth/320 , 46*ViewDraw.screenWidth/320,
				136*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 44*ViewDraw.screenWidth/320);
		addView(skillNineteenButton,layoutParams);
		skillNineteenLabel = new BorderTextView(context, Gravity.LEFT, 0xff000000, 0xffffffff);
		skillNineteenLabel.setBorderText(AndroidText.skillNineteenText);	
		skillNineteenLabel.setBorderTextSize(Common.labelFontSize);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2,
				132*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 15*ViewDraw.screenWidth/320 );
		addView(skillNineteenLabel,layoutParams);		
		skillTwentyNineButton = new ImageView(context);		
		skillTwentyNineState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_29_2));
		skillTwentyNineState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_29_1));
		skillTwentyNineButton.setBackgroundDrawable(skillTwentyNineState);
		skillTwentyNineButton.setId(18);
		skillTwentyNineButton.setOnClickListener(clickListener);		
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				40*ViewDraw.screenWidth/320 , 46*ViewDraw.screenWidth/320,
				185*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 44*ViewDraw.screenWidth/320);
		// As with the other dimmed button, setClickable(false) has to follow setOnClickListener,
		// which makes the view clickable.
		if(World.limitedMode){
			skillTwentyNineButton.getBackground().setAlpha(150);
			skillTwentyNineButton.setClickable(false);
		}
		addView(skillTwentyNineButton,layoutParams);
		skillTwentyNineLabel = new BorderTextView(context, Gravity.LEFT, 0xff000000, 0xffFFFFFF);
		skillTwentyNineLabel.setBorderText(AndroidText.skillTwentyNineText);	
		skillTwentyNineLabel.setBorderTextSize(Common.smallLabelFontSize);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2,
				184*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 15*ViewDraw.screenWidth/320 );
		addView(skillTwentyNineLabel,layoutParams);		
		skillTwentyButton = new ImageView(context);		
		skillTwentyState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_20_2));
		skillTwentyState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_20_1));
		skillTwentyButton.setBackgroundDrawable(skillTwentyState);
		skillTwentyButton.setId(19);
		skillTwentyButton.setOnClickListener(clickListener);		
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				40*ViewDraw.screenWidth/320 , 46*ViewDraw.screenWidth/320,
				230*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 44*ViewDraw.screenWidth/320);
		addView(skillTwentyButton,layoutParams);
		BorderTextView skillTwentyLabel = new BorderTextView(context, Gravity.LEFT, 0xff000000, 0xffFFFFFF);
		skillTwentyLabel.setBorderText(AndroidText.skillTwentyText);
		skillTwentyLabel.setBorderTextSize(Common.smallLabelFontSize);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2,
				236*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 15*ViewDraw.screenWidth/320 );
		addView(skillTwentyLabel,layoutParams);		
		skillTwentyOneButton = new ImageView(context);		
		skillTwentyOneState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_21_2));
		skillTwentyOneState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_21_1));
		// This button takes its states as the image rather than the background, unlike the other
		// menu buttons.
		skillTwentyOneButton.setImageDrawable(skillTwentyOneState);
		skillTwentyOneButton.setId(20);
		skillTwentyOneButton.setOnClickListener(clickListener);		
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				40*ViewDraw.screenWidth/320 , 46*ViewDraw.screenWidth/320,
				273*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 44*ViewDraw.screenWidth/320);
		addView(skillTwentyOneButton,layoutParams);
		skillTwentyOneLabel = new BorderTextView(context, Gravity.LEFT, 0xff000000, 0xffFFFFFF);
		skillTwentyOneLabel.setBorderText(AndroidText.skillTwentyOneText);
		skillTwentyOneLabel.setBorderTextSize(Common.smallLabelFontSize);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2,
				279*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 15*ViewDraw.screenWidth/320 );
		addView(skillTwentyOneLabel,layoutParams);		
		/** 公告scrollNoticeText */
		AbsoluteLayout.LayoutParams scrollNoticeParams = new AbsoluteLayout.LayoutParams(
				ChatMessageView.noticeWidth, -2,
				ChatMessageView.noticeX,ChatMessageView.noticeY);
		// Single line with MARQUEE ellipsizing and a repeat limit of -1 sets the text to scroll
		// without a repeat limit when it is wider than noticeWidth.
		scrollNoticeText = new ScrollForeverTextView(context);
		scrollNoticeText.setSingleLine(true);
		scrollNoticeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		scrollNoticeText.setMarqueeRepeatLimit(-1);
		scrollNoticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChatMessageView.noticeTextSize);
		scrollNoticeText.setTextColor(0xffFFFFFF);
		scrollNoticeText.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// Both notice views start empty; passing ChatMessageView.imageGetter lets later HTML text
		// resolve img tags.
		scrollNoticeText.setText(Html.fromHtml(
				"", ChatMessageView.imageGetter, null));
		scrollNoticeText.setLayoutParams(scrollNoticeParams);
		if (scrollNoticeText.getParent() == null){
			this.addView(scrollNoticeText);
		}		
		
		/** 公告noticeTextView */
		AbsoluteLayout.LayoutParams noticeParams = new AbsoluteLayout.LayoutParams(
				ChatMessageView.noticeWidth, -2,
				ChatMessageView.noticeX,ChatMessageView.noticeY);
		noticeTextView = new TextView(context);
		noticeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChatMessageView.noticeTextSize);
		noticeTextView.setTextColor(0xffFFFFFF);
		noticeTextView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		noticeTextView.setText(Html.fromHtml(
				"", ChatMessageView.imageGetter, null));
		noticeTextView.setLayoutParams(noticeParams);
		if (noticeTextView.getParent() == null){
			this.addView(noticeTextView);
		}
		playerButton = new ImageView(context);
		playerButton.setImageResource(R.drawable.mainlayout_button_bg);
		playerButton.setId(26);
		playerButton.setOnClickListener(clickListener);
		// Disabled after the listener is set, since setting it makes the view clickable; draw
		// decides later whether the button becomes clickable.
		playerButton.setClickable(false);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				40*ViewDraw.screenWidth/320, 40*ViewDraw.screenWidth/320,
				10*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 100*ViewDraw.screenWidth/320);
		addView(playerButton,layoutParams);
		playerLabel = new BorderTextView(context, Gravity.LEFT, 0xff000000, 0xffFFFFFF);
		playerLabel.setBorderText(Common.getString(R.string.PLAYER));
		playerLabel.setBorderTextSize(Common.smallLabelFontSize);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2,
				4*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 55*ViewDraw.screenWidth/320 );
		// The label shows while a name change is pending (nameState 1) and renaming is enabled.
		if (World.player.nameState == 1 && Common.nameChangeEnabled){
			playerLabel.setVisibility(View.VISIBLE);
		}else{
			playerLabel.setVisibility(View.INVISIBLE);
		}
		// A 65-unit square with no image at the right edge, 60 units down, with its own listener.
		cornerButton = new ImageView(context);
		cornerButton.setOnClickListener(new CornerClickListener(this));
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				65*ViewDraw.screenWidth/320, 65*ViewDraw.screenWidth/320,
				ViewDraw.screenWidth - 65*ViewDraw.screenWidth/320, 60*ViewDraw.screenWidth/320);
		addView(cornerButton,layoutParams);
		// Team slots and the mission panel are built last, so they draw above everything added
		// before them.
		buildTeamSlots();
		if (!World.limitedMode)
			buildMissionPanel();
		
		
	}
	Matrix flipMatrix;
	StateListDrawable playerState;
	StateListDrawable playerPetState;
	StateListDrawable skillTwentyThreeState;
	StateListDrawable snsState;
	StateListDrawable outState;
	StateListDrawable skillTwentySixState;
	StateListDrawable skillTwentyEightState;
	StateListDrawable skillTwentySevenState;
	StateListDrawable skillTwentyFourState;
	StateListDrawable skillTwentyTwoState;
	public StateListDrawable petHeadState;
	StateListDrawable chatButtonState;
	StateListDrawable skillNineteenState;
	StateListDrawable spareState;
	StateListDrawable skillTwentyNineState;
	StateListDrawable skillTwentyState;
	StateListDrawable skillTwentyOneState;
	StateListDrawable spareStateTwo;
	StateListDrawable iconState;
	StateListDrawable spareStateThree;
	ImageView snsButton;
	BorderTextView snsLabel;
	ImageView outButton;	
	BorderTextView outLabel;
	ImageView skillTwentySixButton;	
	BorderTextView skillTwentySixLabel;
	ImageView skillTwentyEightButton;
	BorderTextView skillTwentyEightLabel;	
	ImageView skillTwentySevenButton;
	BorderTextView refreshLabel;	
	ImageView skillTwentyFourButton;	
	BorderTextView skillTwentyFourLabel;
	ImageView skillTwentyThreeButton;	
	BorderTextView moreLabel;
	ImageView skillTwentyTwoButton;	
	BorderTextView skillTwentyTwoLabel;
	public ImageView petHeadButton;	
	Button_MMO2 chatButton;
	ImageView skillNineteenButton;
	BorderTextView skillNineteenLabel;
	ImageView skillTwentyNineButton;
	BorderTextView skillTwentyNineLabel;
	ImageView skillTwentyButton;
	BorderTextView skillTwentyOneLabel;
	ImageView skillTwentyOneButton;
	ImageView menuBackground;
	ImageView backgroundImage;
	ImageView playerButton;
	BorderTextView playerLabel;
	ImageView cornerButton;
	/**
	 * Left empty: touches passed to this hook cause no action here.
	 */
	@Override
	public final void handleTouch(float xP, float yP, int type)
	{		
	}
	
	/**
	 * Shared scratch field: each addView here receives a newly created params object, so
	 * reassigning this field never moves a view already added. Reusing one object for two views
	 * would tie their positions together.
	 */
	AbsoluteLayout.LayoutParams layoutParams = null;	
	Context context;
	MainClickListener clickListener;

	
	/**
	 * Static and replaced by each new layout's constructor; hideChatInput and showChatInput use
	 * them without a layout reference, so those must not run before a layout exists.
	 */
	public static ImageView systemIcon = null;
	public static EditText_MMO2 chatInput = null;
	public static ImageView chatChannelIcon = null;
	/**
	 * Team members other than the player as updateTeamMembers last stored them; updateTeamSlots
	 * shows the first four.
	 */
	public static Vector teamMembers = new Vector();
	/**
	 * Closes the chat row: detaches the channel popup and the more menu from the root layout if
	 * they are attached, leaves chat mode and hides the input with its two icons.
	 */
	public static void hideChatInput(){
		if (MainView.layout3!=null && MainView.layout3.getParent()!=null)
			MainActivity.rootLayout.removeView(MainView.layout3);	
		if (MainView.moreMenuLayout!=null && MainView.moreMenuLayout.getParent()!=null)
			MainActivity.rootLayout.removeView(MainView.moreMenuLayout);	
		Common.exitChatMode();
		chatInput.setVisibility(View.INVISIBLE);
		
		systemIcon.setVisibility(View.INVISIBLE);	
		chatChannelIcon.setVisibility(View.INVISIBLE);	
	}
	/**
	 * Hides the soft keyboard using the window token of the focused view; with no focused view, or
	 * one not yet in a window, it does nothing. HIDE_NOT_ALWAYS leaves a keyboard the user opened
	 * explicitly.
	 */
	public static void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager)MainActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
		 if(MainActivity.instance.getCurrentFocus()!=null && MainActivity.instance.getCurrentFocus().getWindowToken()!=null) {
		 imm.hideSoftInputFromWindow(MainActivity.instance.getCurrentFocus().getWindowToken(),
		 InputMethodManager.HIDE_NOT_ALWAYS);
	}
	}
				 
	/**
	 * Rebuilds the team from World.models: every model whose leader is the same object as the
	 * player's leader, except the player. The static list is replaced, and message 4 posted to
	 * MainView.chatHandler, only when the count differs from the stored one; with no player or no
	 * leader a non-empty list is cleared with the same message.
	 */
	public final void updateTeamMembers() {		
		if(World.player != null && World.player.leader != null){
			Enumeration g = World.models.elements();		
			// This local list shadows the static field, which is why the static one is written
			// with the class name below.
			Vector teamMembers = new Vector();		
			while (g.hasMoreElements()){
				Model obj =(Model)g.nextElement();
				// Team membership is decided by reference equality of leader, and the player
				// is excluded by id.
				if(obj.leader == World.player.leader && obj.id!=World.player.id){
					teamMembers.add(obj);
				} 
			}		
			
			if(teamMembers.size()!=MainLayout.teamMembers.size()){ 
	            MainLayout.teamMembers.removeAllElements();
	            for(int index =0; index<teamMembers.size(); index ++){
	                    MainLayout.teamMembers.add(teamMembers.elementAt(index));
	            }          
	            // 04 is octal for 4.
	            MainView.chatHandler.sendEmptyMessage(04);
			}
		}else if(MainLayout.teamMembers.size() > 0){
			MainLayout.teamMembers.removeAllElements();
			MainView.chatHandler.sendEmptyMessage(04);
		}
	}
		
	ImageView[] teamSlotButtons;
	ImageView[] teamSlotPortraits;
	ImageView[] teamSlotFlags;
	
	/**
	 * Creates four hidden slots down the left edge, 50 units apart from y 90: a 36-unit button, a
	 * portrait inset 7 units and a leader flag at its lower right. Slot 2, for example, has its
	 * button at y 190, portrait at 197 and flag at 211 units. The arrays are recreated on each
	 * call, then updateTeamSlots fills and shows what the team needs.
	 */
	public final void buildTeamSlots() {
		teamSlotButtons = new ImageView[4];
		teamSlotPortraits = new ImageView[4];
		teamSlotFlags = new ImageView[4];
		for(int a =0; a<4; a ++){
			teamSlotButtons [a]= new ImageView(context);
			StateListDrawable d = new StateListDrawable();
			d.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.icon_bg_1));
			d.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.icon_bg_2));
				
			teamSlotButtons [a].setImageDrawable(d);
			// Slot ids 0 to 3 go to TeamSlotClickListener, a separate listener from clickListener,
			// so they may repeat ids used there.
			teamSlotButtons[a].setId(a);
			teamSlotButtons[a].setOnClickListener(new TeamSlotClickListener(this));			
			this.layoutParams = new AbsoluteLayout.LayoutParams(
					36*ViewDraw.screenWidth/320 , 36*ViewDraw.screenWidth/320,
					10*ViewDraw.screenWidth/320,(90+50*a)*ViewDraw.screenWidth/320);							
			addView(teamSlotButtons [a], this.layoutParams);
			teamSlotButtons [a].setVisibility(View.INVISIBLE);
			teamSlotPortraits[a] = new ImageView(context);		
			this.layoutParams = new AbsoluteLayout.LayoutParams(
					22 *ViewDraw.screenWidth/320, 26*ViewDraw.screenWidth/320,
					17 *ViewDraw.screenWidth/320,(97+50*a)*ViewDraw.screenWidth/320);	
			this.addView(teamSlotPortraits[a],layoutParams);
			teamSlotPortraits[a].setVisibility(View.INVISIBLE);

			teamSlotFlags [a]= new ImageView(context);
			teamSlotFlags [a].setBackgroundResource(R.drawable.icon_bg_1_flag);			
			this.layoutParams = new AbsoluteLayout.LayoutParams(
					13*ViewDraw.screenWidth/320 , 15*ViewDraw.screenWidth/320,
					33*ViewDraw.screenWidth/320,(111+50*a)*ViewDraw.screenWidth/320);
			this.addView(teamSlotFlags[a],layoutParams);
			teamSlotFlags[a].setVisibility(View.INVISIBLE);
		}	
		
	updateTeamSlots();
		
	}
	
	/**
	 * Shows one slot per member up to four, in list order, and hides the rest; members past the
	 * fourth get no slot. A member's portrait is its sprite bitmap, drawn at alpha 50 of 255 when
	 * its teamStatus equals Model.inactiveTeamStatus. Returns without change when there is no
	 * player.
	 */
	public final void updateTeamSlots() {
		
		if(World.player == null){
			return;
		}
		
		for(int a =0; a<4; a ++){
			if(a<teamMembers.size()){
				Model member = (Model)teamMembers.elementAt(a);						
				Bitmap faceBitmap = GameSprite.load(member.spriteId).getBitmap();																										
				this.teamSlotPortraits[a].setImageBitmap(faceBitmap);
				String text1 = "p.teamstatus="+member.teamStatus;						
				Common.trace();						
				if (member.teamStatus == Model.inactiveTeamStatus)	
				{
			
					teamSlotPortraits[a].setAlpha(50);
				}	
				teamSlotButtons [a].setId(a);
				teamSlotButtons [a].setVisibility(View.VISIBLE);
				teamSlotPortraits[a].setVisibility(View.VISIBLE);
				
				// The player is left out of the list, so the flag marks the slot of a member who
				// is the leader; with no leader every flag hides.
				if(World.player.leader!=null && member!=null){
					if(member.id ==World.player.leader.id){
						teamSlotFlags[a].setVisibility(View.VISIBLE);
					}else{
						teamSlotFlags[a].setVisibility(View.INVISIBLE);
					}
				}else{
					teamSlotFlags[a].setVisibility(View.INVISIBLE);
				}	
			}else{
				teamSlotButtons [a].setVisibility(View.INVISIBLE);
				teamSlotPortraits[a].setVisibility(View.INVISIBLE);
				teamSlotFlags[a].setVisibility(View.INVISIBLE);
			}
			
		}		
		
	}
	@Override
	public final void onShow(){					
	}
	
	@Override
	public final void onHide(){
	}

	/**
	 * Hides the current panel views with GONE, so they take no space and get no clicks, then
	 * builds a fresh panel from the current mission data; the old views stay children of this
	 * layout.
	 */
	public final void refreshMissionPanel() {
		if (missionToggle != null) {
			missionToggle.setVisibility(View.GONE);
		}
		if (missionFooterBg != null) {
			missionFooterBg.setVisibility(View.GONE);
		}
		if (missionHeaderBg != null) {
			missionHeaderBg.setVisibility(View.GONE);
		}
		if (missionScrollDown != null) {
			missionScrollDown.setVisibility(View.GONE);
		}
		if (missionScroll != null) {
			missionScroll.setVisibility(View.GONE);
		}
		buildMissionPanel();
	}

	/**
	 * With mail available, re-enables an attached button or, if none is attached, creates one with
	 * id 25 at 165 units; without mail an attached button is only made unclickable and stays
	 * visible.
	 */
	public final void updateMailButton() {
		if(World.mailAvailable){					
			if (mailButton !=null && mailButton.getParent()!=null){
				mailButton.setClickable(true);
			}
			else{
				mailButton = new ImageView(context);	
				mailButton.setImageResource(R.drawable.mail_status_00);
				mailButton.setId(25);
				mailButton.setOnClickListener(clickListener);
				this.layoutParams = new AbsoluteLayout.LayoutParams(
						44*ViewDraw.screenWidth/320 , 33*ViewDraw.screenWidth/320,
						165 *ViewDraw.screenWidth/320,50*ViewDraw.screenWidth/320);
				addView(mailButton,layoutParams);
			}
		}else{
			if (mailButton !=null && mailButton.getParent()!=null){
				mailButton.setClickable(false);
			}
		}		
	}	
	ImageView mailButton;
	/**
	 * Resets an attached button's image and makes it clickable, or creates one with id 22 in the
	 * 44 to 88 unit slot where draw paints the bottom-left icon.
	 */
	public final void updateBottomLeftButton() {
		if (bottomLeftButton !=null && bottomLeftButton.getParent()!=null){
			bottomLeftButton.setImageResource(R.drawable.mainlayout_button_bg);		
			bottomLeftButton.setClickable(true);
		}
		else{
			bottomLeftButton = new ImageView(context);	
			bottomLeftButton.setImageResource(R.drawable.mainlayout_button_bg);
			bottomLeftButton.setId(22);
			bottomLeftButton.setOnClickListener(clickListener);
			this.layoutParams = new AbsoluteLayout.LayoutParams(
					44*ViewDraw.screenWidth/320 , 33*ViewDraw.screenWidth/320,
					44*ViewDraw.screenWidth/320,50*ViewDraw.screenWidth/320);
			addView(bottomLeftButton,layoutParams);
		}
					
	}
	/**
	 * Same pattern keyed on pending control requests: the button gets id 23 and sits in the 132 to
	 * 176 unit slot where draw paints the control icon.
	 */
	public final void updateControlButton() {
		if(Control.requests.size()>0 || hasControlRequest){					
			if (controlButton !=null && controlButton.getParent()!=null){
				controlButton.setClickable(true);
			}
			else{
				controlButton = new ImageView(context);
				controlButton.setImageResource(R.drawable.mainlayout_button_bg);
				controlButton.setId(23);
				controlButton.setOnClickListener(clickListener);
				this.layoutParams = new AbsoluteLayout.LayoutParams(
						44*ViewDraw.screenWidth/320 , 33*ViewDraw.screenWidth/320,
						132 *ViewDraw.screenWidth/320,50*ViewDraw.screenWidth/320);
				addView(controlButton,layoutParams);
			}
		}else{
			if (controlButton !=null && controlButton.getParent()!=null){
				controlButton.setClickable(false);
			}
		}		
	}
	/**
	 * Picks the image by ViewDraw.blinkState; this replaces the state drawable set in buildHud
	 * with a plain image, so the button no longer changes when pressed.
	 */
	public final void updateIconButton() {
		if(iconButton!=null){
			if(ViewDraw.blinkState==0){
				iconButton.setBackgroundResource(R.drawable.icon_1);
			}else{
				iconButton.setBackgroundResource(R.drawable.icon_1_2);
			}					
			
		}
				
	}
	/**
	 * Rebuilds the 29 button's states from scratch, with the 32 images when mail is available and
	 * the 29 images otherwise; a new drawable each time keeps states from being added twice.
	 */
	public final void updateSkillTwentyNineIcon() {
		if (skillTwentyNineButton != null){
			skillTwentyNineState = null;
			skillTwentyNineState =  new StateListDrawable();
			if(World.mailAvailable){
				skillTwentyNineState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.battle_icon_32_2));
				skillTwentyNineState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.battle_icon_32_1));
				skillTwentyNineButton.setBackgroundDrawable(skillTwentyNineState);
				skillTwentyNineButton.invalidate();
				Common.trace();
			}else{
				skillTwentyNineState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.battle_icon_29_2));
				skillTwentyNineState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.battle_icon_29_1));
				skillTwentyNineButton.setBackgroundDrawable(skillTwentyNineState);		
				skillTwentyNineButton.invalidate();		
				Common.trace();
			}
		}
		
	}
	/**
	 * With MainView.chatUpdated set, the pet head button's background becomes the chat_ani
	 * animation, which is started after the one held before is stopped; the button grows to 50
	 * units tall and moves up so its bottom stays near the same line, 3 units above the screen
	 * bottom instead of 4. Otherwise the state drawable and the 33-unit size come back.
	 */
	public final void updateChatAnimation() {
		if (this.petHeadButton!=null){
			if (MainView.chatUpdated){
				petHeadButton.setBackgroundResource(R.anim.chat_ani);	
				if(chatAnimation!=null){
					chatAnimation.stop();
					chatAnimation = null;
				}
				// The cast relies on chat_ani inflating to an AnimationDrawable background.
				chatAnimation = (AnimationDrawable) this.petHeadButton.getBackground();
				layoutParams = new AbsoluteLayout.LayoutParams( 
						47*ViewDraw.screenWidth/320,50*ViewDraw.screenWidth/320,
						5*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 53*ViewDraw.screenWidth/320);
				this.petHeadButton.setLayoutParams(layoutParams);
				this.petHeadButton.invalidate();
				if(chatAnimation != null){
					chatAnimation.start();
				}else{
					Common.trace();
				}
				Common.trace();
			}else{
				// States are added again to the same petHeadState on each pass through this
				// branch; the pressed entry is still first, so it still wins when pressed.
				petHeadState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.battle_icon_18_2));
				petHeadState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.battle_icon_18_1));
				this.petHeadButton.setBackgroundDrawable(petHeadState);
				
				layoutParams = new AbsoluteLayout.LayoutParams( 
						47*ViewDraw.screenWidth/320,33*ViewDraw.screenWidth/320,
						5*ViewDraw.screenWidth/320,ViewDraw.screenHeight - 37*ViewDraw.screenWidth/320);
				this.petHeadButton.setLayoutParams(layoutParams);
				this.petHeadButton.invalidate();
				
				Common.trace();
			}
		}				
	}
	public final void updateModeIcon()	{
		if(modeIcon != null){
			if(modeState == 1){
				modeIcon.setVisibility(View.VISIBLE);
			}else{
				modeIcon.setVisibility(View.INVISIBLE);
			}
			
		}
	}

	/**
	 * Paints the blinking status icons into fixed slots on the 50 to 83 unit row: notice at 0 to
	 * 44, bottom-left 44 to 88, status 88 to 132 and control 132 to 176, using the first image
	 * when ViewDraw.blinkState is 0 and the alternate otherwise, and skipping a null image. It
	 * also opens the notice dialog and the rename tip when their flags allow, and sets whether the
	 * player button is clickable.
	 */
	@Override
	public final void draw(Canvas canvas, int x, int y, Paint paint) {
		if (!World.limitedMode) {
			if (ViewDraw.blinkState == 0) {
				if (ViewDraw.bottomLeftIcon != null) {
					canvas.drawBitmap(ViewDraw.bottomLeftIcon, null,
							new Rect(44*ViewDraw.screenWidth/320, 50*ViewDraw.screenWidth/320,
									88*ViewDraw.screenWidth/320, 83*ViewDraw.screenWidth/320), null);
				}
			} else if (ViewDraw.bottomLeftIconAlt != null) {
				canvas.drawBitmap(ViewDraw.bottomLeftIconAlt, null,
						new Rect(44*ViewDraw.screenWidth/320, 50*ViewDraw.screenWidth/320,
								88*ViewDraw.screenWidth/320, 83*ViewDraw.screenWidth/320), null);
			}
		}
		// The bit with value 2 in World.statusFlags turns the status icon on.
		if ((World.statusFlags & 2) != 0) {
			if (ViewDraw.blinkState == 0) {
				if (ViewDraw.statusIcon != null) {
					canvas.drawBitmap(ViewDraw.statusIcon, null,
							new Rect(88*ViewDraw.screenWidth/320, 50*ViewDraw.screenWidth/320,
									132*ViewDraw.screenWidth/320, 83*ViewDraw.screenWidth/320), null);
				}
			} else if (ViewDraw.statusIconAlt != null) {
				canvas.drawBitmap(ViewDraw.statusIconAlt, null,
						new Rect(88*ViewDraw.screenWidth/320, 50*ViewDraw.screenWidth/320,
								132*ViewDraw.screenWidth/320, 83*ViewDraw.screenWidth/320), null);
			}
		}
		// The notice part needs a player above level 0, notice text, and a level at least
		// Common.noticeMinLevel; a negative minimum turns it off.
		if (World.player != null && World.player.level > 0 && MainView.noticeText != null
				&& Common.noticeMinLevel >= 0 && World.player.level >= Common.noticeMinLevel) {
			// showNotice is cleared right after the dialog is attached and sent as message 12, so
			// the dialog opens once; noticeShown records that it was shown.
			if (MainView.showNotice) {
				MessageView noticeView;
				if (World.dailyReward.equals("true")) {
					String noticeBody = "";
					int action;
					boolean firstButton;
					// mails is indexed with day - 1, so day must be at least
					// 1 whenever mails is non-null. A non-zero status there opens the dialog
					// with action 5002 and an empty body instead of the notice text.
					if (World.mails != null && World.mails[World.day - 1].status != 0) {
						action = 5002;
						firstButton = false;
					} else {
						// In this normal case the body is the notice text and the two booleans
						// passed on are true then false; in the status case above they are swapped
						// and the body is empty.
						action = 5001;
						noticeBody = MainView.noticeText;
						firstButton = true;
					}
					noticeView = MessageView.createMessageDialog(MainView.context, Common.getString(R.string.SYSTEM_INFO),
							noticeBody, AndroidText.confirmText, action, World.day, firstButton, !firstButton);
				} else {
					noticeView = MessageView.createOptionDialog(MainView.context, (short) 37, Common.getString(R.string.SYSTEM_INFO),
							MainView.noticeText, AndroidText.confirmText, true, true);
				}
				noticeView.attach(MainActivity.rootLayout);
				Message message = MainView.messageHandler.obtainMessage(12, noticeView);
				MainView.messageHandler.sendMessage(message);
				MainView.showNotice = false;
				World.noticeShown = true;
			}
			if (ViewDraw.blinkState == 0) {
				if (ViewDraw.noticeIcon != null) {
					canvas.drawBitmap(ViewDraw.noticeIcon, null,
							new Rect(0, 50*ViewDraw.screenWidth/320,
									44*ViewDraw.screenWidth/320, 83*ViewDraw.screenWidth/320), null);
				}
			} else if (ViewDraw.noticeIconAlt != null) {
				canvas.drawBitmap(ViewDraw.noticeIconAlt, null,
						new Rect(0, 50*ViewDraw.screenWidth/320,
								44*ViewDraw.screenWidth/320, 83*ViewDraw.screenWidth/320), null);
			}
		}
		// The rename tip opens only at exactly level 10 with a name change pending and enabled;
		// MMO2Player.nameTipShown is set right after, even when create returns null, so later
		// draws skip it. It also reveals the player button and label.
		if (World.player.nameState == 1 && Common.nameChangeEnabled && World.player.level == 10 && !MMO2Player.nameTipShown) {
			playerButton.setVisibility(View.VISIBLE);
			playerLabel.setVisibility(View.VISIBLE);
			String[] buttons = new String[2];
			buttons[0] = AndroidText.changeNameButton;
			buttons[1] = Common.getString(R.string.SKIP);
			String tips = Common.getString(R.string.CHANGE_NAME_TIPS);
			MessageTableMix mix = MessageTableMix.create(context, (short) 266, AndroidText.changeNameTitle, tips, 0, buttons);
			if (mix != null) {
				Message message = MainView.messageHandler.obtainMessage(38, mix);
				mix.attach(MainActivity.rootLayout);
				MainView.messageHandler.sendMessage(message);
			}
			MMO2Player.nameTipShown = true;
		}
		// By Java precedence this reads (arena closed AND no pending rename AND (level below
		// World.arenaApplyLevel OR arenaApplyFlag non-zero)) OR limited mode. Example: arena
		// closed, no rename, level 20 with apply level 30 gives an unclickable button; the same
		// player with the arena open gets a clickable, blinking one.
		if (!MainView.arenaOpen && (World.player.nameState != 1 || !Common.nameChangeEnabled)
				&& (World.player.level < World.arenaApplyLevel || World.arenaApplyFlag != 0) || World.limitedMode) {
			playerButton.setClickable(false);
		} else {
			playerButton.setClickable(true);
			if (ViewDraw.blinkState == 0) {
				if (ViewDraw.playerIcon != null) {
					canvas.drawBitmap(ViewDraw.playerIcon, 10*ViewDraw.screenWidth/320,
							ViewDraw.screenHeight - 100*ViewDraw.screenWidth/320, null);
				}
			} else if (ViewDraw.playerIconAlt != null) {
				canvas.drawBitmap(ViewDraw.playerIconAlt, 10*ViewDraw.screenWidth/320,
						ViewDraw.screenHeight - 100*ViewDraw.screenWidth/320, null);
			}
		}
		// Uses the same test as updateControlButton and openControlPanel.
		if (Control.requests.size() > 0 || hasControlRequest) {
			if (ViewDraw.blinkState == 0) {
				if (ViewDraw.controlIcon != null) {
					canvas.drawBitmap(ViewDraw.controlIcon, null,
							new Rect(132*ViewDraw.screenWidth/320, 50*ViewDraw.screenWidth/320,
									176*ViewDraw.screenWidth/320, 83*ViewDraw.screenWidth/320), null);
				}
			} else if (ViewDraw.controlIconAlt != null) {
				canvas.drawBitmap(ViewDraw.controlIconAlt, null,
						new Rect(132*ViewDraw.screenWidth/320, 50*ViewDraw.screenWidth/320,
								176*ViewDraw.screenWidth/320, 83*ViewDraw.screenWidth/320), null);
			}
		}
	}

	/** Walks the player to the mission's target or to its NPC. */
	static void moveToMission(int index) {
		// Only maps with id up to 100000 are handled; on others the call does nothing. A completed
		// mission heads to its target tile, or to the NPC tile when returnsToNpc; an unfinished
		// one heads to the NPC tile.
		if (World.currentMap.id <= 100000) {
			Mission mission = Mission.missions[index];
			if (Mission.isComplete(mission, World.player)) {
				byte targetX = mission.targetX;
				byte targetY = mission.targetY;
				// When returning to an NPC from a map other than the recorded route map, the route
				// map and area become the mission's via map, so the check below asks for a route
				// to that via map unless the player already stands on it.
				if (mission.returnsToNpc()) {
					targetX = mission.npcX;
					targetY = mission.npcY;
					if (World.currentMap.id != World.routeMapId) {
						World.routeMapId = mission.viaMapId;
						World.routeMapArea = mission.viaMapArea;
					}
				}
				byte startX = World.player.tileX;
				byte startY = World.player.tileY;
				// Three ways to move: a route request to the via map with tile 0,0; a route
				// request to the NPC or target map with the chosen tile when the mission
				// needsRoute; or a local path from the player's tile with autoMove on. Both route
				// cases record trackedMissionId first.
				if (World.currentMap.id != World.routeMapId && mission.returnsToNpc()) {
					String route = World.buildMoveQuery(World.currentMap.id, mission.viaMapId, 0, 0);
					World.trackedMissionId = mission.id;
					World.requestRoute(route);
				} else if (mission.needsRoute) {
					String route = mission.returnsToNpc() ? World.buildMoveQuery(World.currentMap.id, mission.npcMapId, targetX, targetY)
							: World.buildMoveQuery(World.currentMap.id, mission.targetMapId, targetX, targetY);
					World.trackedMissionId = mission.id;
					World.requestRoute(route);
				} else {
					World.findPath(startX, startY, targetX, targetY);
					World.autoMove = true;
				}
			} else if (mission != null) {
				byte npcX = mission.npcX;
				byte npcY = mission.npcY;
				byte startX = World.player.tileX;
				byte startY = World.player.tileY;
				if (mission.npcMapId >= 0) {
					if (World.currentMap.id != mission.npcMapId) {
						String route = World.buildMoveQuery(World.currentMap.id, mission.npcMapId, npcX, npcY);
						World.trackedMissionId = mission.id;
						World.requestRoute(route);
					} else {
						World.findPath(startX, startY, npcX, npcY);
						World.autoMove = true;
					}
				}
			}
		}
	}

	/**
	 * Plays effect 1, shows the menu group if MainView.actionPending2 is clear or hides it if set,
	 * then flips the flag so it matches what is shown; the group is the same set the constructor
	 * sets from this flag.
	 */
	static void toggleMenu(MainLayout layout) {
		Common.playEffect(1);
		if (!MainView.actionPending2) {
			layout.snsButton.setVisibility(View.VISIBLE);
			layout.snsLabel.setVisibility(View.VISIBLE);
			layout.menuBackground.setVisibility(View.VISIBLE);
			layout.outButton.setVisibility(View.VISIBLE);
			layout.outLabel.setVisibility(View.VISIBLE);
			layout.skillTwentySixButton.setVisibility(View.VISIBLE);
			layout.skillTwentySixLabel.setVisibility(View.VISIBLE);
			layout.skillTwentyEightButton.setVisibility(View.VISIBLE);
			layout.skillTwentyEightLabel.setVisibility(View.VISIBLE);
			layout.skillTwentySevenButton.setVisibility(View.VISIBLE);
			layout.refreshLabel.setVisibility(View.VISIBLE);
			layout.skillTwentyFourButton.setVisibility(View.VISIBLE);
			layout.skillTwentyFourLabel.setVisibility(View.VISIBLE);
		} else {
			layout.snsButton.setVisibility(View.INVISIBLE);
			layout.snsLabel.setVisibility(View.INVISIBLE);
			layout.menuBackground.setVisibility(View.INVISIBLE);
			layout.outButton.setVisibility(View.INVISIBLE);
			layout.outLabel.setVisibility(View.INVISIBLE);
			layout.skillTwentySixButton.setVisibility(View.INVISIBLE);
			layout.skillTwentySixLabel.setVisibility(View.INVISIBLE);
			layout.skillTwentyEightButton.setVisibility(View.INVISIBLE);
			layout.skillTwentyEightLabel.setVisibility(View.INVISIBLE);
			layout.skillTwentySevenButton.setVisibility(View.INVISIBLE);
			layout.refreshLabel.setVisibility(View.INVISIBLE);
			layout.skillTwentyFourButton.setVisibility(View.INVISIBLE);
			layout.skillTwentyFourLabel.setVisibility(View.INVISIBLE);
		}
		MainView.actionPending2 = !MainView.actionPending2;
	}

	/**
	 * With no pending request the clicked view is made unclickable and nothing is sent; otherwise
	 * result 20 goes through sendResult.
	 */
	static void openControlPanel(MainLayout layout, View view) {
		if (Control.requests.size() <= 0 && !hasControlRequest) {
			view.setClickable(false);
		} else {
			layout.sendResult(20);
		}
	}

	/**
	 * Leaves chat mode, builds the menu once into MainView.moreMenuLayout, then attaches it to the
	 * root layout at 75,76 units or detaches it if already attached, so each call flips it open or
	 * closed. The built menu is kept, so a change to Common.moreMenuItems after the first build is
	 * not shown.
	 */
	static void toggleMoreMenu(MainLayout layout) {
		Common.exitChatMode();
		if (MainView.moreMenuLayout == null) {
			MainView.moreMenuLayout = new AbsoluteLayout(layout.context);
			int buttonTop = 22;
			int backgroundTop = 0;
			for (int index = 0; index < Common.moreMenuItems.length; index++) {
				ImageView background = new ImageView(layout.context);
				int rowHeight;
				// Row backgrounds stack: the first is 58 units tall, the last 44, the rest 36;
				// buttons start 22 units down and step by 36. With three items the backgrounds sit
				// at 0, 58 and 94 units, 138 in all, and the buttons at 22, 58 and 94, so each
				// button lies within its row. A single item takes only this first branch.
				if (index == 0) {
					background.setBackgroundResource(R.drawable.window_4_3);
					rowHeight = 58;
				} else if (index == Common.moreMenuItems.length - 1) {
					background.setBackgroundResource(R.drawable.window_4_1_1);
					rowHeight = 44;
				} else {
					background.setBackgroundResource(R.drawable.window_4_2);
					rowHeight = 36;
				}
				layout.layoutParams = new AbsoluteLayout.LayoutParams(
						246*ViewDraw.screenWidth/320, rowHeight*ViewDraw.screenWidth/320,
						0, backgroundTop*ViewDraw.screenWidth/320);
				MainView.moreMenuLayout.addView(background, layout.layoutParams);
				backgroundTop += rowHeight;
				Button_MMO2 itemButton = new Button_MMO2(layout.context);
				StateListDrawable itemState = new StateListDrawable();
				itemState.addState(View.PRESSED_ENABLED_STATE_SET, layout.getResources().getDrawable(
						R.drawable.list_3_2));
				itemState.addState(View.ENABLED_STATE_SET, layout.getResources().getDrawable(
						R.drawable.list_3_1));
				itemButton.setBackgroundDrawable(itemState);
				itemButton.setOnClickListener(new MoreMenuClickListener(layout));
				itemButton.setTextColor(0xff000000);
				itemButton.setText(Common.moreMenuItems[index]);
				// Each item reports its index as its id to MoreMenuClickListener.
				itemButton.setId(index);
				itemButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.inputFontSize);
				layout.layoutParams = new AbsoluteLayout.LayoutParams(
						232*ViewDraw.screenWidth/320, 36*ViewDraw.screenWidth/320,
						7*ViewDraw.screenWidth/320, buttonTop*ViewDraw.screenWidth/320);
				MainView.moreMenuLayout.addView(itemButton, layout.layoutParams);
				buttonTop += 36;
			}
		}
		if (MainView.moreMenuLayout != null) {
			if (MainView.moreMenuLayout.getParent() != null) {
				MainActivity.rootLayout.removeView(MainView.moreMenuLayout);
			} else {
				layout.layoutParams = new AbsoluteLayout.LayoutParams(
						-2, -2,
						75*ViewDraw.screenWidth/320, 76*ViewDraw.screenWidth/320);
				MainActivity.rootLayout.addView(MainView.moreMenuLayout, layout.layoutParams);
			}
		}
	}

	/**
	 * Builds the four-channel popup once into MainView.layout3: a 13-unit top cap, a middle panel
	 * listHeight tall, four icons stepping by channelHeight + channelSpacing, and a 2-unit bottom
	 * cap. Each call detaches the popup if attached and adds it again at 2,76 units, so it ends up
	 * open and drawn last; hideChatInput closes it.
	 */
	static void showChatChannelMenu(MainLayout layout) {
		int spacing = ChatView.channelSpacing * 4;
		// channelHeight and channelSpacing are used as pixels, not scaled by screenWidth/320: if
		// they were 35 and 5, listHeight would be 4*35 + 4*5 = 160.
		int listHeight = ChatView.channelHeight * 4 + spacing;
		if (MainView.layout3 == null) {
			MainView.layout3 = new AbsoluteLayout(layout.context);
			ChatView.popupTop = new ImageView(layout.context);
			ChatView.popupTop.setImageResource(R.drawable.window_chat_1);
			ChatView.popupParams = new AbsoluteLayout.LayoutParams(
					41*ViewDraw.screenWidth/320, 13*ViewDraw.screenWidth/320, 0, 0);
			MainView.layout3.addView(ChatView.popupTop, ChatView.popupParams);
			ChatView.popupMiddle = new ImageView(layout.context);
			ChatView.popupMiddle.setBackgroundResource(R.drawable.window_chat_2);
			ChatView.popupParams = new AbsoluteLayout.LayoutParams(
					41*ViewDraw.screenWidth/320, listHeight, 0, 13*ViewDraw.screenWidth/320);
			MainView.layout3.addView(ChatView.popupMiddle, ChatView.popupParams);
			for (int index = 0; index < 4; index++) {
				ImageView channelIcon = new ImageView(layout.context);
				channelIcon.setImageResource(ChatView.channelIcons[index]);
				channelIcon.setId(index);
				// Channel icons take ids 0 to 3, their index in ChatView.channelIcons, for
				// ChatChannelClickListener.
				channelIcon.setOnClickListener(new ChatChannelClickListener(layout));
				ChatView.popupParams = new AbsoluteLayout.LayoutParams(
						29*ViewDraw.screenWidth/320, 35*ViewDraw.screenWidth/320,
						6*ViewDraw.screenWidth/320,
						13*ViewDraw.screenWidth/320 + (ChatView.channelHeight + ChatView.channelSpacing) * index);
				MainView.layout3.addView(channelIcon, ChatView.popupParams);
			}
			ChatView.popupBottom = new ImageView(layout.context);
			ChatView.popupBottom.setImageResource(R.drawable.window_chat_3);
			ChatView.popupParams = new AbsoluteLayout.LayoutParams(
					41*ViewDraw.screenWidth/320, 2*ViewDraw.screenWidth/320,
					0, 13*ViewDraw.screenWidth/320 + listHeight);
			MainView.layout3.addView(ChatView.popupBottom, ChatView.popupParams);
		}
		if (MainView.layout3 != null && MainView.layout3.getParent() != null) {
			MainActivity.rootLayout.removeView(MainView.layout3);
		}
		// The popup box is listHeight plus 35 units tall, enough for the 13-unit top cap and the
		// 2-unit bottom cap.
		layout.layoutParams = new AbsoluteLayout.LayoutParams(
				41*ViewDraw.screenWidth/320, listHeight + 35*ViewDraw.screenWidth/320,
				2*ViewDraw.screenWidth/320, 76*ViewDraw.screenWidth/320);
		MainActivity.rootLayout.addView(MainView.layout3, layout.layoutParams);
	}

	static void openPanelEighteen(MainLayout layout) {
		layout.sendResult(18);
	}

	/**
	 * Plays effect 1 and swaps the panel between open and closed by the MainView.canInput flag
	 * that buildMissionPanel reads, then flips it. It uses the panel fields directly, so the panel
	 * must have been built with at least one mission.
	 */
	static void toggleMissionPanel(MainLayout layout) {
		Common.playEffect(1);
		if (MainView.canInput) {
			layout.missionScroll.setVisibility(View.INVISIBLE);
			layout.missionScrollDown.setVisibility(View.INVISIBLE);
			layout.missionHeaderBg.setVisibility(View.INVISIBLE);
			layout.missionFooterBg.setVisibility(View.INVISIBLE);
			layout.missionToggle.setVisibility(View.VISIBLE);
		} else {
			layout.missionScroll.setVisibility(View.VISIBLE);
			layout.missionScrollDown.setVisibility(View.VISIBLE);
			layout.missionHeaderBg.setVisibility(View.VISIBLE);
			layout.missionFooterBg.setVisibility(View.VISIBLE);
			layout.missionToggle.setVisibility(View.INVISIBLE);
		}
		MainView.canInput = !MainView.canInput;
	}

	/**
	 * Opens a two-button tip table (id 287, buy ticket or enter exchange), attaches it to the root
	 * layout and posts it as message 38, as draw does for the rename tip; nothing happens when
	 * create returns null.
	 */
	static void showExchangeTips(MainLayout layout) {
		String tips = Common.getString(R.string.EXCHANGE_TIPS);
		String[] buttons = new String[2];
		buttons[0] = Common.getString(R.string.BUY_EXCHANGE_TICKET);
		buttons[1] = Common.getString(R.string.ENTER_TO_EXCHANGE);
		MessageTableMix mix = MessageTableMix.create(layout.context, (short) 287, Common.getString(R.string.TIPS), tips, 0,
				buttons);
		if (mix != null) {
			Message message = MainView.messageHandler.obtainMessage(38, mix);
			mix.attach(MainActivity.rootLayout);
			MainView.messageHandler.sendMessage(message);
		}
	}

	/** Shows a tip and returns true while the player is below level 5. */
	static boolean isLevelTooLow() {
		// With no player it returns false and shows nothing.
		boolean tooLow;
		if (World.player != null && World.player.level < 5) {
			MainView.showMessage(Common.getString(R.string.TIPS), AndroidText.lowLevelTip);
			tooLow = true;
		} else {
			tooLow = false;
		}
		return tooLow;
	}

	/**
	 * Enters chat mode, shows the input with the system and channel icons, refreshes the channel
	 * icon and gives the input focus. The hint is rebuilt here because the channel or target may
	 * have changed since the constructor set it.
	 */
	static void showChatInput() {
		Common.enterChatMode();
		chatInput.setVisibility(View.VISIBLE);
		systemIcon.setVisibility(View.VISIBLE);
		ChatView.setChannelIcon(MainView.chatChannel, chatChannelIcon);
		chatChannelIcon.setVisibility(View.VISIBLE);
		chatInput.requestFocus();
		if (MainView.chatChannel == 109)
			chatInput.setHint("<"+ChatView.channelName(MainView.chatChannel)+">"+MainView.chatTarget);
		else
			chatInput.setHint("<"+ChatView.channelName(MainView.chatChannel)+Common.getString(R.string.CHAT)+">");
	}
	
}
