package caltetec.android.main;
import android.content.SharedPreferences;
import android.view.View;
import com.lantenor.empire.utility.RClassReader;
import com.perception.soc.hk.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.map.Map;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;

public class World {
  public static Map currentMap;
  public static int protocolVersion;
  public static NPC targetNpc;
  public static NPC lastTutorialNpc;
  public static boolean stepReady;
  public static TCPConnector tcpConnector;
  public static long lastUpdateTime = 0L;
  public static String logTag = "World";
  public static HttpConnector httpConnector = new HttpConnector();
  public static Country country = null;
  public static short[] primaryShorts = null;
  public static short[] secondaryShorts = null;
  public static short[] tertiaryShorts = null;
  public static Hashtable modelCache = new Hashtable<>();
  public static Hashtable secondaryCache = new Hashtable<>();
  public static int currentMapId = -1;
  public static final int[] aniFileIds = {60, 61, 62, 63};
  /**
   * Sized to match aniFileIds, one entry per animation file.
   */
  public static byte[][] aniData = new byte[World.aniFileIds.length][];
  /**
   * -1 means no target is pending.
   */
  public static int pendingTargetId = -1;
  public static int currentTargetId = -1;
  public static int playerId = 0;
  public static int resultState = 0;
  public static long nextTargetTime = 0L;
  public static Player localPlayer = null;
  public static int[] idList = null;
  public static int requestSerial = 0;
  public static int battleId = 0;
  public static byte lastError = -99;
  public static short firstShortMark = -1;
  public static short secondShortMark = -1;
  public static byte byteMark = -1;
  public static Vector itemList = new Vector<>();
  public static Vector pathSteps = new Vector<>();
  public static Vector skillList = null;
  public static byte byteSetting = 75;
  public static String extraText = "";
  public static String channelId = "0";
  public static String androidInfo = "";
  public static String platform = "android";
  public static int intSetting = 7;
  public static String lastQuery = "";
  public static int lastChannelId = 0;
  public static boolean composeDone = false;
  private static int idleFrames = 0;
  public static boolean firstIntoSecondMap = true;
  public static byte tutorialStep = 0;
  public static Vector nearbyPlayers = new Vector<>();
  public static int sendFailures = 0;
  public static byte composeType = 0;
  static String pendingMessage = "";

