package app.account;

public class AppContextHelper {
}
