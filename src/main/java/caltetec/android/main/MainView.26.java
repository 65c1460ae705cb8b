package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.FaceView;
import caltetec.android.view.ItemSlotListener;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;

/**
 * Game surface: surfaceCreated starts the render thread, and touches are kept in static fields
 * that other classes read.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ItemSlotListener
{
    public static int viewMode = 2;
    private static int lastKeyReleased = 0;

    /**
     * -1 on both axes means no touch; resetTouch restores this.
     */
    public static float touchX = -1.0F;
    public static float touchY = -1.0F;

    public static Context context;
    public static String lastMessage = "";
    public static String pendingText2 = "";

    public static byte loginStage = 0;
    public static int loadProgress = 0;
    
    SurfaceHolder surfaceHolder;
    private GestureDetector gestureDetector;
    private boolean touchPressed;
    public static boolean touchDown = false;
    public static MainLayout mainLayout;
    public byte touchMode;
    public static int pendingAction = 0;

    public static BattleAniEngine battleEngine = null;
    public static int mapIndex = 0;
    public static int selectedIndex2 = 0;
    
    public static Handler dialogHandler = new MessageHandler();
    public static FaceView faceView3;
    public static byte equipPartB = 0;
    public static byte equipPartC = 0;
    public static boolean forceRefresh = false;
    public static boolean resetFlag = false;
    public static boolean closeFlag = false;

    public int activeIndex = -1;
    Bitmap bitmap = null;
    public String inputText = "";

    
    /**
     * Touches are routed to ViewDraw only in view mode 10 with no face view open. Every event
     * still reaches the gesture detector at the end.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        switch(e.getAction())
        {
	        case MotionEvent.ACTION_DOWN:
	        	float downX = e.getX();
	        	float downY = e.getY();
	        	touchDown = true;
	        	touchX = downX;
	        	touchY = downY;
				this.touchMode = 1;
				
				if ((currentLayout() != null) && (viewMode == 10) && (currentLayout().faceView == -1)) 
				{
					// Map touches are relative to the area below the top bar
					touchY -= (float) ViewDraw.topOffset;
					ViewDraw.onTouchAt(0, touchX, downY);
					if(MainView.mainLayout != null)
						MainLayout.hideChatPanels();
				}
				
				this.touchPressed = true;
	        	break;
	        
	        case MotionEvent.ACTION_MOVE:
	        	e.getX();
	        	e.getY();
	        	break;
	        
	        case  MotionEvent.ACTION_UP:
	        	// While the local player is engaged and no face view is open, a release only shows
	        	// the death tips. Touch position and mode are left as they were.
	        	if (World.localPlayer != null && currentLayout() != null && currentLayout().faceView == -1 && World.localPlayer.isEngaged()) 
	        	{
	        		showDeathTips();
	        		break;
	        	}
	        	float upX = e.getX();
	        	float upY = e.getY();
	            this.touchMode = 3;
	            forceRefresh = true;
	            touchX = upX;
	            touchY = upY;
	            if (lastKeyReleased != 0) {
	                lastKeyReleased = 0;
	            }
	            
	            if ((currentLayout() != null) && (viewMode == 10) && (currentLayout().faceView == -1)) 
	            {
	            	touchY -= (float) ViewDraw.topOffset;
	            	ViewDraw.onTouchAt(1, upX, upY);
	            	if ((touchX > -1.0F) || (touchY > -1.0F)) 
	            	{
	            		// isDone is set before the dialog is queued, so later releases skip this
	            		// branch until the flag is cleared again.
	            		if ((!World.isDone) && (World.composeDone) && (World.localPlayer.pendingName <= 20)) 
	                	{
	                        World.isDone = true;
	                        MessageView dialog = MessageView.createItemDialog(context, (short) 551, AndroidText.systemTitle, AndroidText.systemBody, null, 0);
	                        if (dialog != null) {
	                            dialog.setListener(this);
	                            // Dialogs are not shown from here. They are posted to
	                            // dialogHandler with code 27, the same path showPayPrompt uses.
	                            Message dMsg = dialogHandler.obtainMessage(27, dialog);
	                            dialogHandler.sendMessage(dMsg);
	                        }
	                    }
	                    if (World.localPlayer.pendingName > 20) {
	                        resetWorldFlags();
	                    }
	                }
        		}
	        	break;
        }
        gestureDetector.onTouchEvent(e);	
		return super.onTouchEvent(e);
	}
    
    public final void resetTouch()
    {
        touchMode = 0;

        touchX = -1.0F;
        touchY = -1.0F;

        forceRefresh = false;
        touchDown = false;
        mapIndex = 0;
        resetFlag = false;
        closeFlag = false;
    }
    
    /**
     * Builds the out-of-money dialog from FastPay state. Server amounts are checked last, so their
     * tier wins. For example, app store 100 gives 235, but server 600 then makes it 1170. If both
     * amounts are zero or below, the tier stays 0.
     */
    public final void showPayPrompt()
    {
        String paymentTips = Common.getString(R.string.NOT_ENOUGH_MONEY) + Common.getString(R.string.NEED_PAY_NOW);
        String payTips = "";
        int appStoreAmount = FastPay.appStoreAmount;
        int serverAmount = FastPay.serverAmount;
        // One tier value is shared; the server tiers override the app store tiers
        int tierAmount = 0;
        if ((appStoreAmount <= 47) && (appStoreAmount > 0))
            tierAmount = 47;
        if ((appStoreAmount > 47) && (appStoreAmount <= 235))
            tierAmount = 235;
        if ((appStoreAmount > 235) && (appStoreAmount <= 470))
            tierAmount = 470;
        if (appStoreAmount > 470)
            tierAmount = 940;
        if ((serverAmount <= 585) && (serverAmount > 0))
            tierAmount = 585;
        if ((serverAmount > 585) && (serverAmount <= 1170))
            tierAmount = 1170;
        if ((serverAmount > 1170) && (serverAmount <= 2925))
            tierAmount = 2925;
        if ((serverAmount > 2925) && (serverAmount <= 5850))
            tierAmount = 5850;
        if ((serverAmount > 5850) && (serverAmount <= 11700))
            tierAmount = 11700;
        if (serverAmount > 11700)
            tierAmount = 29250;
        // If there is no positive amount or no selected option, the plain not-enough-money text is
        // used.
        if (((FastPay.appStoreAmount > 0) || (FastPay.serverAmount > 0)) && (FastPay.selectedOption != -1))
        {
            if ((FastPay.appStoreAmount > 0) && (FastPay.appStoreAmount < 940))
                payTips = Common.getFormattedString(R.string.BUY_NOT_ENOUGH_MONEY1_TO_APPSTORE, new Object[] { Integer.valueOf(tierAmount), FastPay.productName,  Integer.valueOf(FastPay.packCount) });
            else if (FastPay.appStoreAmount > 940)
            {
            	// Above the cap, the amount is clamped to 940 and the pack count is recomputed by
            	// integer division. With a unit price of 47 that gives 20 packs.
            	FastPay.appStoreCap = 940;
            	FastPay.packCount = 940 / FastPay.unitPrice;
            	payTips = Common.getFormattedString(R.string.BUY_NOT_ENOUGH_MONEY1_TO_APPSTORE, new Object[] { Integer.valueOf(tierAmount),  FastPay.productName, Integer.valueOf(FastPay.packCount) });
            }
            // When both amounts are set, the server text replaces the app store text built above.
            if ((FastPay.serverAmount > 0) && (FastPay.serverAmount < 29250))
                payTips = Common.getFormattedString(R.string.BUY_NOT_ENOUGH_MONEY2_TO_APPSTORE, new Object[] { Integer.valueOf(tierAmount),  FastPay.productName, Integer.valueOf(FastPay.packCount) });
            else if (FastPay.serverAmount > 29250)
            {
            	FastPay.serverCap = 29250;
            	FastPay.packCount = 29250 / FastPay.unitPrice;
            	payTips = Common.getFormattedString(R.string.BUY_NOT_ENOUGH_MONEY2_TO_APPSTORE, new Object[] { Integer.valueOf(tierAmount), FastPay.productName, Integer.valueOf(FastPay.packCount)  });
            }
        }
        else
        {
            payTips = Common.getString(R.string.NOT_ENOUGH_MONEY) + Common.getString(R.string.NEED_PAY_NOW);
        }
        MessageView dialog = MessageView.createItemDialog(context, (short) 28, AndroidText.systemTitle, payTips, null, 0);
        if (dialog != null)
        {
            dialog.setListener(this);
            Message localMessage = dialogHandler.obtainMessage(27, dialog);
            dialogHandler.sendMessage(localMessage);
        }
    }
    
	public final void showNameInputDialog() {
		MessageTableMix pDialog = MessageTableMix.createMessageDialog(context, AndroidText.dialogTitle, AndroidText.fieldLabel + "：", AndroidText.fieldHint);
		if (pDialog != null) {
			// Name input goes through the same handler with code 38. The view is attached so the
			// dialog can reach it.
			Message localMessage = dialogHandler.obtainMessage(38, pDialog);
			pDialog.setAttachment(this);
			dialogHandler.sendMessage(localMessage);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
			int arg3) {
	    Log.v("MMO2_EMPIRE", "surfaceChanged");
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
	    Log.v("MMO2_EMPIRE", "surfaceCreated");

	    // View mode is read again from the activity each time the surface is created, and each
	    // creation starts a new MainThread.
	    viewMode = MainActivity.activityMode;
	    
	    Thread thread = new MainThread(this, surfaceHolder);
	    thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		Log.v("MMO2_EMPIRE", "surfaceDestroyed");
	}
}