  public static int parseMapResponse(byte[] resp) {
		DataInputStream ds = new DataInputStream(
				new ByteArrayInputStream( resp));
		
		int tid;
		short cnt;
		byte r;
		byte reason;
		Vector controls;
		
		try {
			ds.readByte();
			r = ds.readByte();
			tid = ds.readInt();
			cnt = ds.readShort();
			reason = ds.readByte();
			controls = readControls(ds);
			ds.readByte();
			readChatMessages(ds);
		} catch( Exception ex ) {
			MainView.currentTurn.scene = null;
			return 24;
		}
    	
    	MainView.currentTurn.round = r;
    	MainView.currentTurn.turnId = tid;
    	
    	// Reason 12 returns 0, with only round and turn id updated. Every other reason applies the
    	// controls and returns 24, the same value as a parse failure.
    	if( reason != 12 ) {
    		for( int i = 0; i < controls.size(); i++ ) {
    			controls.elementAt( i );
    		}
    		
    		MainView.currentTurn.applyControls( controls );
    		MainView.currentScene = MainView.currentTurn.scene;
    		MainView.currentTurn.turnId = tid;
    		// The next play time is now plus toSeconds(cnt) in milliseconds. For example, a result
    		// of 5 gives now + 5000.
    		MainView.currentTurn.nextPlayTime = System.currentTimeMillis() + Common.toSeconds( cnt ) * 1000;
    		MainView.currentTurn.reason = reason;
    		lastError = reason;
    		return 24;
    	}
    	return 0;
	}
  public static int parseTextResponse(byte[] resp, StringBuffer rs){
      DataInputStream ds = new DataInputStream(
      new ByteArrayInputStream( resp));
      
      short reason = 0;
      
      try {
          ds.readByte();
          reason = ds.readShort();
          String ret = ds.readUTF();
          rs.append(ret);

      } catch( Exception ex ) {
          reason = -11;
          return reason;
      }
      return reason;
  }
  public static int parseBattleResponse(byte[] resp, Vector result) {
	DataInputStream ds = new DataInputStream(
			new ByteArrayInputStream( resp));
	
	byte b;
    short reason = 0;
    
    try {
    	b = ds.readByte();
        reason = ds.readShort();
    	
        // A negative reason carries a replacement server URL instead of battle data.
        if( reason < 0 ) {
	    	Common.serverUrl = ds.readUTF();
        } else {
	    	// Type byte 35 marks the local player as state 2 before the body is read. A later read
	    	// failure returns -11 but leaves that state set.
	    	if( b == 35 ) {
	    		localPlayer.state = 2;
	    	}
	    	
	    	int tid = ds.readInt();
	        byte r = ds.readByte();
	        short cnt = ds.readShort();
	        short m = ds.readShort();
	        byte err = ds.readByte();
	        Player[] players = readPlayers( ds );
	        
	        // place each player at its battle slot
	        Player[] npcs = new Player[20];
	        // Only slots 0..19 are kept. Null players and out-of-range slots are dropped, and a
	        // later player with the same slot replaces an earlier one.
	        for( int i = 0; i < players.length; i++ ) {
	        	Player npc = players[i];
	        	if( npc == null )
	        		continue;
	        	else if( npc.battleSlot < 0 || npc.battleSlot >= npcs.length )
	        		continue;
	        	
	        	npcs[npc.battleSlot] = npc;
	        }
	        
	        Battle battle = new Battle( 0L, npcs, 0, (byte) 1);
	        battle.playState = 1;
	        battle.round = r;
	        battle.battleId = tid;
	        battle.count = cnt;
	        battle.nextPlayTime = System.currentTimeMillis() + Common.toSeconds( m ) * 1000;
	        lastError = err;
	        
	        result.addElement( battle );
	        
	        battleId = tid;
        }
    } catch( IOException ex ) {
    	reason = -11;
    }
    
    return reason;
}
  private static int parseSkillResponse( byte[] resp, Vector skills, StringBuffer skillStr ) {
    	int errorCode = -1;
    	
    	if( resp == null ) {
    		return errorCode;
    	} else if( skills == null ) {
    		return -3;
    	}
    	
    	DataInputStream ds = new DataInputStream(
                new ByteArrayInputStream( resp));
    	
    	try {
	    	ds.readByte();
	    	int errorCodeTemp = ds.readInt();
	    	
	    	// A negative server code carries a message for skillStr and returns -1.
	    	if ( errorCodeTemp < 0 ) {
	    		String str = ds.readUTF();
	    		skillStr.append(str);
	    		return errorCode;
	    	}
	    	
	    	// composeType is set before the list is read, so it changes even if the list then
	    	// fails.
	    	composeType = ds.readByte();
	    	
	    	int cnt = ds.readByte();
	    	
	    	for( int i = 0; i < cnt; i++ ) {
	    		Skill currentSkill = readSkill(ds);
	    		if( currentSkill != null ) {
		    		currentSkill.tag = ds.readByte();
		    		currentSkill.honor = ds.readInt();
		    		currentSkill.currentValue = ds.readInt();
		    		currentSkill.maxValue = ds.readInt();
		    		
		    		skills.addElement( currentSkill );
	    		}
	    	}
	    	
	    	// A read failure partway through returns -1, but the skills already added stay in the
	    	// vector.
	    	errorCode = errorCodeTemp;
    	} catch( Exception ex ) {
    	}
    	
    	return errorCode;
    }
  
