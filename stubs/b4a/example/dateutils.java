// Library module that the toolkit compiles into the app (date utilities): the app calls only its
// process globals.
package b4a.example;

public class dateutils {
    public static long _tickperday = 0L;

    public static String _process_globals() throws Exception {
        _tickperday = 86400000L;
        return "";
    }
}
