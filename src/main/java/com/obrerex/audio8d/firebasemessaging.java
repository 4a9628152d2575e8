package com.obrerex.audio8d;

/** The push-message module: the app calls only its process globals, and no messaging service is reached. */
public class firebasemessaging {
    public static String _process_globals() throws Exception {
        return "";
    }
}