  private static int attachSubModels( Model[] models ) {
	  int errorCode = 0; 
	  if( models == null ) {
		  return -3;
	  } else if( models.length == 0 ) {
		  return -3;
	  }
	  
	  for( int i = 0; i < models.length; i++ ) {
		  Model subModel = models[i];
		  if( subModel == null ) {
			  continue;
		  }
		  
		  // The sub-model goes onto the model sharing its id. Ids with no match are skipped, and
		  // the result is still 0.
		  Model mainModel = findModelById( subModel.id );
		  if( mainModel != null ) {
			  mainModel.attach( subModel );
		  }
	  }
	  
      return errorCode;
  }
  public static String buildTypeQuery(byte type){
	  String s = "r=51&type=" + type +"&pid="+localPlayer.id;
	  MainView.loginStage=type;
	  return s;
  }
  public static String buildOpQuery(byte op, int mid){
	  return buildMapPageQuery(op, -1, mid);
  }
  public static String buildItemOpQuery(byte op, int mid, int cnt){
	  String str = "r=94&pid=" + localPlayer.id + "&op="+op+"&mid="+mid; 
	  if(cnt > 0)
		  str += "&cnt=" + cnt;
	  return str;
  }
  public static String buildPasswordQuery(byte type, String secure){
	  String str = "r=28&pid=" + localPlayer.id + "&type="+type;
	  String pwd = secure;
	  // With encoding on, the password is encoded and then the whole query is encoded again. A
	  // null secret omits the pwd field.
	  if(Common.encodeEnabled){
		  pwd = Common.encodePassword(secure);
	  }
	  if(secure!=null){
		  str += "&pwd=" + pwd; 
	  }
	  return Common.encodeEnabled ? Common.encodeQuery(str) : str;
  }
  public static String buildDetailQuery(int type, int oid){
	  return "r=103&pid=" + localPlayer.id + "&type="+type+"&id="+oid;
  }
  public static String buildListQuery(int type, int sort, int page){
      return "r=73&pid=" + localPlayer.id
              + "&type=" + type+ "&sort=" + sort + "&page="+page
              + "&psize=" + 20;
  }
  public static String buildMoveQuery(int stmap, int edmap,
          int x, int y){
		  return "r=123&pid=" + localPlayer.id+"&stmap="
					+stmap+"&edmap="+edmap + "&destx="+x + "&desty="+y;
  }
  public static String buildChatQuery(int tp, String des){
	  String s="r=35&pid="+ playerId+"&tid="+tp+"&map="+ currentMapId+"&t="+ lastChannelId+"&b=" + 2304;
	  if (des!=null) {
	    s += "&d=" + des;
	  }
	  // The pending message is consumed here, so each message is sent with exactly one chat query.
	  s += "&msg="+encodeString(pendingMessage);
	  pendingMessage = "";

	  return s;
	}
    
    public static String buildLogQuery( String log ) {
    	return ( localPlayer != null ? "r=120&pid=" + localPlayer.id : "r=120" )
    			+ "&v=135474"
    			+ "&hs=" + platform
    			+ "&pv=" + protocolVersion
    			+ "&cp=" + channelId
    			+ "&log=" + log;
    }
    
    private static String buildStateQuery( boolean forward, byte op ) {
    	
    	String deviceInfo = Control.serialize( Control.pending );
    	// Building the query also refreshes the stored androidInfo.
    	androidInfo = buildAndroidInfo();
    	
    	return "r=15"
    			+ "&pid=" + localPlayer.id
    			+ "&d=" + deviceInfo
    			+ "&map=" + currentMap.id
    			+ "&t=" + lastChannelId
    			+ "&up=" + forward
    			+ "&a=" + op
    			+ "&b=" + 2304
    			+ "&andinfo=" + androidInfo
    			+ "&pv=" + protocolVersion;
    }
    
    public static String buildItemQuery(int[] itemIds){
    	return "r=81&pid=" + localPlayer.id + "&item=" + Common.joinInts(itemIds);
    }
  public static Item getItem(short index){
    if(itemList != null && index >= 0 && index < itemList.size())
      return (Item)itemList.elementAt(index);
    else
      return null;
  }
  public static Model findModelById(int id){
    // The local player is matched before the cache, and a null cache is recreated empty.
    if(localPlayer != null && id == localPlayer.id) 
      return localPlayer;
    else {
    	if( modelCache == null ) {
    		modelCache = new Hashtable();
    	}
    	
        Model m = (Model)modelCache.get(new Integer(id));
        if(m == null)
          return null;
        return m;
    }
  }

  public static Skill findSkill(int it, byte lv){
  	if(skillList != null) {
        for(int i = 0; i < skillList.size(); i++){
            Skill skill = (Skill)skillList.elementAt(i);
            // Level -1 matches any level. The first matching entry wins.
            if(skill != null && it == skill.id && (lv == -1 || lv == skill.level)){
              return skill;
            }
        }
      return null;
    }
    return null;
  }

  public static void loadAnimations(){
	  for( int i = 0; i < aniFileIds.length; i++ ) {
		  // aniData[i] holds the file for aniFileIds[i], so the two arrays stay index-aligned.
		  String path = "ani/" + aniFileIds[i];
		  aniData[i] = Common.loadFile( path );
	  }
  }

