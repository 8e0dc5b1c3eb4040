// Stand-in for the app's string-unhiding helpers: no decoder on purpose, both hand their text back unchanged.
package f.a;

public final class a {

    private a() {
    }

    /** Returns text unchanged; the key is ignored. */
    public static String i(String text, int key) {
        return text;
    }

    /** Returns text unchanged; the key is ignored. */
    public static String j(String text, int key) {
        return text;
    }
}
