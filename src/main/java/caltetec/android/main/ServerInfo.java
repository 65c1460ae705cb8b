/*
 * Plain holder of one server entry's fields, filled by other code; it has no behaviour.
 */
package caltetec.android.main;

/**
 * One entry of the server list (World.readServerList): its id, name, address, a note and its
 * status; the login connects through httpUrl, or socketUrl when Common.connectionType is 1.
 */
public final class ServerInfo {
    public byte id;
    public String name;
    public String address;
    public String note;
    public byte status;
    public String httpUrl;
    public String socketUrl;
}