  /**
   * Walks back from (x, y) over the map's step grid and prepends each move to pathSteps.
   */
  private static void buildPath(byte x, byte y, byte steps){
	int nx = x;
    int ny = y;
    while(steps > 0) { --steps;
      int x0 = nx - 1;
      int x1 = nx + 1;
      int y0 = ny - 1;
      int y1 = ny + 1;
      // The distance grid is indexed [row y][column x], so a horizontal neighbour changes the
      // second index.
      if(x0 >= 0 && currentMap.distances[ny][x0] == steps){
        pathSteps.insertElementAt(new Byte((byte)0), 0);/* left */
        nx = x0; continue;
      }
      if(x1 < currentMap.width && currentMap.distances[ny][x1] == steps){
        pathSteps.insertElementAt(new Byte((byte)1), 0);/* right */
        nx = x1; continue;
      }
      if(y0 >= 0 && currentMap.distances[y0][nx] == steps){
        pathSteps.insertElementAt(new Byte((byte)2), 0);/* up */
        ny = y0; continue;
      }
      if(y1 < currentMap.height && currentMap.distances[y1][nx] == steps){
        pathSteps.insertElementAt(new Byte((byte)3), 0);/* down */
        ny = y1; continue;
      }
    }
  }
  private static void readMails(
      DataInputStream ds, Vector mails) throws IOException{
    int i, cnt;
    Mail mail;

    // The count is a signed byte, so a zero or negative count reads nothing.
    cnt = ds.readByte();
    if(cnt < 0 || cnt==0) {
      return;
    }
    for(i = 0; i < cnt; i++){
    	mail = Mail.read( ds );
    	
      if(mail == null) continue;
    
      // A nonzero flag byte after each mail means an item record follows.
      int hasItem = ds.readByte();
      if(hasItem != 0)
        mail.attachment = readItem(ds);
      mails.addElement(mail);
    }
  }
  public static void setPendingTarget(Model model){
	  // While a target is pending, nothing new is chosen. The pending id is only cleared once it
	  // has become the current target.
	  if(pendingTargetId>0){
		  if(currentTargetId == pendingTargetId){ pendingTargetId = -1; }
	  }
	  else if(System.currentTimeMillis() - nextTargetTime >= 0L
			  && localPlayer != null && model != null && localPlayer != model
			  && ((currentMap.id >= 6001 && currentMap.id <= 6100)
					  || (model.countryId != localPlayer.countryId && model.countryId > 0))
			  && !(model instanceof NPC)
			  && !localPlayer.isBusy() && !localPlayer.isLocked()
			  && model.state == 0 && !model.isBusy() && model.getActionType() == 0
			  && Math.abs(localPlayer.tileX - model.tileX) + Math.abs(localPlayer.tileY - model.tileY) <= 1){
		  pendingTargetId = model.id;
	  }
	}
  
  public static void removeNearbyPlayer( Player player ) {
	  if( nearbyPlayers != null ) {
		  for( int i = 0; i < nearbyPlayers.size(); i++ ) {
			  Player nearbyPlayer = (Player)nearbyPlayers.elementAt( i );
			  if( nearbyPlayer == null ) {
				  continue;
			  } else if( nearbyPlayer.id == player.id ) {
				  nearbyPlayers.removeElementAt( i );
			  }
		  }
	  }
  }

  private static boolean isViewReady( View v ) {
	  if( v == null ) {
		  // A missing view counts toward 20 idle frames, after which the world state is reset. A
		  // view at the screen origin or with zero size is also not ready.
		  ++idleFrames;
		  if( idleFrames >= 20 ){
			  resetWorldState( true );
		  }
		  return false;
	  }
	  int[] locations = new int[2];
	  
	  locations[0] = 0;
	  locations[1] = 0;
	  
	  v.getLocationOnScreen( locations );
	  
	  int x = locations[0];
  	  int y = locations[1];
  	  int width = v.getWidth();
  	  int height = v.getHeight();
  	  if( ((x == 0 && y == 0) || width == 0 || height == 0) ) {
  		  return false;
  	  }
  	  return true;
  }

  private static Player[] readPlayers( DataInputStream ds ) throws IOException {
	  if( ds == null ) {
		  return null;
	  }
	  // The count is a signed byte. A slot whose player could not be read stays null.
	  byte cnt = ds.readByte();
	  Player[] players = new Player[cnt];
	  for( int i = 0; i < cnt; i++ ) {
		  Player player = readPlayer( ds );
		  if( player != null ) {
			  players[i] = player;
		  }
	  }
	  return players;
  }

