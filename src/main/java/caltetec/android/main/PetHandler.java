package caltetec.android.main;

public class PetHandler extends android.os.Handler {
}
