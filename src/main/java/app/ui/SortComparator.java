/*
 * Orders objects by a mode fixed at construction: 0 compares ItemRecord ids, 2 compares
 * SolverVariable values, 1 throws ClassCastException on every call, and any other value compares
 * ActivityTransition fields a, then b.
 */
package app.ui;

import app.game.ItemRecord;
import app.model.SolverVariable;

import com.google.android.gms.common.internal.x_2;
import com.google.android.gms.location.ActivityTransition;

import java.util.Comparator;

public final class SortComparator implements Comparator
{
	/**
	 * Set once, and it selects the comparison branch on every call.
	 */
	public final int reflectNum;
	
	public SortComparator(int reflectNum) {
		this.reflectNum = reflectNum;
	}
	
	@Override
	public final int compare(Object o1, Object o2) {
		switch (this.reflectNum) {
			default:
				final ActivityTransition activityTransition2 = (ActivityTransition)o1;
				final ActivityTransition activityTransition3 = (ActivityTransition)o2;
				x_2.g(activityTransition2);
				x_2.g(activityTransition3);
				final int a = activityTransition2.a;
				final int a2 = activityTransition3.a;
				// Field b is consulted only when a ties; an a of 2 against 5 returns -1.
				if (a != a2) {
					return (a < a2) ? -1 : 1;
				}
				final int b = activityTransition2.b;
				final int b2 = activityTransition3.b;
				if (b != b2) {
					return (b < b2) ? -1 : 1;
				}
				return 0;
			case 1:
				// this mode accepts no element type; a null first argument still null-checks the second
				if (o1 == null) {
					o2.getClass();
					throw new ClassCastException();
				}
				throw new ClassCastException();
			case 0:
				// The sign of the int difference gives the order: ids 3 and 7 give -4, so 3 sorts
				// first.
				return ((ItemRecord)o1).id - ((ItemRecord)o2).id;
			case 2:
				return ((SolverVariable)o1).value - ((SolverVariable)o2).value;
		}
    }
}