  // reads an asset file of length-prefixed data blocks
  public static byte[][] loadDataBlocks( String prefix, int index ) {
	  byte[][] blocks = null;
	  try {
		  // The asset name is prefix, index, then "k". The layout is a short block count, then a
		  // short length and that many bytes per block.
		  String name = prefix + index + "k";
		  InputStream in = MainActivity.context.getAssets().open( name );
		  DataInputStream ds = new DataInputStream( in );
		  short cnt = ds.readShort();
		  blocks = new byte[cnt][];
		  for( int i = 0; i < cnt; i++ ) {
			  byte[] block = new byte[ds.readShort()];
			  ds.readFully( block );
			  blocks[i] = block;
		  }
	  } catch( Exception ex ) {
	  }
	  // Returns null if the header fails. If a later block fails, the array is only partly filled.
	  return blocks;
  }

  public static int sendQuery( String query ) {
	  int result = 0;
	  lastQuery = query;
	  if( query != null && !query.equals( "" ) ) {
		  String s = query + "&s=" + requestSerial;
		  if( s.startsWith( "local://" ) ) {
			  httpConnector.send( s );
		  } else if( Common.connectionType == 1 ) {
			  // The TCP link is connected lazily and its reader thread is started only on a fresh
			  // connect. A failed connect returns -1 before anything is sent.
			  if( !tcpConnector.isRunning() ) {
				  if( tcpConnector.connect() < 0 ) {
					  return -1;
				  }
				  new Thread( tcpConnector ).start();
			  }
			  // Only three consecutive send failures report -1. Any successful send resets the
			  // counter.
			  if( tcpConnector.send( s ) == 0 ) {
				  sendFailures = 0;
			  } else if( ++sendFailures >= 3 ) {
				  result = -1;
			  }
		  } else {
			  httpConnector.send( MainView.serverAddress + s );
			  String message = logTag + " : httpConn.doSend==" + MainView.serverAddress + s;
			  Common.debugLog();
		  }
	  } else {
		  result = -3;
	  }
	  return result;
  }

  public static int parseSimpleResponse( byte[] resp ) {
	  // Returns -11 for null or unreadable input and the code itself when it is negative (the new
	  // server URL is stored). Any non-negative code returns 1.
	  short reason = -11;
	  if( resp != null ) {
		  DataInputStream ds = new DataInputStream(
				  new ByteArrayInputStream( resp ) );
		  try {
			  ds.readByte();
			  ds.readByte();
			  short code = ds.readShort();
			  if( code < 0 ) {
				  Common.serverUrl = ds.readUTF();
				  reason = code;
			  } else {
				  ds.readUTF();
				  reason = 1;
			  }
		  } catch( Exception ex ) {
		  }
	  }
	  return reason;
  }

