/*
 * Plain mutable record of an optional short code, a kind, two flags, an optional label and an id.
 */
package app.ui;

public final class RecordInfo
{

	public Short code=null;
	
	public byte kind;
	
	public byte flagA;
	
	public byte flagB;
	
	public String label=null;
	
	public int id;

}
