package m;

import java.util.HashMap;

/*
 * Stands in for a library class (package m, not part of this project: the collection library's
 * simple array map). app.ui.ActionCallbackWrapper keeps its menu wrappers in one, by getOrDefault
 * and put, which a HashMap gives.
 */
public class k_2 extends HashMap {
}