  private static boolean updateTutorialStep() {
	  // Each advance clears stepReady and idleFrames. Returning false means the tutorial was
	  // abandoned and the state reset.
	  switch( tutorialStep ) {
	  case 0:
		  break;
	  case 1:
		  if( stepReady ) {
			  MMO2LayOut mainLayout = MainActivity.instance.getCurrentLayout();
			  if( mainLayout != null && mainLayout instanceof MainLayout) {
			  	int w = ViewDraw.screenWidth * 2 / 3;
			  	int h = ViewDraw.screenHeight * 2 / 3;

			  	showMessageView( Common.getString( RClassReader.strings.TUTORIAL_CONTEXT_TIPS_1 ) , 2, -1, -1, w, h, true, null, null, 0, 0, 0, 0, false, false);
  				
  				stepReady = false;
  				idleFrames = 0;
  				tutorialStep++;
			  }
		  }
		  break;
	  case 2:
		  if( stepReady ) {
			  findTutorialNpc();
			  
			  stepReady = false;
			  idleFrames = 0;
			  tutorialStep++;
		  }
		  break;
	  case 3:
		  if( targetNpc == null ) {
			  resetWorldState( true );
			  return false;
		  }else{
			MMO2LayOut mainLayout = MainActivity.instance.getCurrentLayout();
		    if( mainLayout != null && mainLayout instanceof MainLayout) {
				  int[] locations = {0,0};
				  targetNpc.getScreenPosition( locations );
				  int x = locations[0];
				  int y = locations[1];
				  // An NPC on or past the screen edge cannot be pointed at, so the tutorial is
				  // dropped.
				  if( x <= 0 || y <= 0 ||
						  x >= ViewDraw.screenWidth || y >= ViewDraw.screenHeight ) {
					  resetWorldState( true );
					  return false;
				  }else{
					  
					  int h = ViewDraw.screenHeight * 1 / 3;
					  int lw = ViewDraw.screenWidth *2/3;
				  
					  // the bubble goes low when the NPC is in the upper part of the screen
					  int ly = ViewDraw.screenHeight / 4;
					if( y< ViewDraw.middleY){
						ly = ViewDraw.screenHeight * 2 / 3;
					}

					showMessageView( Common.getString( RClassReader.strings.TUTORIAL_CONTEXT_TIPS_2) , 1, -1, ly, lw, h, false, null, null, x, y, 24, 48, true, false);

					stepReady = false;
					idleFrames = 0;
					tutorialStep++;
				  }
				}
		  }
		  break;
	  case 4:
		  if( stepReady ) {
			  // The last step walks to the NPC, then resets and remembers it as lastTutorialNpc.
			  startMoveTo( localPlayer.tileX, localPlayer.tileY, targetNpc.tileX, targetNpc.tileY );
			  
			  composeDone = true;
			  resetWorldState( true );
			  
			  lastTutorialNpc = targetNpc;
			  targetNpc = null;
		  }
		  break;
	  default:
		  break;
	  }
	  
	  return true;
  }
  private static boolean updateTalkTutorial(){
	  
	  // This tutorial is dropped for players above level 5.
	  if( localPlayer.level > 5 ) {
		  resetWorldState( true );
		  return false;
	  }
	
	  switch( tutorialStep ) {
	  case 0:
		  break;
	  case 1:
		  {
			MMO2LayOut mainLayout = MainActivity.instance.getCurrentLayout();
		    // Without the main layout, the step waits and returns false without resetting.
		    if( mainLayout != null && mainLayout instanceof MainLayout) {
				findTutorialNpc();
				stepReady = false;
				idleFrames = 0;
				tutorialStep++;
			}else{
				return false;
			}
		  }
		  break;
	  case 2:
		  if( targetNpc == null ) {
			  resetWorldState( true );
			  return false;
		  }else{
			MMO2LayOut mainLayout = MainActivity.instance.getCurrentLayout();
		    if( mainLayout != null && mainLayout instanceof MainLayout) {
				  int[] locations = {0,0};
				  targetNpc.getScreenPosition( locations );
				  int x = locations[0];
				  int y = locations[1];
				  if( x <= 0 || y <= 0 ||
						  x >= ViewDraw.screenWidth || y >= ViewDraw.screenHeight ) {
					  resetWorldState( true );
					  return false;
				  }else{
					  
					  int h = ViewDraw.screenHeight * 1 / 3;
					  int lw = ViewDraw.screenWidth *2/3;
					  
					  // the bubble goes low when the NPC is in the upper part of the screen
					int ly = ViewDraw.screenHeight / 4;
					if( y< ViewDraw.middleY){
						ly = ViewDraw.screenHeight * 2 / 3;
					}
					
					String msg= Common.getString( RClassReader.strings.TUTORIAL_TALK_2_FINGER_NPC_TIPS2 );
					showMessageView( msg , 1, -1, ly, lw, h, false, null, null, x, y, 24, 48, true, false);

					stepReady = false;
					idleFrames = 0;
					tutorialStep++;
				  }
				}
		  }
		  break;
	  case 3:
		  if( stepReady ) {
			  startMoveTo( localPlayer.tileX, localPlayer.tileY, targetNpc.tileX, targetNpc.tileY );
			  
			  composeDone = true;
			  resetWorldState( true );
			  
			  targetNpc = null;

			  firstIntoSecondMap = false;
		      // The flag is written to preferences so it survives a restart. commit writes
		      // synchronously.
		      SharedPreferences.Editor tutorialEditor = MainActivity.context.getSharedPreferences("tutorial_info", 0).edit(); 
		      tutorialEditor.putBoolean("firstIntoSecondMap", firstIntoSecondMap);
		      tutorialEditor.commit();
		  }
		  break;
	  default:
		  break;
	  }
	  
	  return true;
  }
  private static void findTutorialNpc() {
	  if( currentMap == null || currentMap.npcs == null ) {
		  return;
	  
	  }
	  
	  // The first NPC of type 5 is chosen. If none exists, targetNpc is left as it was.
	  for( int i = 0 ; i < currentMap.npcs.length; i++ ) {
		  if( currentMap.npcs[i] != null && currentMap.npcs[i].npcType == 5 )
		  {
			  targetNpc = currentMap.npcs[i];
			  return;
		  }
	  }
  }
}
