package app.ui;

/**
 * Reusable triple of integers for methods that produce multiple related values.
 */
public final class IntTriple {
	 /**
	  * Plain holder. Fields start at zero and no relation between them is enforced.
	  */
	 public int count;
	 public int index;
	 public int total;
}
