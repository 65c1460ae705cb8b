/*
 * Handles a click on an action sheet entry by storing the bound settings as the sheet's current
 * settings and then showing panel 10; every mode value takes this same path.
 */
package app.ui;

import android.view.View;

/**
 * 動作表項目的點擊監聽器。
 * 辦：點擊時把設置項交給動作表，並顯示面板 10。
 */
public final class ItemClickListener5 implements View.OnClickListener
{
	public final ActionSheet owner;
	public final int mode;
	public final GameSettings target;

	public ItemClickListener5(ActionSheet sheet, GameSettings settings, int mode)
	{
		this.mode = mode;
		this.owner = sheet;
		this.target = settings;
	}

	@Override
	public final void onClick(View v)
	{
		switch(mode)
		{
		case 0:
			{
				owner.currentSettings = target;
				owner.showPanel(10);
				return;
			}
		default:
			{
				owner.currentSettings = target;
				owner.showPanel(10);
				return;
			}
		}
	}
}
