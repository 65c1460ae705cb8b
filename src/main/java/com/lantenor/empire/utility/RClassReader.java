package com.lantenor.empire.utility;

import com.perception.soc.en.R;

/**
 * Instances of the generated resource classes, through which the older screens reach resource ids
 * by name: RClassReader.string.TIPS is R.string.TIPS, and a screen may keep the instance in a
 * local (R.drawable res = RClassReader.drawables). The screens read each under several names.
 */
public final class RClassReader {
    public static final R.string string = new R.string();
    public static final R.string strings = string, stringResources = string, stringRes = string;
    public static final R.drawable drawable = new R.drawable();
    public static final R.drawable drawables = drawable;
    public static final R.array arrays = new R.array();
}
